/*
 * Two parts share these statics. A one-second tick on the main looper advances elapsed toward
 * totalTime while running and not paused. requestRewardInfo sends elapsed and sourceId with the
 * user token, parses an accepted answer into a fresh RewardInfo, and notifies every listener.
 * Callers keep the order: start a circle with startReadTimer, then pause and resume it, or start
 * it again through startFeedCheck.
 */
package IxdaLor;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-time reward state of the lite mall: the browse timer (elapsed against needed seconds), the
 * circle counts, the reward texts of the last circle and the reward info of the mall's reward
 * entrance (fetched by requestRewardInfo and handed to the ReadListeners).
 */
public class ReadRewardManager {

    /**
     * Called on every answer: false on failure, on rejection, on a parse error, or when no reward
     * remains.
     */
    public interface ReadListener {
        void onResult(boolean hasReward);
    }

    /**
     * Built only from an accepted answer and replaced whole, never edited in place.
     */
    public static class RewardInfo {
        public static class RewardItem {
            public String count;
            public String rewardFlash;
        }

        public String actionUrl = "", appraiseDesc = "", desc = "", amount = "";
        public int readCount, totalCount, remainCount, receiveTimes;
        public List<RewardItem> rewardItems;
    }

    public static RewardInfo rewardInfo;
    public static int readCount, totalCount, rewardCount, rewardFlash, rewardNum, readMostTime;
    public static String rewardTopText = "", rewardBottomText = "", videoButton = "";
    /**
     * Both in seconds; elapsed never passes totalTime.
     */
    static long elapsed, totalTime;
    static int circleTimes, incentiveVideoOpen;
    /**
     * running means a tick chain is scheduled, paused freezes counting, requesting locks clicks,
     * and checking is set by startFeedCheck.
     */
    static boolean running, paused, requesting, checking;
    static String sourceId = "", extraParam = "", checkPackage = "";
    private static final List<ReadListener> listeners = new ArrayList<>();
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The tick keeps rescheduling while running, so pausing or a full circle stops only the
     * counting, not the loop.
     */
    private static final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (running && !paused && elapsed < totalTime) {
                elapsed++;
            }
            if (running) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public static void addListener(ReadListener l) { if (!listeners.contains(l)) listeners.add(l); }
    public static void removeListener(ReadListener l) { listeners.remove(l); }

    /** Starts a read circle: circleTime seconds of browsing, of which needTime are still to read. */
    public static void startReadTimer(int circleTime, int needTime, int count, int total, int circles) {
        // A circle of 30 with 10 still needed starts elapsed at 20, leaving 10 ticks; a needTime
        // larger than circleTime clamps to 0.
        elapsed = Math.max(0, circleTime - needTime);
        totalTime = circleTime;
        readCount = count;
        totalCount = total;
        circleTimes = circles;
        readMostTime = needTime;
        startTimer();
    }

    public static void startTimer() {
        paused = false;
        // The running guard keeps a single tick chain; a repeated call only unpauses.
        if (!running) {
            running = true;
            handler.postDelayed(tick, 1000);
        }
    }

    public static void pauseTimer() { paused = true; }
    public static void resumeTimer() { paused = false; }
    /**
     * Releases the click lock and restarts counting.
     */
    public static void enableRunning() { requesting = false; startTimer(); }
    public static void clearRequestFlag() { requesting = false; }
    public static long getElapsedTime() { return elapsed; }
    public static long getTotalTime() { return totalTime; }
    public static boolean isClickLocked() { return requesting; }
    /** A circle is running and circles are left to earn. */
    public static boolean isRewardAvailable() { return totalTime > 0 && readCount < totalCount; }
    /**
     * Reflects the last accepted answer, and is false before any arrives.
     */
    public static boolean hasReward() { return rewardInfo != null && rewardInfo.remainCount > 0; }
    public static int IncentiveVideoOpen() { return incentiveVideoOpen; }
    public static int getIncentiveVideoOpen() { return incentiveVideoOpen; }
    public static void setReadCounts(int count, int total) { readCount = count; totalCount = total; }
    public static void setRewardTopText(String text) { rewardTopText = text; }
    public static void setRewardBottomText(String text) { rewardBottomText = text; }
    public static void setVideoButton(String text) { videoButton = text; }
    public static void setRewardCount(int count) { rewardCount = count; }
    public static void setSourceId(String id) { sourceId = id; }
    public static void setExtraParam(String param) { extraParam = param; }

    /** Goods of this package were opened: the browse time counts from now. */
    public static void startFeedCheck(String packageName) {
        checkPackage = packageName;
        checking = true;
        startTimer();
    }

    public static void stopCheck(boolean pause) {
        checking = false;
        if (pause) {
            pauseTimer();
        }
    }

    /** Asks the mall for its reward info and read counts, then tells the listeners. */
    public static void requestRewardInfo(String from) {
        // elapsed is sent as whole seconds.
        ApiClient.getInstance().api.startAddMainFlow("reward_info", (int) elapsed, from, UserManager.getInstance().getUserToken(), sourceId)
                .enqueue(new ApiCallback() {
                    @Override
                    public void OnSucceed(String result) {
                        boolean has = false;
                        try {
                            JSONObject json = new JSONObject(result);
                            JSONObject data = json.optJSONObject("data");
                            if (json.optInt("code") == 1 && data != null) {
                                RewardInfo info = new RewardInfo();
                                info.actionUrl = data.optString("action_url");
                                info.appraiseDesc = data.optString("appraise_desc");
                                info.desc = data.optString("desc");
                                info.amount = data.optString("amount");
                                info.readCount = data.optInt("read_count");
                                info.totalCount = data.optInt("total_count");
                                info.remainCount = data.optInt("remain_count");
                                info.receiveTimes = data.optInt("receive_times");
                                info.rewardItems = new ArrayList<>();
                                JSONArray items = data.optJSONArray("reward_list");
                                // A missing reward_list gives an empty list, never null.
                                for (int i = 0; items != null && i < items.length(); i++) {
                                    RewardInfo.RewardItem item = new RewardInfo.RewardItem();
                                    item.count = items.getJSONObject(i).optString("count");
                                    item.rewardFlash = items.getJSONObject(i).optString("reward_flash");
                                    info.rewardItems.add(item);
                                }
                                incentiveVideoOpen = data.optInt("incentive_video_open");
                                rewardInfo = info;
                                // Worked out after rewardInfo is replaced, so it is true only when
                                // remain_count > 0.
                                has = hasReward();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Iterating over a copy lets a listener remove itself inside onResult
                        // without a ConcurrentModificationException.
                        for (ReadListener l : new ArrayList<>(listeners)) {
                            l.onResult(has);
                        }
                    }

                    @Override
                    public void OnFailed(int code, String msg) {
                        for (ReadListener l : new ArrayList<>(listeners)) {
                            l.onResult(false);
                        }
                    }
                });
    }
}
