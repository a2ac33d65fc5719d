/*
 * Keeps one static watch timer plus the reward circle's numbers and texts. The timer adds elapsed
 * real time to watchedMs between start and stop. Start while running and stop while stopped change
 * no time, so the many alias methods can be called in any order. setChannel closes the running
 * stretch, logs the old channel's total and zeroes the count, leaving the clock stopped until
 * start is called again. The circle's time left (readLeftTime) is recomputed from readMaxTime on
 * every stop, reset and countdown change.
 */
package IxdaLor;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;

/**
 * The watch / read timer of the current channel (small video, news, an app plugin): counts the
 * time watched while started, keeps the reward circle's numbers and texts that the provider hands
 * to plugins (as the plugin read report of RedPacketManager leaves them), and logs the watch events
 * (time watched per channel) to analytics.
 */
public class AdLogger {
    public static long readMaxTime;
    public static long readLeftTime;
    public static int readCount;
    public static int totalCount;
    public static int coinNum;
    public static int circleClickNum;
    public static int currentRedCount;
    public static String adStatus = "0";
    static String balances = "";
    static boolean coinVisible, redCountReached, smallVideoShown;

    private static String channel = "";
    /**
     * Zero means not running. Otherwise it holds SystemClock.elapsedRealtime at the start of the
     * stretch, a clock that counts through deep sleep and ignores wall-clock changes.
     */
    private static long startedAt;
    /**
     * Holds milliseconds of completed stretches only. getWatchedSeconds adds the running stretch
     * when asked.
     */
    private static long watchedMs;
    private static boolean needClick;
    private static String rewardTopText = "";
    private static String rewardBottomText = "";
    private static String rewardButtonText = "";
    private static int videoFlash;
    private static int rewardFlash;
    private static int rewardCount;
    private static int rewardNum;
    private static int needReadTime;

    public static synchronized void start() {
        // A second start is ignored, which keeps the earlier start time, so no running time is
        // lost.
        if (startedAt == 0) {
            startedAt = SystemClock.elapsedRealtime();
        }
    }

    public static synchronized void stop() {
        if (startedAt != 0) {
            // Folds the stretch into the total before clearing it. For example, a start at 10000
            // ms and a stop at 16500 ms adds 6500.
            watchedMs += SystemClock.elapsedRealtime() - startedAt;
            startedAt = 0;
        }
        // Runs even when already stopped, so stop also refreshes the time left. For example,
        // readMaxTime 30 and watchedMs 6500 give 30 - 6 = 24; the result never goes below 0.
        readLeftTime = Math.max(0, readMaxTime - watchedMs / 1000);
    }

    /** Seconds watched in the current channel, the running stretch included. */
    public static synchronized long getWatchedSeconds() {
        // Integer division drops part seconds, so 2999 ms counts as 2.
        return (watchedMs + (startedAt == 0 ? 0 : SystemClock.elapsedRealtime() - startedAt)) / 1000;
    }

    public static void startTimer() {
        start();
    }

    public static void startRecord() {
        start();
    }

    public static void recordStart() {
        start();
    }

    public static void logStart() {
        start();
    }

    public static void logPlayStart() {
        start();
    }

    public static void logVideoStart() {
        start();
    }

    public static void logPlay() {
        start();
    }

    public static void stopTimer() {
        stop();
    }

    public static void stopRecord() {
        stop();
    }

    public static void recordStop() {
        stop();
    }

    public static void pause() {
        stop();
    }

    public static void logPause() {
        stop();
    }

    public static void logStop() {
        stop();
    }

    public static synchronized void setChannel(String name) {
        // A null name, or the channel already current, does nothing, so re-entering a channel
        // keeps its count.
        if (name != null && !name.equals(channel)) {
            stop();
            // Logs while channel still holds the old name, so the time is credited to the channel
            // being left. The very first switch logs under "".
            logEvent();
            channel = name;
            // The new channel starts from zero and stays stopped; resume calls start right after
            // the switch.
            watchedMs = 0;
        }
    }

    public static void activateChannel(String name) {
        setChannel(name);
    }

    public static void logEnter(String name) {
        setChannel(name);
    }

    public static void logPageOpen(String name) {
        setChannel(name);
    }

    public static void onNetworkChange(String name) {
        setChannel(name);
    }

    public static void resume(String name) {
        setChannel(name);
        start();
    }

    public static void logResume() {
        start();
    }

    /** The channel's income page, as the plugin read report's answer gave it (common_balances). */
    public static String getChannelSlot() {
        return balances;
    }

    /** Reports the time watched in the channel so far. */
    public static void logEvent() {
        HashMap<String, String> params = new HashMap<>();
        params.put("channel", channel);
        params.put("seconds", String.valueOf(getWatchedSeconds()));
        Analytics.onEvent("watch_time", params);
    }

