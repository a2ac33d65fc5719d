/*
 * Handles the start-up config answer by reading data.as and data.ab independently. The ad section
 * is saved before it is parsed and applied, so the stored copy is already replaced if applying
 * throws. Any exception is printed and the rest of the answer is skipped. A failed request is only
 * logged.
 */
package IxdaLor;

import org.json.JSONObject;

/**
 * The answer of the config request at start: its ad section ("as") is stored (for the next
 * start) and applied to the ad SDK helpers. Without it the stored / bundled config stays. Its A/B
 * settings ("ab") go to AdSettings.
 */
public class AdConfigCallback extends ApiCallback {
    @Override
    public void OnSucceed(String response) {
        try {
            JSONObject data = new JSONObject(response).optJSONObject("data");
            JSONObject settings = data == null ? null : data.optJSONObject("as");
            if (settings != null) {
                AdManager.saveLocalConfig(settings.toString());
                AdManager.applyConfig(AdManager.parseConfig(settings), 0);
            }
            // A missing "data" object skips both sections.
            JSONObject ab = data == null ? null : data.optJSONObject("ab");
            if (ab != null) {
                AdSettings.update(ab);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnFailed(int code, String errorMsg) {
        android.util.Log.d("AdConfigCallback", "ad config not loaded: " + code + " " + errorMsg);
    }
}
