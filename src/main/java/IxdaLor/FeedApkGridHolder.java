/*
 * Shows a horizontal strip of app entries inside one feed cell, using a nested RecyclerView whose
 * ApkGridAdapter reads the holder's apks list. Scroll position and offset live in static fields,
 * so all instances of this holder share them. The scroll listener writes them on each scroll-state
 * change, and the constructor and bindFeed restore them. Entries take one of three paths by
 * SuperApk type: a "more" tile that sends a local broadcast, a red-packet tile that follows
 * RedPacketManager's countdown and can open its window by itself once per day, and ordinary tiles
 * handled by CommApkItemView. An optional banner view is driven by AdSettings.
 */
package IxdaLor;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import c.l.a.AppBoxApplication;
import c.l.a.R;
import c.l.a.model.SuperApk;
import c.l.a.views.AppBoxHomeActivity;
import c.l.a.views.customviews.CommApkItemView;
import c.l.a.views.customviews.TinyRedPackItemView;
import c.l.a.views.x5webkit.X5WebViewActivity;

import java.util.Date;
import java.util.List;
import java.util.Objects;

public class FeedApkGridHolder extends BaseViewHolder {
    /**
     * Created on the first bind and reused afterwards. Later binds swap apks and notify this
     * adapter.
     */
    ApkGridAdapter apkAdapter;
    RecyclerView recyclerView;
    private List<SuperApk> apks;
    private int gridItemWidth;
    LinearLayoutManager layoutManager;
    /**
     * These fields are static and shared by every instance. A cell that is created or rebound for
     * another item therefore starts at the last scroll spot recorded by any strip.
     */
    private static int scrollPosition = 0;
    private static int scrollOffset = 0;
    View lineView;
    View activeView;
    ImageView activeImage;

    @Override
    public void setUpView(Object data, int position, RecyclerView.Adapter adapter) {
        bindFeed((AdData2) data,position,adapter);
    }

