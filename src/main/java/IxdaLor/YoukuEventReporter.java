/*
 * Sends analytics events for videos of type YoukuData. sendEvent adds the video's id, type,
 * source, title and scaled duration to an extras map and passes it to Analytics.onEvent. Each
 * report method puts one extra value into a fresh map and calls sendEvent with its own event id.
 */
package IxdaLor;

import c.l.a.video.youkuvideo.YoukuData;

import java.util.HashMap;
import java.util.Map;

public class YoukuEventReporter {
     public static HashMap<String, String> sharedParams;

 
    /**
     * Null data sends nothing. A null extras map is replaced with a new one, and a given map is
     * changed in place, with these five keys overwritten. Duration is multiplied by 60.0 × 1000.0
     * and turned into a string, so 2 becomes "120000.0".
     */
    public static void sendEvent(String eventId, YoukuData data, Map<String, String> extras) {
        if (data != null) {
            if (extras == null) {
                extras = new HashMap<>();
            }
            extras.put("_id", data.getVid());
            extras.put("video_type", data.getShow_type());
            extras.put("source", data.getSource());
            extras.put("title", data.getTitle());
            extras.put("duration", "" + data.getDuration() * 60.0 * 1000.0);
            Analytics.onEvent(eventId, extras);
        }
    }

   
    public static void reportStart(YoukuData data, boolean positive) {
        if (data != null) {
            Map<String, String> extras = new HashMap<>();
            extras.put("showPositive", positive + "");
            sendEvent("u_youkuvideo_start", data, extras);
        }
    }

    /**
     * 播放结束
     */
    public static void reportFinish(YoukuData data, boolean positive) {
        if (data != null) {
            Map<String, String> extras = new HashMap<>();
            extras.put("showPositive", positive + "");
            sendEvent("u_youkuvideo_finish", data, extras);
        }
    }

    
    public static void reportPositiveClick(YoukuData data, String clickFrom) {
        if (data != null) {
            Map<String, String> extras = new HashMap<>();
            extras.put("clickPositiveFrom", clickFrom);
            sendEvent("u_click_youkuvideo_positive", data, extras);
        }
    }

}
