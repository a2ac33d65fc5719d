/*
 * Shows a task group as one TextView per item: task rows list name, reward and button text or
 * status, and the footer shows either that the day's reward was taken or the group's total reward
 * and status. setData swaps the list and the group state without notifying, so the caller must
 * call notifyDataSetChanged afterwards. The view type, taken from each item, decides colour and
 * alignment when rows are created, and text and clicks when they are bound.
 */
package IxdaLor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import c.l.a.views.x5webkit.X5WebViewActivity;

import java.util.ArrayList;

/**
 * The rows of the daily task group: each task with its reward, and a footer with the group's
 * reward and state. A task row with a page opens it.
 */
public class DailyTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private ArrayList<DailyTaskItem> items = new ArrayList<>();
    private boolean extract;
    private String status = "";
    private int rewardFlash;

    public DailyTaskAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<DailyTaskItem> items, boolean extract, String status, int rewardFlash) {
        // A null list becomes an empty one, so getItemCount and binding never touch null.
        this.items = items == null ? new ArrayList<DailyTaskItem>() : items;
        this.extract = extract;
        this.status = status;
        this.rewardFlash = rewardFlash;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(context);
        text.setPadding(32, 24, 32, 24);
        // Only the footer type 1002 is centred and coloured differently; every other type is
        // styled as a task row.
        text.setTextColor(viewType == 1002 ? 0xFFF09D41 : 0xFF333333);
        text.setGravity(viewType == 1002 ? Gravity.CENTER : Gravity.START);
        return new RecyclerView.ViewHolder(text) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DailyTaskItem item = items.get(position);
        TextView text = (TextView) holder.itemView;
        if (item.getItemType() == 1002) {
            // With extract false, rewardFlash 30 and status 2/5, the footer reads
            // 完成全部任务可得+30（2/5）.
            text.setText(extract ? "今日任务奖励已领取" : ("完成全部任务可得+" + rewardFlash + "（" + status + "）"));
            text.setOnClickListener(null);
            return;
        }
        // Button text wins over status when it is non-empty, e.g. name 签到, reward 10 and empty
        // button text with status 已完成 gives 签到  +10  已完成.
        text.setText(item.getName() + "  +" + item.getRewardFlash() + "  " + (StringUtils.isEmpty(item.getBtnText()) ? item.getStatus() : item.getBtnText()));
        // A row without a url gets a null listener, which also drops a listener left by the
        // recycled view's previous task.
        text.setOnClickListener(StringUtils.isEmpty(item.getUrl()) ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                X5WebViewActivity.startWebViewActivity(context, item.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
