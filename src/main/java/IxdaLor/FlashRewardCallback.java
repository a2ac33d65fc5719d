/*
 * Shows the reply to an ad reward request, sent by both countdown timers. A code of 1 with a data
 * object shows a reward toast with the image, the server's text and the amount. Any other code
 * shows the server's message, and a failed request shows a retry-later toast.
 */
package IxdaLor;

import c.l.a.AppBoxApplication;
import c.l.a.R;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

final class FlashRewardCallback extends ApiCallback {
    @Override
    public void OnSucceed(final String s) {
        try {
            final JSONObject jsonObject = new JSONObject(s);
            // Success here is code 1, while the like, follow and admire callbacks treat 0 as
            // success.
            if (jsonObject.optInt("code") == 1) {
                final JSONObject optJSONObject = jsonObject.optJSONObject("data");
                if (optJSONObject != null) {
                    final int optInt = optJSONObject.optInt("reward_flash");
                    final String optString = optJSONObject.optString("toast");
                    // A reward_flash of 20 is shown as "+20" followed by the coin string.
                    RewardToast.show(AppBoxApplication.getAppContext(), R.drawable.flash_cion_img_toast, optString, "+" + optInt + AppBoxApplication.getAppContext().getString(R.string.coin));
                }
            } else {
                final String optString2 = jsonObject.optString("message");
                ToastUtils.show(AppBoxApplication.getAppContext(), optString2, Toast.LENGTH_SHORT);
            }
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void OnFailed(final int status, final String msg) {
        ToastUtils.show(AppBoxApplication.getAppContext(), "请求失败，请稍后再试", Toast.LENGTH_SHORT);
    }
}
