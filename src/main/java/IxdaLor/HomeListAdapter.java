/*
 * Turns a list of home-feed rows into a RecyclerView list: coverGetItemViewType reads each row's
 * view_type from dataSource, coverViewHolder maps that code to one of ten layouts and holders, and
 * coverOnBindViewHolder passes the row to the holder's setUpView, which casts it and binds it. Row
 * count and type both come from the shared dataSource, so every row must carry a view_type the
 * factory knows. Click handlers open live rooms, goods details, web pages, a recharge screen or
 * the login screen. Before the live, goods and card handlers leave the list, they stop a timer
 * through homeListener and log an Analytics event. Holders read the outer context, homeListener
 * and sourceTag, so set these before rows are bound.
 */
package IxdaLor;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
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
import com.youth.banner.listener.OnBannerClickListener;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The shared base adapter calls the cover* hooks below. The holders are inner classes so they can
 * reach this adapter's context, listener and flags directly.
 */
public class HomeListAdapter extends BaseRecyclerAdapter<BannerData> {
    /**
     * Set to true by the goods-detail and broadcast-card click handlers when the user leaves the
     * list; setNeedRefresh is the only writer.
     */
    private boolean needRefresh = false;
    /**
     * Compared with "boardcast_card" when a goods row is tapped; on a match, an extra reward
     * parameter is recorded before the detail screen opens.
     */
    private String sourceTag;
    private String pageTitle = "";
    private Context context;
    /**
     * Stored from the raw-typed constructor argument; it supplies both the row count and each
     * row's view type.
     */
    private HomeDataSource<LiteMallRecyclerViewData2> dataSource;
    /**
     * Optional; every use checks for null before calling stopTimer, so leaving it unset only skips
     * the timer stop.
     */
    private ReadTask homeListener;

    /**
     * Replaced on each classify bind, so it refers to the adapter of the most recently bound
     * classify row.
     */
    private ClassifyAdapter classifyAdapter;


    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    /**
     * The same data source goes to the base class and to the typed dataSource field, so both see
     * the same rows. Title is kept in pageTitle.
     */
    public HomeListAdapter(Context context, HomeDataSource HomeDataSource,
                           String title) {
        super(context, HomeDataSource);
        this.context = context;
        this.dataSource = HomeDataSource;
        this.pageTitle = title;
    }

    @Override
    public BaseViewHolder coverViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        View view = null;
        if (viewType == 1001) {
            view = LayoutInflater.from(context).inflate(R.layout.litemall_home_frag_banner_type2, parent, false);
            holder = new BannerHolder(view);
        } else if (viewType == 1004) {
            view = LayoutInflater.from(context).inflate(R.layout.litemall_home_frag_classify_type2, parent, false);
            holder = new ClassifyHolder(view);
        } else if (viewType == 1010) {
            view = LayoutInflater.from(context).inflate(R.layout.litemall_home_frag_live_type2, parent, false);
            holder = new LiveHolder(view);
        } else if (viewType == 1013) {
            view = LayoutInflater.from(context).inflate(R.layout.litemall_home_frag_live_last_type, parent, false);
            holder = new LastLiveHolder(view);
        } else if (viewType == 1005) {
            view = LayoutInflater.from(context).inflate(R.layout.litemall_home_frag_hot_type2, parent, false);
            holder = new HotGoodsHolder(view);
        } else if (viewType == 1006) {
            view = LayoutInflater.from(context).inflate(R.layout.litemall_home_frag_ad_type, parent, false);
            holder = new AdHolder(view);
        } else if (viewType == 1007) {
            view = LayoutInflater.from(context).inflate(R.layout.litemall_home_frag_ad_type_l, parent, false);
            holder = new LargeAdHolder(view);
        } else if (viewType == 1008) {
            view = LayoutInflater.from(context).inflate(R.layout.litemall_home_frag_ad_type_g, parent, false);
            holder = new GroupAdHolder(view);
        } else if (viewType == 1009) {
            view = LayoutInflater.from(context).inflate(R.layout.litemall_home_frag_ad_type_s, parent, false);
            holder = new SmallAdHolder(view);
        } else if (viewType == 1011) {
            view = LayoutInflater.from(context).inflate(R.layout.litemall_home_frag_boardcast_card, parent, false);
            holder = new BroadcastCardHolder(view);
        }

