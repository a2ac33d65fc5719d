/*
 * Turns a list of navigation items into RecyclerView rows in one of two modes, fixed at
 * construction: a big-style grid whose row layout follows the global layout and style variant
 * flags, and a small-style row where two packet sections show live countdown or hourly state.
 * getItemViewType picks a numeric type, onCreateViewHolder maps it to a layout and holder class,
 * and onBindViewHolder fills the holder and sets up click handling. Small rows register listeners
 * with RedPacketManager and RedPacketHourManager, and onViewRecycled removes them. Binding also
 * reads and writes static flags on AppBoxHomeActivity and day stamps in PrefsHelper, then fires a
 * delayed click to open a packet window.
 */
package IxdaLor;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import c.l.a.AppBoxApplication;
import c.l.a.R;
import c.l.a.homemall.ui.activity.ApppBoxLiteMallActivity;
import c.l.a.views.AppBoxHomeActivity;
import c.l.a.views.NewFeedListActivity;
import c.l.a.views.customviews.TinyRedPackItemView;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class NavigationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Written by outside callers or by binding a row whose tag matches AppConstants.navigationTag;
     * within this adapter it is only read back through getSelectedPosition.
     */
    private int selectedPosition;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Fixed per adapter: when true every holder is a BigNavigationHolder, otherwise every holder
     * is a SmallNavigationHolder, so the casts in onBindViewHolder rely on it.
     */
    private boolean bigStyle;

    /**
     * The constructor stores the caller's list reference itself, so later changes to that list
     * show up here once RecyclerView is notified; a null list gives a count of zero.
     */
    private List<NavigationData.NavigationItem> items;

    public NavigationAdapter(List<NavigationData.NavigationItem> items, boolean bigStyle){
        this.items = items;
        this.bigStyle = bigStyle;
    }

    /**
     * Maps the view type from getItemViewType to a layout. In big style, types 4 and 6 share the
     * tile square layout and any unmatched type, such as 2 or 0, gets the plain big layout; in
     * small style only type 1 gets the packet layout. For example, layout variant "c" with
     * alignment "center" yields type 5, which inflates the tile bottom layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        if(bigStyle){
            if(viewType == 3){
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.big_navigation_item_circular, parent,false);
            }else if(viewType == 7){
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.big_navigation_item_rectangle, parent,false);
            }else if(viewType == 8){
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.big_navigation_item_square, parent,false);
            }else if(viewType == 4){
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.big_navigation_item_tile_square, parent,false);
            }else if(viewType == 5){
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.big_navigation_item_tile_bottom, parent,false);
            }else if(viewType == 6){
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.big_navigation_item_tile_square, parent,false);
            }else if(viewType == 9) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.big_navigation_item_white, parent, false);
            }else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.big_navigation_item, parent,false);
            }
            holder = new BigNavigationHolder(view);
        }
        else {
            if(viewType == 1){
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.small_navigation_home_top_redpacket_layout, parent, false);
            }else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.small_navigation_home_top_layout, parent, false);
            }
            holder = new SmallNavigationHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The position is written onto the item so the click handlers and the analytics event
        // parameters below can read it later.
        final NavigationData.NavigationItem item = items.get(position);
        item.position = position;
        if(holder instanceof SmallNavigationHolder){
            final SmallNavigationHolder hd = (SmallNavigationHolder) holder;
            item.position = position;
            // Records which section this holder now shows; the long-lived listeners check it so a
            // holder reused for another section ignores their updates.
            hd.boundSection = item.section;
            if("small_redpacket".equals(item.section)){
                final ImageView icon = hd.iconView;
                final TextView title = hd.titleView;
                final View itemView = hd.itemView;
                // A finished manager, or one whose getStatus() returns 0, shows the opened icon
                // and finished text and marks the packet opened; any other state shows the
                // countdown and attaches a listener.
                if(RedPacketManager.getInstance().isFinished()){
                    icon.setImageResource(R.drawable.feed_redpacket_icon_open);
                    title.setText(itemView.getContext().getResources().getString(R.string.red_packets_state_finished));
                    RedPacketManager.getInstance().markOpened();
                }  else if(RedPacketManager.getInstance().getStatus() == 0){
                    icon.setImageResource(R.drawable.feed_redpacket_icon_open);
                    title.setText(itemView.getContext().getResources().getString(R.string.red_packets_state_finished));
                    RedPacketManager.getInstance().markOpened();
                } else {
                    // The static remaining time is in milliseconds and is cut to whole seconds for
                    // display, so 90500 ms is passed as 90.
                    if (RedPacketManager.remainingMillis > 0) {
                        icon.setImageResource(R.drawable.feed_redpacket_icon_unopen);
                        title.setText(TinyRedPackItemView.secondsToTimeStr(RedPacketManager.remainingMillis / 1000));
                    }
                    // The callback is built once per holder and reused on later binds; it captures
                    // this holder's own icon, title and row, so it updates only this row.
                    if (hd.redPacketCallback == null) {
                    hd.redPacketCallback = new RedPacketManager.RedPacketCallback() {
                        @Override
                        public void onCountdown(long remainingMillis) {
                            // Ignores ticks while the holder shows a different section.
                            if (!"small_redpacket".equals(hd.boundSection)) {
                                return;
                            }
                            if (remainingMillis > 0) {
                                icon.setImageResource(R.drawable.feed_redpacket_icon_unopen);
                                title.setText(TinyRedPackItemView.secondsToTimeStr(remainingMillis / 1000));
                            } else {
                                icon.setImageResource(R.drawable.feed_redpacket_icon_open);
                                title.setText(itemView.getContext().getResources().getString(R.string.red_packets_state_finished));
                            }
                        }
                        @Override
                        public void onFinished() {
                            // markOpened runs before the section check so the manager records the
                            // finish even when this holder no longer shows the packet.
                            RedPacketManager.getInstance().markOpened();
                            if (!"small_redpacket".equals(hd.boundSection)) {
                                return;
                            }
                            icon.setImageResource(R.drawable.feed_redpacket_icon_open);
                            title.setText(itemView.getContext().getResources().getString(R.string.red_packets_state_finished));
                        }
                    };
                    }
                    RedPacketManager.getInstance().addCallback(hd.redPacketCallback);
                }
                // getDate() gives the day of the month, 1 to 31; the stored value defaults to -1
                // when nothing has been saved yet, so the first check always differs.
                final Date date = new Date(System.currentTimeMillis());
                String day = date.getDate()+"";
                int lastDay = PrefsHelper.get("file_user_data", "key_last_auto_show_tiny_redpack_window_date", -1);
                // auto-open the window at most once per day
                if(RedPacketManager.getInstance().isFinished() && lastDay != date.getDate() && Objects.equals(AppConstants.dailyRedPacketFlag, "no_need") && Objects.equals(AppConstants.tinyRedPacketFlag, "no_need") && !AppBoxHomeActivity.isCard){
                    AppBoxHomeActivity.autoShowSmallRedpacketWindow = true;
                }
                // The window is anchored to headerView; if setHeaderView was never called, tapping
                // the row does nothing.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (headerView != null) {
                            RedPacketManager.getInstance().showWindow(itemView.getContext(), headerView);
                        }
                    }
                });
                String aaa = "AppBoxHomeActivity.autoShowSmallRedpacketWindow"+AppBoxHomeActivity.autoShowSmallRedpacketWindow+"isVisible:"+PopupStateA.visible;
                if(AppBoxHomeActivity.autoShowSmallRedpacketWindow) {
                    // Posting with a 50 ms delay runs the check after the current bind. The run
                    // re-reads the shared flag because another bind may have cleared it, and
                    // clears it before anything else so it fires once. Only when at least one of
                    // PopupStateA to PopupStateG is visible does it stamp today's day and simulate
                    // a tap, which goes through the click listener set above; any exception is
                    // caught and dropped.
                    itemView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (AppBoxHomeActivity.autoShowSmallRedpacketWindow) {
                                    AppBoxHomeActivity.autoShowSmallRedpacketWindow = false;
                                    if (PopupStateA.visible || PopupStateB.visible || PopupStateC.visible || PopupStateD.visible || PopupStateE.visible || PopupStateF.visible || PopupStateG.visible) {
                                        PrefsHelper.put("file_user_data", "key_last_auto_show_tiny_redpack_window_date", date.getDate());
                                        itemView.performClick();
                                    }
                                }
                            } catch (Exception ex) {
                            }
                        }
                    }, 50);
                }
            } else if("zhengdian_redpacket".equals(item.section)){
                // The hourly packet row always shows the unopened icon, and its text and state
                // come from RedPacketHourManager.
                final ImageView icon = hd.iconView;
                final TextView title = hd.titleView;
                final View itemView = holder.itemView;
                icon.setImageResource(R.drawable.feed_redpacket_icon_unopen);
                title.setText(RedPacketHourManager.getInstance().getDisplayText());
                // The title is marked selected while a packet cannot be received; receivable text
                // uses 9 dip and other text uses 11 dip.
                title.setSelected(!RedPacketHourManager.getInstance().canReceive());
                if(RedPacketHourManager.getInstance().canReceive()){
                    title.setTextSize(TypedValue.COMPLEX_UNIT_DIP,9);
                }else{
                    title.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11);
                }
                // The bind asks the manager to refresh; the listener below repeats the same title
                // update whenever the manager reports a change.
                RedPacketHourManager.getInstance().refresh();
                if (hd.hourListener == null) {
                // Created once per holder, like the countdown callback, and guarded by the section
                // check so updates are dropped while the holder shows another section.
                hd.hourListener = new RedPacketHourManager.HourListener() {
                    public void onRefresh() {
                        if (!"zhengdian_redpacket".equals(hd.boundSection)) {
                            return;
                        }
                        title.setText(RedPacketHourManager.getInstance().getDisplayText());
                        title.setSelected(!RedPacketHourManager.getInstance().canReceive());
                        if(RedPacketHourManager.getInstance().canReceive()){
                            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP,9);
                        }else{
                            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11);
                        }
                    }
                };
                }
                RedPacketHourManager.getInstance().addListener(hd.hourListener);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the manager is not waiting, the row's context is cast to
                        // AppBoxHomeActivity, so this row must be hosted in that activity. The
                        // current auto-show flag is passed to the window, and while waiting a
                        // short toast is shown instead.
                        if (!RedPacketHourManager.getInstance().isWaiting()) {
                            AppBoxHomeActivity context = (AppBoxHomeActivity) itemView.getContext();
                            RedPacketHourManager.getInstance().showWindow(AppBoxHomeActivity.autoShowSmallRedpacketWindow, context);
                        } else {
                            ToastUtils.show(AppBoxApplication.getAppContext(), AppBoxApplication.getAppContext().getString(R.string.red_packets_hour_waiting), Toast.LENGTH_SHORT);
                        }
                    }
                });
                // Day of the year, 1 to 366, compared with the stored value, which defaults to -1.
                int dateToday = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                int lastDay = PrefsHelper.get("file_user_data", "key_last_auto_show_hour_redpack_window_date", -1);
                String aaa = "lastShowDate = "+lastDay+",currentDay = "+ dateToday+",isCanReceive = "+ RedPacketHourManager.getInstance().canReceive();
                // auto-open the window at most once per day
                if(RedPacketHourManager.getInstance().canReceive() && dateToday != lastDay && Objects.equals(AppConstants.dailyRedPacketFlag, "no_need") && Objects.equals(AppConstants.tinyRedPacketFlag, "no_need") && !AppBoxHomeActivity.isCard){
                    AppBoxHomeActivity.autoShowSmallRedpacketWindow = true;
                    PrefsHelper.put("file_user_data", "key_last_auto_show_hour_redpack_window_date", Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
                }
                if(AppBoxHomeActivity.autoShowSmallRedpacketWindow) {
                    // After 50 ms, the click fires only if the flag is still set and one of
                    // PopupStateA to PopupStateC is visible; the flag is cleared after the click,
                    // and exceptions are dropped.
                    itemView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (AppBoxHomeActivity.autoShowSmallRedpacketWindow && (PopupStateA.visible || PopupStateB.visible || PopupStateC.visible)) {
                                    String aaa = "" + PopupStateA.visible;
                                    itemView.performClick();
                                    AppBoxHomeActivity.autoShowSmallRedpacketWindow = false;
                                }
                            } catch (Exception ex) {
                            }
                        }
                    }, 50);
                }
            }else {
                // With no URL, the local resource id is used and any exception falls back to the
                // default icon; with a URL, the loader gets the default icon as its placeholder.
                if(TextUtils.isEmpty(item.iconUrl)){
                    try {
                        hd.iconView.setImageResource(item.iconRes);
                    } catch (Exception e) {
                        hd.iconView.setImageResource(R.drawable.app_default_icon);
                    }
                }else
                    ImageLoader.loadImage(hd.iconView, item.iconUrl, R.drawable.app_default_icon);
                hd.titleView.setText(item.title);
                // Clicks go to NavigationClicks with the "top_area_1" source; clearing a new tag
                // calls notifyDataSetChanged so every row rebinds and the tag view hides.
                hd.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigationClicks.handleClick(item, v.getContext(), position, "top_area_1");
                        if (item.hasNewTag) {
                            item.clearNewTag();
                            notifyDataSetChanged();
                        }
                    }
                });
            }
            // The tag view may be absent from the inflated layout, so it is only toggled when
            // found.
            if(hd.newTagView != null){
                hd.newTagView.setVisibility(((item.hasNewTag)? View.VISIBLE : View.GONE));
            }
        }else{
            final BigNavigationHolder hd = (BigNavigationHolder) holder;
            hd.titleView.setText(item.title);
            if(TextUtils.isEmpty(item.iconUrl)){
                try {
                    hd.iconView.setImageResource(item.iconRes);
                } catch (Exception e) {
                    hd.iconView.setImageResource(R.drawable.app_default_icon);
                }
            }else
                ImageLoader.loadImage(hd.iconView, item.iconUrl, R.drawable.app_default_icon);
            // With packets enabled, an empty module type hides both the label and the icon, and
            // the listed module types get a label chosen by redSize. Any other module type or size
            // leaves the label text as the holder last had it.
            if("true".equalsIgnoreCase(item.redEnabled)){
                if(StringUtils.isEmpty(item.moduleType)){
                    hd.redTypeNameView.setVisibility(View.GONE);
                    hd.redIconView.setVisibility(View.GONE);
                }else if("small_video".equalsIgnoreCase(item.moduleType)
                        ||"game_module".equalsIgnoreCase(item.moduleType)
                        ||"buys".equalsIgnoreCase(item.moduleType)
                        ||"video_group".equalsIgnoreCase(item.moduleType)
                        ||"novel".equalsIgnoreCase(item.moduleType)
                        ||"feed".equalsIgnoreCase(item.moduleType)
                        ||"app_wall".equalsIgnoreCase(item.moduleType)
                        ||"app_plugin".equalsIgnoreCase(item.moduleType)){
                    if("big".equalsIgnoreCase(item.redSize)){
                        hd.redTypeNameView.setText(AppBoxApplication.getInstance().getResources().getString(R.string.home_red_name_type_bigest));
                    }else if("middle".equalsIgnoreCase(item.redSize)){
                        hd.redTypeNameView.setText(AppBoxApplication.getInstance().getResources().getString(R.string.home_red_name_type_big));
                    }else if("small".equalsIgnoreCase(item.redSize)){
                        hd.redTypeNameView.setText(AppBoxApplication.getInstance().getResources().getString(R.string.home_red_name_type_normal));
                    }
                }
            }else{
                if("big".equalsIgnoreCase(item.redSize)){
                    hd.redTypeNameView.setText(AppBoxApplication.getInstance().getResources().getString(R.string.home_red_name_type_bigest)+"X"+item.redCount+"个");
                }else if("middle".equalsIgnoreCase(item.redSize)){
                    hd.redTypeNameView.setText(AppBoxApplication.getInstance().getResources().getString(R.string.home_red_name_type_big)+"X"+item.redCount+"个");
                }else if("small".equalsIgnoreCase(item.redSize)){
                    hd.redTypeNameView.setText(AppBoxApplication.getInstance().getResources().getString(R.string.home_red_name_type_normal)+"X"+item.redCount+"个");
                }
            }
            // The icon set depends on the global style variant; a redSize other than big, middle
            // or small leaves whatever image the holder already had.
            if("a".equalsIgnoreCase(AppConstants.styleVariant)){
                if("big".equalsIgnoreCase(item.redSize)){
                    hd.redIconView.setImageResource(R.drawable.bigest_red_icon_new);
                }else if("middle".equalsIgnoreCase(item.redSize)){
                    hd.redIconView.setImageResource(R.drawable.big_red_icon_new);
                }else if("small".equalsIgnoreCase(item.redSize)){
                    hd.redIconView.setImageResource(R.drawable.nor_red_icon_new);
                }
            }else {
                if("big".equalsIgnoreCase(item.redSize)){
                    hd.redIconView.setImageResource(R.drawable.bigest_red_icon);
                }else if("middle".equalsIgnoreCase(item.redSize)){
                    hd.redIconView.setImageResource(R.drawable.big_red_icon);
                }else if("small".equalsIgnoreCase(item.redSize)){
                    hd.redIconView.setImageResource(R.drawable.nor_red_icon);
                }
            }
            // An empty label makes the icon visible again, even after it was hidden above for an
            // empty module type; a non-empty label replaces the label text and hides the icon.
            if(TextUtils.isEmpty(item.redLabel)){
                hd.redIconView.setVisibility(View.VISIBLE);
            }else{
                hd.redTypeNameView.setText(item.redLabel);
                hd.redIconView.setVisibility(View.GONE);
            }
            // The "buys" and "feed" sections either open their screen directly or send the local
            // "action_novice_home_select_page" broadcast with a reason key, depending on
            // MainTabConfig, and both log "u_click_enter_feed_block" with the item's stored
            // position. Every other section goes through NavigationClicks and the new-tag clearing
            // used in small rows.
            hd.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if("buys".equalsIgnoreCase(item.section)){
                        if(MainTabConfig.hasFirstPageNew() && !MainTabConfig.hasLitemall()){
                            ApppBoxLiteMallActivity.enterApppBoxLiteMallActivity(v.getContext());
                        }else{
                            String reason = "key_litemall";
                            Intent intent = new Intent("action_novice_home_select_page");
                            intent.putExtra("reason", reason);
                            LocalBroadcastManager.getInstance(AppBoxApplication.getInstance()).sendBroadcast(intent);//发送广播
                        }
                        HashMap<String,String> eveArray = EventParamsBuilder.build("m_feed_topic", "p_coinmall", null, "i_feed_topic", item.position+"");
                        eveArray.put("section",item.section);
                        eveArray.put("sub_from","top_area_1");
                        eveArray.put("name",item.title);
                        Analytics.onEvent("u_click_enter_feed_block", eveArray);
                    }else if("feed".equalsIgnoreCase(item.section)){
                        if (MainTabConfig.hasFeedFlow() && MainTabConfig.hasFeedFlowHome() ) {
                            String reason = "key_feed_flow";
                            Intent intent = new Intent("action_novice_home_select_page");
                            intent.putExtra("reason", reason);
                            LocalBroadcastManager.getInstance(AppBoxApplication.getInstance()).sendBroadcast(intent);
                        } else {
                            NewFeedListActivity.enterNewsFeedListActivity(v.getContext());
                        }
                        HashMap<String,String> eveArray = EventParamsBuilder.build("m_feed_topic", "p_feed_toutiao", null, "i_feed_topic", item.position+"");
                        eveArray.put("section",item.section);
                        eveArray.put("sub_from","top_area_1");
                        eveArray.put("name",item.title);
                        Analytics.onEvent("u_click_enter_feed_block", eveArray);
                    }else{
                        NavigationClicks.handleClick(item, v.getContext(), position, "top_area_1");
                        if (item.hasNewTag) {
                            item.clearNewTag();
                            notifyDataSetChanged();
                        }
                    }
                }
            });
        }
        // Only a non-empty tag equal to the non-empty global navigation tag marks the row
        // selected; because this runs on every bind, the last matching row bound wins.
        if(StringUtils.isNotEmpty(item.tag) && StringUtils.isNotEmpty(AppConstants.navigationTag) && item.tag.equals(AppConstants.navigationTag)){
            setSelectedPosition(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView asks for no rows.
        return items == null ? 0 : items.size();
    }

    /** Takes a recycled row's packet listeners off the managers; its next bind adds them again. */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof SmallNavigationHolder) {
            SmallNavigationHolder hd = (SmallNavigationHolder) holder;
            // Both listeners are taken off their managers and the fields cleared, so the next bind
            // builds new listener objects instead of adding the removed ones again.
            RedPacketManager.getInstance().removeCallback(hd.redPacketCallback);
            RedPacketHourManager.getInstance().removeListener(hd.hourListener);
            hd.redPacketCallback = null;
            hd.hourListener = null;
        }
    }

    /**
     * In big style, layout variant "a" gives 7 for alignment "top" and 8 otherwise; "b" gives 3;
     * "c" gives 4 for "top", 5 for "center" and 6 otherwise. Any other layout variant gives 9 when
     * style variant is "a" and 2 when it is not. In small style, the two packet sections give 1
     * and the rest give 0.
     */
    @Override
    public int getItemViewType(int position) {
        // Returns type 0 for a null or empty list before indexing, so no list access happens.
        if (items == null || items.size() == 0)
            return 0;
        final NavigationData.NavigationItem item = items.get(position);
        if(bigStyle){
            if("a".equalsIgnoreCase(AppConstants.layoutVariant)){//模板A
                if("top".equalsIgnoreCase(item.alignment)){
                    return 7;
                }else {
                    return 8;
                }
            }else{
                if("b".equalsIgnoreCase(AppConstants.layoutVariant)){//模板B
                    return 3;
                }else{
                    if("c".equalsIgnoreCase(AppConstants.layoutVariant)){//模板C
                        if("top".equalsIgnoreCase(item.alignment)){
                            return 4;
                        }else if("center".equalsIgnoreCase(item.alignment)){
                            return 5;
                        }else{
                            return 6;
                        }
                    }else if("a".equalsIgnoreCase(AppConstants.styleVariant)){
                        return 9;
                    }else
                        return 2;
                }
            }
        }else {
            if (item != null && ("zhengdian_redpacket".equals(item.section) || "small_redpacket".equals(item.section)))
                return 1;
        }
        return 0;
    }
    /**
     * Anchor view for the countdown packet window; it stays null until setHeaderView is called,
     * and then the row click does nothing.
     */
    View headerView;

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    /**
     * Caches the big row's child views by id once at creation, so each bind only sets text, images
     * and visibility.
     */
    class BigNavigationHolder extends RecyclerView.ViewHolder{
        ImageView iconView;
        TextView titleView;
        TextView redTypeNameView;
        ImageView redIconView;
        RelativeLayout backgroundLayout;
        public BigNavigationHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.icon);
            titleView = (TextView) itemView.findViewById(R.id.text);
            redTypeNameView = (TextView) itemView.findViewById(R.id.red_type_name);
            redIconView = (ImageView) itemView.findViewById(R.id.red_icon_type);
            backgroundLayout = (RelativeLayout)itemView.findViewById(R.id.big_navigation_bg);
        }
    }

    /**
     * Besides the cached views, it holds the section last bound and the two packet listeners,
     * which onViewRecycled detaches and clears.
     */
    class SmallNavigationHolder extends RecyclerView.ViewHolder{
        ImageView iconView;
        TextView titleView;
        View newTagView;
        String boundSection;
        RedPacketManager.RedPacketCallback redPacketCallback;
        RedPacketHourManager.HourListener hourListener;
        public SmallNavigationHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.icon);
            titleView = (TextView) itemView.findViewById(R.id.text);
            newTagView = itemView.findViewById(R.id.new_tag);
            // The ripple background is chosen once, when the holder is created, from the global
            // style variant; a later change to that variant does not affect existing holders.
            if("a".equalsIgnoreCase(AppConstants.styleVariant)){
                RippleHelper.setRippleBackground(itemView,R.drawable.ripple_new_bg);
            }else
                RippleHelper.setRippleBackground(itemView,R.drawable.ripple_bg);
        }
    }
}
