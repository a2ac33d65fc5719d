package IxdaLor;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Read time in plugin apps (the app_wall / app_plugin channel): time runs while a plugin page is read
 * and goes to the package bound last; each full round of MAX_TIME counts one read and COINS coins, up to
 * TOTAL rounds.
 */
public class PluginReadManager {
    static final long MAX_TIME = 60 * 1000L;
    static final int TOTAL = 10;
    static final int COINS = 10;

    private static final PluginReadManager INSTANCE = new PluginReadManager();
    private static long readSince;
    public static long circleSince;

    private final Map<String, PluginReadInfo> infos = new HashMap<>();
    private String currentPackage;

    public static PluginReadManager getInstance() {
        return INSTANCE;
    }

    public static synchronized void startPluginRead() {
        if (readSince == 0) {
            readSince = SystemClock.elapsedRealtime();
        }
    }

    public static synchronized void stopPluginRead() {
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
                info(currentPackage).readTime += now - readSince;
            }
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
        synchronized (PluginReadManager.class) {
            settle();
            PluginReadInfo info = info(packageName);
            info.readCount = (int) Math.min(TOTAL, info.readTime / MAX_TIME);
            info.status = info.readCount >= TOTAL ? "finished" : "reading";
            return info;
        }
    }

    public static class PluginReadInfo {
        long readTime;
        public int readCount;
        public int totalCount = TOTAL;
        public String status = "reading";

        public long getMaxTime() {
            return MAX_TIME;
        }

        public long getLeftTime() {
            return readCount >= totalCount ? 0 : MAX_TIME - readTime % MAX_TIME;
        }

        public int getCoinNum() {
            return readCount * COINS;
        }

        public boolean isNeedShowReward() {
            return readCount >= totalCount;
        }
    }
}