    public FeedApkGridHolder(View itemView) {
        super(itemView);
        lineView=itemView.findViewById(R.id.line);
        activeView=itemView.findViewById(R.id.active_view);
        activeImage=(ImageView)itemView.findViewById(R.id.active_image);
        recyclerView=(RecyclerView)this.getView(R.id.recyclerview);
        layoutManager=new LinearLayoutManager(itemView.getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setSmoothScrollbarEnabled(false);
        // Restores the shared spot before any items exist. bindFeed repeats the restore after the
        // data is set.
        layoutManager.scrollToPositionWithOffset(scrollPosition,scrollOffset);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        // On each scroll-state change, the layout manager's first child gives the stored adapter
        // position and its left edge in pixels. For example, a child at position 4 scrolled 30 px
        // past the left edge stores position 4 and offset -30.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                View v = layoutManager.getChildAt(0);
                scrollOffset = v.getLeft();
                scrollPosition = layoutManager.getPosition(v);
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // Item width is a sixth of the screen width plus a gap of a twelfth of that. On a 1080 px
        // screen: 1080/6 = 180, gap (180/2)/6 = 15, so each item is 195 px and about 5.5 items fit
        // across.
        gridItemWidth=itemView.getContext().getResources().getDisplayMetrics().widthPixels/6;
        int itemGap=(gridItemWidth / 2 )/ 6;
        gridItemWidth=gridItemWidth+itemGap;
        String str="gridItemWidth="+gridItemWidth;
    }

    public void bindFeed(AdData2 data, int position, RecyclerView.Adapter adapter){
        // The first bind attaches the adapter. Later binds only swap the list, which the adapter
        // reads through the outer apks field, and then notify it.
        if(apkAdapter==null){
            apks=data.superApks;
            apkAdapter=new ApkGridAdapter();
            recyclerView.setAdapter(apkAdapter);
        }else{
            apks=data.superApks;
            apkAdapter.notifyDataSetChanged();
        }
        // The banner's click target is read from AdSettings.activeUrl at click time, not at bind
        // time.
        if(AdSettings.isAbEnabled()){
            activeView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(activeImage,AdSettings.activeImageUrl,R.drawable.feed_default_bg);
            activeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    X5WebViewActivity.startWebViewActivity(itemView.getContext(), AdSettings.activeUrl);
                }
            });
        }else{
            activeView.setVisibility(View.GONE);
        }
        // Restoring after the data is set makes a recycled cell show the shared scroll spot
        // instead of where that view itself was last scrolled.
        layoutManager.scrollToPositionWithOffset(scrollPosition, scrollOffset);
    }

    class ApkGridAdapter extends RecyclerView.Adapter{
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ApkItemHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent,viewType);
        }

        public ApkItemHolder createItemView(ViewGroup parent, int viewType){
            View v;
            // View type 1, a red packet as decided by getItemViewType, gets its own layout; every
            // other type uses the common item layout.
            if (viewType == 1) {
                v= LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_apk_grid_item_redpacket,parent,false);
            } else {
                v= LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_apk_grid_item,parent,false);
            }
            ApkItemHolder holder=new ApkItemHolder(v);
            return holder;
        }

        public void bindItem(final ApkItemHolder holder, final int position) {
            // Each item is forced to gridItemWidth regardless of the inflated layout's width. A
            // view without layout params yet keeps the layout's size.
            final SuperApk superApk = apks.get(position);
            ViewGroup.LayoutParams params= holder.itemView.getLayoutParams();
            if(params!=null){
                params.width=gridItemWidth;
            }
            // The more tile uses apkItemView only for its icon and gets the shared broadcast
            // listener instead of CommApkItemView's click handling.
            if ("superapk_more".equals(superApk.getType())) {
                holder.apkItemView.apk_icon.setImageResource(R.drawable.icon_more);
                holder.itemView.setOnClickListener(redPacketClickListener);
            } else if ("redpacket".equals(superApk.getType())) {
                // If the countdown has finished, or reports zero time left, the tile shows the
                // opened icon with no timer and markOpened() is called. Only otherwise is the live
                // countdown shown and a callback registered.
                if (RedPacketManager.getInstance().isFinished()) {
                    holder.redPackImage.setImageResource(R.drawable.feed_redpacket_icon_open);
                    holder.timeText.setVisibility(View.GONE);
                    RedPacketManager.getInstance().markOpened();//重置
                } else {
                    if (RedPacketManager.getInstance().getRemainingTime() == 0) {
                        holder.redPackImage.setImageResource(R.drawable.feed_redpacket_icon_open);
                        holder.timeText.setVisibility(View.GONE);
                        RedPacketManager.getInstance().markOpened();//重置
                    } else {
                        // Before the first callback arrives, the timer text is seeded from the
                        // static remainingMillis in whole seconds; for example, 65,500 ms passes
                        // 65 to secondsToTimeStr.
                        if (RedPacketManager.remainingMillis > 0) {
                            holder.redPackImage.setImageResource(R.drawable.feed_redpacket_icon_unopen);
                            holder.timeText.setText(TinyRedPackItemView.secondsToTimeStr(RedPacketManager.remainingMillis / 1000));
                            holder.timeText.setVisibility(View.VISIBLE);
                        }
                        // The callback is built once per item holder and updates that holder's
                        // views. It shows the timer while time is above zero, and switches to the
                        // opened icon at zero or when onFinished runs.
                        if (holder.redPacketCallback == null) {
                        holder.redPacketCallback = new RedPacketManager.RedPacketCallback() {
                            @Override
                            public void onCountdown(long remainingTime) {
                                if (remainingTime > 0) {
                                    holder.redPackImage.setImageResource(R.drawable.feed_redpacket_icon_unopen);
                                    holder.timeText.setText(TinyRedPackItemView.secondsToTimeStr(remainingTime / 1000));
                                    holder.timeText.setVisibility(View.VISIBLE);
                                } else {
                                    holder.redPackImage.setImageResource(R.drawable.feed_redpacket_icon_open);
                                    holder.timeText.setVisibility(View.GONE);;
                                }
                            }

                            @Override
                            public void onFinished() {
                                holder.redPackImage.setImageResource(R.drawable.feed_redpacket_icon_open);
                                holder.timeText.setVisibility(View.GONE);;
                                RedPacketManager.getInstance().markOpened();//重置
                            }
                        };
                        }
                        RedPacketManager.getInstance().addCallback(holder.redPacketCallback);
                    }
                }

                // Date.getDate() is the day of the month, so the stored value and this check
                // compare day numbers only. The stored default of -1 means the window has never
                // auto-shown.
                final Date date=new Date(System.currentTimeMillis());
                String todayText=""+date.getDate();
                int autoShowDate= PrefsHelper.get("file_user_data","key_last_auto_show_tiny_redpack_window_date",-1);
                String autoInfo=""+autoShowDate;
                // Auto-show is armed only when the countdown has finished, the stored day differs
                // from today's day number, both flags equal "no_need", and
                // AppBoxHomeActivity.isCard is false.
                if(RedPacketManager.getInstance().isFinished() && autoShowDate!=date.getDate()){
                    if(Objects.equals(AppConstants.dailyRedPacketFlag, "no_need") && Objects.equals(AppConstants.tinyRedPacketFlag, "no_need")){
                        if (!AppBoxHomeActivity.isCard) {
                            //可以开启一次自动弹出
                            AppBoxHomeActivity.autoShowSmallRedpacketWindow = true;
                        }
                    }
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RedPacketManager.getInstance().showWindow(itemView.getContext(),lineView);
                    }
                });
                // Runs after a 50 ms delay. The static flag is re-checked and cleared first, so
                // when several tiles post at once only the first to run can show the window. The
                // day is stored, and the click made, only when HomeFlags.showTinyRedPacket is
                // true.
                if(AppBoxHomeActivity.autoShowSmallRedpacketWindow) {
                    holder.itemView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(AppBoxHomeActivity.autoShowSmallRedpacketWindow){
                                AppBoxHomeActivity.autoShowSmallRedpacketWindow=false;
                                String str=""+HomeFlags.showTinyRedPacket;
                                if(HomeFlags.showTinyRedPacket){
                                    //允许弹出小红包
                                    PrefsHelper.put("file_user_data","key_last_auto_show_tiny_redpack_window_date",date.getDate());
                                    // performClick() runs the listener set above, which opens the
                                    // window anchored on lineView.
                                    holder.itemView.performClick();
                                }
                            }
                        }
                    }, 50);
                }
            } else {
                // Ordinary entries keep their tag on the holder and hand display and click
                // handling to CommApkItemView, passing this adapter position.
                holder.tag = superApk.getTag();
                holder.apkItemView.refreshData(superApk);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.apkItemView.onItemClick(superApk,position);
                    }
                });
            }
        }
        /**
         * One listener is shared by all more tiles. It sends a local broadcast with a reason extra
         * of "reason_select_tab_one" and show_guide_window set to false.
         */
        final View.OnClickListener redPacketClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction("action_first_open_daily_red_packets");
                intent.putExtra("reason", "reason_select_tab_one");
                intent.putExtra("show_guide_window", false);
                LocalBroadcastManager.getInstance(AppBoxApplication.getAppContext()).sendBroadcast(intent);
            }
        };

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the strip stays blank until a bind supplies apks.
            return apks==null?0:apks.size();
        }
        @Override
        public int getItemViewType(int position) {
            // Must agree with bindItem's type checks: type 1 inflates the red-packet layout, whose
            // redPackImage and timeText the red-packet branch uses.
            SuperApk apk = apks.get(position);
            if ("redpacket".equals(apk.getType())) {
                return 1;
            }
            return 0;
        }

    }
    /**
     * Serves both layouts. Fields whose id the inflated layout lacks stay null; the red-packet
     * branch of bindItem uses redPackImage and timeText, and the other branches use apkItemView.
     */
    class ApkItemHolder extends RecyclerView.ViewHolder{
        CommApkItemView apkItemView;
        TextView timeText;
        ImageView redPackImage;
        String tag;
        /**
         * Kept on the holder so bindItem builds it once and registers the same instance again on
         * later binds.
         */
        RedPacketManager.RedPacketCallback redPacketCallback;
        public ApkItemHolder(View itemView) {
            super(itemView);
            apkItemView=(CommApkItemView) itemView.findViewById(R.id.commapkitemview);
            redPackImage = (ImageView) itemView.findViewById(R.id.red_pack_img);
            RippleHelper.setRippleBackground(itemView, R.drawable.ripple_bg);
            timeText = (TextView) itemView.findViewById(R.id.time);
        }
    }
}
