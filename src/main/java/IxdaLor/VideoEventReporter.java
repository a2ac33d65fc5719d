/*
 * Builds analytics parameter maps for small-video play and slide actions and sends them through
 * Analytics.onEvent. reportPlay and reportSlide add their own keys and then pass through
 * reportEvent, which adds the media's id, tags, a fixed source, its title and its duration.
 * Nothing is sent when mediaInfo is null.
 */
package IxdaLor;

import com.yilan.sdk.entity.MediaInfo;

import java.util.HashMap;
import java.util.Map;

public class VideoEventReporter {

    public static void reportPlay(MediaInfo mediaInfo, boolean auto) {
        String logInfo = "u_click_smallvideo_play:" + auto;
        Map<String, String> subMap = new HashMap<>();
        // The auto flag is stored as the string "true" or "false".
        subMap.put("auto", "" + auto);

        VideoEventReporter.reportEvent("u_click_smallvideo_play", mediaInfo, subMap);
    }

    public static void reportSlide(String fromId, MediaInfo mediaInfo, boolean isUp) {
        String logInfo = "u_slide_smallvideo:" + fromId + isUp;
        if (mediaInfo != null) {
            Map<String, String> subMap = new HashMap<>();
            // Direction becomes "isUp" or "isDown"; fromid is the id passed in and toid is the id
            // of mediaInfo.
            subMap.put("direction", isUp ? "isUp" : "isDown");
            subMap.put("fromid", fromId);
            subMap.put("toid", mediaInfo.getVideo_id());
            VideoEventReporter.reportEvent("u_slide_smallvideo", mediaInfo, subMap);
        }
    }

    public static void reportEvent(String eventId, MediaInfo mediaInfo, Map<String, String> subMap) {
        if (mediaInfo != null) {
            // A null map is replaced by a new one; otherwise the caller's map is changed in place,
            // and the keys below overwrite any same-named keys already in it.
            if (subMap == null)
                subMap = new HashMap<>();
            subMap.put("_id", mediaInfo.getVideo_id());
            subMap.put("video_type", mediaInfo.getTags());
            subMap.put("source", "YL_VIDEO");
            subMap.put("title", mediaInfo.getTitle());
            //视频时长
            subMap.put("duration", mediaInfo.getDuration() + "");
            Analytics.onEvent(eventId, subMap);
        }
    }
}
