/*
 * Tracks on-screen exposure and viewing time for YoukuData items in a RecyclerView. While
 * listening, attaching an item stamps its data with the current time. Detaching a Youku view
 * holder reports its exposure if the item stayed on screen at least 600 ms; if it was playing,
 * viewing time is recorded before the shared player is paused. startListening and stopListening
 * add and remove the listener, and reportVisibleExposure flushes exposure for every item currently
 * on screen.
 */
package IxdaLor;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import c.l.a.video.youkuvideo.YoukuData;
import c.l.a.video.youkuvideo.YoukuVideoPlayer;

import java.util.HashMap;
import java.util.Map;

public class YoukuExposureTracker implements RecyclerView.OnChildAttachStateChangeListener {
    private RecyclerView recyclerView;
    private YoukuAdapter adapter;
    private boolean attached = false;

    
    public YoukuExposureTracker(RecyclerView recyclerView, YoukuAdapter adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
    }

    public void startListening() {
        if (recyclerView != null) {
            recyclerView.addOnChildAttachStateChangeListener(this);
            attached = true;
        }
    }

    public void stopListening() {
        if (recyclerView != null) {
            recyclerView.removeOnChildAttachStateChangeListener(this);
            attached = false;
        }
    }

    @Override
    public void onChildViewAttachedToWindow(View itemView) {
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(itemView);
        if (holder != null) {
            // The adapter position is -1 for a holder not bound to a position, and the range check
            // skips it.
            int pos = holder.getAdapterPosition();
            if (pos >= 0 && adapter != null && pos < adapter.getItemCount()) {
                Object data = adapter.getItem(pos);
                // Once an item has been reported, reportExposure clears the stamp and sets
                // isExplosured, so stamps set after that are never reported.
                if (data != null && data instanceof YoukuData) {
                    ((YoukuData) data).explosureTime = System.currentTimeMillis();// 直接设置曝光时间就可以了
                }
            }
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View itemView) {
        pausePlayback(itemView);
    }

    /**
     * Only YoukuViewHolder items are handled. Viewing time is whole segments plus the position in
     * the current one: duration 30000, segmentIndex 2 and position 5000 give 65000.
     */
    public void pausePlayback(View itemView) {
        if (itemView != null) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(itemView);
            long viewTime = 0;
            if (holder != null && holder instanceof YoukuAdapter.YoukuViewHolder) {
                YoukuAdapter.YoukuViewHolder youkuViewHolder = (YoukuAdapter.YoukuViewHolder) holder;
                long tmp = youkuViewHolder.player.getDuration() * youkuViewHolder.player.segmentIndex;
                viewTime = tmp + youkuViewHolder.player.getCurrentPositionWhenPlaying();

                // Exposure is reported for every detached Youku item, playing or not, before
                // segmentIndex is reset.
                reportExposure(holder.getAdapterPosition());

                youkuViewHolder.player.segmentIndex = 0;// 重置集数为0
                if (youkuViewHolder.player.isPlayingState()) {
                    int pos = holder.getAdapterPosition();
                    Object d = adapter.getItem(pos);
                    YoukuData data = null;
                    if (d != null && d instanceof YoukuData) {
                        data = (YoukuData) d;
                        // videoLeave is 1 only around updateViewTime and the global pause call,
                        // then set back to 0.
                        data.videoLeave = 1;
                        data.updateViewTime(youkuViewHolder.player.getDuration(), viewTime);
                    }
                    YoukuVideoPlayer.pausePlayback();

                    if (data != null) {
                        data.videoLeave = 0;
                    }
                }
            }
        }
    }

    /**
     * Reports an item once, and only if it was stamped at least 600 ms ago. An item attached 450
     * ms ago is skipped and keeps its stamp; one attached 700 ms ago is sent and its stamp
     * cleared. sendEvent writes the same five keys again, so its duration, multiplied by 60000,
     * replaces the one put here.
     */
    public void reportExposure(int position) {
        if (adapter != null) {
            int adapterItemCount = adapter.getItemCount();
            // 曝光上报
            if (position >= 0 && position < adapterItemCount) {
                Object data = adapter.getItem(position);
                if (data != null && data instanceof YoukuData) {
                    YoukuData youkuData = (YoukuData) data;
                    long validExposureTime = 0;
                    if (youkuData.explosureTime != 0) {
                        validExposureTime = System.currentTimeMillis() - youkuData.explosureTime;
                    }
                    if (validExposureTime >= 600 && !youkuData.isExplosured) {
                        if (youkuData != null) {
                            String log = "B_LEAVE_YOUKUVIDEO" + youkuData.toString();
                            Map<String, String> extras = new HashMap<>();
                            extras.put("_id", youkuData.getVid());
                            extras.put("video_type", youkuData.getShow_type());
                            extras.put("source", youkuData.getSource());
                            extras.put("title", youkuData.getTitle());
                            extras.put("duration", "" + youkuData.getDuration() * 60.0);
                            YoukuEventReporter.sendEvent("b_exposure_youkuvideo", youkuData, extras);
                        }
                        youkuData.explosureTime = 0;// 上报后清零
                        youkuData.isExplosured = true;
                    }
                }
            }
        }
    }

    /**
     * Walks from the first to the last visible position of a LinearLayoutManager. With nothing
     * visible both positions are -1, and reportExposure rejects that index. Other layout managers
     * report nothing.
     */
    public void reportVisibleExposure() {
        if (recyclerView != null) {
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof LinearLayoutManager) {
                LinearLayoutManager llm = (LinearLayoutManager) manager;
                int lastItemPosition = llm.findLastVisibleItemPosition();
                int firstItemPosition = llm.findFirstVisibleItemPosition();
                String log = "统计新闻列表当前屏的曝光 " + " @firstItemPosition = " + firstItemPosition + ", @lastItemPosition = " + lastItemPosition;
                for (int i = firstItemPosition; i <= lastItemPosition; i++) {
                    reportExposure(i);
                }
            }
        }
    }
   
}
