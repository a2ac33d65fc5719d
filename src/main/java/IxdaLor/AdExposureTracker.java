/*
 * Stamps the display start time on a video or ad entry when its view attaches to the RecyclerView,
 * and on detach measures how long it was shown and played, then sends a b_leave_video event.
 * Nothing is tracked until startListening registers the listener, and stopListening unregisters
 * it. The attach step writes explosureTime on the entry, the detach step reads it, and
 * reportAdExposure clears it after sending, so the entry itself carries the state between the two
 * callbacks. reportAttachedView sends the same leave event for the last attached view without
 * waiting for a detach.
 */
package IxdaLor;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import c.l.a.video.smallvideo.bean.SmallVideoEntity;
import c.l.a.video.smallvideo.bean.VideoAdEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 监听recyclerview上的广告ViewHolder的加载(onChildViewAttachedToWindow)和卸载(onChildViewDetachedFromWindow)
 * 来统计曝光
 */
public class AdExposureTracker implements RecyclerView.OnChildAttachStateChangeListener {

    private RecyclerView recyclerView;
    private VideoListAdapter adapter;
    private boolean listening = false;
    private View attachedView;

    public AdExposureTracker(RecyclerView recyclerView, VideoListAdapter adapter){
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
        // Kept so reportAttachedView can later report the most recently attached child, even if it
        // never detaches.
        attachedView = view;
        RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
        if(viewHolder != null){
            int position = viewHolder.getAdapterPosition();
            // getAdapterPosition gives -1 (NO_POSITION) while the adapter has pending changes, so
            // that case and indexes past the item count are skipped and no time is stamped.
            if(position >= 0 && adapter != null && position < adapter.getItemCount()){
                VideoAdEntity entity = adapter.getEntity(position);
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
                // Stays 0 for ad holders, so they always pass the play-time check in
                // reportAdExposure; holders of other types report nothing.
                long playTime = 0;
                if(viewHolder instanceof VideoListAdapter.VideoViewHolder){
                    // Total play time counts every completed loop plus the current position:
                    // duration 15000, playCount 2 and position 4000 give 15000 * 2 + 4000 = 34000.
                    VideoListAdapter.VideoViewHolder holder = (VideoListAdapter.VideoViewHolder) viewHolder;
                    //播放进度
                    playTime = holder.videoPlayer.getDuration() * holder.videoPlayer.playCount + holder.videoPlayer.getCurrentPositionWhenPlaying();
                    String logStr = "duration=" + holder.videoPlayer.getDuration()+"playCount:" + holder.videoPlayer.playCount+"playPosition:" + holder.videoPlayer.getCurrentPositionWhenPlaying();
                    logStr = "viewtime="+ playTime;
                    // Reported before playCount is reset below, because playTime was derived from
                    // it; the reset makes the next attach of this holder count loops from zero.
                    reportAdExposure(viewHolder.getAdapterPosition(), playTime);
                    //恢复playCount
                    ((VideoListAdapter.VideoViewHolder) viewHolder).videoPlayer.playCount = 0;
                }else if(viewHolder instanceof VideoListAdapter.AdViewHolder){
                    reportAdExposure(viewHolder.getAdapterPosition(), playTime);
                }
            }
        }
    }
    /**
     * Looks up the entry by adapter position and sends the leave event only when it is a
     * VideoAdEntity. Each elapsed time is now minus the stored stamp, or 0 when the stamp is 0: a
     * stamp of 1000 read at 3500 gives 2500.
     */
    public void reportAdExposure(int position, long playTime){
        if (adapter != null) {
            List<?> entities = adapter.getEntities();
            if(entities != null && position >= 0 && position < entities.size()){
                Object object = entities.get(position);
                if(object != null && object instanceof VideoAdEntity){
                    VideoAdEntity entity = (VideoAdEntity) object;
                    long explosureTime = entity.explosureTime == 0 ?0 : System.currentTimeMillis() - entity.explosureTime;
                    long adStartPlayTime = entity.adStartPlayTime == 0 ? 0:System.currentTimeMillis() - entity.adStartPlayTime;
                    // A play time from 1 to 499 is dropped, and then the stamps are not cleared
                    // either, so they remain for a later report.
                    if (playTime >= 500 || playTime == 0) {
                        //大于0.5秒或播放时长为0时才认为是曝光
                        String logStr = "曝光统计结束-> @播放时长 = " + playTime + "&曝光时长 = " + explosureTime +" 广告时长:"+adStartPlayTime;

                        logStr = "b_leave_video:" + "videotime" + playTime;
                        // A regular video entry (smallVideoEntity set) goes through
                        // SmallVideoReporter, which adds the video's own fields; otherwise a draw
                        // feed ad is sent directly, with viewtime taken from the ad's start-play
                        // stamp instead of playTime.
                        if (entity != null) {
                            if (entity.smallVideoEntity != null) {
                                SmallVideoEntity smallVideoEntity = entity.smallVideoEntity;
                                if (smallVideoEntity != null) {
                                    Map<String, String> params = new HashMap<>();
                                    params.put("videotime", smallVideoEntity.getVideo_info() != null ? smallVideoEntity.getVideo_info().getDuration() + "" : "");
                                    params.put("viewtime", playTime + "");
                                    params.put("explosureTime", explosureTime + "");
                                    SmallVideoReporter.reportEvent("b_leave_video", smallVideoEntity, params);

                                }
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
                        // Clearing both stamps means a second report of the same entry without a
                        // new attach sends 0 for both times.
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
        // reportDetached reads recyclerView, so it is checked first; a null attachedView, before
        // any attach, makes reportDetached do nothing.
        if (recyclerView != null) {
           reportDetached(attachedView);
        }
    }
}
