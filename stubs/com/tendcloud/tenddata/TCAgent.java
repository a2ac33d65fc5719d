// Stand-in for the TalkingData analytics SDK (TCAgent).
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the TalkingData analytics SDK (TCAgent): writes each event and page to the log.
 */
public class TCAgent {

    private static final String TAG = "TCAgent";

    public static void onEvent(Context context, String eventId, String label, Map<String, ?> params) {
        // Only logged here; TalkingData's SDK sends it to its servers.
        Log.d(TAG, "event " + eventId + " [" + label + "] " + params);
    }

    public static void onPageStart(Context context, String pageName) {
        Log.d(TAG, "page start " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        Log.d(TAG, "page end " + pageName);
    }
}
