/*
 * A singleton with synchronized methods that holds the open package, its start time and a running
 * total per package. Times are SystemClock.elapsedRealtime milliseconds, which keep counting in
 * sleep and ignore wall-clock changes. flush sends one plugin_use_time event per package and
 * empties the totals. flush does not close the open page, so its time counts at the next
 * recordUse.
 */
package IxdaLor;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Use time of plugin pages: each recordUse closes the page in use and opens the one given; flush
 * reports the time gathered per package.
 */
public class UseTimeTracker {
    private static final UseTimeTracker INSTANCE = new UseTimeTracker();

    private final Map<String, Long> totals = new HashMap<>();
    private String currentPackage;
    private long since;

    public static UseTimeTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void recordUse(String packageName, String activityName) {
        long now = SystemClock.elapsedRealtime();
        // For example, if A opens at 1000 and B at 4000, A's total grows by 3000. Passing a null
        // package closes the current page without opening another.
        if (currentPackage != null) {
            Long total = totals.get(currentPackage);
            totals.put(currentPackage, (total == null ? 0 : total) + now - since);
        }
        currentPackage = packageName;
        since = now;
    }

    public synchronized void flush() {
        for (Map.Entry<String, Long> entry : totals.entrySet()) {
            Map<String, String> map = new HashMap<>();
            map.put("duration", String.valueOf(entry.getValue()));
            AppBoxStatistics.onEvent("plugin_use_time", entry.getKey(), "", map);
        }
        totals.clear();
    }
}
