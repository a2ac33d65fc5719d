/*
 * Full-screen vertical pager of short videos with ads mixed in. It can start from a list handed in
 * by launch, restoring ad entries from the list page's cache. It then calls the feed request and,
 * when a page gives enough items, asks for draw ads to insert at fixed gaps. When scrolling stops
 * on a new item, that item's player starts or pauses depending on the network, the slide is
 * reported, and load more runs within five items of the end. isLoading and isLoadingMore gate
 * overlapping loads and are reset through setLoadingState. A connectivity receiver, registered in
 * onResume and removed in onPause, resumes or pauses playback.
 */
package c.l.a.video.ylsdkvideo;

import IxdaLor.DrawAdWrapper;
import IxdaLor.AdEventReporter;
import IxdaLor.AdLoadListener;
import IxdaLor.AdLogger;
import IxdaLor.AdManager;
import IxdaLor.AdSettings;
import IxdaLor.AppState;
import IxdaLor.HomeNavigator;
import IxdaLor.ListVideoAdapter;
import IxdaLor.LoadMoreAdapter;
import IxdaLor.NetworkUtils;
import IxdaLor.ResourceCleaner;
import IxdaLor.AdDisplay;
import IxdaLor.AdVideoExposureTracker;
import IxdaLor.UserManager;
import IxdaLor.VideoEventReporter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import c.l.a.R;
import c.l.a.baseclass.ui.VSwipeRefreshLayout;
import c.l.a.video.smallvideo.bean.VideoAdEntity;
import c.l.a.video.smallvideo.videolist.SmallVideoListActivity;
import c.l.a.views.AppBoxBaseActivity;
import c.l.a.views.customviews.CustomLinearLayoutManager;

