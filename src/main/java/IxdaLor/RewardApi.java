/*
 * Singleton holding the floating treasure box state and reporting box claims to the server.
 * reportReward hides the box at once. The server's reply then sets the next stamp, the status and
 * whether boxes remain, and only then may the box show again. A failure restores visibility from
 * the last known boxActive. The fields are public and unsynchronized.
 */
package IxdaLor;

import android.widget.Toast;

import c.l.a.AppBoxApplication;

import org.json.JSONObject;

/**
 * The floating treasure box: whether a box is out (isShow, its stamp and kind: "1" normal, "2"
 * video), and the claim of a box: type "1" after a video, "0" plain, "3" missed (not finished);
 * the server's answer brings the next box while boxes remain (box_active).
 */
public class RewardApi {
    private static final RewardApi instance = new RewardApi();
    public boolean boxActive = true;
    public boolean isShow = true;
    public int currentStamp = 1;
    public String status = "1";

    public static RewardApi getInstance() {
        return instance;
    }

    public String getCurrentStamp() {
        return "" + currentStamp;
    }

    public void reportReward(final String stamp, String type, String finished, final boolean showToast) {
        // Hidden before the request goes out, so the box does not count as shown while the answer
        // is pending.
        isShow = false;
        ApiClient.getInstance().api.analysePlugInBoxInfo(stamp, type, finished).enqueue(new ApiCallback() {
            @Override
            public void OnSucceed(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject data = json.optJSONObject("data");
                    if (json.optInt("code") == 1 && data != null) {
                        // Without next_stamp the stamp simply advances by one, for example from 3
                        // to 4.
                        currentStamp = data.optInt("next_stamp", currentStamp + 1);
                        status = data.optString("status", status);
                        // A missing box_active counts as true, and the box shows again exactly
                        // when boxes remain.
                        boxActive = data.optBoolean("box_active", true);
                        isShow = boxActive;
                        int reward = data.optInt("reward_flash");
                        // The coin toast needs both the caller's showToast and a reward above
                        // zero. A reply with any other code changes no state and leaves isShow
                        // false.
                        if (showToast && reward > 0) {
                            ToastUtils.show(AppBoxApplication.getAppContext(), "恭喜获得" + reward + AppBoxApplication.getAppContext().getString(c.l.a.R.string.coin), Toast.LENGTH_SHORT);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnFailed(int code, String msg) {
                // On failure the stamp is unchanged, so the same box can be reported again.
                isShow = boxActive;
            }
        });
    }
}
