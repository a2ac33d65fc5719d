/*
 * Builds the rows of a mixed home feed in a RecyclerView: banner carousel, a category grid,
 * live-room cards, broadcast cards, goods cards and four ad layouts. inflateViewHolder maps each
 * numeric view type to a layout and a holder class, and bindViewHolder hands each row's data
 * object to that holder's setUpView, which casts it and calls its own bindData. Click handlers in
 * the holders share the adapter's context, the optional ReadTask listener and the fromPage tag.
 * Many of them check login state and ClickGuard.isFastClick(), send an analytics event, call
 * stopTimer on the listener if one is set, and then start an activity. Goods clicks and native
 * broadcast-card clicks also send a local "action_click_goods" broadcast through
 * broadcastGoodsClick.
 */
package IxdaLor;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import c.l.a.AppBoxApplication;
import c.l.a.R;
import c.l.a.homemall.entity.AreaClassify;
import c.l.a.homemall.entity.BroadCastCard;
import c.l.a.homemall.entity.LiteMallGoods;
import c.l.a.homemall.entity.LiteMallRecyclerViewData2;
import c.l.a.homemall.entity.LitemallLive;
import c.l.a.homemall.ui.activity.BusnessAreaActivity;
import c.l.a.homemall.ui.activity.LiteMallItemDetailActivity2;
import c.l.a.homemall.ui.activity.LivePrefectureActivity;
import c.l.a.mall.ui.activity.LiteMallRechargeActivity;
import c.l.a.mall.util.LiteMallImageLoader;
import c.l.a.netease.activity.AudienceActivity;
import c.l.a.views.AppBoxLoginActivity;
import c.l.a.views.customviews.CircleImageView;
import c.l.a.views.customviews.ProportionImageView;
import c.l.a.views.x5webkit.X5WebViewActivity;

import com.netease.neliveplayer.sdk.NELivePlayer;
import com.youth.banner.Banner;
import com.youth.banner.dkv;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Feed adapter whose rows come from the inherited items list, filled through setData; every row
 * class below is an inner class, so it reads the adapter's context, clickListener and fromPage
 * directly.
 */
public class HomeFeedAdapter extends BaseFeedAdapter{

    /**
     * Context kept for inflating, loading resources and starting activities; every click handler
     * launches through it.
     */
    private Context context;
    /**
     * Optional; may stay null, so each stopTimer call below is guarded, but it is passed unchecked
     * into every ClassifyAdapter.
     */
    private ReadTask clickListener;
    /**
     * Replaced by a new ClassifyAdapter on each ClassifyHolder bind, so it only refers to the grid
     * bound most recently.
     */
    private ClassifyAdapter classifyAdapter;
    /**
     * Tag from the hosting screen; GoodsHolder compares it with "boardcast_card" to decide whether
     * to set an extra reward parameter. Null until setFromPage is called.
     */
    private String fromPage;

    /**
     * Holds the value last passed to broadcastGoodsClick; the shown click paths only ever pass
     * true.
     */
    private boolean goodsClicked = false;
    /**
     * Delegates to bindViewHolder; the cast assumes every holder came from inflateViewHolder,
     * which only creates BaseViewHolder subclasses.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    /**
     * Delegates to inflateViewHolder, so any view type without a branch there produces a null
     * holder.
     */
    @Override
    public  RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Passes the context to the base adapter and also keeps its own reference for the inner
     * holders.
     */
    public HomeFeedAdapter(Context context){
        super(context);
        this.context = context;
    }