import com.yilan.sdk.entity.MediaInfo;
import com.yilan.sdk.entity.MediaList;
import com.yilan.sdk.net.NSubscriber;
import com.yilan.sdk.net.request.YLFeedRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class YLSmallVideoActivity extends AppBoxBaseActivity {

    private VSwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    PagerSnapHelper snapHelper;
    CustomLinearLayoutManager layoutManager;
    List<VideoAdEntity> videoList;
    private List<VideoAdEntity> tempVideoList;
    /**
     * Start index from the intent; it also sets where ad lookups in adCache begin and where the
     * list scrolls once data arrives.
     */
    private int position;
    /**
     * Holds only the page being built: each response clears it, fills it with videos and ads, then
     * handleDataList appends it to videoList.
     */
    ArrayList<VideoAdEntity> adList;
    private ListVideoAdapter adapter;
    private LoadMoreAdapter wrapperAdapter;
    private LinearLayout networkErrorLayout;
    View snapView;
    /**
     * Videos of this page and earlier ones not yet covered by a full ad gap, carried into the next
     * page's ad count.
     */
    int adCountLeft;
    /**
     * Remainder from the previous page, used to pull the first ad of a page forward.
     */
    int prAdCountLeft;
    /**
     * Set by the scroll listener before it calls loadVideoList; cleared only through
     * setLoadingState.
     */
    boolean isLoadingMore = false;
    boolean isLoading;
    /**
     * Layout position of the last item that played, used to tell slide direction and to report the
     * slide source.
     */
    int lastPlayPosition = 0;
    private AdVideoExposureTracker autoPlayHelper;
    private String newHomeCard;

    /**
     * The list goes in as a Serializable extra, so ad entries lose their transient DrawAdWrapper and are
     * restored from SmallVideoListActivity.adCache on arrival. position and the card tag are
     * always put; the list only when non-null.
     */
    public static void launch(Context context, int position, ArrayList mediaList, String newHomeCard) {
        if (null != context) {
            Intent starter = new Intent(context, YLSmallVideoActivity.class);
            if (!(context instanceof Activity)) {
                starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (null != mediaList) {
                starter.putExtra("VideoList", mediaList);
            }
            starter.putExtra("position", position);
            starter.putExtra("video_new_home_card", newHomeCard);
            context.startActivity(starter);
        }
    }

    @Override
    protected String getPageId() {
        return "p_feed_smallvideo";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setChannel_type("small_video");
        setShowReadFloatWindow(true);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_small_video);
        if (getIntent() != null && getIntent().getExtras() != null) {
            try {
                // If the VideoList extra is absent, tempVideoList stays null and size() throws.
                // The empty catch takes it, position is already read, and the clearing of adCache
                // is skipped.
                tempVideoList = (List<VideoAdEntity>) getIntent().getExtras().getSerializable("VideoList");
                position = getIntent().getExtras().getInt("position");
                newHomeCard = getIntent().getExtras().getString("video_new_home_card");
                int length = tempVideoList.size();
                for (int i = 0; i < length; i++) {
                    if (tempVideoList.get(i).type == VideoAdEntity.SHORT_VIDEO_AD_TYPE) {
                        // Ads are not serialized; take them back from the list page's cache
                        tempVideoList.remove(i);
                        // Example: position 12 gives a start of 7, so an ad at index 3 is taken
                        // from adCache key 10. Position 4 gives 0, so key i is used.
                        // SparseArray.get returns null for a missing key, and that null then takes
                        // the slot.
                        int adCacheStart = position < 10 ? 0 : position - 5;
                        tempVideoList.add(i, SmallVideoListActivity.adCache.get(i + adCacheStart));
                    }
                }
                // Emptied after the loop, so the cache serves one launch only.
                SmallVideoListActivity.adCache.clear();

            } catch (Exception e) {
            }
        }
        networkErrorLayout = findViewById(R.id.network_error_layout);
        swipeRefreshLayout = findViewById(R.id.swipeRefresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.swiperefreshcolor);
        recyclerView = findViewById(R.id.small_video_recycler);

        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView); //Snap one page at a time

        layoutManager = new CustomLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);


        // Null on a fresh instance; the check keeps a list that already exists.
        if (videoList == null) {
            videoList = new ArrayList<>();
        }

        adList = new ArrayList<>();
        // The adapter holds videoList itself, so handleDataList changes it in place and then only
        // notifies.
        adapter = new ListVideoAdapter(this, videoList);
        adapter.setCurrentPosition(position);
        wrapperAdapter = new LoadMoreAdapter(this, adapter);
        recyclerView.setAdapter(wrapperAdapter);
        // videoList is still empty here, so handleDataList repeats this scroll once the handed-in
        // items are added.
        layoutManager.scrollToPositionWithOffset(position, 0);

        // Load type: 0 = load more, 1 = refresh, 2 = first load
        loadVideoList(tempVideoList == null || tempVideoList.size() == 0 ? 2 : 0);
        wrapperAdapter.setLoadMoreListener(new LoadMoreAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadVideoList(0);
            }

            @Override
            public void onRetry() {
                loadVideoList(0);
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch while a load runs, so the user cannot swipe
                // until setLoadingState(false).
                return isLoading;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        View currentSnapView = snapHelper.findSnapView(layoutManager);
                        // Acting only when the snapped view changed keeps a settle on the same
                        // item from restarting it or reporting a slide.
                        if (currentSnapView != snapView) {
                            snapView = currentSnapView;
                            try {
                                AppState.release();
                                RecyclerView.ViewHolder currentViewHolder = recyclerView.getChildViewHolder(snapView);
                                if (currentViewHolder != null && currentViewHolder instanceof ListVideoAdapter.VideoViewHolder) {
                                    boolean shouldplay = true;
                                    // Plays on Wi-Fi or when mobile play was allowed; otherwise it
                                    // pauses and shouldplay stays false, so no play event is
                                    // reported.
                                    if (NetworkUtils.isWifi(YLSmallVideoActivity.this) || AppState.mobilePlayAllowed) {
                                        // A row whose play URL has not come yet starts when it comes.
                                        adapter.setCurrentPosition(currentViewHolder.getLayoutPosition());
                                        ((ListVideoAdapter.VideoViewHolder) currentViewHolder).player.startPlay();
                                        AdLogger.logPlay();
                                    } else {
                                        shouldplay = false;
                                        ((ListVideoAdapter.VideoViewHolder) currentViewHolder).player.pauseForMobileNetwork();
                                    }
                                    // Layout positions can run past videoList, since the
                                    // RecyclerView holds the wrapper adapter; such rows get no
                                    // reports.
                                    if (currentViewHolder.getLayoutPosition() < videoList.size()) {
                                        MediaInfo entity = videoList.get(currentViewHolder.getLayoutPosition()).mediaInfo;
                                        //True when sliding down
                                        boolean swipeDown = (lastPlayPosition < currentViewHolder.getLayoutPosition()) ? true : false;
                                        // Ad entries have no mediaInfo, so leaving an ad reports
                                        // neither slide nor play, while lastPlayPosition still
                                        // moves on.
                                        if (lastPlayPosition < videoList.size() && videoList.get(lastPlayPosition) != null && videoList.get(lastPlayPosition).mediaInfo != null) {
                                            VideoEventReporter.reportSlide(videoList.get(lastPlayPosition).mediaInfo.getVideo_id(), entity, swipeDown);
                                            if (shouldplay) {
                                                VideoEventReporter.reportPlay(entity, true);
                                            }
                                        }
                                        lastPlayPosition = currentViewHolder.getLayoutPosition();
                                    }
                                } else if (currentViewHolder != null && currentViewHolder instanceof ListVideoAdapter.AdViewHolder) {
                                    //Ad item
                                    AdLogger.logPlay();
                                    AdLogger.logStop();
                                }
                            } catch (Exception e) {
                            }

                            //Load more when close to the end of the list
                            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                            int itemCount = layoutManager.getItemCount();
                            // Example: with 20 items, a last visible position of 15 meets 20 - 5
                            // and triggers a load. This check runs only when the snapped item
                            // changed.
                            boolean isLoadMore = lastVisibleItemPosition >= itemCount - 5;
                            if (isLoadMore && !isLoadingMore) {
                                isLoadingMore = true;
                                loadVideoList(0);
                            }
                        }
                        break;
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadVideoList(1);
            }
        });
        // An ad action closes the page.
        adapter.setActionListener(new ListVideoAdapter.OnAdActionListener() {
            @Override
            public void onAction() {
                finish();
            }
        });
        AdLogger.logEnter("small_video");
    }

    /**
     * Refresh the network status and return whether the network is available
     */
    private boolean refreshNetworkState() {
        boolean isConnected = false;
        if (!NetworkUtils.isNetworkAvailable(this)) {
            // Exactly one of the error layout and the list layout is visible after this call.
            networkErrorLayout.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            networkErrorLayout.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            isConnected = true;
        }
        return isConnected;
    }

    /**
     * Load data
     *
     * @param loadType 0 = load more, 1 = refresh, 2 = first load
     */
    private void loadVideoList(final int loadType) {

        //Is there a network?
        if (!refreshNetworkState()) {
            // Returns before isLoading is set, so no flag is left on; the error layout is the only
            // feedback.
            return;
        }

        // One load at a time: the flag set next is cleared only through setLoadingState(false).
        if (isLoading == true) {
            return;
        }
        isLoading = true;
        // Refresh and first load start ad spacing over: both remainders go to zero and the current
        // position to 0.
        if (loadType != 0) {
            adapter.setCurrentPosition(0);
            swipeRefreshLayout.setRefreshing(true);
            prAdCountLeft = 0;
            adCountLeft = 0;
        }

        try {
            // Passes the load type and 8; the result arrives in onNext or onError.
            YLFeedRequest.instance().ugcList(loadType, 8, new NSubscriber<MediaList>() {
                @Override
                public void onNext(MediaList mediaList) {
                    super.onNext(mediaList);
                    try {
                        if (mediaList != null && mediaList.getData() != null) {
                            adList.clear();
                            for (int i = 0; i < mediaList.getData().size(); i++) {
                                VideoAdEntity videoAdEntity = new VideoAdEntity(mediaList.getData().get(i));
                                // poistion is the index within this page, not within videoList.
                                videoAdEntity.poistion = i;
                                adList.add(videoAdEntity);
                            }

                            //Insert ads
                            int countNeedToLoad = 0; //Number of ads requested from the server
                            //Gets the width and height of the current screen in pixels
                            DisplayMetrics dm = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(dm);
                            // Example with a slot limit of 5: 8 new items and 0 left over give 1
                            // ad and 3 left over. The next 8 items give 11, so 2 ads and 1 left
                            // over. A limit of 0 would throw here, and the catch below reports a
                            // failed load.
                            countNeedToLoad = (adList.size() + adCountLeft) / (AdManager.getSlotLimit(1073));
                            adCountLeft = (adList.size() + adCountLeft) % (AdManager.getSlotLimit(1073));
                            // With no ad to request, or a feed ad ratio of 0, the videos are
                            // appended at once.
                            if (countNeedToLoad == 0 || AdSettings.getInstance().getFeedAdRatio() == 0) {
                                setLoadingState(false);
                                handleDataList(loadType);
                            } else { //Ads
                                for (int i = 0; i < countNeedToLoad; i++) {
                                    // One slot report per ad requested.
                                    AdEventReporter.reportAdSlot(101, "tt");
                                }

                                AdDisplay.loadDrawAd(1073, dm.widthPixels, dm.heightPixels, countNeedToLoad, new AdLoadListener() {
                                    // One id per ad request, shared by every fill report from its
                                    // response.
                                    String requestId = UUID.randomUUID().toString();
                                    String adSource = AdDisplay.getCodeId(1073);

                                    @Override
                                    public void onLoadFailed(int errorCode, String message) {
                                        // A failed ad load still shows the page's videos, only
                                        // without ads.
                                        setLoadingState(false);
                                        handleDataList(loadType);
                                    }

                                    @Override
                                    public void onLoadSuccess(List<DrawAdWrapper> adEntryList) {
                                        setLoadingState(false);
                                        if (adEntryList != null && !adEntryList.isEmpty()) {
                                            // Example with a limit of 5 and prAdCountLeft 3: ads
                                            // go at 2, 8 and 14. Each insert shifts later items by
                                            // one, hence the step of limit + 1. When the remainder
                                            // exceeds the position, no offset is used. An ad whose
                                            // position is past the end of adList is dropped
                                            // without a fill report.
                                            int insertPosition = AdManager.getSlotLimit(1073);
                                            for (DrawAdWrapper ads : adEntryList) {
                                                ads.getDrawFeedAd().setActivityForDownloadApp(YLSmallVideoActivity.this);
                                                int adSize = adEntryList.size();
                                                if (adList != null) {
                                                    int actualInsertPosition;     //Offset by the items left over from the previous load
                                                    if ((insertPosition - prAdCountLeft) < 0) {
                                                        actualInsertPosition = insertPosition;
                                                    } else {
                                                        actualInsertPosition = insertPosition - prAdCountLeft;
                                                    }
                                                    if (adList.size() >= actualInsertPosition) {
                                                        adList.add(actualInsertPosition, new VideoAdEntity(null, VideoAdEntity.SHORT_VIDEO_AD_TYPE, ads));
                                                        AdEventReporter.reportTtAdBasic(1073, "ad_fill_", ads.getDrawFeedAd(), requestId, adSource);
                                                    }
                                                }
                                                insertPosition += AdManager.getSlotLimit(1073) + 1;
                                            }
                                            // Called after the last insert, so adList already
                                            // holds every placed ad when it is appended to
                                            // videoList.
                                            handleDataList(loadType); //Refresh data
                                            // Updated only on a non-empty ad response, so after a
                                            // failed or empty one the next page still offsets by
                                            // the older remainder.
                                            prAdCountLeft = adCountLeft;
                                        } else {
                                            handleDataList(loadType);
                                        }
                                    }
                                });
                            }
                        } else {
                            // A null response or null data ends loading without changing the list
                            // or notifying the wrapper.
                            setLoadingState(false);
                        }
                    } catch (Exception e) {
                        setLoadingState(false);
                        // The wrapper is told the load failed; its retry calls loadVideoList(0).
                        wrapperAdapter.notifyLoadFailed();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    setLoadingState(false);
                    wrapperAdapter.notifyLoadFailed();
                }
            });
        } catch (Exception e) {
            // Covers a request that throws before any callback; the wrapper is not told of a
            // failure here.
            setLoadingState(false);
        }
    }

    /**
     * Sets the loading flags and the refresh indicator
     *
     * @param loadState
     */
    private void setLoadingState(boolean loadState) {
        isLoading = loadState;
        // Both flags move together. If loadVideoList returns early for no network after the scroll
        // listener set isLoadingMore, that flag stays true until the next setLoadingState.
        isLoadingMore = loadState;
        swipeRefreshLayout.setRefreshing(loadState);
    }

    /**
     * @param loadType 0 = load more, otherwise the list is replaced
     */
    final void handleDataList(int loadType) {
        try {
            // Refresh and first load replace the list; type 0 appends to it.
            if (loadType != 0) {
                videoList.clear();
            }
            // The handed-in items go ahead of the fetched page only once: they are cleared after
            // the scroll below, so later calls only append adList.
            if (tempVideoList != null && tempVideoList.size() > 0) {
                videoList.addAll(tempVideoList);
                adapter.setCurrentPosition(position);
            }
            videoList.addAll(adList);
            // This notifies the wrapper adapter, which the RecyclerView holds.
            recyclerView.getAdapter().notifyDataSetChanged();
            if (tempVideoList != null && tempVideoList.size() > 0) {
                // The scroll comes after the notify, so the target row exists.
                layoutManager.scrollToPositionWithOffset(position, 0);
                tempVideoList.clear();
            }
            wrapperAdapter.notifyLoadComplete();
        } catch (Exception e) {
        }
    }

    @Override
    public void putExtraInfo(boolean isMediaList, HashMap<String, String> extraInfo) {
        if (null != extraInfo) {
            // The card tag from launch goes under local_click_from; it is null if launch was given
            // null.
            extraInfo.put("local_click_from", newHomeCard);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // Registered on each resume and unregistered in onPause, so the receiver only acts
            // while the page is in the foreground.
            registerReceiver(netReceiver, intentFilter);
            AppState.onResume();
            if (UserManager.getInstance().isLoggedIn()) {
                AdLogger.logPlay();
                AdLogger.logShow();
            }
            if (autoPlayHelper == null) {
                // Created on the first resume, once the RecyclerView and adapter from onCreate
                // exist, and reused afterwards.
                autoPlayHelper = new AdVideoExposureTracker(recyclerView, adapter);
            }
            autoPlayHelper.startListening();
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            AppState.onPause();
            AdLogger.logStop();
            if (autoPlayHelper != null) {
                // The attached view is reported before listening stops.
                autoPlayHelper.reportAttachedView();
                autoPlayHelper.stopListening();
            }
            if (netReceiver != null) {
                unregisterReceiver(netReceiver);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback state and resources are released only when the app is not in a player page.
        if (!AppState.isInPlayerPage()) {
            AppState.release();
            ResourceCleaner.clean();
        }
    }

    BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    ConnectivityManager connectivityManager = (ConnectivityManager)
                            getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                    View currentSnapView = snapHelper.findSnapView(layoutManager);
                    // findSnapView gives null when no item is laid out; the guard keeps
                    // getChildViewHolder from getting null.
                    RecyclerView.ViewHolder currentViewHolder = currentSnapView == null ? null : recyclerView.getChildViewHolder(currentSnapView);

                    // With the network lost, playback is released and the error layout replaces
                    // the list.
                    if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
                        AppState.release();
                        AdLogger.logStop();
                        refreshNetworkState();
                    } else {
                        int netTypeCode = activeNetInfo.getType();
                        String netTypeName = activeNetInfo.getTypeName();
                        refreshNetworkState();
                        AdLogger.logEnter("small_video");
                        switch (netTypeCode) {
                            case ConnectivityManager.TYPE_WIFI:
                                // Back on Wi-Fi, the snapped video restarts if it has a player.
                                if (currentViewHolder != null && currentViewHolder instanceof ListVideoAdapter.VideoViewHolder && ((ListVideoAdapter.VideoViewHolder) currentViewHolder).player != null) {
                                    ((ListVideoAdapter.VideoViewHolder) currentViewHolder).player.startPlay();
                                }
                                break;
                            case ConnectivityManager.TYPE_MOBILE:
                                // On mobile data the snapped video pauses unless mobile play was
                                // allowed; the Wi-Fi check guards against a stale event.
                                if (currentViewHolder != null && currentViewHolder instanceof ListVideoAdapter.VideoViewHolder && ((ListVideoAdapter.VideoViewHolder) currentViewHolder).player != null && !NetworkUtils.isWifi(YLSmallVideoActivity.this) && !AppState.mobilePlayAllowed) {
                                    ((ListVideoAdapter.VideoViewHolder) currentViewHolder).player.pauseForMobileNetwork();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    @Override
    public void onBackPressed() {
        // When opened from the home card, the page returns home first and then finishes through
        // the default back handling.
        if ("video_new_home_card".equals(newHomeCard)) {
            HomeNavigator.backToHome(this);
        }
        super.onBackPressed();
    }
}
