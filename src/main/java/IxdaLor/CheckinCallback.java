/*
 * Handles the reply to the check-in request that CheckinClickListener sends. On code 1 it shows
 * any recall bonuses, marks the user checked in, refreshes the balance and asks RedPacketAdapter
 * to show the reward. It then refreshes the page through the adapter's refreshListener.
 */
package IxdaLor;

import android.widget.Toast;

import c.l.a.AppBoxApplication;
import c.l.a.R;

import org.json.JSONException;
import org.json.JSONObject;

class CheckinCallback
        extends ApiCallback {
    /**
     * Reached for the adapter: its activity supplies the coin name and its refreshListener reloads
     * the page.
     */
    final CheckinClickListener clickListener;

    CheckinCallback(CheckinClickListener clickListener) {
        super();
        this.clickListener = clickListener;
    }

    @Override
    public void OnSucceed(String result) {
        String localObject = "--redpacketSignAction--" + result;
        try {
            JSONObject obj = new JSONObject(result);
            // Only code 1 marks the check-in done and shows the reward. A missing time defaults to
            // 3 and missing video flags to 0. A missing reward throws JSONException, which skips
            // the rest.
            if(obj.getInt("code")==1){
                obj = obj.getJSONObject("data");
                int reward=obj.getInt("reward");
                String button=obj.optString("video_button");
                int time = obj.optInt("time", 3);
                int videoShow = obj.optInt("reward_video_show", 0);
                int videoShowNew = obj.optInt("reward_video_show_new", 0);

                int recall_daily_checkin_flash=obj.optInt("recall_daily_checkin_flash", 0);
                int recall_total_daily_checkin_flash=obj.optInt("recall_total_daily_checkin_flash", 0);

                // Each non-zero recall bonus gets its own long toast, so both may appear.
                if(recall_daily_checkin_flash!=0){
                    // The coin name comes from the adapter's activity, so that activity has to be
                    // set when the reply arrives.
                    ToastUtils.show(AppBoxApplication.getAppContext(),
                            "获得" + recall_daily_checkin_flash + clickListener.adapter.activity.getString(R.string.coin_name) + "回归奖励", 1);
                }

                if(recall_total_daily_checkin_flash!=0){
                    ToastUtils.show(AppBoxApplication.getAppContext(),
                            "获得" + recall_total_daily_checkin_flash + clickListener.adapter.activity.getString(R.string.coin_name) + "回归奖励", 1);
                }

                // The flag and the balance are updated before the reward is shown, so both already
                // hold when showSignReward runs.
                UserManager.getInstance().setCheckinDone(true);
                UserManager.getInstance().refreshBalance();
                RedPacketAdapter.showSignReward(this.clickListener.adapter, reward, button,time,videoShow,videoShowNew);


            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after any successful HTTP reply, whatever its code, and after a JSON error too.
        clickListener.adapter.refreshListener.refreshPage();

    }
    @Override
    public void OnFailed(int code, String message) {
        // A failure only shows a toast; the page is not refreshed.
        String localObject = "--redpacketSignAction--error" + message;
        ToastUtils.show(AppBoxApplication.getAppContext(), "数据异常,请稍后尝试", Toast.LENGTH_SHORT);
    }
}