    public static void logVideoEvent() {
        logEvent();
    }

    public static void logShow() {
        logEvent();
    }

    public static void logPageVisit() {
        logEvent();
    }

    public static void logStackTrace() {
        // Writes the channel with a stack trace at debug level, to show who called.
        Log.d("AdLogger", "channel " + channel, new Throwable());
    }

    public static synchronized void reset() {
        // Stops the timer, drops the count and refills the time left to the full circle.
        stop();
        watchedMs = 0;
        readLeftTime = readMaxTime;
    }

    public static void logDestroy(boolean clear) {
        release(clear);
    }

    public static void release(boolean clear) {
        // The channel's time is always logged. With clear=false the count is kept for later.
        stop();
        logEvent();
        if (clear) {
            reset();
        }
    }

    public static void resetCircle() {
        circleClickNum = 0;
    }

    public static void startCircleTimer() {
        start();
    }

    public static void setCircleStopped(boolean stopped) {
        // Only stopping is acted on; passing false does not restart the timer.
        if (stopped) {
            stop();
        }
    }

    public static boolean isNeedClick() {
        return needClick;
    }

    public static void setNeedClick(boolean need) {
        needClick = need;
    }

    public static void setReadCount(int count) {
        readCount = count;
    }

    public static String getRewardTopText() {
        return rewardTopText;
    }

    public static void setRewardTopText(String text) {
        rewardTopText = text;
    }

    public static String getRewardBottomText() {
        return rewardBottomText;
    }

    public static void setRewardBottomText(String text) {
        rewardBottomText = text;
    }

    public static String getRewardButtonText() {
        return rewardButtonText;
    }

    public static void setRewardButtonText(String text) {
        rewardButtonText = text;
    }

    public static int getVideoFlash() {
        return videoFlash;
    }

    public static int getRewardFlash() {
        return rewardFlash;
    }

    public static int getRewardCount() {
        return rewardCount;
    }

    public static int getRewardNum() {
        return rewardNum;
    }

    public static boolean isNeedShowReward() {
        // Shows while claims made are below claims in all, and never when rewardNum is 0. For
        // example, with num 3 a count of 2 gives true and a count of 3 gives false.
        return rewardNum > 0 && rewardCount < rewardNum;
    }

    /**
     * Clears only the reward texts and counters, not the timer, the read counts or the circle.
     */
    public static void resetRewardState() {
        rewardTopText = "";
        rewardBottomText = "";
        rewardButtonText = "";
        videoFlash = 0;
        rewardFlash = 0;
        rewardCount = 0;
        rewardNum = 0;
    }

    public static void setCoinVisible(boolean visible) { coinVisible = visible; }
    public static void setCoinCount(int count) { coinNum = count; }
    public static void onRewardFlash(int flash) { rewardFlash = flash; }
    /**
     * The first argument is claims in all, the second is claims made.
     */
    public static void setRewardCount(int num, int count) { rewardNum = num; rewardCount = count; }
    public static void setVideoFlash(int flash) { videoFlash = flash; }
    /**
     * Unlike the one-argument form, this also sets totalCount.
     */
    public static void setReadCount(int count, int total) { readCount = count; totalCount = total; }
    /** The seconds still to read in the circle (need_read_time); setTotalTime then sets the circle. */
    public static void setNeedReadTime(int seconds) { needReadTime = seconds; }
    public static void setBalances(String url) { balances = url; }
    /** The circle's red packets that can be tapped (circle_times). */
    public static void setCircleTimes(int times) { circleClickNum = times; }
    public static void onRedCountReached() { redCountReached = true; }
    public static void onRedCountBelow() { redCountReached = false; }
    public static void showSmallVideo() { smallVideoShown = true; }

    /** Sets the time read so far (ms) in the current channel, as the read report gives it. */
    public static synchronized void resetCountdown(long readMs) {
        // Overwrites the count rather than adding to it.
        watchedMs = readMs;
        // If the timer is running, the stretch restarts now, so time before this call is not
        // counted on top of readMs.
        if (startedAt != 0) {
            startedAt = SystemClock.elapsedRealtime();
        }
        // Applies the same time-left rule as stop, using the given milliseconds.
        readLeftTime = Math.max(0, readMaxTime - readMs / 1000);
    }

    /** The circle's length (total_time): what was read of it is its length less the time still to read. */
    public static void setTotalTime(int seconds) {
        readMaxTime = seconds;
        // setNeedReadTime must come first, or the earlier value is used. For example, total_time
        // 60 and need_read_time 45 give 15 s read and a readLeftTime of 45. The 1000L makes the
        // product long, so a large value does not overflow int.
        resetCountdown((seconds - needReadTime) * 1000L);
    }
}
