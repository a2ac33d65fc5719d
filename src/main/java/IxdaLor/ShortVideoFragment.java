/*
 * Shows a vertically paged feed of short videos, one item per screen. It starts from a hand-off
 * list and position passed in arguments, then extends the feed with pages of eight items from the
 * feed SDK's ugcList. Draw ads may be spliced into each fetched batch at a fixed spacing, and
 * leftover counts are carried across batches so the spacing continues. loadData fetches a batch,
 * handleDataList merges it into videoList and refreshes the recycler, and setLoading(false) clears
 * the shared isLoading, isLoadingMore and spinner state when a request ends. handlePlay starts the
 * snapped item when scrolling settles or the page becomes visible. A connectivity receiver,
 * registered in onResume and removed in onPause, reacts to network changes.
 */
package IxdaLor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import c.l.a.R;
import c.l.a.baseclass.ui.VSwipeRefreshLayout;
import c.l.a.video.smallvideo.bean.VideoAdEntity;
import c.l.a.views.AppBoxBaseFragment;
import c.l.a.views.customviews.CustomLinearLayoutManager;

import com.yilan.sdk.entity.MediaInfo;
import com.yilan.sdk.entity.MediaList;
import com.yilan.sdk.net.NSubscriber;
import com.yilan.sdk.net.request.YLFeedRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Must be created through newInstance, because onCreate reads its arguments without a null check.
 */
public class ShortVideoFragment extends AppBoxBaseFragment {
    /**
     * Vertical layout manager used by the pager snapping, the load-more threshold check and the
     * scroll-to-initPosition calls.
     */
    CustomLinearLayoutManager layoutManager;
    /**
     * Items currently shown. It is created only when null, so it survives view recreation;
     * handleDataList clears it on refresh and appends to it on load-more.
     */
    private List<VideoAdEntity> videoList;
    /**
     * Items handed over through newInstance. They are merged in front of the first fetched batch
     * and then cleared, so they are added once.
     */
    private List<VideoAdEntity> tempVideoList;
    private RecyclerView recyclerView;
    private ListVideoAdapter adapter;
    private VSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Index to open at. It is applied as the adapter's current position and as the scroll target,
     * both when the view is built and after the hand-off list is merged.
     */
    private int initPosition;
    /**
     * The batch built for one response: fetched videos in order with ads spliced in.
     * handleDataList appends it to videoList.
     */
    ArrayList<VideoAdEntity> adEntityList;
    /**
     * Videos not yet counted toward an ad slot, i.e. the remainder of (batch size + previous
     * remainder) divided by the slot limit.
     */
    int adCountLeft;
    /**
     * Remainder as of the last batch that received ads. It shifts the first insert position of the
     * next ad batch back by that many items.
     */
    int prAdCountLeft;
    /**
     * True while a feed request is in flight. It blocks new loadData calls and makes the touch
     * listener swallow touches.
     */
    boolean isLoading;
    private AdVideoExposureTracker autoPlayHelper;
    /**
     * Set by pull-to-refresh so that handleDataList asks the adapter for a pending auto play once;
     * it is then cleared.
     */
    boolean isRefresh;
    /**
     * Keeps the scroll-triggered load-more from firing again before setLoading clears it.
     */
    boolean isLoadingMore = false;
    private LoadMoreAdapter wrapperAdapter;
    private LinearLayout networkErrorLayout;
    private String clickFrom;
    private PagerSnapHelper snapHelper;
    /**
     * Last view found by the snap helper in handlePlay; set to null when the page is hidden.
     */
    public View snapView;
    /**
     * Layout position of the item last handled by handlePlay, used to tell forward slides from
     * backward ones in reports.
     */
    private int playingPosition = 0;

