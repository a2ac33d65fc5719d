/*
 * Measures how long each entry of a ListVideoAdapter list stays on screen and, for videos, how
 * much of it was played, then sends a b_leave_video event when the entry's view leaves the
 * RecyclerView. Attaching stamps explosureTime on the VideoAdEntity; detaching computes play time
 * from the holder's player and hands it to reportAdExposure, which turns the stamps into
 * durations, sends the event and clears them. Callbacks arrive only after startListening registers
 * the listener, and reportAttachedView forces a report for the last attached view.
 */
package IxdaLor;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import c.l.a.video.smallvideo.bean.VideoAdEntity;

import com.yilan.sdk.entity.MediaInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 监听recyclerview上的视频和广告ViewHolder的加载(onChildViewAttachedToWindow)和卸载(onChildViewDetachedFromWindow)
 * 来统计曝光
 *
 * @see #reportAdExposure(int, long)
 */
public class AdVideoExposureTracker implements RecyclerView.OnChildAttachStateChangeListener {

    private RecyclerView recyclerView;
    private ListVideoAdapter adapter;
    private boolean listening = false;
    private View attachedView;

    public AdVideoExposureTracker(RecyclerView recyclerView, ListVideoAdapter adapter){
        this.recyclerView = recyclerView;
        this.adapter = adapter;
    }

    public void startListening(){
        if(recyclerView != null){
            recyclerView.addOnChildAttachStateChangeListener(this);
            listening = true;
        }
    }

    public void stopListening(){
        if(recyclerView != null){
            recyclerView.removeOnChildAttachStateChangeListener(this);
            listening = false;
        }
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        // Remembered for reportAttachedView; only the latest attached child is kept, so earlier
        // ones are reported only through their own detach.
        attachedView = view;
        RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
        if(viewHolder != null){
            int position = viewHolder.getAdapterPosition();
            // Skips NO_POSITION (-1), which RecyclerView returns while the adapter has pending
            // updates, and indexes beyond the item count.
            if(position >= 0 && adapter != null && position < adapter.getItemCount()){
                VideoAdEntity entity = adapter.getItem(position);
                if(entity != null){
                    entity.explosureTime = System.currentTimeMillis();
                }
            }
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        reportDetached(view);
    }

    public void reportDetached(View view){
        if(view != null){
            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
            if(viewHolder != null){
                long playTime = 0;
                // Only VideoViewHolder contributes play time; AdViewHolder reports with 0 and any
                // other holder type is ignored.
                if(viewHolder instanceof ListVideoAdapter.VideoViewHolder){
                    ListVideoAdapter.VideoViewHolder holder = (ListVideoAdapter.VideoViewHolder) viewHolder;
                    // Loops already finished plus the current position: duration 20000, playCount
                    // 1 and position 5000 give 25000.
                    playTime = holder.player.getDuration() * holder.player.playCount+holder.player.getCurrentPositionWhenPlaying();
                    String logStr = "duration=" + holder.player.getDuration()+"playCount:" + holder.player.playCount+"playPosition:" + holder.player.getCurrentPositionWhenPlaying();
                    logStr = "viewtime="+ playTime;
                    // Must run before playCount is zeroed below, which lets the recycled holder
                    // count loops afresh.
                    reportAdExposure(viewHolder.getAdapterPosition(), playTime);
                    //恢复playCount
                    ((ListVideoAdapter.VideoViewHolder) viewHolder).player.playCount = 0;
                }else if(viewHolder instanceof ListVideoAdapter.AdViewHolder){
                    reportAdExposure(viewHolder.getAdapterPosition(), playTime);
                }
            }
        }
    }

    public void reportAdExposure(int position, long playTime){
        // Reads from getVideoList rather than the getItem used on attach, so both must index the
        // same entries for the stamp to be found again.
        if (adapter != null && adapter.getVideoList() != null) {
            List<?> entities = adapter.getVideoList();
            if(entities != null && position >= 0 && position < entities.size()){
                Object object = entities.get(position);
                if(object != null && object instanceof VideoAdEntity){
                    VideoAdEntity entity = (VideoAdEntity) object;
                    // Either duration is 0 when its stamp was never set or already cleared;
                    // otherwise it is now minus the stamp.
                    long explosureTime = entity.explosureTime == 0 ?0 : System.currentTimeMillis() - entity.explosureTime;
                    long adStartPlayTime = entity.adStartPlayTime == 0 ? 0:System.currentTimeMillis() - entity.adStartPlayTime;
                    // Play times from 1 to 499 are neither sent nor cleared; 0 always passes, so
                    // ad holders are reported whatever their play time.
                    if (playTime >= 500 || playTime == 0) {
                        //大于0.5秒或播放时长为0时才认为是曝光
                        String logStr = "曝光统计结束-> @播放时长 = " + playTime + "&曝光时长 = " + explosureTime+" 广告时长:"+adStartPlayTime;

                        logStr = "b_leave_video:" + "videotime=" + playTime+"explosureTime="+explosureTime+"adStartPlayTime="+adStartPlayTime;
                        if (entity != null) {
                            // An entry with mediaInfo is a video and goes through
                            // VideoEventReporter; otherwise a draw feed ad sends viewtime from its
                            // ad start stamp and its price as ad_duration.
                            if (entity.mediaInfo != null) {
                                MediaInfo mediaInfo = entity.mediaInfo;
                                Map<String, String> params = new HashMap<>();
                                params.put("videotime", mediaInfo != null ? mediaInfo.getDuration() + "" : "");
                                params.put("viewtime", playTime + "");
                                params.put("explosureTime", explosureTime + "");
                                VideoEventReporter.reportEvent("b_leave_video", mediaInfo, params);
                            } else if (entity.ads.getDrawFeedAd() != null) {
                                HashMap<String, String> extras = new HashMap<String, String>();
                                extras.put("video_type", "AD");
                                extras.put("source", entity.ads.getDrawFeedAd().getSource());
                                extras.put("title", entity.ads.getDrawFeedAd().getTitle());
                                extras.put("viewtime", "" + adStartPlayTime);
                                extras.put("explosureTime", explosureTime + "");
                                extras.put("ad_duration", entity.ads.getPrice() + "");
                                Analytics.onEvent("b_leave_video", extras, false);
                            }
                        }
                        // Cleared only after a report, so a repeated report for the same entry
                        // sends 0 instead of measuring again from the old stamps.
                        entity.explosureTime = 0;
                        entity.adStartPlayTime = 0;
                    }
                }
            }
        }
    }

    /**
     * 对最近一次attach的View进行一次离开统计
     *
     * @see #reportDetached(View)
     */
    public void reportAttachedView() {
        // Guards the recyclerView read inside reportDetached; a null attachedView is ignored
        // there.
        if (recyclerView != null) {
            reportDetached(attachedView);
        }
    }

}
