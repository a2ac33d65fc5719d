/*
 * Static event-reporting helpers. onEvent forwards an event and its map to BoxTracker and, if
 * asked, to TalkingData, and onPage turns page visibility into resume or pause calls on both. A
 * locked map keeps each package's click source for later events to read back.
 */
package IxdaLor;

import com.liquid.stat.boxtracker.core.BoxTracker;
import com.tendcloud.tenddata.TCAgent;

import c.l.a.AppBoxApplication;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's event tracking: each event goes to BoxTracker, and also to TalkingData unless the
 * caller says not to.
 */
public class Analytics {

    /**
     * Maps a package name to the source of its last recorded click; a later record for the same
     * package overwrites the earlier one, and every access locks on this map.
     */
    private static final Map<String, String> clickFrom = new HashMap<>();

    public static void onEvent(String eventId, Map<String, String> params) {
        onEvent(eventId, params, true);
    }

    public static void onEvent(String eventId, Map<String, String> params, boolean toTalkingData) {
        // A null map becomes an empty one, so both trackers always get a map; a non-null map is
        // passed on as is, not copied.
        Map<String, String> data = params == null ? new HashMap<String, String>() : params;
        BoxTracker.onEvent(eventId, data);
        if (toTalkingData) {
            TCAgent.onEvent(AppBoxApplication.getAppContext(), eventId, "", data);
        }
    }

    /** A page comes into view (true) or leaves it (false), with its extras. */
    public static void onPage(String pageId, boolean visible, HashMap<String, String> params) {
        if (visible) {
            BoxTracker.onPageResume(pageId, params);
            TCAgent.onPageStart(AppBoxApplication.getAppContext(), pageId);
        } else {
            // Only the pause call carries the page id, and it is put into the caller's own map, so
            // that map is changed by this call.
            params.put("page_id", pageId);
            BoxTracker.onPagePause(params);
            TCAgent.onPageEnd(AppBoxApplication.getAppContext(), pageId);
        }
    }

    /** The hour of the day (0-23) the event happens in. */
    public static int getTimePeriod() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /** Remembers where a plugin was opened from, for its later events. */
    public static void recordPluginClick(String packageName, String from) {
        synchronized (clickFrom) {
            clickFrom.put(packageName, from);
        }
    }

    public static String getLocalClickFrom(String packageName) {
        synchronized (clickFrom) {
            String from = clickFrom.get(packageName);
            // A package with no recorded click gives an empty string rather than null.
            return from == null ? "" : from;
        }
    }
}
