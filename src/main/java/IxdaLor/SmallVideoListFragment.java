/*
 * Shows a two-column staggered grid of short videos with draw ads mixed in. loadData posts a
 * request and turns the returned data array into pendingEntities. It then counts how many ads fit
 * and either asks AdDisplay for that many, with AdLoadCallback inserting them, or goes straight to
 * handleDataList, which moves pendingEntities into the adapter's list. The loading flag stops
 * requests from overlapping and, through ListTouchListener, blocks touches; setLoading keeps it
 * and the refresh spinner in step. leftoverCount and lastInsertOffset carry ad spacing across
 * pages.
 */
package IxdaLor;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import c.l.a.R;
import c.l.a.video.smallvideo.bean.SmallVideoEntity;
import c.l.a.video.smallvideo.bean.VideoAdEntity;
import c.l.a.views.AppBoxBaseFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

//短视频列表
public class SmallVideoListFragment extends AppBoxBaseFragment {
    static final String TAG = SmallVideoListFragment.class.getSimpleName();

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    VideoGridAdapter adapter;
    /**
     * The same list object the adapter holds, so edits here are what the grid shows after a
     * notify.
     */
    private List<VideoAdEntity> entities;
    /**
     * Holds only the latest page of videos plus inserted ads until handleDataList copies it into
     * entities; it is cleared when each response is parsed.
     */
    ArrayList<VideoAdEntity> pendingEntities;
    private LoadMoreAdapter loadMoreAdapter;
    /**
     * Videos beyond the last whole group of slot-limit videos, counted again toward the next
     * page's ads.
     */
    int leftoverCount;
    /**
     * Copy of leftoverCount taken after ad insertion, used to place the next page's first ad where
     * the spacing left off.
     */
    int lastInsertOffset;
    /**
     * True from the start of a request until setLoading(false); while true, further loadData calls
     * do nothing.
     */
    boolean loading;
    private ExposureTracker exposureTracker;
    private View networkErrorView;

    @Override
    protected String getPageId() {
        return "p_feed_smallvideo_list";
    }


