/*
 * Asks the server whether to force a reward video, plays it on the top activity when allowed, then
 * claims the reward and shows it in a dialog. The steps chain through callbacks: showRewardVideoAd
 * runs only when the check returns code 1 and data.status 1, toSendMoney runs from the ad's
 * onReward, and showRewardDialog runs only when the claim returns code 1. Failures at each network
 * step are logged or ignored and never retried. One shared instance is created lazily by
 * getInstance.
 */
package c.l.a.views;

import IxdaLor.AdManager;
import IxdaLor.UserManager;
import IxdaLor.ActivityStack;
import IxdaLor.Analytics;
import IxdaLor.ToastUtils;
import IxdaLor.ApiCallback;
import IxdaLor.ApiClient;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import c.l.a.AppBoxApplication;
import c.l.a.R;
import c.l.a.views.customviews.DialogHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ForceShowRewardVideoAdHelper {

    private static final String TAG = "ForceShowRewardVideoAdH";
    private static final byte[] lock = new byte[0];
    public static volatile ForceShowRewardVideoAdHelper instance = null;
    /**
     * Double-checked locking on lock; because the field is volatile, the unlocked read sees a
     * fully built instance.
     */
    public static ForceShowRewardVideoAdHelper getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null)
                    instance = new ForceShowRewardVideoAdHelper();
            }
        }
        return instance;
    }

    public void forceShowRewardVideoAd(final String scenes) {
        Log.d(TAG, "forceShowRewardVideoAd: " + scenes);
        // scenes is final so the nested callbacks can pass it on to analytics and the ad call.
        ApiClient.getInstance().api.getCareWhoLater().enqueue(new ApiCallback() {
            @Override
            public void OnSucceed(String response) {
                try {
                    Log.d(TAG, "OnSucceed: " + response);
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt returns 0 for a missing or non-numeric code, so such responses lead
                    // to no action.
                    int code = jsonObject.optInt("code");
                    if (code == 1) {
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        // getInt throws JSONException when status is missing or not a number, and
                        // the catch below prints it.
                        int status = dataObject.getInt("status");
                        if (status == 1) {
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("isForceShow", "yes");
                            hashMap.put("scenes", scenes);
                            Analytics.onEvent("force_show_reward_video", hashMap);
                            showRewardVideoAd(scenes);
                        } else {
                            // Any status other than 1 only logs.
                            Log.d(TAG, "OnSucceed: 不强弹");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnFailed(int messageCode, String errorMsg) {
                Log.d(TAG, "OnFailed: " + errorMsg);
            }
        });
    }


    private void showRewardVideoAd(final String scenes) {
        Log.d(TAG, "showRewardVideoAd: " + scenes);
        // Shown before the ad request, so this message appears even if the ad then fails.
        ToastUtils.show(AppBoxApplication.getAppContext(), "看完视频可获得1000" + AppBoxApplication.getAppContext().getString(R.string.coin) + "奖励哦", Toast.LENGTH_SHORT);
        // 147 and 1 are passed to AdManager as given; the ad is hosted by the top activity and
        // scenes is forwarded with it.
        AdManager.getInstance().showRewardVideo(147, 1, new AdManager.RewardVideoListener() {
            @Override
            public void onError(String errorMsg) {
                Log.d(TAG, "onError: " + errorMsg);
            }

            @Override
            public void onClose(String placeId, String params) {
                Log.d(TAG, "onClose: " + placeId);
            }

            @Override
            public void onReward(String playName) {
                // Only this callback leads to claiming coins; an error or close just logs.
                toSendMoney();
            }

            @Override
            public void pullupRewardedVideoSuccessed(String onClicked) {
                ToastUtils.show(AppBoxApplication.getAppContext(), "观看完视频可获得1000" + AppBoxApplication.getAppContext().getString(R.string.coin) + "哦", Toast.LENGTH_LONG);
            }
        }, ActivityStack.getInstance().getTopActivity(), "", scenes);
    }

    private void toSendMoney() {
        // The arguments are fixed, so every forced video makes the same claim regardless of
        // scenes.
        ApiClient.getInstance().api.getStartNewsMoreReadReward("box_excite_video", "0", "old").enqueue(new ApiCallback() {
            @Override
            public void OnSucceed(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    if (code == 1) {
                        // data holds the amount as a number; optInt yields 0 when it is missing,
                        // and the dialog would show +0.
                        int reward = jsonObject.optInt("data");
                        showRewardDialog("看视频辛苦了,奖励你", reward);
                        // The balance refresh is requested as soon as the dialog is shown, not
                        // after it is dismissed.
                        UserManager.getInstance().refreshBalance();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnFailed(int messageCode, String errorMsg) {

            }
        });
    }

    private void showRewardDialog(String title, int sugar) {
        // Attaches to whatever activity is on top when the claim response arrives, which need not
        // be the one that showed the ad.
        DialogHelper.showBoxRewardDialog(ActivityStack.getInstance().getTopActivity(), new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Only dismissal records the dialog as shown; both button handlers do nothing.
                UserManager.getInstance().setRewardDialogShown(true);
            }
        }, new DialogHelper.DialogBtnClickListener() {
            @Override
            public void clickLeftBtn() {

            }

            @Override
            public void clickRightBtn() {

            }
        }, title, "+" + sugar + AppBoxApplication.getAppContext().getString(R.string.coin));
    }
}
