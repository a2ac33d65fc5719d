// Stand-in for the BoxTracker event-tracking SDK.
package com.liquid.stat.boxtracker.core;

import android.util.Log;

import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the BoxTracker event-tracking SDK: one session id per process, and each event and
 * page written to the log with the page it happened on.
 */
public class BoxTracker {

    private static final String TAG = "BoxTracker";
    private static final String sessionId = UUID.randomUUID().toString().replace("-", "");
    private static String currentPage = "";

    public static String getSessionId() {
        return sessionId;
    }

    public static void onEvent(String eventId, Map<String, String> params) {
        Log.d(TAG, "event " + eventId + " on " + currentPage + " " + params);
    }

    public static void onPageResume(String pageId, Map<String, String> params) {
        currentPage = pageId;
        Log.d(TAG, "page resume " + pageId + " " + params);
    }

    public static void onPagePause(Map<String, String> params) {
        Log.d(TAG, "page pause " + currentPage + " " + params);
        currentPage = "";
    }
}
