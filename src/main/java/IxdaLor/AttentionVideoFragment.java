/*
 * Shows a vertical, page-snapping feed of short videos tagged for the attention tab, mixed with
 * feed ads. loadData fetches a page and loadAdData requests enough ads for it, splicing them in at
 * fixed gaps. handleDataList then copies the result into videoList, which the adapter shares, and
 * refreshes through the load-more wrapper. Each time scrolling settles, playSnappedItem plays the
 * snapped video or sets up the snapped ad: timed button and detail tasks on handler, and for
 * logged-in users a single reward countdown held in countDownTimer. Lifecycle and visibility
 * callbacks pause, resume or release playback and manage the network receiver.
 */
package IxdaLor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import c.l.a.AppBoxApplication;
import c.l.a.R;
import c.l.a.baseclass.ui.VSwipeRefreshLayout;
import c.l.a.model.NativeAdItem;
import c.l.a.video.smallvideo.bean.SmallVideoEntity;
import c.l.a.video.smallvideo.bean.VideoAdEntity;
import c.l.a.views.AppBoxBaseFragment;
import c.l.a.views.customviews.CustomLinearLayoutManager;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttentionVideoFragment extends AppBoxBaseFragment {

    private VSwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    private TextView emptyView;

    private PagerSnapHelper snapHelper;
    public View snapView;
    CustomLinearLayoutManager layoutManager;
    /**
     * The backing list, shared by reference with VideoListAdapter, so changes appear after a
     * notify. It outlives the view because onCreateView creates it only when null.
     */
    List<VideoAdEntity> videoList;
    /**
     * Videos handed in through newInstance. handleDataList puts them in front of the first page
     * and then clears this list, so they are added once.
     */
    private List<VideoAdEntity> tempVideoList;
    private int initPosition;
    /**
     * Holds one fetched page: loadData clears and refills it, loadAdData inserts ads into it, and
     * handleDataList appends it to videoList.
     */
    private ArrayList<VideoAdEntity> newVideoList;
    VideoListAdapter adapter;
    private LoadMoreAdapter loadMoreAdapter;

    /**
     * ScrollListener sets this before asking for more, and setLoading clears it together with
     * isLoading, so one idle scroll can't queue a second load.
     */
    boolean isLoadingMore = false;

    private LinearLayout networkErrorLayout;

    //当前播放的位置
    private int currentPosition = 0;
    /**
     * Replaced by AdManager.getChannelSlot() at the start of each loadAdData call, before it is
     * used.
     */
    private int adSlotId = 107;
    /**
     * Videos from the previous page that already count toward the next ad gap. They pull the first
     * ad of a new page forward, and only a successful ad load updates this from leftoverCount.
     */
    private int adCountLeft;
    /**
     * Videos after this page that did not complete a full ad gap. It is reset to 0 on refresh.
     */
    private int leftoverCount;
    //上次广告计时结束的时间
    long lastAdTime = 0;
    /**
     * Adapter position of the ad whose countdown last started.
     */
    private int adPosition = -1;

    private boolean hasInitialized = false;

    /**
     * Carries the delayed ad detail tasks; MessageHandler handles no messages. onDestroyView
     * clears everything still queued.
     */
    public Handler handler = new MessageHandler();
    /**
     * True while a page or its ads are loading. loadData returns early while it is set, and
     * TouchLockListener consumes touches on the list.
     */
    boolean isLoading;
    /**
     * Tick count used by AdCountDownTimer. Only stopAdCountDown resets it to 0, when it discards a
     * timer.
     */
    int adPlayedCount = 0;
    /**
     * Length in millis of the ad under a mode B countdown. VideoCountDownTimer subtracts the time
     * left from it to get the progress.
     */
    long adDuration;
    /**
     * showTask, selectTask and slideOutTask form a chain in which each posts the next. All three
     * are removed before a newly snapped ad sets them again.
     */
    private Runnable showTask;
    Runnable selectTask;
    Runnable slideOutTask;
    /**
     * Width of the ad detail view in pixels, measured by SlideOutTask and used as the slide
     * distance by every slide animation.
     */
    int slideWidth;
    /**
     * Connectivity type seen last. networkReceiver compares against it and ignores broadcasts that
     * don't change the type.
     */
    private int networkType;
    /**
     * At most one countdown exists at a time. playSnappedItem creates it when null and
     * stopAdCountDown cancels and clears it, while onPause and onResume pause and resume it.
     */
    private CountDownTimerCompat countDownTimer;

    //分页参数
    private int pageSize = 10;
    /**
     * Next page to fetch. It is reset to 1 on refresh and raised after every parsed response, even
     * an empty one.
     */
    private int pageIndex = 1;
    /**
     * Created once in onResume and then reused. It listens only between onResume and onPause.
     */
    private AdExposureTracker videoPreloader;
    private String clickFrom;

    //重置列表标识
    boolean pendingReset;


    /**
     * The list must be Serializable, because the cast throws ClassCastException otherwise.
     * onCreate reads the three values back.
     */
    public static AttentionVideoFragment newInstance(int initPosition, List<VideoAdEntity> tempVideoList, String clickFrom) {
        AttentionVideoFragment fragment = new AttentionVideoFragment();
        Bundle args = new Bundle();
        args.putInt("initPosition", initPosition);
        args.putSerializable("tempVideoList", (Serializable) tempVideoList);
        args.putString("click_from", clickFrom);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getPageId() {
        return "p_feed_smallvideo_attention";
    }


    /**
     * Reads the arguments and records the current network type, so networkReceiver can tell a real
     * type change from a repeat broadcast. With no usable network, or on any error, networkType
     * keeps its previous value.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String positionInfo = "request getInitPosition :" + initPosition;
        initPosition = getArguments().getInt("initPosition", 0);
        tempVideoList = (List<VideoAdEntity>) getArguments().getSerializable("tempVideoList");
        clickFrom = getArguments().getString("click_from");


        try {
            //获取当前的网络类型
            ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                networkType = activeNetInfo.getType();
            }
        } catch (Exception e) {
            String errorInfo = "getCurrentNetStatus error:" + e.getMessage();
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_small_video, container, false);
        networkErrorLayout = (LinearLayout) view.findViewById(R.id.network_error_layout);
        emptyView = (TextView) view.findViewById(R.id.tv_no_content);
        refreshLayout = (VSwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        refreshLayout.setColorSchemeResources(R.color.swiperefreshcolor);

        recyclerView = (RecyclerView) view.findViewById(R.id.small_video_recycler);
        // Snapping settles one item per page, and playSnappedItem asks this helper which view that
        // is.
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        layoutManager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The field outlives a destroyed view, so a rebuilt adapter shows the same items.
        if (videoList == null) {
            videoList = new ArrayList<>();
        }
        newVideoList = new ArrayList<VideoAdEntity>();
        // The adapter holds this same list object, which is why handleDataList changes it in place
        // instead of replacing it.
        adapter = new VideoListAdapter(getContext(), videoList);
        //创建加载更多的适配器
        loadMoreAdapter = new LoadMoreAdapter(getContext(), adapter);
        videoPreloader = null;
        recyclerView.setAdapter(loadMoreAdapter);

        return view;
    }

    @Override

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //加载更多回调
        loadMoreAdapter.setLoadMoreCallback(new AdapterLoadListener(this));
        //监听滑动状态
        recyclerView.addOnScrollListener(new ScrollListener(this));
        //子view添加回调
        recyclerView.addOnChildAttachStateChangeListener(new ChildAttachListener(this));
        recyclerView.setOnTouchListener(new TouchLockListener(this));
        //刷新按钮
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        //关闭页面
        adapter.setAdCloseListener(new FinishListener(this));
        // item交互操作
        adapter.setItemActionListener(new ItemActionListener(this));
    }

    /**
     * Shows the error layout and hides the list when no network is available. It returns true only
     * when a network is there, and loadData uses that as its first guard.
     */
    private boolean updateNetworkState() {
        boolean result = false;
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            networkErrorLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            networkErrorLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            result = true;
        }
        return result;
    }


    /**
     * 加载数据,加载更多为true，刷新为false
     */
    public void loadData(final boolean isLoadMore) {
        if (!updateNetworkState() || isLoading) {
            return;
        }
        // Set before the request. Every way the load can end clears it through setLoading: a parse
        // error, a null list, a failed request, or loadAdData.
        isLoading = true;
        if (!isLoadMore) {
            adapter.setInitPosition(0);
            refreshLayout.setRefreshing(true);
            adCountLeft = 0;
            leftoverCount = 0;
            pageIndex = 1;
        }

        HashMap<String, Integer> params = new HashMap<>();
        params.put("count", pageSize);
        params.put("page", pageIndex);
        Log.d("VideoDebug", "loadData: mPage" + pageIndex);
        ApiClient.getInstance().api.getFeedBackSearchData(params).enqueue(new ApiCallback() {
            @Override
            public void OnSucceed(String data) {
                try {
                    JSONObject obj = new JSONObject(data);
                    JSONArray array = obj.getJSONArray("data");
                    Type typeVideoList = new SmallVideoListToken(AttentionVideoFragment.this).getType();
                    // SmallVideoListToken supplies the generic list type for JsonConverter. This
                    // local videoList hides the field, which only handleDataList touches later.
                    List<SmallVideoEntity> videoList = (List<SmallVideoEntity>) new JsonConverter().fromJson(array.toString(), typeVideoList);
                    if (videoList != null) {
                        // The buffer holds only the current page, so the previous page's entries
                        // are dropped before the new ones are wrapped.
                        newVideoList.clear();
                        for (int i = 0; i < videoList.size(); i++) {
                            videoList.get(i).setTab_option("attention");
                            newVideoList.add(new VideoAdEntity(videoList.get(i), VideoAdEntity.SHORT_VIDEO_TYPE, null));
                        }
                        // An empty page shows the empty view only on a refresh, while a load-more
                        // just shows the toast. In both cases paging still advances and loadAdData
                        // still runs.
                        if (videoList.size() <= 0) {
                            if (!isLoadMore) {//添加空视图
                                emptyView.setText(getString(R.string.small_video_no_attention));
                                emptyView.setVisibility(View.VISIBLE);
                            }
                            ToastUtils.show(AppBoxApplication.getAppContext(), "没有关注的内容哦", Toast.LENGTH_SHORT);
                        } else {
                            emptyView.setText("");
                            emptyView.setVisibility(View.GONE);
                        }
                        pageIndex++;
                        // loadAdData finishes the load: on every path it clears the loading state
                        // and calls handleDataList.
                        loadAdData(isLoadMore);
                    } else {
                        // A null parse result ends the load without calling handleDataList, so the
                        // list and the load-more footer are left as they were.
                        setLoading(false);
                    }
                } catch (Exception ex) {
                    setLoading(false);
                    String errorInfo = "loadData error:" + ex.getMessage();
                }
            }

            @Override
            public void OnFailed(int status, String msg) {
                setLoading(false);
                // A failed request leaves pageIndex unchanged, so the next attempt asks for the
                // same page.
                loadMoreAdapter.showLoadFailed();
            }
        });

    }

    /**
     * 设置加载状态
     */
    public void setLoading(boolean visible) {
        this.isLoading = visible;
        this.isLoadingMore = visible;
        refreshLayout.setRefreshing(visible);
    }

    /**
     * Works out how many ads this page needs from the video count and the slot limit, requests
     * them, and splices each one into newVideoList before handleDataList runs. For example, with a
     * slot limit of 4, 10 new videos and 1 leftover, adNum is 11 / 4 = 2 and leftoverCount becomes
     * 11 % 4 = 3.
     */
    public void loadAdData(final boolean isLoadMore) {
        adSlotId = AdManager.getChannelSlot();
        final DisplayMetrics display = new DisplayMetrics();
        // The screen size in pixels is passed as the requested ad size.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(display);
        // 获取当前加载数据应该加载的广告数量
        int adNum = (newVideoList.size() + leftoverCount) / AdManager.getSlotLimit(adSlotId);
        // leftoverCount上次剩余的视频数量
        leftoverCount = (newVideoList.size() + leftoverCount) % AdManager.getSlotLimit(adSlotId);

        // When the page can't fill even one gap, or the configured feed ratio is 0, no ads are
        // requested and the page is shown as it is.
        if (adNum == 0 || AdSettings.getInstance().getFeedAdRatio() == 0.0) {
            setLoading(false);
            handleDataList(isLoadMore);
            return;
        }
        AdManager.showFeedAd(adSlotId, display.widthPixels, display.heightPixels, adNum, new AdLoadListener() {
            // One id per request, shared by every fill report in this batch.
            private String uuid = UUID.randomUUID().toString();
            private String codeId = AdDisplay.getCodeId(adSlotId);

            @Override
            public void onLoadFailed(int code, String msg) {
                setLoading(false);
                handleDataList(isLoadMore);
            }

            @Override
            public void onLoadSuccess(List<DrawAdWrapper> ads) {
                setLoading(false);
                if (ads == null || ads.isEmpty()) {
                    handleDataList(isLoadMore);
                    return;
                }
                // The first ad goes after one full gap. Each later one moves by the gap plus 1,
                // because the ad just inserted shifts the videos after it down by one.
                int nextPosition = AdManager.getSlotLimit(adSlotId);
                List<DrawAdWrapper> list = ads;
                for (DrawAdWrapper ad : list) {
                    TTDrawFeedAd adObject = ad.getDrawFeedAd();
                    if (adObject != null) {
                        adObject.setActivityForDownloadApp(getActivity());
                    }
                    int realCount = list.size();
                    if (newVideoList != null) {
                        int insertPosition;
                        // Leftover videos from the last page count toward the first gap. With a
                        // limit of 4 and adCountLeft 3, ads land at 4 - 3 = 1 and then 9 - 3 = 6.
                        // The raw position is used when the subtraction would go negative.
                        if (nextPosition - adCountLeft < 0) {
                            insertPosition = nextPosition;
                        } else {
                            insertPosition = nextPosition - adCountLeft;
                        }
                        // An ad is placed and reported only when the index is within the current
                        // list size. Otherwise it is dropped.
                        if (newVideoList.size() >= insertPosition) {
                            String positionInfo = "insertPosition:" + insertPosition;
                            newVideoList.add(insertPosition, new VideoAdEntity(null, VideoAdEntity.SHORT_VIDEO_AD_TYPE, ad));
                            if (ad.getDrawFeedAd() != null) {
                                AdEventReporter.reportDrawAdEvent(adSlotId, "ad_fill_", ad.getDrawFeedAd(), uuid, codeId);
                            } else if (ad.getNativeAdItem() != null) {
                                AdEventReporter.reportNativeAdEvent(adSlotId, "ad_fill_", ad.getNativeAdItem());
                            }
                        }
                    }
                    nextPosition += AdManager.getSlotLimit(adSlotId) + 1;
                }
                handleDataList(isLoadMore);
                // Only this path carries the remainder into adCountLeft for the next page. It runs
                // after handleDataList, which does not read it.
                adCountLeft = leftoverCount;
            }
        });
    }

    /**
     * Builds the visible list. A refresh clears it first, and a pending reset turns on auto play.
     * Videos passed in through newInstance go in front once, followed by a scroll to initPosition,
     * and then the new page is appended. Any exception is swallowed, which leaves the load-more
     * footer unfinished.
     */
    private void handleDataList(boolean isLoadMore) {
        try {
            if (!isLoadMore) {
                videoList.clear();
            }
            if (pendingReset) {
                adapter.setAutoPlay(pendingReset);
                pendingReset = false;
            }
            if (tempVideoList != null && tempVideoList.size() > 0) {
                videoList.addAll(tempVideoList);
                adapter.setInitPosition(initPosition);
            }
            videoList.addAll(newVideoList);
            // This notifies the load-more wrapper, because that is the adapter set on the list.
            recyclerView.getAdapter().notifyDataSetChanged();
            if (tempVideoList != null && tempVideoList.size() > 0) {
                //跳转到指定的位置
                layoutManager.scrollToPositionWithOffset(initPosition, 0);
                // Clearing the list makes later loads skip both the prepend and the scroll.
                tempVideoList.clear();

            }
            loadMoreAdapter.finishLoading();
        } catch (Exception e) {
            String errorInfo = "handleDataList error:" + e.getMessage();
        }
    }


    /**
     * Reacts to the item the snap helper settled on. A video is played or shows a mobile-network
     * tip, and its slide and play are reported. An ad is started and gets its action button,
     * detail animation and, when enabled, a reward countdown. If the snapped view is the same as
     * last time, it returns at once, so repeated idle events do nothing, and errors are caught and
     * dropped.
     */
    public void playSnappedItem() {
        try {
            if (layoutManager == null || snapHelper == null) {
                return;
            }
            boolean autoPlay = false;
            View snappedView = snapHelper.findSnapView(layoutManager);
            if (snappedView == this.snapView) {
                //和上次滑动的view相同，不处理
                return;
            }
            this.snapView = snappedView;
            //停止之前的播放
            AppState.releaseAllVideos();

            RecyclerView.ViewHolder snappedHolder = recyclerView.getChildViewHolder(snappedView);
            if (snappedHolder != null && snappedHolder instanceof VideoListAdapter.VideoViewHolder) {
                //小视频播放
                if (NetworkUtils.isWifi(getActivity()) || AppState.mobilePlayAllowed) {
                    ((VideoListAdapter.VideoViewHolder) snappedHolder).videoPlayer.startPlay();
                    autoPlay = true;
                    AdLogger.pause();
                } else {
                    ((VideoListAdapter.VideoViewHolder) snappedHolder).videoPlayer.showMobileNetworkTip();
                }
                //统计播放时长和播放量
                if (snappedHolder.getLayoutPosition() < videoList.size()) {
                    // Positions past the end of videoList are not reported.
                    SmallVideoEntity nowSmallVideo = videoList.get(snappedHolder.getLayoutPosition()).smallVideoEntity;
                    // currentPosition is the item played before. If it is out of range or points
                    // at an ad, it falls back to the snapped position, and the slide is then
                    // reported as not moving forward.
                    if (currentPosition >= videoList.size() || videoList.get(currentPosition).smallVideoEntity == null) {
                        currentPosition = snappedHolder.getLayoutPosition();
                    }
                    boolean isNext = currentPosition < snappedHolder.getLayoutPosition();
                    SmallVideoReporter.reportSlide(videoList.get(currentPosition).smallVideoEntity.get_id(), nowSmallVideo, isNext);
                    if (autoPlay) {
                        SmallVideoReporter.reportPlay(nowSmallVideo, true);
                    }

                    //记录当前播放的位置
                    currentPosition = snappedHolder.getLayoutPosition();
                }
                //暂停广告计时器
                stopAdCountDown();

            } else if (snappedHolder != null && snappedHolder instanceof VideoListAdapter.AdViewHolder) {
                AdLogger.pause();
                AdLogger.stop();
                //对广告部分的ui处理
                VideoListAdapter.AdViewHolder adHolder = (VideoListAdapter.AdViewHolder) snappedHolder;
                // The ad's entry is found by adapter position, so ad entries must keep their ads
                // field set.
                DrawAdWrapper adMode = videoList.get(adHolder.getAdapterPosition()).ads;
                // Only ads whose getPosition() is 1 use the built-in ad player and get their click
                // listeners and state listener bound here.
                if (adMode.getPosition() == 1) {
                    adHolder.adPlayer.startPlay();
                    int codeId = adMode.getNativeAdItem().getSlotId();
                    AdBindInfo data = new AdBindInfo(adMode.getNativeAdItem(), codeId);
                    AdxManager.bindClickListenersWithView(adHolder.actionButton, data, new AdReportContext().toString(), 0, adHolder.videoActionButton, 1);
                    adHolder.adPlayer.setVideoStateListenerListener(new AdPlayerListener(this, adMode));
                }
                //详情广告、选中广告两个方案只能选择其中一个进行配置
                if ("0".equalsIgnoreCase(AdSettings.getInstance().getActionButtonMode())) {//选中广告:立即选中转化按钮
                    //转化按钮
                    adHolder.actionButton.setVisibility(View.VISIBLE);
                    adHolder.actionButton.setSelected(true);
                } else {//详情广告:8s后出现转化按钮,3s后选中,5s后详情滑出
                    // Removes the chain left by the previous ad, so its delayed tasks can't act on
                    // this holder. The views are then put back to their unshifted state before the
                    // new chain starts.
                    handler.removeCallbacks(showTask);
                    handler.removeCallbacks(selectTask);
                    handler.removeCallbacks(slideOutTask);
                    adHolder.adDetail.clearAnimation();
                    adHolder.detailCard.clearAnimation();
                    adHolder.detailCard.setVisibility(View.GONE);
                    adHolder.adDetail.setVisibility(View.GONE);
                    //设置动画立即复位
                    adHolder.adDetail.animate().translationX(0).setDuration(10).start();
                    adHolder.detailCard.animate().translationX(0).setDuration(10).start();
                    adHolder.adDetail.setVisibility(View.VISIBLE);
                    //转化按钮
                    adHolder.actionButton.setVisibility(View.GONE);
                    adHolder.actionButton.setSelected(false);
                    adHolder.closeButton.setOnClickListener(new SlideOutClickListener(this, adHolder));
                    //让详情滑出
                    slideOutTask = new SlideOutTask(this, adHolder);
                    //让转化按钮选中
                    selectTask = new SelectTask(this, adHolder);
                    //让转化按钮出现，3s后选中
                    showTask = new ShowButtonTask(this, adHolder);
                    // The delays add up, so the detail slides out 16 seconds after the snap,
                    // unless another snap removes the tasks first.
                    handler.postDelayed(showTask, 8000);

                }
                //积分广告播放
                if (UserManager.getInstance().isLoggedIn() && !"A".equalsIgnoreCase(AdSettings.getInstance().getCountdownMode())) {
                    if ("B".equalsIgnoreCase(AdSettings.getInstance().getCountdownMode())) {//进度条方式
                        adHolder.adRoot.setVisibility(View.GONE);
                        String interval = AdSettings.getInstance().getCountdownInterval();
                        // Without a configured interval, the whole method returns here.
                        if (StringUtils.isEmpty(interval))
                            return;
                        Integer seconds = Integer.valueOf(interval);
                        Long nowTime = System.currentTimeMillis();
                        // The stored finish time defaults to 0, so with no stored time the
                        // interval check passes.
                        Long savedTime = PrefsHelper.get("file_ad_video", "key_ad_video", 0L);
                        Long durationTime = nowTime - savedTime;
                        // 间隔时间大于服务器设定的秒数值
                        if (durationTime >= seconds * 1000) {
                            adPosition = adHolder.getAdapterPosition();
                            DrawAdWrapper obj = videoList.get(adPosition).ads;
                            double duration;
                            if (obj.getPosition() == 1) {
                                // Native ads take their length in seconds from the first asset,
                                // and other ads read it from getPrice().
                                duration = ((NativeAdItem.Asset) obj.getNativeAdItem().getAdmnative().getAssets().get(0)).getDuration();
                            } else {
                                duration = obj.getPrice();
                            }
                            // Seconds become millis for the bar: 15.5 gives a max and an
                            // adDuration of 15500. The timer ticks every 10 ms.
                            adHolder.progressBar.setMax((int) (duration * 1000));
                            adDuration = (long) (duration * 1000);
                            adHolder.adRoot.setVisibility(View.VISIBLE);
                            // A timer is built only when none exists. Snapping to a video calls
                            // stopAdCountDown, which clears it, so the next ad can get a fresh
                            // one.
                            if (countDownTimer == null) {
                                countDownTimer = new VideoCountDownTimer(this, adDuration, 10, adHolder, obj);
                            }
                            // 开始计时
                            countDownTimer.start();
                        }
                    } else if ("C".equalsIgnoreCase(AdSettings.getInstance().getCountdownMode())) {//数字倒计时方式
                        adHolder.timerRoot.setVisibility(View.GONE);
                        String interval = AdSettings.getInstance().getCountdownInterval();
                        if (StringUtils.isEmpty(interval))
                            return;
                        Integer seconds = Integer.valueOf(interval);
                        Long nowTime = System.currentTimeMillis();
                        Long savedTime = PrefsHelper.get("file_ad_video", "key_ad_video", 0L);
                        Long durationTime = nowTime - savedTime;
                        // 间隔时间大于服务器设定的秒数值
                        if (durationTime >= seconds * 1000) {
                            adPosition = adHolder.getAdapterPosition();
                            DrawAdWrapper obj = videoList.get(adPosition).ads;
                            int duration;
                            if (obj.getPosition() == 1) {
                                double durationTmp = ((NativeAdItem.Asset) obj.getNativeAdItem().getAdmnative().getAssets().get(0)).getDuration();
                                // Rounded to whole seconds for the label, so 14.6 gives 15.
                                duration = (int) Math.round(durationTmp);
                            } else {
                                duration = (int) Math.round(obj.getPrice());
                            }
                            adapter.setAdCountdown(duration, adHolder);
                            adHolder.timerRoot.setVisibility(View.VISIBLE);
                            if (countDownTimer == null) {
                                // Integer.MAX_VALUE millis keeps the timer alive until
                                // AdCountDownTimer.onTick counts past duration one-second ticks
                                // and calls onFinish itself.
                                countDownTimer = new AdCountDownTimer(this, Integer.MAX_VALUE, 1000, duration, adHolder, obj);
                            }
                            // 开始计时
                            countDownTimer.start();
                        }
                    } else if ("D".equalsIgnoreCase(AdSettings.getInstance().getCountdownMode())) {

                    }
                }
            }


        } catch (Exception ex) {
            // Any failure, including a non-numeric interval passed to Integer.valueOf, ends the
            // method silently.
            String errorInfo = "handlePlay error:" + ex.getMessage();
        }
    }

    /**
     * 暂停广告计时器
     */
    final void stopAdCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            adPlayedCount = 0;
        }

    }


    @Override

    public void onResume() {
        super.onResume();
        if (countDownTimer != null) {
            countDownTimer.resume();
        }

        try {

            //监听网络状态变化
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            getContext().registerReceiver(networkReceiver, filter);
            //继续播放
            AppState.resumeVideo();
            if (videoPreloader == null) {
                videoPreloader = new AdExposureTracker(recyclerView, adapter);
            }
            videoPreloader.startListening();
        } catch (Exception e) {
            String errorInfo = "onResume error:" + e.getMessage();
        }

    }

    /**
     * 监听网络变化
     */
    BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    ConnectivityManager systemService = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetInfo = systemService.getActiveNetworkInfo();
                    View snappedView = snapHelper.findSnapView(layoutManager);
                    // The snap view can be null when nothing is laid out. The holder is then null,
                    // and both branches skip the player.
                    RecyclerView.ViewHolder snappedHolder = snappedView == null ? null : recyclerView.getChildViewHolder(snappedView);
                    if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                        int netWorkState = activeNetInfo.getType();
                        String strNetworkType = activeNetInfo.getTypeName();
                        updateNetworkState();
                        if (networkType == activeNetInfo.getType()) {//网络状态没有变化
                            return;
                        }
                        networkType = activeNetInfo.getType();
                        AdLogger.onNetworkChange("small_video");
                        switch (netWorkState) {
                            case ConnectivityManager.TYPE_MOBILE:
                                if (snappedHolder != null && snappedHolder instanceof VideoListAdapter.VideoViewHolder && ((VideoListAdapter.VideoViewHolder) snappedHolder).videoPlayer != null) {
                                    if (!NetworkUtils.isWifi(getContext()) && !AppState.mobilePlayAllowed) {
                                        ((VideoListAdapter.VideoViewHolder) snappedHolder).videoPlayer.showMobileNetworkTip();
                                    }
                                }
                                break;
                            case ConnectivityManager.TYPE_WIFI:
                                if (snappedHolder != null && snappedHolder instanceof VideoListAdapter.VideoViewHolder && ((VideoListAdapter.VideoViewHolder) snappedHolder).videoPlayer != null) {
                                    ((VideoListAdapter.VideoViewHolder) snappedHolder).videoPlayer.startPlay();
                                }
                                break;
                        }
                    } else {
                        AppState.releaseAllVideos();
                        AdLogger.stop();
                        updateNetworkState();
                    }
                }
            } catch (Exception e) {
                String errorInfo = "netReceiver error:" + e.getMessage();
            }


        }
    };


    @Override
    public void onPause() {
        super.onPause();
        // All other pause work but the receiver's is skipped while AppState reports back handling.
        if (!AppState.isBackHandled()) {
            if (countDownTimer != null) {
                countDownTimer.pause();
            }
            // The tracker reports what is attached before it stops listening.
            try {
                AppState.pauseVideo();
                if (videoPreloader != null) {
                    videoPreloader.reportAttachedView();
                    videoPreloader.stopListening();
                }
            } catch (Exception e) {
                String errorInfo = "JZVideoPlayer.goOnPlayOnPause() error:" + e.getMessage();
            }
        }
        try {
            // 保留接收器，onResume时重新注册
            if (networkReceiver != null) {
                // unregisterReceiver throws when the receiver is not registered, for example after
                // onResume failed before registering it, and the empty catch absorbs that.
                getContext().unregisterReceiver(networkReceiver);
            }
        } catch (Exception e) {
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (!AppState.isBackHandled()) {
            AppState.releaseAllVideos();
            ToastUtils.cancel();
            if (snapView != null) {
                snapView = null;
            }
        }

    }


    /**
     * Handles no messages, because the fragment only posts runnables to it.
     */
    class MessageHandler extends Handler {
        private MessageHandler() {
        }

        @Override
        public void handleMessage(Message msg) {

        }
    }
    /*
    添加用户数据埋点信息
     */

    @Override
    public void putExtraInfo(boolean isUserVisible, HashMap<String, String> extraInfo) {
        if (extraInfo != null) {
            extraInfo.put("local_click_from", "little_video," + getPageId());
            extraInfo.put("local_click_from", clickFrom);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        stopAdCountDown();
        boolean hasAttention = SmallVideoFlags.debugFlag;
        if (isVisible) {
            // Paging restarts at 1 only when no list is kept; a kept list goes on from its next page.
            if (videoList == null || videoList.size() <= 0) pageIndex = 1;
            if (videoList == null || videoList.size() <= 0) {
                String sizeInfo = " hasAttention" + (videoList == null ? 0 : videoList.size());
                pendingReset = true;
                // If this call starts loading, the debug-flag load below returns at the isLoading
                // guard.
                loadData(tempVideoList == null || tempVideoList.size() == 0 ? false : true);

            }
            if (hasAttention) {
                loadData(true);
                SmallVideoFlags.debugFlag = false;
            }
            playSnappedItem();
        } else {
            this.snapView = null;
            AppState.releaseAllVideos();
        }
    }

}
