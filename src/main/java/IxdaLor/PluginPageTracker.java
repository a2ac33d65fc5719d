/*
 * Adds up the time between onResumed and onPaused using the monotonic elapsedRealtime clock.
 * Repeated calls are ignored: only the first resume starts a span and only the first pause ends
 * it.
 */
package IxdaLor;

import android.os.SystemClock;

/**
 * Whether a plugin page is in front, and for how long plugin pages have been in front in all.
 */
public class PluginPageTracker {
    public static boolean resumed;
    public static long totalTime;
    private static long since;

    public static synchronized void onResumed() {
        if (!resumed) {
            resumed = true;
            since = SystemClock.elapsedRealtime();
        }
    }

    public static synchronized void onPaused() {
        if (resumed) {
            resumed = false;
            // A resume at 1000 ms and a pause at 4500 ms add 3500 ms.
            totalTime += SystemClock.elapsedRealtime() - since;
        }
    }
}
