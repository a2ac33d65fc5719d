/*
 * Binds a reward row from AdData2.rewardInfo, showing the amount, progress as received over total,
 * and a message with the count still to claim. Each bind that finds reward info also sends a
 * "u_show_feed_reward" analytics event.
 */
package IxdaLor;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.l.a.R;

import java.util.HashMap;

public class RewardHolder extends BaseViewHolder {

    private RelativeLayout layoutMain;
    private TextView rewardNum;
    private TextView rewardCount;
    private TextView lastCount;

    public RewardHolder(View itemView) {
        super(itemView);
        layoutMain = (RelativeLayout) itemView.findViewById(R.id.layout_main);
        rewardNum = (TextView) itemView.findViewById(R.id.tv_reward_num);
        rewardCount = (TextView) itemView.findViewById(R.id.tv_reward_count);
        lastCount = (TextView) itemView.findViewById(R.id.tv_last_count);

        RippleHelper.setRippleBackground(itemView, R.drawable.ripple_bg);
    }

    @Override
    public void setUpView(Object itemBean, final int position, final RecyclerView.Adapter rAdapter) {
        final AdData2 data = (AdData2) itemBean;
        bindReward(data, position, rAdapter);
    }

    public void bindReward(final AdData2 data, final int position, RecyclerView.Adapter rAdapter) {
        // Without reward info, the row keeps its previous text and no event is sent.
        if (data.rewardInfo == null) {
            return;
        }
        AdData2.RewardInfo reward = data.rewardInfo;

        // The event is sent on every bind, carrying receiveTimes and the amount as strings.
        HashMap<String, String> map = new HashMap<>();
        map.put("receive_times", reward.receiveTimes);
        map.put("reward", String.valueOf(reward.amount));
        Analytics.onEvent("u_show_feed_reward", map);

        rewardNum.setText(String.valueOf(data.rewardInfo.amount));
        // Shows progress as "received/total". For example, receiveTimes "2" with total 5 gives
        // "2/5".
        rewardCount.setText(String.format("%s/%s", data.rewardInfo.receiveTimes, data.rewardInfo.total));
        // The remaining count is formatted into the message text.
        lastCount.setText(String.format("您还有%s个奖励待领取！", data.rewardInfo.remain));
    }

}
