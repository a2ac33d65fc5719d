/*
 * Handles the server reply to an answered live-room question for one LiveReadUtils instance,
 * reading and writing that instance's package-private fields. On a success code of 1 it stores the
 * new read count and refreshes the count label. It then either opens the reward-video dialog and
 * pauses the reading timer, or shows a coin toast. A failed request only shows an error toast, and
 * only while the activity is still alive.
 */
package c.l.a.netease.utils;

import IxdaLor.ApiCallback;
import IxdaLor.Analytics;
import IxdaLor.RewardToast;
import IxdaLor.ToastUtils;

import android.widget.Toast;

import c.l.a.AppBoxApplication;
import c.l.a.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class AnswerCallback extends ApiCallback {
    private final LiveReadUtils utils;

    AnswerCallback(LiveReadUtils utils) {
        this.utils = utils;
    }

    @Override
    public void OnSucceed(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Any code other than 1 is ignored silently. Malformed JSON or missing keys land in
            // the catch, and nothing on screen changes.
            int code = jsonObject.getInt("code");
            if (code == 1) {
                JSONObject data = jsonObject.getJSONObject("data");
                int flash = data.getInt("flash_amount");
                int readCount = data.getInt("read_count");
                utils.readCount = readCount;
                if (utils.readCountView != null) {
                    // The label is capped at the total: read_count 7 with totalCount 5 shows
                    // "5/5", while readCount itself keeps 7.
                    if (utils.readCount >= utils.totalCount) {
                        utils.readCountView.setText(utils.totalCount + "/" +
                            utils.totalCount);
                    } else {
                        utils.readCountView.setText(utils.readCount +
                            "/" + utils.totalCount);
                    }
                }

                // The presence of video_info decides the path. Its value becomes the dialog's
                // button text, which the dialog parses as HTML.
                if (data.has("video_info")) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("room_id", utils.roomId);
                    map.put("room_name", utils.roomName);
                    map.put("room_goods_type", utils.roomGoodsType);
                    map.put("product_name", utils.productName);
                    map.put("entrance", "lite_mall_broad_cast");
                    Analytics.onEvent("u_litemall_reward_ad_show", map);

                    utils.showRewardDialog("" + flash, data.getString("video_info"));
                    // Stopping the progress timer here leaves the circle paused until the dialog's
                    // close button restarts it.
                    utils.cancelProgressTimer();
                } else {
                    if (!utils.isActivityGone(utils.activity)) {
                        RewardToast.show(AppBoxApplication.getAppContext(), R.drawable.flash_cion_img_toast,
                            "+" + flash + AppBoxApplication.getAppContext().getString(R.string.coin), "继续互动得更多奖励哟");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnFailed(int code, String error) {
        try {
            if (!utils.isActivityGone(utils.activity)) {
                ToastUtils.show(utils.activity, "答题系统异常,请稍后重试",
                    Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
