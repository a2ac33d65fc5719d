/*
 * Sends a video_group_list_exposure event the first time a VideoListItem in a list stays visible
 * for at least 500 ms. Attaching a child stamps explosureTime on its item, detaching hands the
 * position to reportExposure, and reportVisibleItems runs the same check for every row currently
 * on screen. Reports are sent only between startListening and stopListening, since reportExposure
 * reads the listening flag, and each item's isExplosured flag keeps it from being sent twice.
 */
package IxdaLor;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import c.l.a.gson.VideoListItem;

import java.util.HashMap;

/**
 *
 * 监听recyclerview上的加载(onChildViewAttachedToWindow)和卸载(onChildViewDetachedFromWindow)
 * 来统计曝光
 */
public class ListExposureTracker implements RecyclerView.OnChildAttachStateChangeListener {

    private RecyclerView recyclerView;
    private BaseRecyclerAdapter adapter;
    private boolean listening = false;
    /**
     * Counts items reported since the last resetExposureCount; it is incremented inside the log
     * string built in reportExposure.
     */
    public int exposureCount = 0;

    public ListExposureTracker(RecyclerView recyclerView, BaseRecyclerAdapter adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
    }

    public void startListening() {
        if (recyclerView != null) {
            recyclerView.addOnChildAttachStateChangeListener(this);
            listening = true;
        }
    }

    public void stopListening() {
        if (recyclerView != null) {
            recyclerView.removeOnChildAttachStateChangeListener(this);
            listening = false;
        }
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        // Every child holder of this list must be a BaseViewHolder, or the cast throws.
        BaseViewHolder viewHolder = (BaseViewHolder) recyclerView.getChildViewHolder(view);
        if (viewHolder != null) {
            int position = viewHolder.getAdapterPosition();
            // Position -1 (NO_POSITION) and out-of-range positions are skipped; adapter is read
            // without a null check, so it must be set.
            if (position >= 0 && position < adapter.getItemCount()) {
                Object object = adapter.getItem(position);
                if (object != null && object instanceof VideoListItem) {
                    VideoListItem entity = (VideoListItem) object;
                    entity.explosureTime = System.currentTimeMillis();
                    String logStr = "曝光统计开始->" + ", @topicName = " + entity.topicName;
                }
            }
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        BaseViewHolder viewHolder = (BaseViewHolder) recyclerView.getChildViewHolder(view);
        if (viewHolder != null) {
            reportExposure(viewHolder.getAdapterPosition());
        }
    }

    /**
     * 处于监听状态时，上报该item的exposure
     *
     * @param position 需要上报的position
     */
    public void reportExposure(int position) {
        if (position < 0) {
            return;
        }
        try {
            int itemCount = adapter.getItemCount();
            if (position >= itemCount) {
                return;
            }
            Object object = adapter.getItem(position);
            if (object == null) {
                return;
            }
            if (object instanceof VideoListItem) {
                VideoListItem info = (VideoListItem) object;
                // Measured from the attach stamp: attached at 10000 and checked at 10400 gives
                // 400, which is under 500 and not sent, but the item stays unreported so a later
                // check can still send it.
                long explosureTime = System.currentTimeMillis() - info.explosureTime;
                if (listening && !info.isExplosured) {
                    if (explosureTime >= 500) {
                        //曝光大于0.5秒才上报

                        HashMap<String, String> extras = new HashMap<String, String>();
                        extras.put("topicName", info.topicName);
                        extras.put("tabName", info.tabName);
                        extras.put("is_topic", "true");
                        // With child videos one event is sent per child, each reusing the same map
                        // with is_topic set to false and title and video_id replaced; with none, a
                        // single event with is_topic true describes the topic row itself.
                        if (null != info.getData() && info.getData().size() > 0) {
                            for (int i = 0; i < info.getData().size(); i++) {
                                extras.put("is_topic", "false");
                                extras.put("title", info.getData().get(i).getTitle());
                                extras.put("video_id", info.getData().get(i).getVideo_id());
                                Analytics.onEvent("video_group_list_exposure", extras, false);
                            }
                        } else if (null != info.getYouKuData() && info.getYouKuData().size() > 0) {
                            for (int i = 0; i < info.getYouKuData().size(); i++) {
                                extras.put("is_topic", "false");
                                extras.put("title", info.getYouKuData().get(i).getTitle());
                                extras.put("video_id", info.getYouKuData().get(i).getRelate_short_video_id());
                                Analytics.onEvent("video_group_list_exposure", extras, false);
                            }
                        } else {
                            Analytics.onEvent("video_group_list_exposure", extras, false);
                        }
                        // The ++exposureCount here is the only place the counter grows, so the
                        // count depends on this string being built.
                        String logStr = "曝光统计结束-> @topicName = " + info.topicName + "@tabName = " + info.tabName + "  exposureCount=" + ++exposureCount;
                        // Set only after sending and only when the 500 ms check passed, so one
                        // item produces at most one round of events.
                        info.isExplosured = true;
                    }
                }
            }
        } catch (Exception ex) {
            String logStr = "exposureImp error:" + ex.getMessage();
        }
    }

    /**
     * 上报当前可视范围内各item的exposure
     */
    public void reportVisibleItems() {
        if (recyclerView != null) {
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof LinearLayoutManager) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
                int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                String logStr = "统计影视大全列表当前屏的曝光  @firstItemPosition = " + firstItemPosition + ", @lastItemPosition = " + lastItemPosition;
                // When nothing is visible both positions are -1, so the loop makes one call with
                // -1, which reportExposure ignores.
                for (int i = firstItemPosition; i <= lastItemPosition; i++) {
                    reportExposure(i);
                }

            }

        }
    }

    /**
     * Resets only the counter; items already marked isExplosured stay marked.
     */
    public void resetExposureCount() {
        exposureCount = 0;
    }
}
