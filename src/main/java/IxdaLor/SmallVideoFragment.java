/*
 * Runs a full-screen vertical feed of short videos, one item per page, with draw-feed ads mixed
 * in. loadData fetches a page of videos and may ask AdManager for ads, which it splices into
 * fetchedList. handleDataList then merges fetchedList into videoList, the list shown by
 * VideoListAdapter through its LoadMoreAdapter wrapper; the list passed in through newInstance
 * goes ahead of the first page. handlePlay runs when a page settles, the fragment becomes visible
 * or a page finishes loading: it starts the snapped video or ad, reports slides and plays, and
 * drives the ad button animation and the ad countdown. The loading flag, cleared only through
 * setRefreshState, keeps fetches from overlapping, while lifecycle callbacks and a connectivity
 * receiver pause, resume and release playback around these flows.
 */
package IxdaLor;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import c.l.a.AppBoxApplication;
import c.l.a.R;
import c.l.a.ad.video.SmallVideoAdPlayer;
import c.l.a.baseclass.ui.VSwipeRefreshLayout;
import c.l.a.model.NativeAdItem;
import c.l.a.video.smallvideo.bean.SmallVideoEntity;
import c.l.a.video.smallvideo.bean.VideoAdEntity;
import c.l.a.views.AppBoxBaseFragment;
import c.l.a.views.AppBoxLoginActivity;
import c.l.a.views.customviews.CustomLinearLayoutManager;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小视频上下滑动播放页面
 */
public class SmallVideoFragment extends AppBoxBaseFragment {
    /**
     * Shown in place of refreshLayout when no network is available; updateNetworkView toggles the
     * two views together.
     */
    private LinearLayout networkErrorLayout;
    private TextView noContentView;
    private VSwipeRefreshLayout refreshLayout;

    /**
     * Page view that handlePlay last acted on. handlePlay returns early while the snapped view is
     * still this one, so clearing it, as setUserVisibleHint and onDestroyView do, makes the next
     * call restart playback for that page.
     */
    public View lastSnapView;

    RecyclerView recyclerView;
    CustomLinearLayoutManager layoutManager;
    VideoListAdapter adapter;
    /**
     * Wraps adapter and is the adapter the RecyclerView actually holds, so change notifications go
     * through recyclerView.getAdapter(); it also raises retry and load-more requests and shows the
     * footer state.
     */
    private LoadMoreAdapter loadMoreAdapter;
    private PagerSnapHelper snapHelper;
    /**
     * Index within the passed-in list to open at; handleDataList hands it to the adapter and
     * scrolls there when that list is merged.
     */
    private int initPosition;
    /**
     * True from the start of a fetch until setRefreshState(false). While it is set, loadData
     * refuses to start another fetch and the touch listener swallows touches.
     */
    boolean loading;
    /**
     * Set by pull-to-refresh and consumed once by handleDataList, which turns on the adapter's
     * auto play for the refreshed list.
     */
    boolean refreshing;
    /**
     * Keeps the scroll listener from firing a second load-more while one is pending;
     * setRefreshState clears it together with loading.
     */
    boolean loadingMore = false;
    private String clickFrom;
    /**
     * Layout position of the video last handled by handlePlay, used to tell the direction of the
     * next slide.
     */
    private int lastPlayPosition = 0;
    /**
     * 启动页面时传入的视频列表
     */
    private List<VideoAdEntity> initialVideoList;
    /**
     * 本次请求获取的列表
     */
    ArrayList<VideoAdEntity> fetchedList;
    /**
     * Backing list of the adapter, indexed by the same positions as the RecyclerView rows. It is
     * created once and kept across view recreation, while fetchedList is rebuilt with each view.
     */
    List<VideoAdEntity> videoList;
    /**
     * Replaced by AdManager.getChannelSlot() on every parsed fetch, before any ad spacing is
     * computed from it.
     */
    int adSlotId = 107;
    /**
     * Last connection type seen. It is seeded in onCreate and compared by networkReceiver so
     * playback reacts only when the type actually changes.
     */
    private int networkType;
    /**
     * Time the last ad countdown finished; it is also written to preferences, where both countdown
     * paths read it back to enforce the interval.
     */
    long lastAdShownTime = 0;
    /**
     * Built lazily in onResume for the current RecyclerView and adapter; onCreateView clears it so
     * a recreated view gets a new tracker.
     */
    private AdExposureTracker scrollPlayHelper;
    /**
     * 当前显示的广告位置
     */
    private int adPosition = -1;
    /**
     * Length of the ad in the progress-bar countdown, in milliseconds; each tick subtracts the
     * tick value from it to get the progress.
     */
    long adDurationMs;
    /**
     * At most one countdown exists at a time. Both countdown paths create it only when null, and
     * stopAdCountdown cancels and nulls it so the next ad gets a fresh timer.
     */
    private CountDownTimerCompat adCountDownTimer;
    /**
     * Videos left over after the last ad of the previous page; onLoadSuccess subtracts it from
     * each insert index so ad spacing continues across pages.
     */
    int adCountLeft;
    /**
     * Remainder of (videos fetched plus the previous remainder) divided by the slot limit, carried
     * into the next page's ad count.
     */
    int pendingAdCount;
    private boolean pendingInit = false;

    /**
     * Packs the start position, the list to show first and the click source into arguments that
     * onCreate reads back under the same keys. The list is cast to Serializable, so the caller
     * must pass an implementation such as ArrayList or the cast throws ClassCastException.
     */
    public static SmallVideoFragment newInstance(int initPosition, List<VideoAdEntity> videoAdEntities, String clickFrom) {
        SmallVideoFragment fragment = new SmallVideoFragment();
        Bundle b = new Bundle();
        b.putInt("initPosition", initPosition);
        b.putSerializable("tempVideoList", (Serializable) videoAdEntities);
        b.putString("click_from", clickFrom);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_small_video, container, false);
        networkErrorLayout = (LinearLayout) root.findViewById(R.id.network_error_layout);
        noContentView = (TextView) root.findViewById(R.id.tv_no_content);
        refreshLayout = (VSwipeRefreshLayout) root.findViewById(R.id.swipeRefresh);
        refreshLayout.setColorSchemeResources(R.color.swiperefreshcolor);
        recyclerView = (RecyclerView) root.findViewById(R.id.small_video_recycler);
        // PagerSnapHelper makes each fling settle on exactly one item, and handlePlay and
        // networkReceiver later ask it which view is snapped.
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        layoutManager = new CustomLinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The fragment instance outlives its view, so videoList keeps its contents when the view
        // is rebuilt; only the adapters around it are recreated.
        if (videoList == null) {
            videoList = new ArrayList<>();
        }
        fetchedList = new ArrayList<>();