    public static SmallVideoListFragment newInstance() {
        return new SmallVideoListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_small_video_list, container, false);
        refreshLayout = root.findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.swiperefreshcolor);
        recyclerView = root.findViewById(R.id.rv_video_list);
        networkErrorView = root.findViewById(R.id.network_view);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(4, -1));
        entities = new ArrayList<>();
        pendingEntities = new ArrayList<>();
        // The adapter gets this list by reference, and the grid is wrapped in LoadMoreAdapter,
        // which supplies the footer and load-more triggers.
        adapter = new VideoGridAdapter(getActivity(), entities);
        adapter.setLayoutManager(layoutManager);
        loadMoreAdapter = new LoadMoreAdapter(getActivity(), adapter);
        recyclerView.setAdapter(loadMoreAdapter);
        // The first page is requested before the listeners below are attached.
        loadData(false);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        loadMoreAdapter.setLoadMoreListener(new LoadMoreCallback(this));
        adapter.setOnItemClickListener(new ItemClickListener(this));
        recyclerView.setOnTouchListener(new ListTouchListener(this));
        AdLogger.logPageOpen("small_video");
        return root;
    }

    final void loadData(final boolean loadMore) {
        boolean networkFlag;
        // With no network the grid is hidden for the error view, which retries on tap, and no
        // request is made.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            networkErrorView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            networkFlag = false;
            networkErrorView.setOnClickListener(new RetryClickListener(this));
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            networkErrorView.setVisibility(View.GONE);
            networkFlag = true;
        }
        if (networkFlag && !loading) {
            loading = true;
            if (!loadMore) {
                refreshLayout.setRefreshing(true);
                // A refresh resets both offsets, so ad placement starts again from the top of the
                // list.
                lastInsertOffset = 0;
                leftoverCount = 0;
            }
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("app_name", "\u9b54\u97f3");
                String jsonString = jsonObject.toString();
                RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonString);
                ApiClient.getInstance().api.getForumProductLabelInfo(body).enqueue(new ApiCallback() {
                    @Override
                    public void OnSucceed(String retDataStr) {
                        try {
                            JSONObject dataObj = new JSONObject(retDataStr);
                            final JSONArray infoListObj = dataObj.getJSONArray("data");
                            Type type = new TypeHolder<List<SmallVideoEntity>>() {
                            }.getType();
                            List<SmallVideoEntity> smallVideoEntityList = new JsonConverter().fromJson(infoListObj.toString(), type);
                            if (smallVideoEntityList != null) {
                                pendingEntities.clear();
                                for (int i = 0; i < smallVideoEntityList.size(); i += 1) {
                                    VideoAdEntity videoAdEntity = new VideoAdEntity(smallVideoEntityList.get(i), VideoAdEntity.SHORT_VIDEO_TYPE, null);
                                    // Records each video's index within its page before any ads
                                    // are inserted.
                                    videoAdEntity.poistion = i;
                                    pendingEntities.add(videoAdEntity);
                                }
                                DisplayMetrics dm = new DisplayMetrics();
                                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                                //每Limit次请求一次广告
                                final int times = (pendingEntities.size() + leftoverCount) / AdManager.getSlotLimit(1071);
                                leftoverCount = (pendingEntities.size() + leftoverCount) % AdManager.getSlotLimit(1071);
                                // Ads are requested only when at least one full group exists and
                                // the feed ad ratio is nonzero; otherwise the videos are shown at
                                // once.
                                if (times != 0 && AdSettings.getInstance().getFeedAdRatio() != 0) {
                                    for (int i = 0; i < times; i++) {
                                        // One slot report is sent for each ad requested.
                                        AdEventReporter.reportAdSlot(1071, "tt");
                                    }
                                    // Ads are requested at half the screen's width and height;
                                    // AdLoadCallback clears loading and calls handleDataList once
                                    // they arrive or fail.
                                    AdDisplay.loadDrawAd(1071, dm.widthPixels / 2, dm.heightPixels / 2,
                                            times, new AdLoadCallback(SmallVideoListFragment.this, loadMore));
                                } else {
                                    setLoading(false);
                                    handleDataList(loadMore);
                                }
                            }
                        } catch (Exception e) {
                            // A parse failure leaves the pending page unshown and marks the footer
                            // as failed.
                            setLoading(false);
                            loadMoreAdapter.showError();
                        }
                    }

                    @Override
                    public void OnFailed(int statusCode, String errorMsg) {
                        setLoading(false);
                        loadMoreAdapter.showError();
                    }
                });
            } catch (Exception e) {
                // Covers errors while building or sending the request.
                setLoading(false);
                loadMoreAdapter.showError();
            }

        }
    }

    /**
     * A refresh replaces the shown list and a load-more appends to it. The outer adapter is
     * notified because it wraps the grid adapter. Exceptions are swallowed, for example when
     * onDestroy has already set entities to null.
     */
    final void handleDataList(boolean loadMore) {
        try {
            if (!loadMore) {
                entities.clear();
            }
            entities.addAll(pendingEntities);
            recyclerView.getAdapter().notifyDataSetChanged();
            loadMoreAdapter.finishLoading();
        } catch (Exception e) {
        }
    }

    /**
     * The single place where loading is cleared, keeping the touch block and the spinner in step.
     */
    final void setLoading(boolean action) {
        loading = action;
        refreshLayout.setRefreshing(action);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (UserManager.getInstance().isLoggedIn()) {
            AdLogger.logStart();
            AdLogger.logResume();
        }
        // The tracker is built once on first resume; the same instance is stopped and released in
        // onPause and started again here.
        if (exposureTracker == null) {
            exposureTracker = new ExposureTracker(recyclerView, adapter);
        }
        exposureTracker.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        AdLogger.logPause();
        if (exposureTracker != null) {
            exposureTracker.stop();
            exposureTracker.release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (entities != null) {
            entities.clear();
            // Late callbacks after this point hit a null list, which handleDataList's catch
            // absorbs.
            entities = null;
        }
        AdLogger.logDestroy(true);
    }

    @Override
    public void putExtraInfo(boolean isExit, HashMap<String, String> logDetailExtras) {
        // The exposure count is added and reported only when the page is not exiting; the click
        // source is added in every case where the map exists.
        if (logDetailExtras != null && !isExit && exposureTracker != null) {
            logDetailExtras.put("shortVideoListExposureCount", exposureTracker.exposureCount + "");
            exposureTracker.reportExposure();
        }
        if (logDetailExtras != null) {
            logDetailExtras.put("local_click_from", "little_video," + getPageId());
        }
    }
}
