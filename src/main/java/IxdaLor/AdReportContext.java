/*
 * Captures the front page's class name and the wall-clock time when built, and renders them as a
 * small JSON object.
 */
package IxdaLor;

import android.app.Activity;

import org.json.JSONObject;

/** Where an ad event happens (the page in front and the time), as the JSON payload of reports. */
public class AdReportContext {
    private final String page;
    /**
     * Fixed at construction, so toString shows when the context was created, not when it was
     * printed.
     */
    private final long time = System.currentTimeMillis();

    public AdReportContext() {
        Activity activity = ActivityStack.getInstance().getCurrentActivity();
        // The page is empty when no activity is tracked, for example before ActivityStack is
        // registered.
        page = activity == null ? "" : activity.getClass().getSimpleName();
    }

    @Override
    public String toString() {
        try {
            return new JSONObject().put("page", page).put("time", time).toString();
        } catch (Exception e) {
            // Returns "{}" if building the JSON fails.
            return "{}";
        }
    }
}
