/*
 * All state is static and shared; startTask and stopCheckTimer are synchronized. startTask
 * refreshes the special flag and time limit, then starts a one-second timer only when there is a
 * current task, no timer is running and the state is not paused. stopCheckTimer cancels the timer,
 * reports the leftover seconds and turns counting into paused. resumePackState clears the pause
 * before calling startTask again.
 */
package IxdaLor;

import android.os.CountDownTimer;

/**
 * The check timer of the current timed red packet: while a page in use is counted (startTask,
 * from the provider's check_float_window_state), each second takes one off the packet's time and
 * each minute is reported to the server (RedPacketManager.reportTaskTime), which finishes the
 * packet when its time is used up. Pack state: 0 none, 1 counting, 2 finished, 3 paused.
 */
public class TaskLogger {
    public static String pageFrom = "";
    public static boolean specialType;
    /**
     * Holds -1 until startTask reads the limit from RedPacketManager.
     */
    public static int nastyPageTimeLimit = -1;
    public static int floatBtnX = -1, floatBtnY = -1;
    static String packageName = "";
    static long lastRequest;
    /**
     * counted is the number of seconds since the last report; packState uses the codes listed
     * above.
     */
    static int counted, packState;
    private static CountDownTimer timer;

    public static void logRequest() {
        lastRequest = System.currentTimeMillis();
    }

    public static void setPackage(String name) {
        packageName = name == null ? "" : name;
    }

    public static synchronized void startTask() {
        RedPacketManager manager = RedPacketManager.getInstance();
        specialType = manager.isCurrentSpecial();
        nastyPageTimeLimit = manager.getNastyPageTimeLimit();
        if (manager.getCurrentTask() == null) {
            // With no current task, the state becomes 2 if a finished task exists and 0 otherwise,
            // and no timer starts.
            packState = manager.getFinishedTask() != null ? 2 : 0;
            return;
        }
        // A running timer or the paused state blocks a second timer. State 3 stays until
        // resumePackState clears it.
        if (timer != null || packState == 3) {
            return;
        }
        packState = 1;
        // With a duration of Integer.MAX_VALUE ms, the timer in effect ticks every second until it
        // is cancelled.
        timer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
            @Override
            public void onTick(long l) {
                // A report goes out at 60 ticks. report resets counted to 0, so the next one
                // follows after another 60.
                if (++counted >= 60) {
                    report();
                }
            }

            @Override
            public void onFinish() {
            }
        };
        timer.start();
    }

    private static void report() {
        // Nothing is sent when no second has been counted since the last report.
        if (counted > 0) {
            RedPacketManager.getInstance().reportTaskTime(counted, getPackType(), false);
            counted = 0;
        }
    }

    public static long getLeftTime() {
        long left = RedPacketManager.getInstance().getLeftTime();
        // Seconds not yet reported are taken off the server's remaining time, never below 0, e.g.
        // 100 left with 30 counted gives 70. A value of 0 or less is returned as it is.
        return left > 0 ? Math.max(0, left - counted) : left;
    }

    public static String getPackType() {
        return RedPacketManager.getInstance().getCurrentType();
    }

    public static int getPackState() {
        return packState;
    }

    public static void resumePackState() {
        if (packState == 3) {
            packState = 0;
        }
        startTask();
    }

    /** Stops counting (the page left): the seconds counted so far are reported. */
    public static synchronized void stopCheckTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        report();
        // Only the counting state becomes paused; states 0 and 2 are left alone.
        if (packState == 1) {
            packState = 3;
        }
    }
}