        adapter = new VideoListAdapter(getContext(), videoList);
        // The wrapper adds the load footer around the video adapter, which is why row positions
        // past videoList's end can appear in handlePlay.
        loadMoreAdapter = new LoadMoreAdapter(getContext(), adapter);
        // Cleared so onResume builds a tracker bound to this new RecyclerView and adapter instead
        // of reusing one tied to an old view.
        scrollPlayHelper = null;
        recyclerView.setAdapter(loadMoreAdapter);

        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These keys match newInstance; getArguments() returns null for a fragment not built
        // there, and these reads would then throw.
        initPosition = getArguments().getInt("initPosition", 0);
        initialVideoList = (List<VideoAdEntity>) getArguments().getSerializable("tempVideoList");
        clickFrom = getArguments().getString("click_from");
        // Seeds networkType from the current connection so networkReceiver acts only on a real
        // type change; any failure, or no active network, leaves it at 0.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService
                    (Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                networkType = activeNetworkInfo.getType();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Opening with a passed list uses append mode, so loadData neither resets the adapter's
        // start position to 0 nor shows the refresh spinner before handleDataList applies
        // initPosition.
        loadData(initialVideoList != null && initialVideoList.size() != 0);

        // Both retry after a failure and the footer's load-more fetch another page appended to the
        // end of the list.
        loadMoreAdapter.setLoadMoreListener(new LoadMoreAdapter.LoadMoreListener() {
            @Override
            public void onRetry() {
                loadData(true);
            }

            @Override
            public void onLoadMore() {
                loadData(true);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Playback is handled first so the settled page starts before any fetch
                        // for more pages begins.
                        handlePlay();

                        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                        int totalItemCount = layoutManager.getItemCount();
                        // Fetches when the last visible row is within five of the end. Example:
                        // with 20 rows and the last visible at position 15, 15 >= 15 triggers a
                        // fetch, and loadingMore stays true until setRefreshState clears it.
                        boolean isLoadMore = lastVisibleItemPosition >= totalItemCount - 5;
                        if (isLoadMore && !loadingMore) {
                            loadingMore = true;
                            loadData(true);
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                    default:
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        // Returning loading consumes every touch while a fetch runs, so the list cannot be dragged
        // until setRefreshState(false) clears the flag.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return loading;
            }
        });
        // Pull-to-refresh replaces the list rather than appending, and marks refreshing so the new
        // list auto-plays.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                loadData(false);
            }
        });
        // Closing the ad ends the whole host activity, not just this page.
        adapter.setAdCloseListener(new VideoListAdapter.AdCloseListener() {
            @Override
            public void onAdCloseClick() {
                getActivity().finish();
            }
        });
        adapter.setItemActionListener(new VideoListAdapter.ItemActionListener() {
            @Override
            public void onLikeClick(final int position, final SmallVideoEntity entity) {
                // Logged-out users are sent to the login screen and the tap does nothing else.
                if (!UserManager.getInstance().isLoggedIn()) {
                    startActivity(AppBoxLoginActivity.newIntent(getContext()));
                } else {
                    // action 1 likes and 0 unlikes, chosen from the entity's current state. get_id
                    // must hold a decimal integer, or parseInt throws before the request is sent.
                    final int action = entity.isIs_like() ? 0 : 1;
                    HashMap<String, Integer> request = new HashMap<>();
                    request.put("action", action);
                    request.put("video_id", Integer.parseInt(entity.get_id()));
                    ApiClient.getInstance().api.getYouKuLikeInfoData(request).enqueue(new ApiCallback() {
                        @Override
                        public void OnSucceed(String responseString) {
                            try {
                                JSONObject response = new JSONObject(responseString);
                                int code = response.optInt("code");
                                String message = response.optString("msg");
                                // The count and flag change only on code 0; the like is reported
                                // and the row rebound for any response that parses.
                                if (code == 0) {
                                    int likeCount = entity.getLike_count();
                                    if (entity.isIs_like()) {
                                        // 已点赞，变成未点赞，减一
                                        likeCount--;
                                        ToastUtils.show(AppBoxApplication.getAppContext(), "取消成功", Toast.LENGTH_SHORT);
                                    } else {
                                        // 未点赞，变成已点赞，加一
                                        likeCount++;
                                        ToastUtils.show(AppBoxApplication.getAppContext(), "点赞成功", Toast.LENGTH_SHORT);
                                    }
                                    // Count and flag are updated in place on the shared entity, so
                                    // the rebind below reads the new values.
                                    entity.setLike_count(likeCount);
                                    entity.setIs_like(!entity.isIs_like());
                                } else {
                                    ToastUtils.show(AppBoxApplication.getAppContext(), "请重试", Toast.LENGTH_SHORT);
                                }
                                SmallVideoReporter.reportLike(action, entity);
                                adapter.requestLikeRefresh();
                                // The payload 1 asks for a partial rebind of that one row rather
                                // than a full rebind; position is the adapter position passed in
                                // with the click.
                                recyclerView.getAdapter().notifyItemChanged(position, 1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void OnFailed(int errorCode, String message) {
                        }
                    });
                }
            }

            @Override
            public void onAdmireClick(final int position, final SmallVideoEntity entity) {
                if (!UserManager.getInstance().isLoggedIn()) {
                    startActivity(AppBoxLoginActivity.newIntent(getContext()));
                } else {
                    // When the cached balance looks too low, the user info is refreshed and the
                    // balance checked again before any request; otherwise the request goes out
                    // directly. Either way a still-low balance only shows a toast.
                    if (UserManager.getInstance().getCoinBalance() < entity.getAdmire_cost()) { // 判断是否够钱打赏
                        UserManager.getInstance().refreshUserInfo(false, new UserManager.LoginResultCallback() {
                            @Override
                            public void onLoginResult(boolean isSuccess) {
                                // A failed refresh shows nothing and sends no request.
                                if (isSuccess) {
                                    ToastUtils.cancel();
                                    if (UserManager.getInstance().getCoinBalance() < entity.getAdmire_cost()) {
                                        ToastUtils.show(AppBoxApplication.getAppContext(), "余额不足！", Toast.LENGTH_SHORT);
                                    } else {
                                        HashMap<String, Integer> request = new HashMap<>();
                                        request.put("admire_cost_id", entity.getAdmire_cost_id());
                                        request.put("video_id", Integer.parseInt(entity.get_id()));
                                        ApiClient.getInstance().api.getYouKuAnimationInfoData(request).enqueue(new ApiCallback() {
                                            @Override
                                            public void OnSucceed(String responseString) {
                                                try {
                                                    JSONObject response = new JSONObject(responseString);
                                                    int code = response.optInt("code");
                                                    if (code == 0) {
                                                        // If the row has scrolled off screen, only the
                                                        // reward is reported; the animation needs the row's
                                                        // views.
                                                        View rewardRow = recyclerView.getLayoutManager().findViewByPosition(position);
                                                        if (rewardRow == null) {
                                                            SmallVideoReporter.reportReward(entity);
                                                            return;
                                                        }
                                                        ImageView animationImageView = (ImageView) rewardRow
                                                                .findViewById(R.id.iv_reward_animation);

                                                        // setVisible(true, true) restarts the frame
                                                        // animation from its first frame, and one-shot makes
                                                        // it stop on the last frame instead of looping.
                                                        animationImageView.setBackgroundResource(R.drawable.small_reward_animation);
                                                        AnimationDrawable animationDrawable = (AnimationDrawable) animationImageView.getBackground();
                                                        animationDrawable.setOneShot(true);
                                                        animationDrawable.setVisible(true, true);
                                                        animationDrawable.start();
                                                        final ImageView animationAddView =
                                                                (ImageView)
                                                                        recyclerView.getLayoutManager()
                                                                                .findViewByPosition(position).findViewById(R.id.iv_add);
                                                        // admire_cost_id 1 picks the ten badge; any other id
                                                        // picks the hundred badge.
                                                        if (entity.getAdmire_cost_id() == 1) {
                                                            animationAddView.setImageResource(R.drawable.small_add_ten);
                                                        } else {
                                                            animationAddView.setImageResource(R.drawable.small_add_one_hundred);
                                                        }
                                                        animationAddView.setVisibility(View.VISIBLE);
                                                        // Five keyframes spread evenly over 2000 ms: the
                                                        // badge fades in over about the first quarter,
                                                        // holds, then fades out over the last quarter.
                                                        ObjectAnimator animator = ObjectAnimator.ofFloat(
                                                                animationAddView,
                                                                "alpha",
                                                                0f, 1f, 1f, 1f, 0f);
                                                        animator.setDuration(2000);
                                                        animator.start();
                                                        SmallVideoReporter.reportReward(entity);
                                                    } else if (code == -1010) {
                                                        ToastUtils.show(AppBoxApplication.getAppContext(), "今日赞赏数达到上限", Toast.LENGTH_SHORT);
                                                    } else if (code == -1011) {
                                                        ToastUtils.show(AppBoxApplication.getAppContext(), "支付失败:余额不足", Toast.LENGTH_SHORT);
                                                    } else {
                                                        ToastUtils.show(AppBoxApplication.getAppContext(), "请重试", Toast.LENGTH_SHORT);
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void OnFailed(int errorCode, String message) {
                                                // Transport failures get a longer toast than server
                                                // error codes.
                                                ToastUtils.show(getContext(), "请求失败,请稍后再试", Toast.LENGTH_LONG);
                                            }
                                        });
                                    }
                                }
                            }
                        });
                    } else {

                        // Clears any toast still showing before the balance result is shown.
                        ToastUtils.cancel();
                        if (UserManager.getInstance().getCoinBalance() < entity.getAdmire_cost()) {
                            ToastUtils.show(AppBoxApplication.getAppContext(), "余额不足！", Toast.LENGTH_SHORT);
                        } else {
                            HashMap<String, Integer> request = new HashMap<>();
                            request.put("admire_cost_id", entity.getAdmire_cost_id());
                            request.put("video_id", Integer.parseInt(entity.get_id()));
                            // Same request and response handling as in the refreshed-balance path
                            // above.
                            ApiClient.getInstance().api.getYouKuAnimationInfoData(request).enqueue(new ApiCallback() {
                                @Override
                                public void OnSucceed(String responseString) {
                                    try {
                                        JSONObject response = new JSONObject(responseString);
                                        int code = response.optInt("code");
                                        if (code == 0) {
                                            // Off-screen rows only get the reward reported; the
                                            // animation needs the row's views.
                                            View rewardRow = recyclerView.getLayoutManager().findViewByPosition(position);
                                            if (rewardRow == null) {
                                                SmallVideoReporter.reportReward(entity);
                                                return;
                                            }
                                            ImageView animationImageView = (ImageView) rewardRow.findViewById(R.id.iv_reward_animation);

                                            animationImageView.setBackgroundResource(R.drawable.small_reward_animation);
                                            AnimationDrawable animationDrawable = (AnimationDrawable) animationImageView.getBackground();
                                            animationDrawable.setOneShot(true);
                                            animationDrawable.setVisible(true, true);
                                            animationDrawable.start();
                                            final ImageView animationAddView = (ImageView) rewardRow.findViewById(R.id.iv_add);
                                            if (entity.getAdmire_cost_id() == 1) {
                                                animationAddView.setImageResource(R.drawable.small_add_ten);
                                            } else {
                                                animationAddView.setImageResource(R.drawable.small_add_one_hundred);
                                            }
                                            animationAddView.setVisibility(View.VISIBLE);
                                            ObjectAnimator animator = ObjectAnimator.ofFloat(
                                                    animationAddView,
                                                    "alpha",
                                                    0f, 1f, 1f, 1f, 0f);
                                            animator.setDuration(2000);
                                            animator.start();
                                            SmallVideoReporter.reportReward(entity);
                                        } else if (code == -1010) {
                                            ToastUtils.show(AppBoxApplication.getAppContext(), "今日赞赏数达到上限", Toast.LENGTH_SHORT);
                                        } else if (code == -1011) {
                                            ToastUtils.show(AppBoxApplication.getAppContext(), "支付失败:余额不足", Toast.LENGTH_SHORT);
                                        } else {
                                            ToastUtils.show(AppBoxApplication.getAppContext(), "请重试", Toast.LENGTH_SHORT);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void OnFailed(int errorCode, String message) {
                                    ToastUtils.show(getContext(), "请求失败,请稍后再试", Toast.LENGTH_LONG);
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFollowClick(final int position, final SmallVideoEntity entity) {
                // No login check is made here. action 1 follows and 0 unfollows, and follow_id is
                // sent only when the author id is non-empty.
                ToastUtils.cancel();
                final int action = entity.isIs_follow() ? 0 : 1;
                HashMap<String, Object> request = new HashMap<>();
                request.put("action", action);
                final String follow_id = entity.getAuthor_id();
                if (!StringUtils.isEmpty(follow_id)) {
                    request.put("follow_id", follow_id);
                }
                request.put("from_item_id", Integer.parseInt(entity.get_id()));
                ApiClient.getInstance().api.getYouKuFollowInfoData(request).enqueue(new ApiCallback() {
                    @Override
                    public void OnSucceed(String responseString) {
                        try {
                            JSONObject response = new JSONObject(responseString);
                            int code = response.optInt("code");
                            String message = response.optString("msg");
                            if (code == 0) {
                                final View followRow = recyclerView.getLayoutManager().findViewByPosition(position);
                                // When the row is off screen, every loaded item by this author is
                                // marked followed so they bind that way later, and the follow is
                                // reported.
                                if (followRow == null) {
                                    for (VideoAdEntity videoAdEntity : videoList) {
                                        if (videoAdEntity.smallVideoEntity != null &&
                                                videoAdEntity.smallVideoEntity.getAuthor_id().equals(follow_id)) {
                                            videoAdEntity.smallVideoEntity.setIs_follow(true);
                                        }
                                    }
                                    SmallVideoReporter.reportFollow(action, entity);
                                    return;
                                }
                                final TextView animationAttentionedView = (TextView)
                                        followRow.findViewById(R.id.tv_attention);

                                // The button switches to the followed look and stops taking
                                // clicks, then fades with keyframes 1, 1, 1, 0 over 2000 ms, so it
                                // stays opaque for about two thirds of the time.
                                animationAttentionedView.setBackgroundResource(R.drawable.small_video_attentioned_bg);
                                animationAttentionedView.setText("已关注");
                                animationAttentionedView.setClickable(false);
                                ObjectAnimator animator = ObjectAnimator.ofFloat(
                                        animationAttentionedView,
                                        "alpha",
                                        1f, 1f, 1f, 0f);
                                animator.setDuration(2000);
                                animator.start();
                                // Every loaded item by the same author is marked followed, not
                                // just the tapped row.
                                for (VideoAdEntity videoAdEntity : videoList) {
                                    if (videoAdEntity.smallVideoEntity != null &&
                                            videoAdEntity.smallVideoEntity.getAuthor_id().equals(follow_id)) {
                                        videoAdEntity.smallVideoEntity.setIs_follow(true); // 改之前的数据
                                    }
                                }
                                // The adapter is flagged before the full rebind that runs when the
                                // fade ends.
                                adapter.setFollowRefresh(true);
                                animator.addListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // The full rebind after the fade lets every visible row by
                                        // that author show the followed state.
                                        recyclerView.getAdapter().notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                });
                            } else {
                                ToastUtils.show(AppBoxApplication.getAppContext(), "请重试", Toast.LENGTH_SHORT);
                            }
                            // The follow is reported for any response that parses, including
                            // non-zero codes.
                            SmallVideoReporter.reportFollow(action, entity);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void OnFailed(int errorCode, String message) {
                        ToastUtils.show(getContext(), "请求失败,请稍后再试", Toast.LENGTH_LONG);
                    }
                });
            }
        });
    }

    @Override
    protected String getPageId() {
        return "p_feed_smallvideo";
    }

    /**
     * Returns whether a network is available and swaps the error layout and the refresh layout to
     * match, so each caller also updates the screen.
     */
    private boolean updateNetworkView() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            networkErrorLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            return false;
        } else {
            networkErrorLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            return true;
        }
    }

    /**
     * 获取短视频数据
     *
     * @param append 是否追加到现有列表
     */
    public void loadData(final boolean append) {
        // With no network the error layout is shown and nothing is fetched; loading is left
        // unchanged.
        if (!updateNetworkView()) {
            return;
        }
        // Only one fetch runs at a time; loading is cleared only by setRefreshState.
        if (loading) return;
        loading = true;
        // A full reload restarts ad spacing: no leftover videos shift the first ad and no
        // remainder is pending.
        if (!append) {
            adapter.setInitPosition(0);
            refreshLayout.setRefreshing(true);
            adCountLeft = 0;
            pendingAdCount = 0;
        }
        try {
            // The body is a one-field JSON object sent with a UTF-8 JSON media type.
            JSONObject reqJson = new JSONObject();
            reqJson.put("app_name", "魔音");
            String reqString = reqJson.toString();
            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), reqString);
            ApiClient.getInstance().api.getForumProductLabelInfo(body).enqueue(new ApiCallback() {
                @Override
                public void OnSucceed(String responseString) {
                    try {
                        JSONObject json = new JSONObject(responseString);
                        JSONArray dataArray = json.getJSONArray("data");
                        // The empty anonymous subclass keeps the List<SmallVideoEntity> type
                        // argument so the converter can build typed entities from the data array.
                        Type type = new TypeHolder<List<SmallVideoEntity>>() {
                        }.getType();
                        List<SmallVideoEntity> smallVideoEntities =
                                (List<SmallVideoEntity>) new JsonConverter().fromJson(dataArray.toString(), type);
                        // A null parse result only stops the spinner; the list and the footer keep
                        // their state.
                        if (smallVideoEntities != null) {
                            // fetchedList holds just this page. It is cleared here and later
                            // appended whole to videoList.
                            fetchedList.clear();
                            for (int i = 0; i < smallVideoEntities.size(); i++) {
                                // Each fetched video is tagged with the recommend tab and wrapped
                                // as a plain video row.
                                smallVideoEntities.get(i).setTab_option("recommend");
                                fetchedList.add(new VideoAdEntity(smallVideoEntities.get(i), VideoAdEntity.SHORT_VIDEO_TYPE, null));
                            }
                            adSlotId = AdManager.getChannelSlot();
                            // The screen size is passed along as the requested ad size.
                            DisplayMetrics dm = new DisplayMetrics();
                            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                            // Example with a slot limit of 5: 12 fetched videos and no remainder
                            // give countInPage 2 and pendingAdCount 2; the next page of 12 gives
                            // (12 + 2) / 5 = 2 ads and a remainder of 4. A limit of 0 would throw
                            // here and the catch below would end loading.
                            final int countInPage =
                                    (fetchedList.size() + pendingAdCount) /
                                            AdManager.getSlotLimit(adSlotId);
                            pendingAdCount =
                                    (fetchedList.size() + pendingAdCount) %
                                            AdManager.getSlotLimit(adSlotId);
                            // No ads are requested when none fit this page or the ad ratio setting
                            // is 0; the page is shown as fetched.
                            if (countInPage == 0 || AdSettings.getInstance().getFeedAdRatio() == 0) {
                                setRefreshState(false);
                                handleDataList(append);
                            } else {
                                AdManager.showFeedAd(adSlotId, dm.widthPixels, dm.heightPixels, countInPage, new
                                        AdLoadListener() {
                                            // One request id per ad load ties together the fill
                                            // reports of all ads in this response.
                                            String requestId = UUID.randomUUID().toString();
                                            String codeId = AdDisplay.getCodeId(adSlotId);

                                            @Override
                                            public void onLoadSuccess(List<DrawAdWrapper> adList) {
                                                // Loading ends before the ads are spliced in; a null
                                                // or empty ad list shows the page as fetched.
                                                setRefreshState(false);
                                                if (adList == null || adList.isEmpty()) {
                                                    handleDataList(append);
                                                    return;
                                                }
                                                // position starts at the slot limit, and each later
                                                // ad advances by the limit plus one because the ad
                                                // already inserted shifts the following videos down
                                                // by one.
                                                int position = AdManager.getSlotLimit(adSlotId);
                                                for (final DrawAdWrapper item : adList) {
                                                    TTDrawFeedAd ttFeedAd = item.getDrawFeedAd();
                                                    if (ttFeedAd != null) {
                                                        ttFeedAd.setActivityForDownloadApp(getActivity());
                                                    }
                                                    final int size = adList.size();
                                                    if (fetchedList != null) {
                                                        // Example with a limit of 5 and adCountLeft 0: ads
                                                        // go to indices 5 and 11, so each follows five
                                                        // videos. With adCountLeft 2 they go to 3 and 9, so
                                                        // the first follows the two videos left over from
                                                        // the last page plus three new ones. When
                                                        // adCountLeft exceeds position, the unshifted
                                                        // position is used.
                                                        int insertPosition = position - adCountLeft < 0 ? position
                                                                : position -
                                                                        adCountLeft;
                                                        // An ad is inserted only while its index is within
                                                        // the fetched list. Ads that fall past the end of a
                                                        // short page are dropped, and their fill is not
                                                        // reported.
                                                        if (insertPosition <= fetchedList.size()) {
                                                            fetchedList.add(insertPosition, new VideoAdEntity(null,
                                                                    VideoAdEntity.SHORT_VIDEO_AD_TYPE, item));
                                                            // Fill is reported through the draw-ad reporter when
                                                            // the wrapper holds a draw ad, otherwise through the
                                                            // native reporter when it holds a native item.
                                                            if (item.getDrawFeedAd() != null) {
                                                                AdEventReporter.reportTtAdBasic(adSlotId, "ad_fill_", item
                                                                        .getDrawFeedAd(), requestId, codeId);
                                                            } else {
                                                                if (item.getNativeAdItem() != null) {
                                                                    AdEventReporter.reportAdEvent(adSlotId, "ad_fill_", item
                                                                            .getNativeAdItem());
                                                                }
                                                            }
                                                        }
                                                    }

                                                    position += AdManager.getSlotLimit(adSlotId) + 1;
                                                }
                                                // Only after the ads are spliced and shown does
                                                // adCountLeft take this page's remainder, ready to
                                                // offset the next page's first ad.
                                                handleDataList(append);
                                                adCountLeft = pendingAdCount;

                                            }


                                            @Override
                                            public void onLoadFailed(int errorcode, String errormessage) {
                                                // A failed ad load still shows the page, just
                                                // without ads.
                                                setRefreshState(false);
                                                handleDataList(append);
                                            }
                                        });
                            }
                        } else {
                            setRefreshState(false);
                        }
                    } catch (Exception e) {
                        setRefreshState(false);
                    }
                }

                @Override
                public void OnFailed(int errorCode, String message) {
                    // A failed request stops loading and switches the footer to its failed state,
                    // from which onRetry fetches again.
                    setRefreshState(false);
                    loadMoreAdapter.showLoadFailed();
                }
            });
        } catch (Exception e) {
            // Errors while building the request also end loading so touches and further loads are
            // re-enabled.
            setRefreshState(false);
        }
    }

    /**
     * The one place loading and loadingMore are cleared, besides stopping the spinner. Each fetch
     * path that ends calls it with false, which re-enables touches and later loads.
     */
    final void setRefreshState(boolean is) {
        loading = is;
        loadingMore = is;
        refreshLayout.setRefreshing(is);
    }

    /**
     * Merges the current page into videoList and redraws. A full reload clears the list first, the
     * passed-in list goes ahead of the page while it is still non-empty, and fetchedList is
     * appended after it. Any exception is swallowed, leaving the footer as it was.
     */
    final void handleDataList(boolean append) {
        try {
            if (!append) {
                videoList.clear();
            }
            // Auto play is turned on only for a list produced by pull-to-refresh, and the flag is
            // consumed here.
            if (refreshing) {
                adapter.setAutoPlay(refreshing);
                refreshing = false;
            }
            // The passed-in list is cleared further down after its first merge, so it is added to
            // videoList only once.
            if (initialVideoList != null && initialVideoList.size() > 0) {
                videoList.addAll(initialVideoList);
                adapter.setInitPosition(initPosition);
            }
            videoList.addAll(fetchedList);
            // The wrapper is notified so the footer row is laid out along with the videos.
            recyclerView.getAdapter().notifyDataSetChanged();
            // A shown page plays its video once the rows are laid out (the adapter starts it only
            // without a video tab).
            if (getUserVisibleHint() && MainTabConfig.hasVideoPage()) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        handlePlay();
                    }
                });
            }
            if (initialVideoList != null && initialVideoList.size() > 0) {
                // The scroll runs after the merge, while the passed-in list sits at the start of
                // videoList, so initPosition indexes the intended row.
                layoutManager.scrollToPositionWithOffset(initPosition, 0);
                initialVideoList.clear();
            }
            // Marks the footer as ready so the next load-more request can show its own state.
            loadMoreAdapter.showLoadComplete();
        } catch (Exception e) {
        }

    }


    /**
     * 处理播放 图片广告轮播.
     */
    public void handlePlay() {
        // Acts only when the snapped page differs from lastSnapView, so repeated calls on the same
        // page do nothing; any exception inside is swallowed.
        try {
            // layoutManager is null until onCreateView runs, and setUserVisibleHint may call this
            // before that.
            if (layoutManager == null || snapHelper == null) {
                return;
            }
            View view = snapHelper.findSnapView(layoutManager);
            if (view == lastSnapView) return;
            lastSnapView = view;
            // Every player is released before the new page starts so only one plays at a time.
            AppState.releaseAllVideos();
            final RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(lastSnapView);
            if (holder != null && holder instanceof VideoListAdapter.VideoViewHolder) {
                boolean started;
                // On mobile data without earlier permission the player shows its Wi-Fi prompt
                // instead of starting, and no play is reported.
                if (!NetworkUtils.isWifi(getActivity()) && !AppState.mobilePlayAllowed) {
                    ((VideoListAdapter.VideoViewHolder) holder).videoPlayer.showWifiDialog();
                    started = false;
                } else {
                    ((VideoListAdapter.VideoViewHolder) holder).videoPlayer.startVideo();
                    AdLogger.startRecord();
                    started = true;
                }
                // Positions at or past the end of videoList belong to rows outside the list, such
                // as the load footer, and are not reported.
                if (holder.getLayoutPosition() < videoList.size()) {
                    SmallVideoEntity entity = videoList.get(holder.getLayoutPosition()).smallVideoEntity;
                    // Example: settling on position 4 after 3 reports an upward swipe from the
                    // item at 3; lastPlayPosition then becomes 4 even if the video did not start.
                    boolean isSwipUp = lastPlayPosition < holder.getLayoutPosition();
                    // A slide is reported only when the previous row was a video, not an ad.
                    if (lastPlayPosition < videoList.size() && videoList.get(lastPlayPosition).smallVideoEntity != null) {
                        SmallVideoReporter.reportSlide(videoList.get(lastPlayPosition).smallVideoEntity.get_id(), entity,
                                isSwipUp);
                    }
                    if (started) {
                        SmallVideoReporter.reportPlay(entity, true);
                    }
                    lastPlayPosition = holder.getLayoutPosition();
                }
                // Landing on a video cancels any ad countdown still running.
                stopAdCountdown();
            } else if (holder != null && holder instanceof VideoListAdapter.AdViewHolder) {
                AdLogger.startRecord();
                AdLogger.stopRecord();
                final VideoListAdapter.AdViewHolder adViewHolder = (VideoListAdapter.AdViewHolder) holder;
                // The ad row's adapter position indexes videoList directly, matching the order
                // handleDataList built.
                final DrawAdWrapper adItem = videoList.get(adViewHolder.getAdapterPosition()).ads;
                // getPosition() == 1 marks an ad backed by a native item: its player starts here,
                // click handling is bound to both buttons, the first asset's duration is logged
                // and completion is reported when the player is destroyed.
                if (adItem.getPosition() == 1) {
                    adViewHolder.adPlayer.startVideo();
                    int slotId = adItem.getNativeAdItem().getSlotId();
                    AdBindInfo adData = new AdBindInfo(adItem.getNativeAdItem(), slotId);
                    AdxManager.bindClickListenersWithView(adViewHolder.actionButton, adData, (new
                            AdReportContext()).toString(), 0, adViewHolder.videoActionButton, 1);

                    HashMap<String, String> props = new HashMap<>();
                    props.put("ad_duration", ((NativeAdItem.Asset) adItem.getNativeAdItem().getAdmnative().getAssets()
                            .get(0)).getDuration() + "");
                    Analytics.onEvent("ad_small_video_duration", props);

                    adViewHolder.adPlayer.setVideoStateListenerListener(new SmallVideoAdPlayer.SmallVideoStateListener

                            () {
                        @Override
                        public void onVideoStart() {

                        }

                        @Override
                        public void onVideoDestroy() {
                            AdEventReporter.reportAdEventWithPayload(adItem.getNativeAdItem().getSlotId(),
                                    "ad_complete_", adItem.getNativeAdItem(), (new AdReportContext()).toString());
                        }

                        @Override
                        public void onVideoError() {
                        }

                    });
                }

                // Mode "0" shows the action button already selected; any other mode runs the timed
                // sequence below.
                if ("0".equalsIgnoreCase(AdSettings.getInstance().getActionButtonMode())) {
                    adViewHolder.actionButton.setVisibility(View.VISIBLE);
                    adViewHolder.actionButton.setSelected(true);
                } else {
                    // Pending steps from an earlier ad page are removed and both panels reset to
                    // their start position first, so an old sequence cannot move this page's
                    // views.
                    handler.removeCallbacks(adHideRunnable);
                    handler.removeCallbacks(slideInRunnable);
                    handler.removeCallbacks(slideOutRunnable);

                    adViewHolder.adDetail.clearAnimation();
                    adViewHolder.detailCard.clearAnimation();

                    adViewHolder.detailCard.setVisibility(View.GONE);
                    adViewHolder.adDetail.setVisibility(View.GONE);
                    adViewHolder.adDetail.animate().translationX(0).setDuration(10).start();
                    adViewHolder.detailCard.animate().translationX(0).setDuration(10).start();

                    // 恢复初始状态：显示ad_detail，隐藏按钮
                    adViewHolder.adDetail.setVisibility(View.VISIBLE);
                    adViewHolder.actionButton.setVisibility(View.GONE);
                    adViewHolder.actionButton.setSelected(false);

                    //关闭广告第一层 回到初始状态
                    adViewHolder.closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            float translationX2 = adViewHolder.detailCard.getTranslationX();
                            ObjectAnimator animator2 = ObjectAnimator.ofFloat(adViewHolder.detailCard, "translationX",
                                    translationX2, -slideDistance);
                            animator2.setDuration(300);
                            animator2.start();
                            animator2.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    //已关闭
                                    adViewHolder.adDetail.animate().translationX(0).setDuration(300).start();
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            });
                        }
                    });
                    // Timeline from landing on the ad: after 8 s the button appears, 3 s later it
                    // is selected, and 5 s later the detail panel slides off by its own width
                    // while the card slides in from that offset, 16 s in all.
                    slideOutRunnable = new Runnable() {
                        @Override
                        public void run() {
                            float translationX2 = adViewHolder.adDetail.getTranslationX();
                            // The width is read when the step runs, after layout, and kept for the
                            // close button's slide.
                            slideDistance = adViewHolder.adDetail.getWidth();
                            ObjectAnimator animator2 = ObjectAnimator.ofFloat(adViewHolder.adDetail, "translationX",
                                    translationX2, -slideDistance);
                            animator2.setDuration(300);
                            animator2.start();
                            animator2.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    adViewHolder.detailCard.setVisibility(View.VISIBLE);
                                    float translationX3 = adViewHolder.detailCard.getTranslationX();
                                    ObjectAnimator animator3 = ObjectAnimator.ofFloat(adViewHolder.detailCard,
                                            "translationX",
                                            -slideDistance,
                                            translationX3);
                                    animator3.setDuration(300);
                                    animator3.start();
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            });
                        }
                    };
                    slideInRunnable = new Runnable() {
                        @Override
                        public void run() {
                            adViewHolder.actionButton.setSelected(true);
                            // Each step schedules the next, so removing the three runnables stops
                            // the chain at whatever point it reached.
                            handler.postDelayed(slideOutRunnable, ACTION_FIRST_SHOW_INTERVAL);
                        }
                    };

                    adHideRunnable = new Runnable() {
                        @Override
                        public void run() {
                            adViewHolder.actionButton.setVisibility(View.VISIBLE);
                            handler.postDelayed(slideInRunnable, ACTION_SHOW_INTERVAL);
                        }
                    };

                    // Starts the chain; onDestroyView removes any step still pending.
                    handler.postDelayed(adHideRunnable, FIRST_BTN_SHOW_INTERVAL);
                }

                //广告是否展示
                if (UserManager.getInstance().isLoggedIn()) {
                    // Mode "A" shows no countdown, "B" runs the progress-bar countdown, "C" runs
                    // the second counter and "D" shows none. Any other value falls back to the
                    // default mode, where "A", "B" and "C" all run the second counter and "D"
                    // shows none.
                    if (!"A".equalsIgnoreCase(AdSettings.getInstance().getCountdownMode())) {
                        if ("B".equalsIgnoreCase(AdSettings.getInstance().getCountdownMode())) {
                            // The progress overlay stays hidden unless the interval check below
                            // passes.
                            adViewHolder.adRoot.setVisibility(View.GONE);
                            String secondInter = AdSettings.getInstance().getCountdownInterval();
                            if (!StringUtils.isEmpty(secondInter)) {
                                Integer secondInterInt = Integer.valueOf(secondInter);
                                // Example: with an interval of "30", a countdown finished 25 s ago
                                // gives 25000 < 30000 and nothing is shown. A missing stored time
                                // reads as 0, so the first ad qualifies. A non-numeric interval
                                // throws and ends handlePlay through its catch.
                                if ((System.currentTimeMillis() - PrefsHelper.get("file_ad_video",
                                        "key_ad_video", 0L)) >= secondInterInt * 1000) {
                                    adPosition = adViewHolder.getAdapterPosition();
                                    final DrawAdWrapper adItem2 = videoList.get(adPosition).ads;
                                    double adDuration;
                                    // Native ads take their length in seconds from the first
                                    // asset; other ads use getPrice() as the length.
                                    if (adItem2.getPosition() == 1) {
                                        adDuration = ((NativeAdItem.Asset) adItem2.getNativeAdItem().getAdmnative()
                                                .getAssets().get(0)).getDuration();
                                    } else {
                                        adDuration = adItem2.getPrice();
                                    }
                                    // The bar's maximum and adDurationMs share the same
                                    // millisecond length, so the progress computed per tick fills
                                    // the bar exactly at the end.
                                    adViewHolder.progressBar.setMax((int) (adDuration * 1000));
                                    adDurationMs = (long) (adDuration * 1000);


                                    adViewHolder.adRoot.setVisibility(View.VISIBLE);
                                    // Created only when no timer exists, so a timer already
                                    // running keeps its own ad and duration.
                                    if (adCountDownTimer == null)
                                        adCountDownTimer = new CountDownTimerCompat(adDurationMs, 10) {
                                            @Override
                                            public void onTick(long l) {
                                                // The progress is adDurationMs minus the tick value,
                                                // so with a 15000 ms ad a tick value of 10000 sets
                                                // the bar to 5000.
                                                adapter.setAdProgress((int) (adDurationMs - l),
                                                        adViewHolder);
                                            }


                                            @Override
                                            public void onFinish() {
                                                // Finishing stores the time, hides the overlay,
                                                // drops the timer and reports the ad as shown under
                                                // its ad id or network name.
                                                lastAdShownTime = System.currentTimeMillis();
                                                PrefsHelper.put(
                                                        "file_ad_video",
                                                        "key_ad_video", lastAdShownTime);
                                                adViewHolder.adRoot.setVisibility(View.GONE);
                                                stopAdCountdown();
                                                if
                                                        ((adItem2).getPosition() == 1) {
                                                    AdReporter.getInstance()
                                                            .reportAdShown(adItem2.getNativeAdItem().getAdmnative().getAdId(), "small_video_adv");
                                                } else {
                                                    AdReporter.getInstance().reportAdShown(adItem2.getAdxName(),
                                                            "small_video_adv");
                                                }

                                            }
                                        };
                                    adCountDownTimer.start();
                                }
                            }
                        } else if ("C".equalsIgnoreCase(AdSettings.getInstance().getCountdownMode())) {
                            showAdCountdown(holder, adViewHolder);
                        } else {
                            if (!"D".equalsIgnoreCase(AdSettings.getInstance().getCountdownMode())) {
                                if ("A".equalsIgnoreCase(AdSettings.getInstance().getDefaultCountdownMode())) {
                                    showAdCountdown(holder, adViewHolder);
                                } else if ("B".equalsIgnoreCase(AdSettings.getInstance().getDefaultCountdownMode())) {
                                    showAdCountdown(holder, adViewHolder);
                                } else if ("C".equalsIgnoreCase(AdSettings.getInstance().getDefaultCountdownMode())) {
                                    showAdCountdown(holder, adViewHolder);
                                } else if ("D".equalsIgnoreCase(AdSettings.getInstance().getDefaultCountdownMode())) {
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

    }


    /**
     * 显示广告倒计时效果
     *
     * @param holder     ViewHolder
     * @param adViewHolder ViewHolder
     */
    private void showAdCountdown(final RecyclerView.ViewHolder holder, final VideoListAdapter
            .AdViewHolder adViewHolder) {
        // Second-by-second counter for an ad, shown only once the configured interval has passed
        // since the last finished countdown. It counts ticks itself on a timer of
        // Integer.MAX_VALUE ms, so the end comes from the tick count rather than the timer's own
        // finish.
        adViewHolder.timerRoot.setVisibility(View.GONE);
        String secondInter = AdSettings.getInstance().getCountdownInterval();
        if (!StringUtils.isEmpty(secondInter)) {
            // A non-numeric interval throws here; the exception reaches handlePlay's catch and
            // ends that call.
            Integer secondInterInt = Integer.valueOf(secondInter);
            if ((System.currentTimeMillis() - PrefsHelper.get("file_ad_video", "key_ad_video",
                    0L)) >= secondInterInt * 1000) {
                adPosition = holder.getAdapterPosition();
                final DrawAdWrapper adItem2 = videoList.get(adPosition).ads;
                int countdownSeconds;
                if (adItem2.getPosition() == 1) {
                    // Math.round turns a 4.6 s length into 5, and the counter starts showing that
                    // value.
                    countdownSeconds = (int) Math.round(((NativeAdItem.Asset) adItem2.getNativeAdItem().getAdmnative
                            ().getAssets().get(0)).getDuration());
                } else {
                    countdownSeconds = (int) Math.round(adItem2.getPrice());
                }
                adapter.setAdCountdown(countdownSeconds, adViewHolder);


                adViewHolder.timerRoot.setVisibility(View.VISIBLE);
                if (adCountDownTimer == null)
                    adCountDownTimer = new CountDownTimerCompat(Integer.MAX_VALUE, 1000) {
                        @Override
                        public void onTick(long l) {
                            // Example with 5 s: ticks 1 to 5 count the display down to 0, and the
                            // sixth tick exceeds 5 and calls onFinish, which cancels this timer
                            // through stopAdCountdown.
                            adTickCount++;
                            adapter.setAdCountdown(countdownSeconds - adTickCount,
                                    adViewHolder);
                            if (adTickCount > countdownSeconds) {
                                onFinish();
                            }
                        }


                        @Override
                        public void onFinish() {
                            // Stores the finish time so both countdown paths wait the configured
                            // interval before the next ad countdown.
                            lastAdShownTime = System.currentTimeMillis();
                            PrefsHelper.put(
                                    "file_ad_video",
                                    "key_ad_video", lastAdShownTime);
                            adViewHolder.timerRoot.setVisibility(View.GONE);
                            stopAdCountdown();
                            if
                                    ((adItem2).getPosition() == 1) {
                                AdReporter.getInstance()
                                        .reportAdShown(adItem2.getNativeAdItem().getAdmnative().getAdId(), "small_video_adv");
                            } else {
                                AdReporter.getInstance().reportAdShown(adItem2.getAdxName(),
                                        "small_video_adv");
                            }

                        }
                    };
                adCountDownTimer.start();
            }
        }
    }

    /**
     * Ticks counted by the current second counter; stopAdCountdown resets it so a new timer starts
     * from zero.
     */
    private int adTickCount = 0;

    /**
     * Cancels and drops the timer and resets the tick count, so the next ad builds a new timer
     * with its own length; it does nothing when no timer exists.
     */
    final void stopAdCountdown() {
        if (adCountDownTimer != null) {
            adCountDownTimer.cancel();
            adCountDownTimer = null;
            adTickCount = 0;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Resumes a countdown paused in onPause instead of starting a new one.
        if (adCountDownTimer != null) {
            adCountDownTimer.resume();
        }

        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // Connectivity changes are watched only between onResume and onPause; this broadcast
            // is sticky, so the current state arrives right after registering.
            getContext().registerReceiver(networkReceiver, intentFilter);
            AppState.goOnPlayOnResume();
            // The tracker is created once per view and restarted on each resume.
            if (scrollPlayHelper == null) {
                scrollPlayHelper = new AdExposureTracker(recyclerView, adapter);
            }
            scrollPlayHelper.startListening();
        } catch (Exception e) {
        }

    }


    @Override
    public void onPause() {
        super.onPause();
        // While a video is full screen, the timer pause and player pause are skipped. The
        // receiver is always unregistered.
        if (!AppState.isFullScreen()) {

            if (adCountDownTimer != null) {
                adCountDownTimer.pause();
            }
            try {

                AppState.goOnPlayOnPause();
                // The views still attached are reported before listening stops.
                if (scrollPlayHelper != null) {
                    scrollPlayHelper.reportAttachedView();
                    scrollPlayHelper.stopListening();
                }
            } catch (Exception e) {
            }
        }
        // Unregistering a receiver that was never registered throws IllegalArgumentException,
        // which the catch absorbs.
        try {
            if (networkReceiver != null) {
                getContext().unregisterReceiver(networkReceiver);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every pending ad button step so none runs against views that are gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // The rest of view teardown is likewise skipped while full screen.
        if (!AppState.isFullScreen()) {
            AppState.releaseAllVideos();
            ToastUtils.cancel();
            if (lastSnapView != null) {
                lastSnapView = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ad logger is released when the fragment itself is destroyed, not when only its view
        // is torn down.
        AdLogger.release(true);
    }

    @Override
    public void putExtraInfo(boolean z, HashMap<String, String> map) {
        if (map != null) {
            map.put("local_click_from", "little_video," + getPageId());
            map.put("local_click_from", clickFrom);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Any ad countdown stops on each visibility change. Becoming visible plays the snapped
        // page; becoming hidden releases the players and clears lastSnapView so the next visible
        // call restarts that page instead of returning early.
        super.setUserVisibleHint(isVisibleToUser);
        stopAdCountdown();
        if (isVisibleToUser) {
            handlePlay();
        } else {
            lastSnapView = null;
            AppState.releaseAllVideos();
        }
    }

    /**
     * Ignores messages; the fragment uses it only to post and remove the ad button runnables on
     * the thread that created the fragment.
     */
    class NoopHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

        }
    }

    public Handler handler = new NoopHandler();
    Runnable slideInRunnable;//选中广告按钮
    Runnable slideOutRunnable;//ad_detail滑出，detail_card滑入
    /**
     * Width of the detail panel as measured by slideOutRunnable, reused as the slide offset by the
     * close button.
     */
    int slideDistance;

    /**
     * 广告按钮首次显示前的延迟
     */
    private final int FIRST_BTN_SHOW_INTERVAL = 8 * 1000;
    /**
     * 广告按钮选中后到卡片切换的延迟
     */
    private final int ACTION_FIRST_SHOW_INTERVAL = 5 * 1000;
    /**
     * 广告按钮显示后到选中的延迟
     */
    private final int ACTION_SHOW_INTERVAL = 3 * 1000;


    private Runnable adHideRunnable; //显示广告按钮



    /**
     * With a connection it refreshes the network view and, only when the type differs from
     * networkType, shows the Wi-Fi prompt on mobile data or starts the snapped video on Wi-Fi.
     * Losing the connection releases every player, stops ad logging and shows the error layout.
     */
    BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String actionString = intent.getAction();
            try {
                if (actionString.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    ConnectivityManager connectivityManager =
                            (ConnectivityManager)
                                    getContext().getSystemService(Context
                                            .CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    // holder is null when no page is snapped, and both type branches then do
                    // nothing.
                    View view = snapHelper.findSnapView(layoutManager);
                    final RecyclerView.ViewHolder holder =
                            view == null ? null : recyclerView.getChildViewHolder(view);
                    if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                        int type = activeNetworkInfo.getType();
                        String typeName = activeNetworkInfo.getTypeName();
                        updateNetworkView();
                        // The immediate delivery on registering, and repeats of the same type,
                        // pass here without touching playback.
                        if (networkType != activeNetworkInfo.getType()) {
                            networkType = activeNetworkInfo.getType();
                            AdLogger.onNetworkChange("small_video");
                            switch (type) {
                                case ConnectivityManager.TYPE_MOBILE:
                                    if (holder != null && holder instanceof VideoListAdapter.VideoViewHolder &&
                                            ((VideoListAdapter.VideoViewHolder) holder).videoPlayer != null) {
                                        if (!NetworkUtils.isWifi(getContext()) &&
                                                !AppState.mobilePlayAllowed) {
                                            ((VideoListAdapter.VideoViewHolder) holder).videoPlayer.showWifiDialog();
                                        }
                                    }
                                    break;
                                case ConnectivityManager.TYPE_WIFI:
                                    if (holder != null && holder instanceof VideoListAdapter.VideoViewHolder &&
                                            ((VideoListAdapter.VideoViewHolder) holder).videoPlayer != null) {
                                        ((VideoListAdapter.VideoViewHolder) holder).videoPlayer.startVideo();
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }

                    } else {
                        AppState.releaseAllVideos();
                        AdLogger.stopRecord();
                        updateNetworkView();
                    }
                }
            } catch (Exception e) {
            }
        }
    };

}
