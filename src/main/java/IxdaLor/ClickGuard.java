package IxdaLor;

import android.os.SystemClock;

/**
 * Guards against double taps, and small view-side helpers (counts as text).
 */
public class ClickGuard {

    private static final long MIN_INTERVAL = 500;
    /**
     * Starts one interval back, so the first tap right after boot is never treated as fast.
     */
    private static long lastClickTime = -MIN_INTERVAL;

    /** True when this tap follows the last one too closely and should be ignored. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Only accepted taps move lastClickTime: taps at 1000, 1400 and 1600 ms are accepted,
        // ignored and accepted.
        boolean fast = now - lastClickTime < MIN_INTERVAL;
        if (!fast) {
            lastClickTime = now;
        }
        return fast;
    }

    /** A count as shown to users: up to 9999 as is, then in 万 with one decimal. */
    public static String formatNumber(String count) {
        try {
            long n = Long.parseLong(count.trim());
            // e.g. "12345" gives "1.2万"; anything unparsable, such as "abc", comes back unchanged,
            // and null gives "0".
            return n < 10000 ? String.valueOf(n) : String.format("%.1f万", n / 10000.0);
        } catch (Exception e) {
            return count == null ? "0" : count;
        }
    }
}
