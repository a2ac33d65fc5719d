/*
 * Static helpers build parameter maps for small-video events and pass them to reportEvent, which
 * adds the video's own fields and sends the event through Analytics. Every sent event therefore
 * carries _id, video_type, source, title and tab_option, with video_duration, review_time and
 * ll_sid added when present.
 */
package IxdaLor;

import android.text.TextUtils;

import c.l.a.video.smallvideo.bean.SmallVideoEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 小视频打点
 */
public class SmallVideoReporter {
    /**
     * 播放打点(u_click_smallvideo_play)
     */
    public static void reportPlay(SmallVideoEntity entity, boolean auto) {
        // entity is not checked here; reportEvent silently drops the event when it is null.
        String logStr = "u_click_smallvideo_play:" + auto;
        Map<String, String> params = new HashMap<>();
        params.put("auto", auto + "");
        reportEvent("u_click_smallvideo_play", entity, params);
    }

    /**
     * 滑动小视频（统计滑动切换到下一个的场景）(u_slide_smallvideo)
     */
    public static void reportSlide(String fromId, SmallVideoEntity entity, boolean isUp) {
        String logStr = "u_slide_smallvideo:" + fromId + isUp;
        if (entity != null) {
            Map<String, String> params = new HashMap<>();
            // toid is the entity being slid to, fromid the one being left.
            params.put("direction", isUp ? "isUp" : "isDown");
            params.put("fromid", fromId);
            params.put("toid", entity.get_id());
            reportEvent("u_slide_smallvideo", entity, params);
        }
    }

    /**
     * 播放结束打点(u_smallvideo_finish)
     */
    public static void reportFinish(SmallVideoEntity entity,int playCount) {
        if (entity != null) {
            Map<String,String> params = new HashMap<>();
            // playCount 0 marks the first finished play as True; any other count gives False.
            params.put("is_first_play", playCount == 0?"True":"False");
            reportEvent("u_smallvideo_finish",entity,params);
        }
    }

    /**
     * The common fields are put after the caller's entries, so a caller key such as source or
     * title is overwritten by the entity's value. A null params map is replaced by a new one, and
     * a null entity sends nothing.
     */
    public static void reportEvent(String event, SmallVideoEntity entity, Map<String, String> params) {
        if (entity != null) {
            if (params == null) {
                params = new HashMap<>();
            }
            params.put("_id", entity.get_id());
            params.put("video_type", entity.getVideo_type());
            params.put("source", entity.getSource());
            params.put("title", entity.getTitle());
            params.put("tab_option", entity.getTab_option());
            if (entity.getVideo_info() != null) {
                String logStr = "duration=" + entity.getVideo_info().getDuration();
                params.put("video_duration", entity.getVideo_info().getDuration() + "");
            }
            // Empty or null review_time and ll_sid are left out rather than sent as empty values.
            if (!TextUtils.isEmpty(entity.getReview_time()))
                params.put("review_time", entity.getReview_time());
            if (!TextUtils.isEmpty(entity.getLl_sid()) ) {
                params.put("ll_sid", entity.getLl_sid());
            }
            Analytics.onEvent(event, params, false);
        }
    }


    /**
     * 点赞或取消点赞打点(u_smallvideo_like)
     */
    public static void reportLike(int action, SmallVideoEntity entity) {

        String logStr = "u_smallvideo_like" + action;
        if (entity != null) {
            Map<String, String> params = new HashMap<>();
            params.put("action", action + "");
            reportEvent("u_smallvideo_like", entity, params);
        }
    }

    /**
     * 点击礼物的点击动作(u_smallvideo_reward)
     */
    public static void reportReward(SmallVideoEntity entity) {
        if (entity != null) {
            Map<String, String> params = new HashMap<>();
            params.put("admire_cost", entity.getAdmire_cost() + "");
            reportEvent("u_smallvideo_reward", entity, params);
        }
    }

    /**
     * 点击关注的点击动作(u_smallvideo_attention)
     */
    public static void reportFollow(int actionStatus, SmallVideoEntity smallVideoEntity) {
        if (smallVideoEntity != null) {
            Map<String, String> params = new HashMap<>();
            // follow_id is the author of the video being followed.
            params.put("follow_id", smallVideoEntity.getAuthor_id());
            reportEvent("u_smallvideo_attention", smallVideoEntity,params);

        }

    }
}