    /**
     * Arguments are read back in onCreate. The list is cast to Serializable, so a list type that
     * does not implement it throws ClassCastException here.
     */
    public static ShortVideoFragment newInstance(int initPosition, List<VideoAdEntity> list, String from) {
        ShortVideoFragment fragment = new ShortVideoFragment();
        Bundle b = new Bundle();
        b.putInt("initPosition", initPosition);
        b.putSerializable("tempVideoList", (Serializable) list);
        b.putString("click_from", from);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected String getPageId() {
        return "p_feed_smallvideo";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_small_video, container, false);
        networkErrorLayout = (LinearLayout) view.findViewById(R.id.network_error_layout);
        swipeRefreshLayout = (VSwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.swiperefreshcolor);
        recyclerView = (RecyclerView) view.findViewById(R.id.small_video_recycler);
        // PagerSnapHelper on a vertical linear layout makes each fling settle on a single item,
        // which handlePlay later looks up with findSnapView.
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        layoutManager = new CustomLinearLayoutManager(this.getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // videoList is kept across view recreation, while adEntityList starts empty each time the
        // view is built.
        if (videoList == null) {
            videoList = new ArrayList<VideoAdEntity>();
        }
        adEntityList = new ArrayList<>();
        adapter = new ListVideoAdapter(this.getActivity(), videoList);
        adapter.setCurrentPosition(initPosition);
        // The load-more wrapper is what the RecyclerView sees, so layout positions and item counts
        // come from the wrapper rather than from videoList directly.
        wrapperAdapter = new LoadMoreAdapter(this.getActivity(), adapter);
        recyclerView.setAdapter(wrapperAdapter);
        // videoList may still be empty at this point, so handleDataList repeats this scroll after
        // the hand-off list is merged.
        layoutManager.scrollToPositionWithOffset(initPosition, 0);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so initPosition is already set when the view uses it.
        initPosition = getArguments().getInt("initPosition", 0);

        String log = "request getInitPosition :" + initPosition;

        tempVideoList = (List<VideoAdEntity>) getArguments().getSerializable("tempVideoList");
        clickFrom = getArguments().getString("click_from");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A non-zero argument means replace rather than append. With no hand-off list, the first
        // load (2) clears videoList and shows the spinner; otherwise it appends (0) after the
        // hand-off items. The value is also passed to ugcList as its first argument.
        loadData(tempVideoList != null && tempVideoList.size() != 0 ? 0 : 2);
        // Retry and load-more from the wrapper both fetch the next page in append mode.
        wrapperAdapter.setLoadMoreListener(new LoadMoreAdapter.LoadMoreListener() {
            @Override
            public void onReload() {
                loadData(0);
            }

            @Override
            public void onLoadMore() {
                loadData(0);
            }
        });

        // Returning isLoading consumes every touch while a request runs, so the user cannot page
        // away mid-load.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return isLoading;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    // Playback and paging checks run only once scrolling has settled.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        handlePlay();
                        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                        int totalItemCount = layoutManager.getItemCount();
                        // Prefetch window: with 20 items, the next page is requested once the last
                        // visible index reaches 15.
                        boolean isLoadMore = lastVisibleItem >= totalItemCount - 5;
                        String log = "isLoadMore: " + isLoadMore
                                + "isLoadingMore:" + isLoadingMore;
                        // isLoadingMore is set before loadData, so further idle events do not
                        // queue another request until setLoading resets it.
                        if (isLoadMore && !isLoadingMore) {
                            isLoadingMore = true;
                            loadData(0);
                        }
                        break;
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh replaces the list (position 1) and flags the next merge to
                // request auto play.
                isRefresh = true;
                loadData(1);
            }
        });

        adapter.setActionListener(new ListVideoAdapter.OnAdActionListener() {
            @Override
            public void onAction() {
                // An ad action reported by the adapter closes the whole host activity.
                getActivity().finish();
            }
        });
    }

    /**
     * Position 0 appends the next page. Any other value resets the ad counters, shows the spinner
     * and makes the merge clear the list. Nothing happens when offline (checkNetwork then also
     * switches to the error layout) or while a request is already in flight.
     */
    private void loadData(final int position) {
        if (checkNetwork() && !isLoading) {
            isLoading = true;
            if (position != 0) {// 不是加载更多
                // A refresh moves the adapter's current position back to the top and drops the ad
                // remainders, so spacing restarts from the new first batch.
                adapter.setCurrentPosition(0);
                swipeRefreshLayout.setRefreshing(true);
                prAdCountLeft = 0;
                adCountLeft = 0;
            }
            try {
                // Requests 8 items per page.
                YLFeedRequest.instance().ugcList(position, 8, new NSubscriber() {
                    @Override
                    public void onNext(Object obj) {
                        MediaList mediaList = (MediaList) obj;
                        super.onNext(mediaList);
                        if (mediaList != null) {
                            try {
                                if (mediaList.getData() != null) {
                                    // Clearing is needed because handleDataList appends the whole
                                    // of adEntityList on each response; entries left from the
                                    // previous batch would appear twice.
                                    adEntityList.clear();
                                    for (int i = 0; i < mediaList.getData().size(); i++) {
                                        VideoAdEntity adEntity = new VideoAdEntity((MediaInfo) mediaList.getData().get(i));
                                        // poistion is the index within this batch, not within
                                        // videoList.
                                        adEntity.poistion = i;
                                        adEntityList.add(adEntity);
                                    }
                                    DisplayMetrics dm = new DisplayMetrics();
                                    // Screen width and height in pixels are passed as the ad size
                                    // to loadDrawAd.
                                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                                    String log = " adCountLeft=" + adCountLeft;
                                    // Worked example with a slot limit of 5: a first batch of 8 +
                                    // 0 gives 1 ad and remainder 3; the next batch of 8 + 3 gives
                                    // 2 ads and remainder 1. A limit of 0 throws
                                    // ArithmeticException, which the catch below turns into the
                                    // load-failed footer.
                                    int adCount = (adEntityList.size() + adCountLeft) / AdManager.getSlotLimit(1073);
                                    adCountLeft = (adEntityList.size() + adCountLeft) % AdManager.getSlotLimit(1073);
                                    // Ads are not requested when the batch does not reach a full
                                    // slot or the feed ad ratio setting is 0; the videos are then
                                    // merged directly.
                                    final boolean notAd = adCount == 0 || AdSettings.getInstance().getFeedAdRatio() == 0;
                                    // One slot report for each ad about to be requested.
                                    for (int i = 0; i < adCount && !notAd; i++) {
                                        AdEventReporter.reportAdSlot(101, "tt");
                                    }

                                    if (notAd) {
                                        setLoading(false);
                                        handleDataList(position);
                                    } else {
                                        AdDisplay.loadDrawAd(1073, dm.widthPixels, dm.heightPixels, adCount, new AdLoadListener() {
                                            // One request id and code id are shared by every fill
                                            // report of this ad load.
                                            String requestId = UUID.randomUUID().toString();
                                            String codeId = AdDisplay.getCodeId(1073);

                                            @Override
                                            public void onLoadSuccess(List<DrawAdWrapper> pubDatas) {
                                                setLoading(false);
                                                if (pubDatas != null && !pubDatas.isEmpty()) {
                                                    int index = AdManager.getSlotLimit(1073);
                                                    for (DrawAdWrapper pubData : pubDatas) {
                                                        pubData.getDrawFeedAd().setActivityForDownloadApp(getActivity());
                                                        int size = pubDatas.size();
                                                        if (adEntityList != null) {
                                                            int insertPosition;
                                                            // Insert points start at the limit minus
                                                            // prAdCountLeft, because that many videos from the
                                                            // previous batch already follow its last ad. Example
                                                            // with limit 5 and prAdCountLeft 3: ads go in at 2
                                                            // and then at 8, leaving five videos between them.
                                                            if ((index - prAdCountLeft) < 0) {
                                                                insertPosition = index;
                                                            } else {
                                                                insertPosition = (index - prAdCountLeft);
                                                            }

                                                            // An ad whose computed position lies past the end of
                                                            // the batch is dropped and is not reported as
                                                            // filled.
                                                            if (insertPosition <= adEntityList.size()) {

                                                                adEntityList.add(insertPosition, new VideoAdEntity(null, VideoAdEntity.SHORT_VIDEO_AD_TYPE, pubData));
                                                                AdEventReporter.reportTtAdBasic(1073, "ad_fill_", pubData.getDrawFeedAd(), requestId, codeId);
                                                            }
                                                        }
                                                        index += (AdManager.getSlotLimit(1073) + 1); // 从下个广告的位置算起，下次插广告是在间隔limit的下一位
                                                    }
                                                    handleDataList(position);
                                                    // prAdCountLeft advances only here, after ads were
                                                    // inserted; the no-ad, empty and failure paths leave
                                                    // it unchanged.
                                                    prAdCountLeft = adCountLeft;
                                                    String log = " prAdCountLeft=" + prAdCountLeft;
                                                } else {
                                                    handleDataList(position);
                                                }
                                            }

                                            @Override
                                            public void onLoadFailed(int errorCode, String errorMsg) {
                                                // A failed ad load still shows the fetched videos,
                                                // without ads.
                                                setLoading(false);
                                                handleDataList(position);
                                            }
                                        });
                                    }
                                } else {
                                    // A response with no data list only ends the loading state;
                                    // the list and the footer are left as they were.
                                    setLoading(false);
                                }
                            } catch (Exception e) {
                                setLoading(false);
                                // Any exception while building the batch switches the footer to
                                // its load-failed state so the user can retry.
                                wrapperAdapter.showLoadFailed();
                                String log = "loadData error:" + e.getMessage();
                            }
                        } else {
                            setLoading(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        String log = "getSmallVideoList OnFailed:" + e.getMessage();
                        setLoading(false);
                        wrapperAdapter.showLoadFailed();
                    }
                });
            } catch (Exception e) {
                // Catches failures thrown synchronously by the request call itself; the footer is
                // not switched to failed here.
                setLoading(false);
                String log = "getSmallVideoList error:" + e.getMessage();
            }
        }
    }

    /**
     * Resets both load guards and the spinner together, leaving the fragment ready for the next
     * loadData call.
     */
    private void setLoading(boolean loading) {
        isLoading = loading;
        isLoadingMore = loading;
        swipeRefreshLayout.setRefreshing(loading);
    }

    /**
     * Merges one fetched batch: clears videoList when position is non-zero, puts any hand-off
     * items first, appends adEntityList, refreshes the recycler and tells the wrapper loading has
     * finished. Exceptions are swallowed, so a failure here leaves the wrapper without
     * finishLoading.
     */
    final void handleDataList(int position) {
        try {
            if (position != 0) {
                videoList.clear();
            }

            if (isRefresh) {
                adapter.setPendingAutoPlay(isRefresh);
                isRefresh = false;
            }
            if (tempVideoList != null && tempVideoList.size() > 0) {
                videoList.addAll(tempVideoList);
                adapter.setCurrentPosition(initPosition);
            }
            videoList.addAll(adEntityList);
            recyclerView.getAdapter().notifyDataSetChanged();
            // The scroll must follow notifyDataSetChanged so the target position exists. Clearing
            // tempVideoList afterwards keeps later batches from adding it again.
            if (tempVideoList != null && tempVideoList.size() > 0) {
                layoutManager.scrollToPositionWithOffset(initPosition, 0);
                tempVideoList.clear();
            }
            wrapperAdapter.finishLoading();
        } catch (Exception e) {
            String log = "handleDataList error:" + e.getMessage();
        }
    }

    /**
     * Plays the item the pager has snapped to. It stops all players first, then starts the snapped
     * video on Wi-Fi or when mobile play is allowed, and otherwise shows the mobile-data tip.
     * Called when scrolling settles and when the page becomes visible.
     */
    public void handlePlay() {
        try {
            if (layoutManager != null && snapHelper != null) {
                snapView = snapHelper.findSnapView(layoutManager);

                // Releasing before starting leaves only the snapped item's player running.
                AppState.releaseAllVideos();

                RecyclerView.ViewHolder snapViewHolder = recyclerView.getChildViewHolder(snapView);
                if (snapViewHolder != null && snapViewHolder instanceof ListVideoAdapter.VideoViewHolder) {
                    boolean autoPlay = false;
                    if (NetworkUtils.isWifi(getActivity()) || AppState.mobilePlayAllowed) {
                        ((ListVideoAdapter.VideoViewHolder) snapViewHolder).player.startVideo();
                        autoPlay = true;
                        AdLogger.start();
                    } else {
                        ((ListVideoAdapter.VideoViewHolder) snapViewHolder).player.showMobileNetworkTip();
                    }
                    // Positions outside videoList are skipped for reporting.
                    if (snapViewHolder.getLayoutPosition() < videoList.size()) {
                        MediaInfo mediaInfo = videoList.get(snapViewHolder.getLayoutPosition()).mediaInfo;
                        // Forward means the new position is greater than the previous one. Sliding
                        // from 3 to 4 reports forward, 4 to 3 reports backward, and staying on 3
                        // also reports backward.
                        boolean isForward = playingPosition >= snapViewHolder.getLayoutPosition() ? false : true;
                        // A slide is reported only when the previous item has media info; the play
                        // event also needs auto play to have started.
                        if (playingPosition < videoList.size() && videoList.get(playingPosition) != null && videoList.get(playingPosition).mediaInfo != null) {
                            VideoEventReporter.reportSlide(videoList.get(playingPosition).mediaInfo.getVideo_id(), mediaInfo, isForward);
                            if (autoPlay) {
                                VideoEventReporter.reportPlay(mediaInfo, true);
                            }
                        }
                        // Updated even when no report was sent, so the next slide compares against
                        // this item.
                        playingPosition = snapViewHolder.getLayoutPosition();
                    }
                } else if (snapViewHolder != null && snapViewHolder instanceof ListVideoAdapter.AdViewHolder) {
                    AdLogger.start();
                    AdLogger.pause();
                }
            }
        } catch (Exception e) {
            String log = "handlePlay error:" + e.getMessage();
        }
    }

    /**
     * Each call also swaps the visibility of the error layout and the refresh layout to match
     * connectivity.
     */
    private boolean checkNetwork() {
        boolean netWorkConnected = true;
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            networkErrorLayout.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
            netWorkConnected = false;
        } else {
            networkErrorLayout.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }
        return netWorkConnected;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The receiver is registered on each resume and unregistered in onPause, keeping the
            // two calls paired.
            IntentFilter filters = new IntentFilter();
            filters.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            getActivity().registerReceiver(netReceiver, filters);
            AppState.resumePlayback();

            if (autoPlayHelper == null) {
                // Built once, on the first resume, after onCreateView has created recyclerView and
                // adapter.
                autoPlayHelper = new AdVideoExposureTracker(recyclerView, adapter);
            }
            autoPlayHelper.startListening();
        } catch (Exception e) {
            String log = "onResume error:" + e.getMessage();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            AppState.pausePlayback();
            if (autoPlayHelper != null) {
                autoPlayHelper.reportAttachedView();
                autoPlayHelper.stopListening();
            }

            if (netReceiver != null) {
                getActivity().unregisterReceiver(netReceiver);
            }
        } catch (Exception e) {
            String log = "JZVideoPlayer.goOnPlayOnPause() error:" + e.getMessage();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (!AppState.backPress()) {
            AppState.releaseAllVideos();
        }
    }

    /**
     * Reacts to connectivity broadcasts while resumed. On a connection it restores the list
     * layout, resumes ad logging, then starts the snapped video on Wi-Fi or shows the mobile-data
     * tip on mobile data when mobile play is not allowed. With no connection it releases players,
     * pauses ad logging and shows the error layout.
     */
    BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    ConnectivityManager manager = (ConnectivityManager) getActivity()
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();

                    View snapView = snapHelper.findSnapView(layoutManager);
                    // findSnapView returns null when nothing is laid out, so the holder lookup is
                    // guarded here.
                    RecyclerView.ViewHolder snapViewHolder = snapView == null ? null : recyclerView.getChildViewHolder(snapView);

                    if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                        int type = activeNetworkInfo.getType();
                        String typeName = activeNetworkInfo.getTypeName();
                        checkNetwork();
                        AdLogger.resume("small_video");

                        switch (type) {
                            case ConnectivityManager.TYPE_MOBILE:
                                if (snapViewHolder != null && snapViewHolder instanceof ListVideoAdapter.VideoViewHolder
                                        && ((ListVideoAdapter.VideoViewHolder) snapViewHolder).player != null
                                        && !NetworkUtils.isWifi(getActivity()) && !AppState.mobilePlayAllowed) {
                                    ((ListVideoAdapter.VideoViewHolder) snapViewHolder).player.showMobileNetworkTip();
                                }
                                break;
                            case ConnectivityManager.TYPE_WIFI:
                                if (snapViewHolder != null && snapViewHolder instanceof ListVideoAdapter.VideoViewHolder
                                        && ((ListVideoAdapter.VideoViewHolder) snapViewHolder).player != null) {
                                    ((ListVideoAdapter.VideoViewHolder) snapViewHolder).player.startVideo();
                                }
                                break;
                            default:
                                break;
                        }
                    } else {
                        AppState.releaseAllVideos();
                        AdLogger.pause();
                        checkNetwork();
                    }
                }
            } catch (Exception e) {
                String log = "netReceiver error:" + e.getMessage();
            }
        }
    };

    @Override
    public void putExtraInfo(boolean isWildcard, HashMap<String, String> extraInfo) {
        if (extraInfo != null) {
            // Both puts use the same key, so the second replaces the first and the map ends up
            // holding clickFrom under local_click_from.
            extraInfo.put("local_click_from", "little_video" + "," + getPageId());
            extraInfo.put("local_click_from", clickFrom);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        String log = " isVisible" + isVisible;
        // Can be called before the view exists; handlePlay checks layoutManager and snapHelper for
        // null. Hiding the page drops snapView and releases all players.
        if (isVisible) {
            handlePlay();
        } else {
            snapView = null;
            AppState.releaseAllVideos();
        }
    }
}
