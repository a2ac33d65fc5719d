/*
 * Watch-video button of the check-in result window. It plays a reward video and, once the video is
 * closed, asks the server for the daily check-in reward; on success it toasts the amount and marks
 * the check-in done.
 */
package IxdaLor;

import android.widget.Toast;

import c.l.a.AppBoxApplication;
import c.l.a.R;
import c.l.a.views.customviews.DialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

class CheckinVideoListener
        implements DialogHelper.DialogWatchVideoClickListener {
    /**
     * Gives the activity that hosts the video and supplies the coin name for the toast.
     */
    final RedPacketAdapter adapter;

    CheckinVideoListener(RedPacketAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onBtnClick() {
        // Shows reward video 124, then requests the daily check-in reward when the video closes.
        AdManager.getInstance().showRewardVideo(124, 1, new AdManager.RewardVideoListener() {
            @Override
            public void onClose(String first, String second) {
                // Runs on close whether or not onReward fired.
                ApiClient.getInstance().api.getStartNewsMoreReadReward("daily_checkin", "0", "old").enqueue(new ApiCallback() {
                    @Override
                    public void OnFailed(int code, String message) {
                    }

                    @Override
                    public void OnSucceed(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // On code 1, data is the reward amount (0 if missing). Failures and
                            // other codes show nothing.
                            if (object.optInt("code") == 1) {
                                int reward = object.optInt("data");
                                ToastUtils.show(AppBoxApplication.getAppContext(), "恭喜你！获得" + reward + CheckinVideoListener.this.adapter.activity.getString(R.string.coin_name), Toast.LENGTH_LONG);
                                // Only reached on code 1; any other code or a parse error leaves
                                // the check-in state as it was.
                                UserManager.getInstance().setCheckinDone(true);
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // Errors and reward events are ignored; only closing the video triggers the request.
            @Override
            public void onError(String message) {
            }

            @Override
            public void onReward(String message) {
            }

            @Override
            public void pullupRewardedVideoSuccessed(String message) {
            }
        }, this.adapter.activity, new JSONObject().toString(), "task");
    }
}
