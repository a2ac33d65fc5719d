/*
 * Sends a page_show event with the page name and, when an activity is given, the activity's simple
 * class name.
 */
package IxdaLor;

import android.app.Activity;

import java.util.HashMap;

/** Reports that a page was shown. */
public class PageTracker {
    public static void trackPage(Activity activity, String pageName) {
        HashMap<String, String> extras = new HashMap<>();
        extras.put("page", pageName);
        // A null activity still sends the event, just without the activity entry.
        if (activity != null) {
            extras.put("activity", activity.getClass().getSimpleName());
        }
        Analytics.onEvent("page_show", extras);
    }
}
