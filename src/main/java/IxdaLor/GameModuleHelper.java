package IxdaLor;

import android.os.Handler;
import android.os.Looper;

/**
 * Read state of the game-module and plugin channels, as the plugin read report
 * (RedPacketManager.requestPluginTaskDetail) left it: the channel entered, the coin to show, the
 * read circle and its countdown, the reward texts and amounts. FloatWindowStats hands it to the
 * read-time windows.
 */
public class GameModuleHelper {
    public static int currentRedCount;
    public static String adStatus = "0";
    static String channel = "", balances = "", rewardTopText = "", rewardBottomText = "", videoButton = "", network = "";
    static int coinCount, readCount, totalCount, rewardFlash, rewardNum, rewardCount, videoFlash, needReadTime, totalTime, circleTimes = -1;
    static boolean coinVisible, needClick = true, redCountReached, smallVideoShown, running;
    static long countdown;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (running && totalTime < needReadTime) {
                totalTime++;
                handler.postDelayed(this, 1000);
            } else {
                running = false;
            }
        }
    };

    public static void enterChannel(String channelType) {
        channel = channelType;
        if (!running) {
            running = true;
            handler.postDelayed(tick, 1000);
        }
    }

    public static void pause() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public static void stop() {
        pause();
        channel = "";
    }

    public static void resetCountdown(long value) {
        countdown = value;
        totalTime = 0;
    }

    public static void notifyNetworkChanged(String type) { network = type; }
    public static void onRedCountReached() { redCountReached = true; }
    public static void onRedCountBelow() { redCountReached = false; }
    public static void onRewardFlash(int value) { rewardFlash = value; }
    public static void setBalances(String value) { balances = value; }
    public static void setCircleTimes(int value) { circleTimes = value; }
    public static void setCoinCount(int value) { coinCount = value; }
    public static void setCoinVisible(boolean value) { coinVisible = value; }
    public static void setNeedClick(boolean value) { needClick = value; }
    public static void setNeedReadTime(int value) { needReadTime = value; }
    public static void setReadCount(int count, int total) { readCount = count; totalCount = total; }
    public static void setRewardCount(int num, int count) { rewardNum = num; rewardCount = count; }
    public static void setRewardTopText(String value) { rewardTopText = value; }
    public static void setRewardBottomText(String value) { rewardBottomText = value; }
    public static void setTotalTime(int value) { totalTime = value; }
    public static void setVideoButton(String value) { videoButton = value; }
    public static void setVideoFlash(int value) { videoFlash = value; }
    public static void showSmallVideo() { smallVideoShown = true; }
}
