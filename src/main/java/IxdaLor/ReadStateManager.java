/*
 * setReadProgress applies the server's circle. startTimer either starts the tick or, while
 * readMaxTime is 0, reports and waits with startPending set. The tick raises readLeftTime up to
 * readMaxTime and adds to unreported, then stops and reports. report keeps one request in flight,
 * and its answer arrives through setReadProgress.
 */
package IxdaLor;

import android.os.Handler;
import android.os.Looper;

/**
 * Read state of the feed channel, as the feed read report (RedPacketManager.requestReadTask) left it:
 * the read-time circle (seconds read and the circle's length, read and total counts, the circle's
 * red packets to tap), the reward texts and amounts and the coin to show. The circle timer counts
 * read seconds while it runs; the seconds are reported when the circle is read out (and once at
 * the start, when nothing is known yet), and the answer sets the next circle. The provider hands
 * this state to the read-time windows.
 */
public class ReadStateManager {
    public static int readCount, totalCount, circleClickNum, currentRedCount;
    public static String adStatus = "0";
    /**
     * readLeftTime counts the seconds already read, from 0 to readMaxTime; unreported counts the
     * seconds not yet accepted by the server.
     */
    static int readMaxTime, readLeftTime, coinNum, rewardFlash, videoFlash, rewardNum, rewardCount, unreported;
    /**
     * reporting marks a request in flight; startPending marks a start asked for while the circle
     * length was still unknown.
     */
    static boolean needClick = true, coinShown, redCountReached, running, reporting, startPending;
    static String rewardTopText = "", rewardBottomText = "", rewardButtonText = "", videoButton = "", feedPackage = "";
    static boolean feedMarket;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // With readMaxTime 30 and readLeftTime 28, two ticks reach 30; the tick then stops and
            // reports.
            if (readLeftTime < readMaxTime) {
                readLeftTime++;
                unreported++;
            }
            if (readLeftTime >= readMaxTime) {
                // Cleared before report so no further tick is posted for this circle.
                running = false;
                report();
                return;
            }
            handler.postDelayed(this, 1000);
        }
    };

    /** The answer's circle: its length (total_time) and the seconds still to read (need_read_time). */
    public static void setReadProgress(int totalTime, int needTime, int count, int total, int circles) {
        readMaxTime = totalTime;
        // A length of 30 with 10 still needed gives 20 seconds already read.
        readLeftTime = totalTime - needTime;
        readCount = count;
        totalCount = total;
        // A negative circles value keeps the current click count.
        if (circles >= 0) {
            circleClickNum = circles;
        }
        // Only a positive length starts the timer; an answer with length 0 leaves startPending
        // set.
        if (startPending && totalTime > 0) {
            startPending = false;
            startTimer();
        }
    }

    /** Sends the seconds read since the last report; the answer (setReadProgress) sets the next circle
     * and starts a timer asked for before the circle was known. */
    private static void report() {
        // A second call while a report is in flight is dropped, and its seconds stay in
        // unreported.
        if (reporting) {
            return;
        }
        // Taking a snapshot means only the seconds sent are subtracted; seconds added while the
        // request runs wait for the next report.
        final int seconds = unreported;
        // A null request means nothing was sent, so reporting stays false and a later call can try
        // again.
        reporting = RedPacketManager.getInstance().requestReadTask("", feedPackage, "", "reading", String.valueOf(seconds), "",
                "feed_flow", new ReadCallback() {
                    @Override
                    public void call(boolean result) {
                        reporting = false;
                        if (result) {
                            // On failure the seconds stay in unreported and go out with the next
                            // report.
                            unreported -= seconds;
                        }
                    }
                }) != null;
    }

    public static void startTimer() {
        // Until a circle is known, the server is asked for one, and the tick starts when
        // setReadProgress brings a positive length.
        if (readMaxTime == 0) {
            startPending = true;
            report();
            return;
        }
        // A circle that is already full is not started.
        if (!running && readLeftTime < readMaxTime) {
            running = true;
            handler.postDelayed(tick, 1000);
        }
    }

    public static void stopTimer() {
        running = false;
        startPending = false;
        // Removing the queued tick stops a restart from running two chains.
        handler.removeCallbacks(tick);
    }

    public static void restartTimer() {
        stopTimer();
        readLeftTime = 0;
        startTimer();
    }

    public static void startCircleTimer() {
        startTimer();
    }

    /**
     * The timer is not stopped; a running tick counts on from 0.
     */
    public static void resetCircle() {
        circleClickNum = 0;
        readLeftTime = 0;
    }

    public static void onRedCountReached() { redCountReached = true; }
    public static void onRedCountBelow() { redCountReached = false; }
    public static void setNeedClick(boolean value) { needClick = value; }
    public static boolean isNeedClick() { return needClick; }
    /**
     * Both the reward count and the reward number must be positive.
     */
    public static boolean isNeedShowReward() { return rewardCount > 0 && rewardNum > 0; }
    public static void setCoinShown(boolean value) { coinShown = value; }
    public static void setCoinCount(int value) { coinNum = value; }
    public static int getCoinNum() { return coinNum; }
    public static void setReadCount(int value) { readCount = value; }
    public static int getReadLeftTime() { return readLeftTime; }
    public static int getReadMaxTime() { return readMaxTime; }
    public static void setRewardTopText(String value) { rewardTopText = value; }
    public static String getRewardTopText() { return rewardTopText; }
    public static void setRewardBottomText(String value) { rewardBottomText = value; }
    public static String getRewardBottomText() { return rewardBottomText; }
    public static void setRewardButtonText(String value) { rewardButtonText = value; }
    public static String getRewardButtonText() { return rewardButtonText; }
    public static void setVideoButton(String value) { videoButton = value; }
    public static void setVideoFlash(int value) { videoFlash = value; }
    public static int getVideoFlash() { return videoFlash; }
    public static void setRewardFlash(int value) { rewardFlash = value; }
    public static int getRewardFlash() { return rewardFlash; }
    public static void setRewardCount(int num, int count) { rewardNum = num; rewardCount = count; }
    public static int getRewardNum() { return rewardNum; }
    public static int getRewardCount() { return rewardCount; }
    public static void setFeedPackage(String pkg, boolean market) { feedPackage = pkg; feedMarket = market; }
}
