/*
 * Accumulates plugin read time per package under the class lock. startPluginRead starts the clock.
 * settle credits the elapsed time to the bound package whenever the package changes, the clock
 * stops or a package's info is asked for. getReadInfo reports a package's time when the package
 * has no round yet or has read its round's needed time, unless a report is already out or the
 * package is finished. The answer subtracts the time that was sent and copies the round figures
 * from AdLogger.
 */
package IxdaLor;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Read time in plugin apps (the app_wall / app_plugin channel): time runs while a plugin page is read
 * and goes to the package bound last. The rounds are the server's: each package's read time is
 * reported (the plugin read report, RedPacketManager.requestPluginTask) when it is first asked for
 * and whenever its round is read out, and the answer gives the round's length and time left, the
 * rounds read and allowed and the coins paid.
 */
public class PluginReadManager {
    private static final PluginReadManager INSTANCE = new PluginReadManager();
    /**
     * 0 means the clock is stopped; settle moves this start to now after crediting.
     */
    private static long readSince;
    public static long circleSince;

    private final Map<String, PluginReadInfo> infos = new HashMap<>();
    private String currentPackage;

    public static PluginReadManager getInstance() {
        return INSTANCE;
    }

    public static synchronized void startPluginRead() {
        // A second start while the clock runs keeps the earlier start, so time is neither lost nor
        // counted twice.
        if (readSince == 0) {
            readSince = SystemClock.elapsedRealtime();
        }
    }

    public static synchronized void stopPluginRead() {
        // Credits the running time before stopping, so the last stretch is kept.
        INSTANCE.settle();
        readSince = 0;
    }

    public static synchronized void startCircleTimer() {
        circleSince = SystemClock.elapsedRealtime();
    }

    public static synchronized void resetCircleTimer() {
        circleSince = 0;
    }

    /** Gives the time read so far to the current package. */
    private void settle() {
        if (readSince != 0) {
            long now = SystemClock.elapsedRealtime();
            if (currentPackage != null) {
                // Time read while no package is bound is dropped, but readSince still moves on.
                info(currentPackage).readTime += now - readSince;
            }
            // Moving the start to now stops the next settle from counting the same span again.
            readSince = now;
        }
    }

    private PluginReadInfo info(String packageName) {
        PluginReadInfo info = infos.get(packageName);
        if (info == null) {
            info = new PluginReadInfo();
            infos.put(packageName, info);
        }
        return info;
    }

    public void bindPackage(String packageName) {
        synchronized (PluginReadManager.class) {
            // Settling first credits the time up to now to the old package, so the new package
            // starts with no elapsed time.
            settle();
            currentPackage = packageName;
        }
    }

    public String getCurrentPackage() {
        return currentPackage;
    }

    public void resumePackage(String packageName) {
        bindPackage(packageName);
    }

    public PluginReadInfo getReadInfo(String packageName) {
        // Locks the class, the same lock the static start and stop methods use.
        synchronized (PluginReadManager.class) {
            settle();
            PluginReadInfo info = info(packageName);
            // A maxTime of 0 means no answer has set a round yet, so the first request always
            // reports. After that, a report goes only once readTime reaches needTime, for example
            // 60000 ms read against 60000 ms needed.
            if (!info.reporting && !"finished".equals(info.status) && (info.maxTime == 0 || info.readTime >= info.needTime)) {
                report(packageName, info);
            }
            return info;
        }
    }

    /** Sends the package's read seconds; the answer (kept in AdLogger) sets its round. */
    private static void report(String packageName, final PluginReadInfo info) {
        // Rounds down to whole seconds: 61500 ms sends 61 seconds, and the 500 ms left over waits
        // for the next report.
        final long sent = info.readTime / 1000 * 1000;
        // reporting becomes true only when requestPluginTask returns non-null, so if no request
        // was made the next call to getReadInfo tries again.
        info.reporting = RedPacketManager.getInstance().requestPluginTask("", packageName, "reading", String.valueOf(sent / 1000),
                "app_plugin", new PluginCallback() {
                    @Override
                    public void onResult(boolean success, String pageName) {
                        synchronized (PluginReadManager.class) {
                            info.reporting = false;
                            if (success) {
                                // Subtracting only what was sent keeps any time read while the
                                // report was out.
                                info.readTime -= sent;
                                // The answer's seconds are turned into milliseconds.
                                info.maxTime = AdLogger.readMaxTime * 1000;
                                info.needTime = AdLogger.readLeftTime * 1000;
                                info.readCount = AdLogger.readCount;
                                info.totalCount = AdLogger.totalCount;
                                // Coins add up across reports, while the counts are replaced.
                                info.coinNum += AdLogger.coinNum;
                                // Finished once the rounds read reach the rounds allowed. With a
                                // totalCount of 0 the status stays reading.
                                info.status = info.totalCount > 0 && info.readCount >= info.totalCount ? "finished" : "reading";
                            }
                        }
                    }
                }) != null;
    }

    public static class PluginReadInfo {
        /**
         * These package-private fields are written under the class lock.
         */
        long readTime, maxTime, needTime;
        boolean reporting;
        int coinNum;
        public int readCount;
        public int totalCount;
        public String status = "reading";

        public long getMaxTime() {
            return maxTime;
        }

        public long getLeftTime() {
            // Time left is the round's need minus the time read, never below zero, and zero once
            // finished.
            return "finished".equals(status) ? 0 : Math.max(0, needTime - readTime);
        }

        public int getCoinNum() {
            return coinNum;
        }

        public boolean isNeedShowReward() {
            return "finished".equals(status);
        }
    }
}
