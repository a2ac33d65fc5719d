/*
 * Lists tasks as plain text rows of name, reward and description. setData swaps in the backing
 * list and turns null into an empty list, so getItemCount returns 0 instead of failing. setData
 * does not notify the adapter, so the caller must refresh the list after it.
 */
package IxdaLor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import c.l.a.views.x5webkit.X5WebViewActivity;

import java.util.ArrayList;

/** The rows of the novice task group: each task with its reward; a task with a page opens it. */
public class NoviceTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private ArrayList<DailyTaskItem> items = new ArrayList<>();

    public NoviceTaskAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<DailyTaskItem> items) {
        this.items = items == null ? new ArrayList<DailyTaskItem>() : items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(context);
        text.setPadding(32, 24, 32, 24);
        text.setTextColor(0xFF333333);
        return new RecyclerView.ViewHolder(text) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A task named Sign in with reward 10 and description daily shows as "Sign in  +10
        // daily".
        final DailyTaskItem item = items.get(position);
        ((TextView) holder.itemView).setText(item.getName() + "  +" + item.getRewardFlash() + "  " + item.getDesc());
        // A row without a url gets a null listener, which also removes any listener left from an
        // earlier row this holder showed.
        holder.itemView.setOnClickListener(StringUtils.isEmpty(item.getUrl()) ? null : new View.OnClickListener() {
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
