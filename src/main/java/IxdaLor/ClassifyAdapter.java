/*
 * Binds each AreaClassify to an icon, a name and an optional corner badge, and sets one click
 * listener per row. A click checks login first, then the double-tap guard, then stops the shared
 * ReadTask before any page opens. h5 entries go straight to the web view; others pick an activity
 * by target and pass the product name, extra info and title as extras.
 */
package IxdaLor;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import c.l.a.R;
import c.l.a.homemall.entity.AreaClassify;
import c.l.a.homemall.ui.activity.BusnessAreaActivity;
import c.l.a.homemall.ui.activity.LitemallOrderActivity;
import c.l.a.homemall.ui.activity.LivePrefectureActivity;
import c.l.a.homemall.ui.activity.MineFavouriteActivity;
import c.l.a.homemall.ui.activity.PddOrderCommentListActivity;
import c.l.a.views.AppBoxLoginActivity;
import c.l.a.views.x5webkit.X5WebViewActivity;

import java.util.List;

/**
 * The area grid of a feed row (view type 1004). A tap needs login; a native entry opens its
 * page (by target, else its business area), an h5 entry its web page. The read timer stops when the user leaves.
 */
public class ClassifyAdapter extends RecyclerView.Adapter<ClassifyAdapter.Holder> {
    private final Context context;
    private final List<AreaClassify> items;
    /**
     * May be null, in which case no timer is stopped on a tap.
     */
    private final ReadTask timer;

    public ClassifyAdapter(Context context, List<AreaClassify> items, ReadTask timer) {
        this.context = context;
        this.items = items;
        this.timer = timer;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.litemall_home_fragment_classify_part_item2, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Final so the click listener set below reads the item that was bound at this position.
        final AreaClassify area = items.get(position);
        ImageLoader.loadImage(holder.icon, area.getIcon_image(), R.drawable.litemall_imageview_holder_small);
        holder.name.setText(area.getPrefecture_name());
        // The badge shows only when the corner text is non-empty, and is hidden otherwise because
        // holders are reused.
        if (StringUtils.isNotEmpty(area.getCorner_desc())) {
            holder.redPot.setVisibility(View.VISIBLE);
            holder.redPot.setText(area.getCorner_desc());
        } else {
            holder.redPot.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked before the fast-click guard, so a tap that only opens login
                // does not count as a click for ClickGuard.
                if (!UserManager.getInstance().isLoggedIn()) {
                    context.startActivity(AppBoxLoginActivity.newIntent(context));
                    return;
                }
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // The timer stops before navigating, for both h5 and native targets.
                if (timer != null) {
                    timer.stopTimer();
                }
                if (StringUtils.isEqual("h5", area.getTarget_type())) {
                    X5WebViewActivity.startWebViewActivity(context, area.getTarget());
                } else {
                    // Clearing the corner text in the item hides the badge the next time this row
                    // is bound; the row on screen is not rebound here.
                    area.setCorner_desc("");
                    String target = area.getTarget();
                    // Native targets open their own pages, as in the area strip (ClassifyClickListener).
                    Class<?> page = "my_favor_goods".equals(target) ? MineFavouriteActivity.class
                            : "my_comment_orders".equals(target) ? PddOrderCommentListActivity.class
                            : "my_orders".equals(target) ? LitemallOrderActivity.class
                            : "live_prefecture".equals(target) ? LivePrefectureActivity.class : BusnessAreaActivity.class;
                    Intent intent = new Intent(context, page);
                    intent.putExtra("product_name", area.getProduct_name());
                    intent.putExtra("params", area.getExtra_info());
                    intent.putExtra("title", area.getPrefecture_name());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return items == null ? 0 : items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView redPot;

        Holder(View v) {
            super(v);
            icon = (ImageView) v.findViewById(R.id.image);
            name = (TextView) v.findViewById(R.id.tv);
            redPot = (TextView) v.findViewById(R.id.red_pot);
        }
    }
}