        return holder;
    }

    @Override
    public void coverOnBindViewHolder(BaseViewHolder holder, int position) {
        // Binding happens only when the base loader is set and the item is a
        // LiteMallRecyclerViewData2; otherwise the holder keeps whatever it showed before.
        if (mBaseCommonDataLoader != null) {
            Object objInfo = getItem(position);
            if (objInfo instanceof LiteMallRecyclerViewData2) {
                LiteMallRecyclerViewData2 rowsBean = (LiteMallRecyclerViewData2) objInfo;
                // Writes the adapter position back into the row, so code that later gets the row
                // object can tell where it sits.
                rowsBean.position=position;
                holder.setUpView(rowsBean, position, this);
            }
        }
    }

    @Override
    public int coverGetItemViewType(int position) {
        // The row must be non-null here; its view_type is the code that coverViewHolder switches
        // on.
        LiteMallRecyclerViewData2 rowsBean = dataSource.getItem(position);
        return rowsBean.getView_type();
    }

    public void setHomeListener(ReadTask homeListener) {
        this.homeListener = homeListener;
    }

    @Override
    public int getItemCount() {
        // A missing data source counts as an empty list, not an error.
        if (dataSource == null) {
            return 0;
        } else {
            return dataSource.getDataCount();
        }
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }


    /**
     * Shows a row's classify entries as a nested grid inside one outer list item.
     */
    class ClassifyHolder extends BaseViewHolder {
        RecyclerView recyclerView;

        @Override
        public void setUpView(Object itemObj, int position, RecyclerView.Adapter adapter) {
            bindClassify((LiteMallRecyclerViewData2) itemObj, position, adapter);
        }

        public ClassifyHolder(View itemview) {
            super(itemview);
            recyclerView = (RecyclerView) itemview.findViewById(R.id.recyclerView);
        }

        public void bindClassify(final LiteMallRecyclerViewData2 itemObj, int position, RecyclerView.Adapter recyclerAdapter) {
            // The row's classify list goes straight to the nested adapter.
            ArrayList<AreaClassify> litemallClassifyContentData = itemObj.getClassifyList();
            // A new adapter is built on every bind, so a recycled holder never shows the entries
            // of the row it held before.
            classifyAdapter=new ClassifyAdapter(context,litemallClassifyContentData,homeListener);
            // Five spans per grid line, so 8 entries fill one line of 5 and a second line of 3.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(classifyAdapter);
        }
    }


    /**
     * Banner row: auto-paging image pager plus a recharge entry; its setUpView treats the item as
     * BannerData.
     */
    class BannerHolder extends BaseViewHolder {
        Banner banner;
        TextView noteText1;
        TextView noteText2;
        TextView myBalanceText;
        ImageView adImage;
        RelativeLayout gotoRecharge;


        @Override
        public void setUpView(Object itemObj, int position, RecyclerView.Adapter adapter) {
            bindBanner((BannerData) itemObj, position, adapter);

        }

        public BannerHolder(View itemview) {
            super(itemview);
            banner = (Banner) itemview.findViewById(R.id.banner);
            noteText1 = (TextView) itemview.findViewById(R.id.note_tv1);
            noteText2 = (TextView) itemview.findViewById(R.id.note_tv2);
            myBalanceText = (TextView) itemview.findViewById(R.id.my_balance_tv);
            adImage = (ImageView) itemview.findViewById(R.id.ad_iv);
            gotoRecharge = (RelativeLayout) itemview.findViewById(R.id.goto_recharge);

        }

        /**
         * Builds the image list and the matching item list in the same order, then wires the pager
         * and the recharge area.
         */
        public void bindBanner(final BannerData bannerRowsBean, int position, RecyclerView.Adapter recyclerAdapter) {
            ArrayList<BannerItem> bannerDataList = bannerRowsBean.getBannerItems();
            ArrayList<String> images = new ArrayList<>();
            final ArrayList<BannerItem> shownItems = new ArrayList<>();
            if (bannerDataList != null) {
                // Null entries are skipped, so images can hold fewer URLs than bannerDataList has
                // entries. Click positions index shownItems, which matches images.
                for (int i = 0; i < bannerDataList.size(); i++) {
                    BannerItem sliderItem = bannerDataList.get(i);
                    if (sliderItem != null) {
                        images.add(sliderItem.getImageUrl());
                        shownItems.add(sliderItem);
                    }

                }
                // The banner is shown and wired only when the item list is non-null; a null list
                // leaves the views as they were.
                banner.setVisibility(View.VISIBLE);
                // Drops any row-level listener so taps reach the banner pages and the recharge
                // area, not the whole row.
                itemView.setOnClickListener(null);
                // Each URL in images is loaded through LiteMallImageLoader.
                banner.setImageLoader(new LiteMallImageLoader());
                banner.ʻ(images);
                banner.ʻ(true);
                banner.ʻ(3000);
                banner.ʼ(6);
                banner.setOnBannerClickListener(new OnBannerClickListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // Links starting with "http" (so "https" too) open in the in-app web view.
                        // Anything else is parsed as an intent URI. This listener counts pages from
                        // 1, so the list index is position - 1.
                        String url = shownItems.get(position - 1).getLinkUrl();
                        if(url.startsWith("http")){
                            X5WebViewActivity.startWebViewActivity(context,url);
                        } else{
                            Intent intent = null;
                            try {
                                // For an intent-scheme link, parseUri rebuilds the intent from the
                                // link. Adding CATEGORY_BROWSABLE and clearing both component and
                                // selector means only activities that accept browsable intents can
                                // handle it, not a class named inside the link.
                                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                intent.setComponent(null);
                                intent.setSelector(null);
                                context.startActivity(intent);
                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                // Any exception thrown here is swallowed, so the bind still goes on to wire the
                // recharge area.
                try {
                    banner.ʻ();
                }catch (Exception e){

                }



                // Opens the recharge screen directly, with no login check or click throttle.
                gotoRecharge.setOnClickListener(new View.OnClickListener() {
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
     * Live-room card; LastLiveHolder repeats this binding for view_type 1013.
     */
    class LiveHolder extends BaseViewHolder {
        ImageView liveCover;
        ImageView cornerIcon;
        CircleImageView masterHead;
        TextView masterUsername;
        TextView awardDesc;
        TextView flashAmount;
        TextView chatroomName;
        TextView chatroomStatus;
        TextView chatroomOnline;
        LinearLayout liveMoveContainer;

        @Override
        public void setUpView(Object itemObj, int position, RecyclerView.Adapter adapter) {
            bindLive((LiteMallRecyclerViewData2) itemObj, position, adapter);
        }

        public LiveHolder(View itemview) {
            super(itemview);
            liveCover = (ImageView) itemview.findViewById(R.id.live_cover);
            cornerIcon = (ImageView) itemview.findViewById(R.id.corner_icon);
            masterHead = (CircleImageView) itemview.findViewById(R.id.master_head);
            masterUsername = (TextView) itemview.findViewById(R.id.master_username);
            awardDesc = (TextView) itemview.findViewById(R.id.award_desc_tv);
            flashAmount = (TextView) itemview.findViewById(R.id.flash_amount_tv);
            chatroomName = (TextView) itemview.findViewById(R.id.chatroom_name);
            chatroomStatus = (TextView) itemview.findViewById(R.id.chatroom_status);
            chatroomOnline = (TextView) itemview.findViewById(R.id.chatroom_online);
            liveMoveContainer=(LinearLayout)itemview.findViewById(R.id.live_move_container);
        }

        /**
         * Binds only when the row carries a live object; with none, a recycled holder keeps the
         * previous row's content and click listener.
         */
        public void bindLive(final LiteMallRecyclerViewData2 rowsBean, int position, RecyclerView.Adapter recycleradapter) {
            final LitemallLive live = rowsBean.getLitemallLive();
            if (live != null) {
                // Cover corners are rounded with radius 16; the default image shows until the load
                // finishes or if it fails.
                ImageLoader.loadRounded(liveCover, live.getCover_image(), 16, R.drawable.ic_default_image);
                masterHead.setBorderColor(Color.parseColor("#ffffff"));
                // getDimension returns pixels as a float and the cast truncates, so 4.5 px becomes
                // a 4 px border.
                int borderWidth = (int) context.getResources().getDimension(R.dimen.button_cornerradius);
                masterHead.setBorderWidth(borderWidth);
                ImageLoader.loadImage(masterHead, live.getAvatar_image(), R.drawable.is_login);
                // The name view may be missing from the layout, so it is filled only when found.
                if (masterUsername != null) {
                    masterUsername.setText(live.getNick_name());
                }
                // Order of checks on a tap: not logged in opens login; player not ready shows a
                // wait toast and stops; a fast repeat tap is ignored; otherwise the event is
                // logged, the timer stopped and the audience screen opened.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UserManager.getInstance().isLoggedIn()) {
                            // The live player must finish loading before a room can play; until
                            // then the user gets a short toast asking them to wait.
                            if (!NELivePlayer.isDynamicLoadReady()) {
                                ToastUtils.show(context, "正在配置信息,请稍等", Toast.LENGTH_SHORT);
                                return;
                            }
                            if (ClickGuard.isFastClick()) return;
                            // The event's room_id comes from the live object's _id, while the
                            // audience screen below receives the broadcast room id; the two are
                            // different fields.
                            HashMap params = EventParamsBuilder.build(null, "p_coinmall", null, null, null);
                            params.put("room_id", live.get_id() + "");
                            params.put("room_name", live.getName());
                            params.put("room_goods_type", live.getType());
                            params.put("rec_trace_id", rowsBean.trace_id);
                            params.put("product_name", "guangyiguang_live");
                            params.put("product_version", "3.3");
                            Analytics.onEvent("u_live_room_click", params, false);
                            // The timer is stopped before navigation, so it does not keep running
                            // while the live room is open.
                            if (homeListener != null) {
                                homeListener.stopTimer();
                            }
                            Intent i = new Intent(context, AudienceActivity.class);
                            // The room id is passed as a String, so the audience screen reads the
                            // "_id" extra as text.
                            i.putExtra("_id", String.valueOf(live.getBroad_cast_room_id()));
                            i.putExtra("pullUrl", live.getBroad_cast_url());
                            i.putExtra("type", live.getType());
                            i.putExtra("name", live.getName());
                            i.putExtra("rec_trace_id", rowsBean.trace_id);
                            i.putExtra("product_name", rowsBean.getProduct_name());
                            context.startActivity(i);
                        } else {
                            Intent i = new Intent(context, AppBoxLoginActivity.class);
                            context.startActivity(i);
                        }

                    }
                });
                // A flash amount of 20 shows as "+20".
                flashAmount.setText("+" + live.getFlash_amount());
                chatroomName.setText(live.getName());
                chatroomStatus.setText(live.getStatus_desc());
                // The online count goes through ClickGuard.formatNumber before the watch label is
                // appended.
                chatroomOnline.setText(ClickGuard.formatNumber(live.getOnline_count()) + "观看");

                // The "more" container is shown only when has_more is 1 and a classify is
                // attached. With has_more 1 but no classify, its visibility is left unchanged.
                if(live.getHas_more()==1){
                    //跳转到直播专区
                    final AreaClassify classify=live.getAreaClassify();
                    if(classify!=null){
                        liveMoveContainer.setVisibility(View.VISIBLE);
                        liveMoveContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Logged-in taps open the live prefecture only when target_type is
                                // "native" and target is "live_prefecture"; any other pair does
                                // nothing. A logged-out tap opens login.
                                String target=classify.getTarget();
                                String target_type=classify.getTarget_type();
                                if(UserManager.getInstance().isLoggedIn()){
                                    if (StringUtils.isEqual("native", target_type)) {
                                        if(StringUtils.isEqual("live_prefecture", target)){
                                            if (ClickGuard.isFastClick()) return;
                                            if (homeListener != null) {
                                                homeListener.stopTimer();
                                            }
                                            // Clears the badge text on the shared classify object,
                                            // so a later bind of the same object sees an empty
                                            // corner description.
                                            classify.setCorner_desc("");
                                            Intent intent=new Intent(context, LivePrefectureActivity.class);
                                            intent.putExtra("product_name",classify.getProduct_name());
                                            context.startActivity(intent);
                                        }
                                    }
                                }else{
                                    Intent intent = AppBoxLoginActivity.newIntent(context);
                                    context.startActivity(intent);
                                }
                            }
                        });

                    }

                }else{
                    liveMoveContainer.setVisibility(View.GONE);
                }

                // The corner icon is hidden on every bound live row.
                cornerIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same card and checks as LiveHolder, with two differences: the online count is set without
     * formatting or a label, and the prefecture intent also carries rec_trace_id.
     */
    class LastLiveHolder extends BaseViewHolder {
        ImageView liveCover;
        ImageView cornerIcon;
        CircleImageView masterHead;
        TextView masterUsername;
        TextView awardDesc;
        TextView flashAmount;
        TextView chatroomName;
        TextView chatroomStatus;
        TextView chatroomOnline;
        LinearLayout liveMoveContainer;

        @Override
        public void setUpView(Object itemObj, int position, RecyclerView.Adapter adapter) {
            bindLastLive((LiteMallRecyclerViewData2) itemObj, position, adapter);
        }

        public LastLiveHolder(View itemview) {
            super(itemview);
            liveCover = (ImageView) itemview.findViewById(R.id.live_cover);
            cornerIcon = (ImageView) itemview.findViewById(R.id.corner_icon);
            masterHead = (CircleImageView) itemview.findViewById(R.id.master_head);
            masterUsername = (TextView) itemview.findViewById(R.id.master_username);
            awardDesc = (TextView) itemview.findViewById(R.id.award_desc_tv);
            flashAmount = (TextView) itemview.findViewById(R.id.flash_amount_tv);
            chatroomName = (TextView) itemview.findViewById(R.id.chatroom_name);
            chatroomStatus = (TextView) itemview.findViewById(R.id.chatroom_status);
            chatroomOnline = (TextView) itemview.findViewById(R.id.chatroom_online);
            liveMoveContainer=(LinearLayout)itemview.findViewById(R.id.live_move_container);

        }

        /**
         * Binds only when the row has a live object; otherwise the recycled views keep their old
         * content.
         */
        public void bindLastLive(final LiteMallRecyclerViewData2 rowsBean, int position, RecyclerView.Adapter recycleradapter) {
            final LitemallLive live = rowsBean.getLitemallLive();
            if (live != null) {
                ImageLoader.loadRounded(liveCover, live.getCover_image(), 16, R.drawable.ic_default_image);
                masterHead.setBorderColor(Color.parseColor("#ffffff"));
                int borderWidth = (int) context.getResources().getDimension(R.dimen.button_cornerradius);
                masterHead.setBorderWidth(borderWidth);
                ImageLoader.loadImage(masterHead, live.getAvatar_image(), R.drawable.is_login);
                if (masterUsername != null) {
                    masterUsername.setText(live.getNick_name());
                }

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same tap order as the live card: login, player readiness, fast-click
                        // guard, event, timer stop, audience screen.
                        if (UserManager.getInstance().isLoggedIn()) {
                            if (!NELivePlayer.isDynamicLoadReady()) {
                                ToastUtils.show(context, "正在配置信息,请稍等", Toast.LENGTH_SHORT);
                                return;
                            }
                            if (ClickGuard.isFastClick()) return;
                            HashMap params = EventParamsBuilder.build(null, "p_coinmall", null, null, null);
                            params.put("room_id", live.get_id() + "");
                            params.put("room_name", live.getName());
                            params.put("room_goods_type", live.getType());
                            params.put("rec_trace_id", rowsBean.trace_id);
                            params.put("product_name", "guangyiguang_live");
                            params.put("product_version", "3.3");
                            Analytics.onEvent("u_live_room_click", params, false);
                            if (homeListener != null) {
                                homeListener.stopTimer();
                            }
                            Intent i = new Intent(context, AudienceActivity.class);
                            i.putExtra("_id", String.valueOf(live.getBroad_cast_room_id()));
                            i.putExtra("pullUrl", live.getBroad_cast_url());
                            i.putExtra("type", live.getType());
                            i.putExtra("name", live.getName());
                            i.putExtra("rec_trace_id", rowsBean.trace_id);
                            i.putExtra("product_name", rowsBean.getProduct_name());
                            context.startActivity(i);
                        } else {
                            Intent i = new Intent(context, AppBoxLoginActivity.class);
                            context.startActivity(i);
                        }

                    }
                });
                flashAmount.setText("+" + live.getFlash_amount());
                chatroomName.setText(live.getName());
                chatroomStatus.setText(live.getStatus_desc());
                // Unlike the live card, the count is passed to setText as is, with no formatting
                // or label.
                chatroomOnline.setText(live.getOnline_count());

                // The "more" container is shown only when has_more is 1 and a classify exists.
                if(live.getHas_more()==1){
                    //跳转到直播专区
                    final AreaClassify classify=live.getAreaClassify();
                    if(classify!=null){
                        liveMoveContainer.setVisibility(View.VISIBLE);
                        liveMoveContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String target=classify.getTarget();
                                String target_type=classify.getTarget_type();
                                if(UserManager.getInstance().isLoggedIn()){
                                    if (StringUtils.isEqual("native", target_type)) {
                                        if(StringUtils.isEqual("live_prefecture", target)){
                                            if (ClickGuard.isFastClick()) return;
                                            if (homeListener != null) {
                                                homeListener.stopTimer();
                                            }
                                            classify.setCorner_desc("");
                                            Intent intent=new Intent(context, LivePrefectureActivity.class);
                                            intent.putExtra("product_name",classify.getProduct_name());
                                            // This prefecture intent also carries the row's trace
                                            // id, which the live card's does not.
                                            intent.putExtra("rec_trace_id",rowsBean.trace_id);
                                            context.startActivity(intent);
                                        }
                                    }
                                }else{
                                    Intent intent = AppBoxLoginActivity.newIntent(context);
                                    context.startActivity(intent);
                                }
                            }
                        });

                    }

                }else{
                    liveMoveContainer.setVisibility(View.GONE);
                }

                cornerIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hot goods card: image, name, prices, an optional coupon and an optional review reward, and a
     * tap that opens the detail screen.
     */
    class HotGoodsHolder extends BaseViewHolder {
        ImageView image;
        TextView title;
        TextView soldNumber;
        TextView originalPrice;
        TextView retailPrice;
        TextView rmbPrice;
        TextView juanPrice;
        View jumpPriceContainer;
        TextView commentRewardText;

        @Override
        public void setUpView(Object itemObj, int position, RecyclerView.Adapter adapter) {
            bindHotGoods((LiteMallRecyclerViewData2) itemObj, position, adapter);
        }

        public HotGoodsHolder(View itemview) {
            super(itemview);
            image = (ImageView) itemview.findViewById(R.id.image);
            title = (TextView) itemview.findViewById(R.id.title);
            soldNumber = (TextView) itemview.findViewById(R.id.sold_number);
            originalPrice = (TextView) itemview.findViewById(R.id.original_price);
            retailPrice = (TextView) itemview.findViewById(R.id.retial_price_tv);
            rmbPrice = (TextView) itemview.findViewById(R.id.rmb_price);
            juanPrice = (TextView) itemview.findViewById(R.id.juan_price);
            jumpPriceContainer = (View) itemview.findViewById(R.id.jump_price_container);
            commentRewardText = (TextView) itemview.findViewById(R.id.comment_reward_tv);
        }


        /**
         * Binds nothing when the row or its goods object is null, so a recycled card keeps its
         * previous content.
         */
        public void bindHotGoods(final LiteMallRecyclerViewData2 rowsBean, int position, RecyclerView.Adapter recycleradapter) {
            if (rowsBean != null) {
                final LiteMallGoods goods = rowsBean.getLiteMallRecyclerViewDataHotGoods();
                if (goods != null) {
                    // Uses the large placeholder with rounded corners of radius 16.
                    ImageLoader.loadRounded(image, goods.getPicUrl(), 16, R.drawable.litemall_imageview_holder_big);
                    title.setText(goods.getName());
                    // The sold count gets fixed placeholder text and is then hidden, so it never
                    // shows.
                    soldNumber.setText("已售(不确定)件");
                    soldNumber.setVisibility(View.GONE);
                    // The counter price is shown behind a fixed prefix, e.g. 39.9 yields that
                    // prefix followed by 39.9.
                    originalPrice.setText("拼多多原价：￥" + goods.getCounterPrice());
                    try {
                        // The font is read from assets on every bind; if loading fails, the error
                        // is only logged and the default font stays.
                        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/DIN-Medium.otf");
                        retailPrice.setTypeface(typeFace);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The minimum group price becomes the main price, e.g. 9.9 shows as "￥9.9".
                    retailPrice.setText("￥" + String.valueOf(goods.getPdd_min_group_price()));
                    // A coupon discount of 0 hides the coupon block. Any other value, e.g. 5,
                    // shows it as "￥5" in the same asset font.
                    if (goods.getPdd_coupon_discount() == 0) {
                        if (jumpPriceContainer != null) {
                            jumpPriceContainer.setVisibility(View.GONE);
                        }
                    } else {
                        if (jumpPriceContainer != null) {
                            jumpPriceContainer.setVisibility(View.VISIBLE);
                        }
                        try {
                            Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/DIN-Medium.otf");
                            juanPrice.setTypeface(typeFace);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        juanPrice.setText("￥" + String.valueOf(goods.getPdd_coupon_discount()));
                    }
                    // A rebate of 3 sets the reward text to the prefix followed by 3. The rule
                    // that follows sets the view's final visibility.
                    if (goods.getRebate_count() <= 0) {
                        commentRewardText.setVisibility(View.GONE);
                    } else {
                        commentRewardText.setVisibility(View.VISIBLE);
                        commentRewardText.setText("评价得¥" + goods.getRebate_count());
                    }
                    // The final visibility: type 1 sees the reward view only with a rebate above
                    // 0, so a recycled row never shows another item's text. All other types never
                    // see it.
                    if (AccountInfo.getInstance().getMemberType() == 1 && goods.getRebate_count() > 0) {
                        commentRewardText.setVisibility(View.VISIBLE);
                    } else {
                        commentRewardText.setVisibility(View.GONE);
                    }
                    // Tap order: a fast repeat is ignored; otherwise the event is logged, the
                    // reward manager is primed, the timer stopped and needRefresh set, and then
                    // the detail screen opens with the goods and its row.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickGuard.isFastClick()) return;
                            HashMap params = EventParamsBuilder.build(null, "p_litemall_live_activity", null, null, null);
                            params.put("goods_id", goods.getId() + "");
                            params.put("goods_name", goods.getName());
                            params.put("rec_trace_id", rowsBean.trace_id);
                            Analytics.onEvent("u_click_coinmall_goods", params, false);
                            // Starts the feed check under a fixed key and records the row's
                            // product name as the source.
                            ReadRewardManager.startFeedCheck("c.l.d");
                            ReadRewardManager.setSourceId(rowsBean.getProduct_name());
                            // Only lists created with the broadcast-card source tag add the
                            // prefecture extra parameter.
                            if (StringUtils.isEqual("boardcast_card", sourceTag)) {
                                ReadRewardManager.setExtraParam("lite_mall_prefecture_goods");
                            }
                            if (homeListener != null) {
                                homeListener.stopTimer();
                            }
                            setNeedRefresh(true);
                            LiteMallItemDetailActivity2.startItemDetailDetailActivity(context, goods, rowsBean);
                        }
                    });
                }
            }

        }
    }

    /**
     * Single-image ad card, filled from the row's adItem.
     */
    class AdHolder extends BaseViewHolder {
        public TextView title;
        public TextView description;
        public ProportionImageView image;

        @Override
        public void setUpView(Object itemObj, int position, RecyclerView.Adapter adapter) {
            bindAd((LiteMallRecyclerViewData2) itemObj, position, adapter);
        }

        public AdHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            description = view.findViewById(R.id.description);
            image = (ProportionImageView) view.findViewById(R.id.image);
        }

        /**
         * Returns early on a null row; a null adItem leaves the views untouched.
         */
        public void bindAd(final LiteMallRecyclerViewData2 rowsBean, int position, RecyclerView.Adapter adapter) {
            if (rowsBean == null) {
                return;
            }
            AdBindInfo item = rowsBean.adItem;
            if (item != null) {
                String t = item.getTitle2();
                String d = item.getDescription();
                List<String> list = item.getImageUrls();
                // the longer text is shown as the title
                if (StringUtils.getLength(t) > StringUtils.getLength(d)) {
                    title.setText(t);
                    description.setText("(" + context.getString(R.string.ad_text) + ")" + d);
                } else {
                    // Ties land here: with equal lengths, e.g. 5 and 5, the description becomes
                    // the title and the title goes below, after the ad label in parentheses.
                    title.setText(d);
                    description.setText("(" + context.getString(R.string.ad_text) + ")" + t);
                }
                // Scale code 2 stretches, 3 crops to fill, and any other code, including 0, fits
                // the whole image.
                switch (item.getScaleType2()) {
                    case 2:
                        image.setScaleType(ImageView.ScaleType.FIT_XY);
                        break;
                    case 3:
                        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        break;
                    default:
                        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                // Only the first URL is used; a null or empty list keeps the current image.
                if (list != null && list.size() > 0)  {
                    ImageLoader.loadImage(image, list.get(0), R.drawable.feed_default_bg);
                }
                // Called after the texts and image are set, with the whole row view and the ad
                // item.
                AdBindInfo.renderAd(itemView, item);
            }
        }
    }

    /**
     * Large single-image ad card; the scale type is set only when there is an image to load.
     */
    class LargeAdHolder extends BaseViewHolder {
        public TextView title;
        public TextView fromText;
        public ProportionImageView image;

        @Override
        public void setUpView(Object itemObj, int position, RecyclerView.Adapter adapter) {
            bindLargeAd((LiteMallRecyclerViewData2) itemObj, position, adapter);
        }

        public LargeAdHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            fromText = view.findViewById(R.id.from_text);
            image = (ProportionImageView) view.findViewById(R.id.image);
        }

        /**
         * Same text rule as the small card: the longer of title and description is the headline,
         * and ties go to the description.
         */
        public void bindLargeAd(final LiteMallRecyclerViewData2 rowsBean, int position, RecyclerView.Adapter adapter) {
            if (rowsBean == null) {
                return;
            }
            AdBindInfo item = rowsBean.adItem;
            if (item != null) {
                String t = item.getTitle2();
                String d = item.getDescription();
                List<String> list = item.getImageUrls();
                if (StringUtils.getLength(t) > StringUtils.getLength(d)) {
                    title.setText(t);
                    fromText.setText("(" + context.getString(R.string.ad_text) + ")" + d);
                } else {
                    title.setText(d);
                    fromText.setText("(" + context.getString(R.string.ad_text) + ")" + t);
                }
                // With no URLs, neither the scale type nor the image changes, so a recycled card
                // keeps its old picture.
                if (list != null && list.size() > 0) {
                    switch (item.getScaleType2()) {
                        case 2:
                            image.setScaleType(ImageView.ScaleType.FIT_XY);
                            break;
                        case 3:
                            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            break;
                        default:
                            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                    ImageLoader.loadImage(image, list.get(0), R.drawable.feed_default_bg);
                }
                // Called after the texts and image are in place.
                AdBindInfo.renderAd(itemView, item);
            }
        }
    }

    /**
     * Three-image ad card; all three images share one scale type.
     */
    class GroupAdHolder extends BaseViewHolder {
        public TextView title;
        public TextView fromText;
        public ProportionImageView image1;
        public ProportionImageView image2;
        public ProportionImageView image3;

        @Override
        public void setUpView(Object itemObj, int position, RecyclerView.Adapter adapter) {
            bindGroupAd((LiteMallRecyclerViewData2) itemObj, position, adapter);
        }

        public GroupAdHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            fromText = view.findViewById(R.id.from_text);
            image1 = (ProportionImageView) view.findViewById(R.id.image1);
            image2 = (ProportionImageView) view.findViewById(R.id.image2);
            image3 = (ProportionImageView) view.findViewById(R.id.image3);
        }

        /**
         * Returns early on a null row; with a null adItem nothing is bound.
         */
        public void bindGroupAd(final LiteMallRecyclerViewData2 rowsBean, int position, RecyclerView.Adapter adapter) {
            if (rowsBean == null) {
                return;
            }
            AdBindInfo item = rowsBean.adItem;
            if (item != null) {
                String t = item.getTitle2();
                String d = item.getDescription();
                List<String> list = item.getImageUrls();
                if (StringUtils.getLength(t) > StringUtils.getLength(d)) {
                    title.setText(t);
                    fromText.setText("(" + context.getString(R.string.ad_text) + ")" + d);
                } else {
                    title.setText(d);
                    fromText.setText("(" + context.getString(R.string.ad_text) + ")" + t);
                }
                // One scale code is applied to all three images: 2 stretches, 3 crops, and
                // anything else fits.
                switch (item.getScaleType2()) {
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
                }
                // A shorter list, or a null entry, skips the matching image.
                if (list.size() > 0 && list.get(0) != null) {
                    ImageLoader.loadImage(image1, list.get(0), R.drawable.feed_default_bg);
                }
                if (list.size() > 1 && list.get(1) != null) {
                    ImageLoader.loadImage(image2, list.get(1), R.drawable.feed_default_bg);
                }
                if (list.size() > 2 && list.get(2) != null) {
                    ImageLoader.loadImage(image3, list.get(2), R.drawable.feed_default_bg);
                }
                // Called after all three image loads have been started.
                AdBindInfo.renderAd(itemView, item);
            }
        }
    }

    /**
     * Small ad card, bound like the large one but inflated from the small layout.
     */
    class SmallAdHolder extends BaseViewHolder {
        public TextView title;
        public TextView fromText;
        public ProportionImageView image;

        @Override
        public void setUpView(Object itemObj, int position, RecyclerView.Adapter adapter) {
            bindSmallAd((LiteMallRecyclerViewData2) itemObj, position, adapter);
        }

        public SmallAdHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            fromText = view.findViewById(R.id.from_text);
            image = (ProportionImageView) view.findViewById(R.id.image);
        }

        /**
         * The longer of title and description becomes the headline; on a tie the description wins.
         */
        public void bindSmallAd(final LiteMallRecyclerViewData2 rowsBean, int position, RecyclerView.Adapter adapter) {
            if (rowsBean == null) {
                return;
            }
            AdBindInfo item = rowsBean.adItem;
            if (item != null) {
                String t = item.getTitle2();
                String d = item.getDescription();
                List<String> list = item.getImageUrls();
                if (StringUtils.getLength(t) > StringUtils.getLength(d)) {
                    title.setText(t);
                    fromText.setText("(" + context.getString(R.string.ad_text) + ")" + d);
                } else {
                    title.setText(d);
                    fromText.setText("(" + context.getString(R.string.ad_text) + ")" + t);
                }
                // The scale type and image change only when there is at least one URL.
                if (list != null && list.size() > 0) {
                    switch (item.getScaleType2()) {
                        case 2:
                            image.setScaleType(ImageView.ScaleType.FIT_XY);
                            break;
                        case 3:
                            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            break;
                        default:
                            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                    ImageLoader.loadImage(image, list.get(0), R.drawable.feed_default_bg);
                }
                // Called after the texts and image are set.
                AdBindInfo.renderAd(itemView, item);
            }
        }
    }


    /**
     * Broadcast card that leads to a business area screen or a web page.
     */
    class BroadcastCardHolder extends BaseViewHolder {
        TextView flashAmount;
        TextView boardcastCardText;
        ImageView boardcastCardImage;
        TextView awardDesc;

        @Override
        public void setUpView(Object itemObj, int position, RecyclerView.Adapter adapter) {
            bindBroadcastCard((LiteMallRecyclerViewData2) itemObj, position, adapter);
        }

        public BroadcastCardHolder(View itemview) {
            super(itemview);
            flashAmount = (TextView) itemview.findViewById(R.id.flash_amount_tv);
            boardcastCardText = (TextView) itemview.findViewById(R.id.boardcast_card_tv);
            boardcastCardImage = (ImageView) itemview.findViewById(R.id.boardcast_card_iv);
            awardDesc = (TextView) itemview.findViewById(R.id.award_desc_tv);

        }

        /**
         * Binds only when the row has a card object; with none, the recycled views and listener
         * stay as they were.
         */
        public void bindBroadcastCard(final LiteMallRecyclerViewData2 rowsBean, int position, RecyclerView.Adapter recycleradapter) {

            final BroadCastCard card = rowsBean.getCastCard();
            if (card != null) {
                String log="BoardcastCardHolder---imgUrl"+card.getCover_image();
                ImageLoader.loadRounded(boardcastCardImage, card.getCover_image(), 16, R.drawable.ic_default_image);
                // Each text view is filled only if the layout contains it.
                if (flashAmount != null) {
                    // A flash amount of 15 shows as "+15".
                    flashAmount.setText(String.valueOf("+" + card.getFlash_amount()));
                }
                // An empty name leaves the previous text in place rather than blanking it.
                if (boardcastCardText != null && StringUtils.isNotEmpty(card.getName())) {
                    boardcastCardText.setText(card.getName());
                }
                if(awardDesc!=null){
                    awardDesc.setText(card.getAward_desc());
                }
                // Logged-out taps open login. Logged-in taps with target_type "native" open the
                // business area, and with "h5" open target in the web view; any other type does
                // nothing.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String target = card.getTarget();
                        String target_type = card.getTarget_type();
                        if (UserManager.getInstance().isLoggedIn()) {
                            if (StringUtils.isEqual("native", target_type)) {
                                // The fast-click guard applies only to the native path; h5 taps
                                // are not throttled.
                                if (ClickGuard.isFastClick()) return;
                                HashMap params = EventParamsBuilder.build(null, "p_coinmall", null, null, null);
                                params.put("room_id", card.get_id() + "");
                                params.put("room_name", card.getName());
                                params.put("room_goods_type", card.getType());
                                params.put("rec_trace_id", rowsBean.trace_id);
                                params.put("product_name", card.getProduct_name());
                                params.put("product_version", "3.3");
                                Analytics.onEvent("u_live_room_click", params, false);
                                if (homeListener != null) {
                                    homeListener.stopTimer();
                                }
                                Intent intent = new Intent(context, BusnessAreaActivity.class);
                                intent.putExtra("product_name", card.getProduct_name());
                                intent.putExtra("params", card.getExtra_info());
                                intent.putExtra("title", card.getName());
                                // The "from" extra tells the business area screen that it was
                                // opened from a broadcast card.
                                intent.putExtra("from", "boardcast_card");
                                intent.putExtra("product_name", card.getProduct_name());
                                context.startActivity(intent);
                                // Set after the business area starts, so the list can tell it
                                // should refresh once the user returns.
                                setNeedRefresh(true);
                            } else if (StringUtils.isEqual("h5", target_type)) {
                                // Here target is used as the page URL for the in-app web view.
                                X5WebViewActivity.startWebViewActivity(context, target);
                            }
                        } else {
                            Intent intent = AppBoxLoginActivity.newIntent(context);
                            context.startActivity(intent);
                        }
                    }
                });
            }
        }
    }

}