    public void setClickListener(ReadTask clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Call before the list binds so that goods clicks see the right tag; later changes affect only
     * clicks made after the change.
     */
    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    /**
     * Stores the caller's list reference as the items and redraws every row; later edits the
     * caller makes to the same list show up only after another notify call.
     */
    public void setData(ArrayList<LiteMallRecyclerViewData2> data){
        this.items = data;
        this.notifyDataSetChanged();
    }

    /**
     * Picks the layout and holder by view type: 1001 banner, 1004 category grid, 1010 compact live
     * card, 1013 live card, 1005 goods, 1006 ad with description, 1007 large ad, 1008 three-image
     * ad, 1009 small ad, 1011 broadcast card. Any other value leaves holder null and returns null.
     */
    public BaseViewHolder inflateViewHolder(ViewGroup parent,int viewType) {
        BaseViewHolder holder = null;
        // Each layout is inflated with attachToRoot false, because RecyclerView attaches the row
        // view itself.
        if (viewType == 1001) {
            View view = LayoutInflater.from(context).inflate(R.layout.litemall_home_frag_banner_type2, parent, false);
            holder = new BannerHolder(view);

        } else if (viewType == 1004) {
            View view = LayoutInflater.from(context).inflate(R.layout.litemall_home_frag_classify_type2, parent, false);
            holder = new ClassifyHolder(view);

        }else if (viewType == 1010) {
            View view = LayoutInflater.from(context).inflate(R.layout.litemall_home_frag_live_type2, parent, false);
            holder = new LiveCompactHolder(view);

        } else if (viewType == 1013) {
            View view = LayoutInflater.from(context).inflate(R.layout.litemall_home_frag_live_last_type, parent, false);
            holder = new LiveHolder(view);

        } else if (viewType == 1005) {
            View view = LayoutInflater.from(context).inflate(R.layout.litemall_home_frag_hot_type2, parent, false);
            holder = new GoodsHolder(view);

        } else if (viewType == 1006) {
            View view = LayoutInflater.from(context).inflate(R.layout.litemall_home_frag_ad_type, parent, false);
            holder = new AdDescriptionHolder(view);

        } else if (viewType == 1007) {
            View view = LayoutInflater.from(context).inflate(R.layout.litemall_home_frag_ad_type_l, parent, false);
            holder = new AdLargeHolder(view);

        } else if (viewType == 1008) {
            View view = LayoutInflater.from(context).inflate(R.layout.litemall_home_frag_ad_type_g, parent, false);
            holder = new AdThreeImageHolder(view);

        } else if (viewType == 1009) {
            View view = LayoutInflater.from(context).inflate(R.layout.litemall_home_frag_ad_type_s, parent, false);
            holder = new AdSmallHolder(view);

        } else if (viewType == 1011) {
            View view = LayoutInflater.from(context).inflate(R.layout.litemall_home_frag_boardcast_card, parent, false);
            holder = new BroadcastCardHolder(view);
        }

        return holder;
    }

    /**
     * Binds only rows whose item is a LiteMallRecyclerViewData2; any other item object is skipped,
     * so that holder keeps whatever it showed before.
     */
    public void bindViewHolder(BaseViewHolder holder,int position){
        Object data = getItem(position);
        if (data instanceof LiteMallRecyclerViewData2){
            LiteMallRecyclerViewData2 baseRecyclerData = (LiteMallRecyclerViewData2) data;
            // Writes the adapter position back into the shared item object, so the item records
            // the position it was last bound at.
            baseRecyclerData.position = position;
            holder.setUpView(baseRecyclerData, position, this);
        }
    }

    /**
     * Returns 0 while items is null, so the list shows nothing before setData.
     */
    @Override
    public int getItemCount() {
        new StringBuilder().append("size= ").append(items == null ? 0 : items.size()).toString();
        return items != null ? items.size() : 0;
    }

    /**
     * Reads the type from the item itself, so each item's view_type must be one of the codes
     * handled in inflateViewHolder. RecyclerView only asks for positions below getItemCount, so
     * items is non-null whenever this runs.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getView_type();
    }


    /*---------------------------------------------ViewHolder--------------------------------------------------------------*/
    class BannerHolder extends BaseViewHolder {
        /**
         * Carousel view from the banner library; it gets its image list, loader and click listener
         * again on every bind.
         */
        Banner banner;
        TextView noteText1;
        TextView noteText2;
        TextView balanceText;
        ImageView adImage;
        RelativeLayout rechargeLayout;

        /**
         * Looks up the carousel, three text views, an ad image and the recharge area once per
         * inflated row; the binding code below uses only the carousel and the recharge area.
         */
        public BannerHolder(View itemView) {
            super(itemView);
            banner = (Banner) itemView.findViewById(R.id.banner);
            noteText1 = (TextView) itemView.findViewById(R.id.note_tv1);
            noteText2 = (TextView) itemView.findViewById(R.id.note_tv2);
            balanceText = (TextView) itemView.findViewById(R.id.my_balance_tv);
            adImage = (ImageView) itemView.findViewById(R.id.ad_iv);
            rechargeLayout = (RelativeLayout) itemView.findViewById(R.id.goto_recharge);
        }

        /**
         * Unlike the other holders, this one casts the row data to BannerData, so a row of type
         * 1001 needs a BannerData item.
         */
        @Override
        public void setUpView(Object data, int pos, RecyclerView.Adapter adapter) {
            bindData((BannerData) data, pos, adapter);
        }

        /**
         * Builds the carousel from the item's banner list and wires the recharge area. When that
         * list is null nothing is set, and the carousel's visibility and the recharge click stay
         * as they were for this recycled view.
         */
        public void bindData(BannerData data, int pos, RecyclerView.Adapter adapter) {

            final ArrayList<BannerItem> banners = data.getBannerItems();
            final ArrayList<String> images = new ArrayList<>();
            // images and shownBanners are filled in step, so a carousel index maps to the same
            // banner in both lists.
            final ArrayList<BannerItem> shownBanners = new ArrayList<>();
            if (banners != null) {
                for (int i = 0;i < banners.size();i++){
                    BannerItem bannerItem = banners.get(i);
                    // Null entries are dropped from both lists together. For example, banners [A,
                    // null, B] give images [A's url, B's url] and shownBanners [A, B], so a tap at
                    // index 1 opens B's link and not the null slot.
                    if(bannerItem != null){
                        images.add(bannerItem.getImageUrl());
                        shownBanners.add(bannerItem);
                    }
                }

                banner.setVisibility(View.VISIBLE);
                // Clears any click listener left on the row view, so taps go only to the carousel
                // and the recharge area.
                itemView.setOnClickListener(null);
                banner.setImageLoader(new LiteMallImageLoader());
                banner.ʻ(images);
                banner.ʻ(true);
                banner.ʻ(3000);
                banner.ʼ(6);
                // The anonymous dkv subclass receives carousel taps; its OnBannerClick gets the
                // index of the tapped image, which indexes shownBanners.
                banner.ʻ(new dkv() {
                    @Override
                    public void OnBannerClick(int position) {
                        String  url = shownBanners.get(position).getLinkUrl();
                        // A banner with no link does nothing when tapped.
                        if (url == null) {
                            return;
                        }
                        // Any link starting with "http", which includes "https", opens in the
                        // in-app web view. Everything else is parsed as an intent URI.
                        if(url.startsWith("http")) {
                            X5WebViewActivity.startWebViewActivity(context, url);

                        }else {

                            try {
                                // URI_INTENT_SCHEME reads an "intent:" style string, with action,
                                // package and extras, into an Intent; a string that cannot be
                                // parsed throws URISyntaxException, which is only logged below.
                                Intent intent = Intent.parseUri(url,Intent.URI_INTENT_SCHEME);
                                // Adds the browsable category, so only activities that accept
                                // browsable links can match.
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                // Clearing the component and the selector makes the system resolve
                                // the intent by matching filters, not by a class named inside the
                                // link.
                                intent.setComponent(null);
                                intent.setSelector(null);
                                // Masks off the four URI grant flags in one step, so a link cannot
                                // pass read, write, persistable or prefix URI permissions on to
                                // the activity it opens.
                                intent.setFlags(intent.getFlags()
                                        & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                                // Started from the adapter's context; if nothing matches,
                                // ActivityNotFoundException is caught and only logged, so the tap
                                // does nothing.
                                context.startActivity(intent);
                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                            }catch (ActivityNotFoundException e){
                                e.printStackTrace();
                            }
                        }

                    }
                });
                // Any exception from this carousel call is swallowed, so binding goes on and the
                // recharge click is still set.
                try {
                    banner.ʻ();
                } catch (Exception e) {
                }


                // The recharge area always opens the recharge screen, without a login check.
                rechargeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(context, LiteMallRechargeActivity.class);
                        context.startActivity(intent);
                    }
                });

            }
        }

    }

    /**
     * Row of category shortcuts shown as a nested five-column grid.
     */
    class ClassifyHolder extends BaseViewHolder {

        RecyclerView recyclerView;

        public ClassifyHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        }

        @Override
        public void setUpView(Object data, int pos, RecyclerView.Adapter adapter) {
            bindData((LiteMallRecyclerViewData2)data, pos, adapter);
        }

        public void bindData(LiteMallRecyclerViewData2 data, int pos, RecyclerView.Adapter adapter) {
            // The list goes to ClassifyAdapter as is; whether null or empty is handled is up to
            // that adapter.
            ArrayList<AreaClassify> classifyList = data.getClassifyList();
            // A fresh adapter, layout manager and animator are created on every bind, so a
            // recycled row never keeps the previous item's categories; the outer classifyAdapter
            // field ends up pointing at this one.
            classifyAdapter = new ClassifyAdapter(context, classifyList, clickListener);
            // Five columns per row, so for example 10 categories fill two full rows.
            recyclerView.setLayoutManager(new GridLayoutManager(context,5));
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            recyclerView.setAdapter(classifyAdapter);
        }

    }

    /**
     * Compact live-room card for view type 1010. Its binding matches LiveHolder except that the
     * prefecture link here does not pass rec_trace_id.
     */
    class LiveCompactHolder extends BaseViewHolder {

        ImageView liveCover;
        CircleImageView masterHead;
        TextView masterName;
        TextView awardDesc;
        TextView flashAmount;
        TextView chatroomName;
        TextView chatroomStatus;
        TextView chatroomOnline;
        LinearLayout liveMoveContainer;
        ImageView cornerIcon;

        public LiveCompactHolder(View itemView) {
            super(itemView);

            liveCover = (ImageView) itemView.findViewById(R.id.live_cover);
            masterHead = (CircleImageView) itemView.findViewById(R.id.master_head);
            masterName = (TextView) itemView.findViewById(R.id.master_username);
            awardDesc = (TextView) itemView.findViewById(R.id.award_desc_tv);
            flashAmount = (TextView) itemView.findViewById(R.id.flash_amount_tv);
            chatroomName = (TextView) itemView.findViewById(R.id.chatroom_name);
            chatroomStatus = (TextView) itemView.findViewById(R.id.chatroom_status);
            chatroomOnline = (TextView) itemView.findViewById(R.id.chatroom_online);
            liveMoveContainer = (LinearLayout) itemView.findViewById(R.id.live_move_container);
            cornerIcon = (ImageView) itemView.findViewById(R.id.corner_icon);
        }

        @Override
        public void setUpView(Object data, int pos, RecyclerView.Adapter adapter) {
            bindData((LiteMallRecyclerViewData2)data, pos, adapter);
        }

        /**
         * Fills the card from the item's live room and wires two clicks: the whole card opens the
         * room, and the move container opens the live prefecture. When live is null nothing is
         * bound, and the recycled view keeps its previous content and listeners.
         */
        public void bindData(final LiteMallRecyclerViewData2 data, int pos, RecyclerView.Adapter adapter) {
            final LitemallLive live = data.getLitemallLive();
            if(live != null) {
                ImageLoader.loadRounded(liveCover, live.getCover_image(), 16, R.drawable.ic_default_image);
                // Both branches set visibility, so a recycled card never shows another room's
                // corner icon.
                if ((StringUtils.isNotEmpty(live.getCorner_icon_url()))) {
                    ImageLoader.loadImage(cornerIcon, live.getCorner_icon_url(), R.drawable.ic_default_image);
                    cornerIcon.setVisibility(View.VISIBLE);
                } else {
                    cornerIcon.setVisibility(View.GONE);
                }
                // The avatar gets a white border whose width is read from the button_cornerradius
                // dimension, truncated to whole pixels by the int cast.
                masterHead.setBorderColor(Color.parseColor("#ffffff"));
                masterHead.setBorderWidth((int) context.getResources().getDimension(R.dimen.button_cornerradius));
                ImageLoader.loadImage(masterHead, live.getAvatar_image(), R.drawable.is_login);
                if (masterName != null) {
                    masterName.setText(live.getNick_name());
                }

                // Card tap checks, in this order: logged in, otherwise open the login screen; live
                // player SDK loaded, otherwise show a short toast; not a fast repeat click,
                // otherwise ignore. Only then is the event sent and the room opened.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UserManager.getInstance().isLoggedIn()) {
                            // isDynamicLoadReady reports whether the live player SDK has finished
                            // loading; the room screen is opened only once it has.
                            if (NELivePlayer.isDynamicLoadReady()) {
                                if (!ClickGuard.isFastClick()) {
                                    // Builds the event parameters for the "p_coinmall" page, then
                                    // adds the room and recommendation fields below before sending
                                    // "u_live_room_click".
                                    HashMap liveMap = EventParamsBuilder.build(null, "p_coinmall", null, null, null);

                                    liveMap.put("room_id", "" + live.get_id());
                                    liveMap.put("room_name", live.getName());
                                    liveMap.put("room_goods_type",live.getType());
                                    liveMap.put("rec_trace_id", data.trace_id);
                                    liveMap.put("rr_mark",live.getMark());
                                    liveMap.put("rr_sid",live.getRr_sid());
                                    liveMap.put("product_name", data.getProduct_name());
                                    liveMap.put("product_version", "3.3");
                                    Analytics.onEvent("u_live_room_click", liveMap, false);

                                    // Stops the listener's timer before leaving the feed; skipped
                                    // when no listener was set.
                                    if(clickListener != null)
                                        clickListener.stopTimer();

                                    // The room screen receives the broadcast room id as "_id",
                                    // while the analytics event above used live.get_id() for
                                    // room_id; the two come from separate getters.
                                    Intent intent = new Intent(context, AudienceActivity.class);
                                    intent.putExtra("_id", String.valueOf(live.getBroad_cast_room_id()));
                                    intent.putExtra("pullUrl", live.getBroad_cast_url());
                                    intent.putExtra("type",live.getType());
                                    intent.putExtra("name", live.getName());
                                    intent.putExtra("rec_trace_id", data.trace_id);
                                    intent.putExtra("rr_mark",live.getMark());
                                    intent.putExtra("rr_sid",live.getRr_sid());
                                    intent.putExtra("product_name", data.getProduct_name());
                                    context.startActivity(intent);

                                }
                            } else {
                                // Shown when the player SDK is not yet loaded; the tap is dropped,
                                // so the user has to tap again later.
                                ToastUtils.show(context, "正在配置信息,请稍等", Toast.LENGTH_SHORT);
                            }
                        }else {
                            // Logged-out users are sent to the login screen; the room does not
                            // open afterwards by itself.
                            Intent intent = new Intent(context, AppBoxLoginActivity.class);
                            context.startActivity(intent);
                        }

                    }
                });
                // Prefixes the amount with a plus sign, so 5 shows as "+5".
                flashAmount.setText("+" + live.getFlash_amount());
                chatroomName.setText(live.getName());
                chatroomStatus.setText(live.getStatus_desc());
                // The online count goes through ClickGuard.formatNumber and gets a fixed text
                // suffix.
                chatroomOnline.setText(ClickGuard.formatNumber(live.getOnline_count()) + "观看");

                //专区移动,是否显示条目
                if(live.getHas_more() == 1){
                    // When has_more is 1 but no area is attached, the container's visibility is
                    // not changed and keeps its earlier state.
                    final AreaClassify areaClassify = live.getAreaClassify();
                    if(areaClassify != null){
                        liveMoveContainer.setVisibility(View.VISIBLE);
                        liveMoveContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Target and target type are read at click time from the same
                                // AreaClassify object, so changes to it after binding are seen by
                                // the click.
                                String clickUrl = areaClassify.getTarget();
                                String targetType = areaClassify.getTarget_type();
                                if(UserManager.getInstance().isLoggedIn()) {


                                    // Only a native target whose value is "live_prefecture" does
                                    // anything for a logged-in user; any other type or target
                                    // ignores the tap.
                                    if(StringUtils.isEqual("native",targetType)){

                                        if(StringUtils.isEqual("live_prefecture",clickUrl)){

                                            if (!ClickGuard.isFastClick()) {

                                                if(clickListener != null)
                                                    clickListener.stopTimer();

                                                // Clears the area's corner text on the shared object
                                                // before opening the prefecture; the visible row
                                                // only changes once it is bound again.
                                                areaClassify.setCorner_desc("");
                                                Intent intent = new Intent(context, LivePrefectureActivity.class);
                                                intent.putExtra("product_name", areaClassify.getProduct_name());
                                                context.startActivity(intent);

                                            }
                                        }

                                    }
                                }else {
                                    // Logged-out users get the login screen from
                                    // AppBoxLoginActivity.newIntent; the card tap path builds the
                                    // same target with an explicit Intent.
                                    context.startActivity(AppBoxLoginActivity.newIntent(context));
                                }
                            }
                        });
                    }
                }else {
                    // Rows with any has_more other than 1 hide the container, so a recycled row
                    // does not show a stale link.
                    liveMoveContainer.setVisibility(View.GONE);
                }
            }

        }

    }

    /**
     * Live-room card for view type 1013, bound like LiveCompactHolder, except that opening the
     * prefecture also passes rec_trace_id.
     */
    class LiveHolder extends BaseViewHolder {

        ImageView liveCover;
        CircleImageView masterHead;
        TextView masterName;
        TextView awardDesc;
        TextView flashAmount;
        TextView chatroomName;
        TextView chatroomStatus;
        TextView chatroomOnline;
        LinearLayout liveMoveContainer;
        ImageView cornerIcon;

        public LiveHolder(View itemView) {
            super(itemView);

            liveCover = (ImageView) itemView.findViewById(R.id.live_cover);
            masterHead = (CircleImageView) itemView.findViewById(R.id.master_head);
            masterName = (TextView) itemView.findViewById(R.id.master_username);
            awardDesc = (TextView) itemView.findViewById(R.id.award_desc_tv);
            flashAmount = (TextView) itemView.findViewById(R.id.flash_amount_tv);
            chatroomName = (TextView) itemView.findViewById(R.id.chatroom_name);
            chatroomStatus = (TextView) itemView.findViewById(R.id.chatroom_status);
            chatroomOnline = (TextView) itemView.findViewById(R.id.chatroom_online);
            liveMoveContainer = (LinearLayout) itemView.findViewById(R.id.live_move_container);
            cornerIcon = (ImageView) itemView.findViewById(R.id.corner_icon);
        }

        @Override
        public void setUpView(Object data, int pos, RecyclerView.Adapter adapter) {
            bindData((LiteMallRecyclerViewData2)data, pos, adapter);
        }

        /**
         * Same flow as LiveCompactHolder.bindData; a null live leaves the recycled view unchanged.
         */
        public void bindData(final LiteMallRecyclerViewData2 data, int pos, RecyclerView.Adapter adapter) {
            final LitemallLive live = data.getLitemallLive();
            if(live != null) {
                ImageLoader.loadRounded(liveCover, live.getCover_image(), 16, R.drawable.ic_default_image);
                if (StringUtils.isNotEmpty(live.getCorner_icon_url())) {
                    ImageLoader.loadImage(cornerIcon, live.getCorner_icon_url(), R.drawable.ic_default_image);
                    cornerIcon.setVisibility(View.VISIBLE);
                }else {
                    cornerIcon.setVisibility(View.GONE);
                }
                masterHead.setBorderColor(Color.parseColor("#ffffff"));
                masterHead.setBorderWidth((int) context.getResources().getDimension(R.dimen.button_cornerradius));
                ImageLoader.loadImage(masterHead, live.getAvatar_image(), R.drawable.is_login);
                if (masterName != null) {

                    masterName.setText(live.getNick_name());
                }

                // Same gate order as the compact card: login, player SDK ready, fast-click guard,
                // then analytics, stopTimer and the room screen.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UserManager.getInstance().isLoggedIn()) {
                            if (NELivePlayer.isDynamicLoadReady()) {
                                if (!ClickGuard.isFastClick()) {
                                    HashMap liveMap = EventParamsBuilder.build(null, "p_coinmall", null, null, null);

                                    liveMap.put("room_id", "" + live.get_id());
                                    liveMap.put("room_name", live.getName());
                                    liveMap.put("room_goods_type",live.getType());
                                    liveMap.put("rec_trace_id", data.trace_id);
                                    liveMap.put("rr_mark",live.getMark());
                                    liveMap.put("rr_sid",live.getRr_sid());
                                    liveMap.put("product_name", data.getProduct_name());
                                    liveMap.put("product_version", "3.3");
                                    Analytics.onEvent("u_live_room_click", liveMap, false);

                                    if(clickListener != null)
                                        clickListener.stopTimer();

                                    // Extras match the compact card, with "_id" taken from the
                                    // broadcast room id, not from get_id().
                                    Intent intent = new Intent(context, AudienceActivity.class);
                                    intent.putExtra("_id", String.valueOf(live.getBroad_cast_room_id()));
                                    intent.putExtra("pullUrl", live.getBroad_cast_url());
                                    intent.putExtra("type",live.getType());
                                    intent.putExtra("name", live.getName());
                                    intent.putExtra("rec_trace_id", data.trace_id);
                                    intent.putExtra("rr_mark",live.getMark());
                                    intent.putExtra("rr_sid",live.getRr_sid());
                                    intent.putExtra("product_name", data.getProduct_name());
                                    context.startActivity(intent);

                                }
                            } else {
                                ToastUtils.show(context, "正在配置信息,请稍等", Toast.LENGTH_SHORT);
                            }
                        }else {
                            Intent intent = new Intent(context, AppBoxLoginActivity.class);
                            context.startActivity(intent);
                        }

                    }
                });
                flashAmount.setText("+" + live.getFlash_amount());
                chatroomName.setText(live.getName());
                chatroomStatus.setText(live.getStatus_desc());
                chatroomOnline.setText(ClickGuard.formatNumber(live.getOnline_count()) + "观看");

                //专区移动,是否显示条目
                if(live.getHas_more() == 1){
                    final AreaClassify areaClassify = live.getAreaClassify();
                    if(areaClassify != null){
                        liveMoveContainer.setVisibility(View.VISIBLE);
                        liveMoveContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                String clickUrl = areaClassify.getTarget();
                                String targetType = areaClassify.getTarget_type();

                                if(UserManager.getInstance().isLoggedIn()) {
                                    if(StringUtils.isEqual("native",targetType)){

                                        if(StringUtils.isEqual("live_prefecture",clickUrl)){

                                            if (!ClickGuard.isFastClick()) {

                                                if(clickListener != null)
                                                    clickListener.stopTimer();

                                                areaClassify.setCorner_desc("");
                                                Intent intent = new Intent(context, LivePrefectureActivity.class);
                                                intent.putExtra("product_name", areaClassify.getProduct_name());
                                                // This is the one extra compared with
                                                // LiveCompactHolder: the prefecture screen also gets
                                                // the recommendation trace id.
                                                intent.putExtra("rec_trace_id", data.trace_id);
                                                context.startActivity(intent);

                                            }
                                        }

                                    }
                                }else {
                                    context.startActivity(AppBoxLoginActivity.newIntent(context));
                                }
                            }
                        });
                    }
                }else {
                    // Any has_more other than 1 hides the move container.
                    liveMoveContainer.setVisibility(View.GONE);
                }
            }

        }

    }

    /**
     * Card for view type 1011 that links either to a native business-area screen or to a web page,
     * depending on its target type.
     */
    class BroadcastCardHolder extends BaseViewHolder {

        TextView flashAmount;
        TextView boardcastCardText;
        ImageView boardcastCardImage;
        TextView awardDesc;

        public BroadcastCardHolder(View itemView) {
            super(itemView);

            flashAmount = (TextView) itemView.findViewById(R.id.flash_amount_tv);
            boardcastCardText = (TextView) itemView.findViewById(R.id.boardcast_card_tv);
            boardcastCardImage = (ImageView) itemView.findViewById(R.id.boardcast_card_iv);
            awardDesc = (TextView) itemView.findViewById(R.id.award_desc_tv);

        }

        @Override
        public void setUpView(Object data, int pos, RecyclerView.Adapter adapter) {
            bindData((LiteMallRecyclerViewData2)data, pos, adapter);
        }

        /**
         * When castCard is null nothing is bound, and the recycled view keeps its previous content
         * and click.
         */
        public void bindData(LiteMallRecyclerViewData2 data, int pos, RecyclerView.Adapter adapter) {

            final BroadCastCard castCard = data.getCastCard();
            if (castCard != null) {
                String imgUrl = "BoardcastCardHolder---imgUrl" + castCard.getCover_image();

                ImageLoader.loadRounded(boardcastCardImage, castCard.getCover_image(),16, R.drawable.ic_default_image);

                // The null checks let layouts without these views still bind; the amount shows
                // with a plus sign, for example 12 as "+12".
                if (flashAmount != null) {
                    flashAmount.setText(String.valueOf("+" + castCard.getFlash_amount()));
                }

                // An empty or null name leaves the label's previous text in place, so a recycled
                // row can show an earlier card's name.
                if (boardcastCardText != null && StringUtils.isNotEmpty(castCard.getName())) {
                    boardcastCardText.setText(castCard.getName());
                }
                if (awardDesc != null) {
                    awardDesc.setText(castCard.getAward_desc());
                }

                // Target and type are read when the tap happens; a logged-out user goes to the
                // login screen whatever the type.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                       String clickUrl = castCard.getTarget();
                       String targetType = castCard.getTarget_type();

                        if(UserManager.getInstance().isLoggedIn()) {

                            // target_type "native" opens the business area, "h5" opens the target
                            // in the web view, and any other type ignores the tap.
                            if(StringUtils.isEqual("native",targetType)){

                                // Only the native branch goes through the fast-click guard and
                                // sends analytics; the h5 branch opens the page on every tap.
                                if (!ClickGuard.isFastClick()) {
                                    HashMap cardMap = EventParamsBuilder.build(null, "p_coinmall", null, null, null);

                                    cardMap.put("room_id", "" + castCard.get_id());
                                    cardMap.put("room_name", castCard.getName());
                                    cardMap.put("room_goods_type",castCard.getType());
                                    cardMap.put("rec_trace_id", data.trace_id);
                                    cardMap.put("product_name", castCard.getProduct_name());
                                    cardMap.put("product_version", "3.3");
                                    Analytics.onEvent("u_live_room_click", cardMap, false);

                                    if(clickListener != null)
                                        clickListener.stopTimer();

                                    // Passes the card's extra info as "params" and its name as
                                    // "title"; "product_name" is put twice with the same value.
                                    Intent intent = new Intent(context, BusnessAreaActivity.class);
                                    intent.putExtra("product_name", castCard.getProduct_name());
                                    intent.putExtra("params", castCard.getExtra_info());
                                    intent.putExtra("title",castCard.getName());
                                    // "boardcast_card" is the same string GoodsHolder compares
                                    // fromPage against.
                                    intent.putExtra("from", "boardcast_card");
                                    intent.putExtra("product_name",castCard.getProduct_name());
                                    context.startActivity(intent);
                                    // Sent after startActivity, so the local broadcast goes out
                                    // while the new screen is starting.
                                    broadcastGoodsClick(true);
                                }
                            }else if(StringUtils.isEqual("h5",targetType)){
                                // The h5 target goes to the web view as is, with no check that it
                                // is an http link.
                                X5WebViewActivity.startWebViewActivity(context, clickUrl);
                            }
                        }else {
                            context.startActivity(AppBoxLoginActivity.newIntent(context));
                        }
                    }
                });
            }


        }

    }


    /**
     * Goods card for view type 1005: image, name, price, optional coupon and a member-only review
     * reward; a tap opens the goods detail.
     */
    class GoodsHolder extends BaseViewHolder {
        ImageView cover;
        TextView title, soldNumber, originalPrice, juanPrice, retailPrice, rmbPrice, plusSign, commentRewardText;
        View priceContainer;

        public GoodsHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            soldNumber = (TextView) itemView.findViewById(R.id.sold_number);
            originalPrice = (TextView) itemView.findViewById(R.id.original_price);
            retailPrice = (TextView) itemView.findViewById(R.id.retial_price_tv);
            rmbPrice = (TextView) itemView.findViewById(R.id.rmb_price);
            plusSign = (TextView) itemView.findViewById(R.id.plus_sign);
            juanPrice = (TextView) itemView.findViewById(R.id.juan_price);
            priceContainer = itemView.findViewById(R.id.jump_price_container);
            commentRewardText = (TextView) itemView.findViewById(R.id.comment_reward_tv);
        }

        @Override
        public void setUpView(Object data, int pos, RecyclerView.Adapter adapter) {
            bindData((LiteMallRecyclerViewData2)data, pos, adapter);
        }

        /**
         * Binds only when both the row data and its goods are non-null; otherwise the recycled
         * view keeps its previous goods and click listener.
         */
        public void bindData(LiteMallRecyclerViewData2 data, int pos, RecyclerView.Adapter adapter) {
            if(data != null) {
                final LiteMallGoods goods = data.getLiteMallRecyclerViewDataHotGoods();
                if (goods != null) {
                    ImageLoader.loadRounded(cover, goods.getPicUrl(),16,R.drawable.litemall_imageview_holder_big);
                    title.setText(goods.getName());
                    // The sold count text is set and then hidden right away, so it never shows.
                    soldNumber.setText("已售(不确定)件");
                    soldNumber.setVisibility(View.GONE);
                    originalPrice.setText("拼多多原价：￥"+goods.getCounterPrice());
                    // Loads the font from assets on each bind; if that fails the error is logged
                    // and the view keeps its current typeface, while the price text is still set.
                    try {
                        Typeface mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/DIN-Medium.otf");
                        retailPrice.setTypeface(mTypeface);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // The minimum group price is shown with a currency sign in front, for example
                    // 9.9 as "￥9.9".
                    retailPrice.setText("￥" + String.valueOf(goods.getPdd_min_group_price()));
                // A coupon discount of exactly 0 hides the coupon block; any other value, negative
                // ones included, shows it with the amount.
                if(goods.getPdd_coupon_discount() == 0) {
                    if(priceContainer != null){
                        priceContainer.setVisibility(View.GONE);
                    }
                }else {
                    if(priceContainer != null){
                        priceContainer.setVisibility(View.VISIBLE);
                    }
                    try {
                        Typeface mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/DIN-Medium.otf");
                        juanPrice.setTypeface(mTypeface);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    juanPrice.setText("￥" + String.valueOf(goods.getPdd_coupon_discount()));
                }
                // The reward text is only written when the rebate is above 0; with 0 or less the
                // view keeps its old text but is hidden.
                if(goods.getRebate_count() <= 0){
                    commentRewardText.setVisibility(View.GONE);
                }else {
                    commentRewardText.setVisibility(View.VISIBLE);
                    commentRewardText.setText("评价得¥" + goods.getRebate_count());
                }
                // Final visibility: member type 1 with a rebate above 0 shows the reward text;
                // anything else hides it, so a recycled row never shows another item's text.
                if(AccountInfo.getInstance().getMemberType() == 1 && goods.getRebate_count() > 0)
                {
                    // For example rebate 3 with member type 1 shows the reward text for 3; the
                    // same rebate with member type 2 leaves the text set but hidden.
                    commentRewardText.setVisibility(View.VISIBLE);
                }else {
                    commentRewardText.setVisibility(View.GONE);
                }
                    // The listener is replaced on every bind, and it captures this row's goods and
                    // data, so a tap always refers to the item currently shown.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A fast repeat tap is ignored completely: no event, no reward setup
                            // and no navigation.
                            if(!ClickGuard.isFastClick()){
                                HashMap goodsMap = EventParamsBuilder.build(null, "p_litemall_live_activity", null, null, null);

                                goodsMap.put("goods_id",""+goods.getId());
                                goodsMap.put("goods_name",goods.getName());
                                goodsMap.put("rec_trace_id", data.trace_id);
                                goodsMap.put("product_name", data.getProduct_name());
                                Analytics.onEvent("u_click_coinmall_goods", goodsMap,false);

                                // Sets up reward tracking before opening the detail: start with
                                // the fixed id "c.l.d", then the source id from the product name,
                                // then the extra parameter only when fromPage is "boardcast_card".
                                ReadRewardManager.startFeedCheck("c.l.d");
                                ReadRewardManager.setSourceId(data.getProduct_name());
                                if(StringUtils.isEqual("boardcast_card", fromPage)){
                                    ReadRewardManager.setExtraParam("lite_mall_prefecture_goods");
                                }
                                if(clickListener != null)
                                    clickListener.stopTimer();
                                // The local broadcast is sent before the detail screen starts,
                                // unlike the broadcast card, which sends it afterwards.
                                broadcastGoodsClick(true);
                                // Hands both the goods and the whole row data to the detail
                                // screen.
                                LiteMallItemDetailActivity2.startItemDetailDetailActivity(context, goods, data);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Small ad row for view type 1009 with title, source line and one image.
     */
    class AdSmallHolder extends BaseViewHolder {

        public TextView title, fromText;
        public ProportionImageView image;

        public AdSmallHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            fromText = (TextView) itemView.findViewById(R.id.from_text);
            image = (ProportionImageView) itemView.findViewById(R.id.image);
        }

        @Override
        public void setUpView(Object data, int pos, RecyclerView.Adapter adapter) {
            bindData((LiteMallRecyclerViewData2) data, pos, adapter);
        }

        /**
         * A row whose data or adItem is null is skipped, so the recycled view keeps the previous
         * ad.
         */
        public void bindData(LiteMallRecyclerViewData2 data, int pos, RecyclerView.Adapter adapter) {
            if(data != null && data.adItem != null){
                String str1 = data.adItem.getTitle2();
                String str2 = data.adItem.getDescription();
                List<String> images = data.adItem.getImageUrls();

                // The longer of title2 and description becomes the title and the shorter goes into
                // the source line after the bracketed ad label. For example title2 "Sale" (4) and
                // description "Big summer sale" (15) give the title "Big summer sale". A tie also
                // puts description in the title.
                if (StringUtils.getLength(str1) > StringUtils.getLength(str2)) {
                    title.setText(str1);
                    fromText.setText(("(" + context.getString(R.string.ad_text) + ")" + str2));
                } else {
                    title.setText(str2);
                    fromText.setText(("(" + context.getString(R.string.ad_text) + ")" + str1));
                }
                // The scale type is only changed when there is an image to load; a row with no
                // images keeps the scale type and picture from its last bind.
                if (images != null && images.size() > 0) {
                    // Scale type 2 stretches with FIT_XY, 3 uses CENTER_CROP, and any other value
                    // falls back to FIT_CENTER.
                    switch (data.adItem.getScaleType2()) {
                        case 2:
                            image.setScaleType(ImageView.ScaleType.FIT_XY);
                            break;
                        case 3:
                            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            break;
                        default:
                            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            break;
                    }
                    ImageLoader.loadImage(image, images.get(0), R.drawable.feed_default_bg);
                }
                // Called for every bound ad, with or without images, after text and image are set.
                AdBindInfo.renderAd(itemView, data.adItem);
            }
        }
    }

    /**
     * Ad row for view type 1006, with the secondary text in a description view.
     */
    class AdDescriptionHolder extends BaseViewHolder {

        public TextView title,description;
        public ProportionImageView image;

        public AdDescriptionHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            description = (TextView) itemView.findViewById(R.id.description);
            image = (ProportionImageView) itemView.findViewById(R.id.image);
        }

        @Override
        public void setUpView(Object data, int pos, RecyclerView.Adapter adapter) {
            bindData((LiteMallRecyclerViewData2) data, pos, adapter);
        }

        public void bindData(LiteMallRecyclerViewData2 data, int pos, RecyclerView.Adapter adapter) {
            if(data != null && data.adItem != null){
                String str1 = data.adItem.getTitle2();
                String str2 = data.adItem.getDescription();
                List<String> images = data.adItem.getImageUrls();
                if (StringUtils.getLength(str1) > StringUtils.getLength(str2)) {
                    title.setText(str1);
                    description.setText(("(" + context.getString(R.string.ad_text) + ")" + str2));
                } else {
                    title.setText(str2);
                    description.setText(("(" + context.getString(R.string.ad_text) + ")" + str1));
                }
                // Unlike the small and large ad rows, the scale type is set even when there is no
                // image to load.
                switch (data.adItem.getScaleType2()) {
                    case 2:
                        image.setScaleType(ImageView.ScaleType.FIT_XY);
                        break;
                    case 3:
                        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        break;
                    default:
                        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        break;
                }
                // Only the first URL is used; an empty or null list keeps the previous picture.
                if (images != null && images.size() > 0) {
                    ImageLoader.loadImage(image, images.get(0), R.drawable.feed_default_bg);
                }
                AdBindInfo.renderAd(itemView, data.adItem);
            }

        }
    }

    /**
     * Large ad row for view type 1007; binds the same way as AdSmallHolder, with a different
     * layout.
     */
    class AdLargeHolder extends BaseViewHolder {

        public TextView title,fromText;
        public ProportionImageView image;

        public AdLargeHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            fromText = (TextView) itemView.findViewById(R.id.from_text);
            image = (ProportionImageView) itemView.findViewById(R.id.image);
        }

        @Override
        public void setUpView(Object data, int pos, RecyclerView.Adapter adapter) {
            bindData((LiteMallRecyclerViewData2) data, pos, adapter);
        }

        public void bindData(LiteMallRecyclerViewData2 data, int pos, RecyclerView.Adapter adapter) {
            if(data != null && data.adItem != null){
                String str1 = data.adItem.getTitle2();
                String str2 = data.adItem.getDescription();
                List<String> images = data.adItem.getImageUrls();
                if (StringUtils.getLength(str1) > StringUtils.getLength(str2)) {
                    title.setText(str1);
                    fromText.setText(("(" + context.getString(R.string.ad_text) + ")" + str2));
                } else {
                    title.setText(str2);
                    fromText.setText(("(" + context.getString(R.string.ad_text) + ")" + str1));
                }
                // As in AdSmallHolder, scale type and image change only when there is at least one
                // URL.
                if (images != null && images.size() > 0) {
                    switch (data.adItem.getScaleType2()) {
                        case 2:
                            image.setScaleType(ImageView.ScaleType.FIT_XY);
                            break;
                        case 3:
                            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            break;
                        default:
                            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            break;
                    }
                    ImageLoader.loadImage(image, images.get(0), R.drawable.feed_default_bg);
                }
                AdBindInfo.renderAd(itemView, data.adItem);
            }

        }
    }

    /**
     * Ad row for view type 1008 that shows up to three images side by side.
     */
    class AdThreeImageHolder extends BaseViewHolder {

        public TextView title,fromText;
        public ProportionImageView image1, image2,image3;

        public AdThreeImageHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            fromText = (TextView) itemView.findViewById(R.id.from_text);
            image1 = (ProportionImageView) itemView.findViewById(R.id.image1);
            image2 = (ProportionImageView) itemView.findViewById(R.id.image2);
            image3 = (ProportionImageView) itemView.findViewById(R.id.image3);
        }

        @Override
        public void setUpView(Object data, int pos, RecyclerView.Adapter adapter) {
            bindData((LiteMallRecyclerViewData2) data, pos, adapter);
        }

        public void bindData(LiteMallRecyclerViewData2 data, int pos, RecyclerView.Adapter adapter) {
            if(data != null && data.adItem != null){
                String str1 = data.adItem.getTitle2();
                String str2 = data.adItem.getDescription();
                List<String> images = data.adItem.getImageUrls();
                if (StringUtils.getLength(str1) > StringUtils.getLength(str2)) {
                    title.setText(str1);
                    fromText.setText(("(" + context.getString(R.string.ad_text) + ")" + str2));
                } else {
                    title.setText(str2);
                    fromText.setText(("(" + context.getString(R.string.ad_text) + ")" + str1));
                }
                // One scale type is applied to all three images, with the same codes as the
                // single-image ads.
                switch (data.adItem.getScaleType2()) {
                    case 2:
                        image1.setScaleType(ImageView.ScaleType.FIT_XY);
                        image2.setScaleType(ImageView.ScaleType.FIT_XY);
                        image3.setScaleType(ImageView.ScaleType.FIT_XY);
                        break;
                    case 3:
                        image1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        image2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        image3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        break;
                    default:
                        image1.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        image2.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        image3.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        break;
                }
                // A null or shorter list, or a null entry, skips the matching image view, which
                // keeps its previous picture.
                if (images != null && images.size() > 0 && images.get(0) != null) {
                    ImageLoader.loadImage(image1, images.get(0), R.drawable.feed_default_bg);
                }
                if (images != null && images.size() > 1 && images.get(1) != null) {
                    ImageLoader.loadImage(image2, images.get(1), R.drawable.feed_default_bg);
                }
                if (images != null && images.size() > 2 && images.get(2) != null) {
                    ImageLoader.loadImage(image3, images.get(2), R.drawable.feed_default_bg);
                }
                // Called once per bind for the whole row, whatever the number of images loaded.
                AdBindInfo.renderAd(itemView, data.adItem);
            }

        }
    }

    /**
     * Records the click flag and notifies in-process listeners that goods were clicked.
     */
    public void broadcastGoodsClick(boolean isClick){
        // Stored before the broadcast goes out.
        goodsClicked = isClick;
        Intent sendIntent = new Intent();
        sendIntent.setAction("action_click_goods");
        // Uses the application context, so the same local broadcast manager is used no matter
        // which context the adapter holds; the intent has only the action and no extras.
        LocalBroadcastManager.getInstance(AppBoxApplication.getAppContext()).sendBroadcast(sendIntent);
    }
}
