package IxdaLor;

import android.os.Bundle;

/**
 * The channel whose read-time window is showing, and the answers of the provider's
 * method_init/update_read_float_window: whether a window is wanted and the read state of the
 * channel (AdLogger for games and plugins, ReadStateManager for the feed).
 */
public class FloatWindowStats {
    private static String currentChannel = "";
    private static boolean visible, counting;

    public static String getCurrentChannel() { return currentChannel; }
    public static void showChannel(String channel) { currentChannel = channel; visible = true; }
    public static void clearChannel() { currentChannel = ""; }
    public static void hideFloatWindow() { visible = false; }
    public static void startStats() { counting = true; }
    public static void stopStats() { counting = false; }

    public static Bundle initFloatWindow(String channelType, String packageName) {
        Bundle b = new Bundle();
        b.putBoolean("need_add_readTime_floatView", channelType != null && !channelType.isEmpty());
        b.putBoolean("isMarket", "c.l.d".equals(packageName));
        b.putString("game_red_type", "a");
        b.putBoolean("showDailyRedpacket", false);
        b.putInt("can_click_num", 1);
        b.putString("circle_flag", AdSettings.isCircleMode() ? "0" : "1");
        b.putString("need_show_ad", "0");
        b.putString("balance_url", AdLogger.balances);
        if (channelType != null) {
            showChannel(channelType);
        }
        return b;
    }

    public static Bundle updateFloatWindow(String channelType, String packageName) {
        Bundle b = new Bundle();
        boolean feed = "feed_flow".equals(channelType);
        b.putLong("read_max_time", feed ? ReadStateManager.readMaxTime : AdLogger.readMaxTime);
        b.putLong("read_left_time", feed ? ReadStateManager.readLeftTime : AdLogger.readLeftTime);
        b.putInt("coin_num", feed ? ReadStateManager.coinNum : AdLogger.coinNum);
        b.putInt("show_novice", 0);
        b.putInt("reward_count", feed ? ReadStateManager.rewardCount : AdLogger.getRewardCount());
        b.putInt("reward_num", feed ? ReadStateManager.rewardNum : AdLogger.getRewardNum());
        b.putString("status", visible ? "showing" : "hidden");
        b.putBoolean("ifneedshow_reward", feed ? ReadStateManager.isNeedShowReward() : AdLogger.isNeedShowReward());
        b.putInt("read_count", feed ? ReadStateManager.readCount : AdLogger.readCount);
        b.putInt("total_count", feed ? ReadStateManager.totalCount : AdLogger.totalCount);
        b.putBoolean("need_click", feed ? ReadStateManager.needClick : AdLogger.isNeedClick());
        b.putString("rewardTopText", feed ? ReadStateManager.rewardTopText : AdLogger.getRewardTopText());
        b.putString("rewardBottomText", feed ? ReadStateManager.rewardBottomText : AdLogger.getRewardBottomText());
        b.putString("rewardButtonText", feed ? ReadStateManager.videoButton : AdLogger.getRewardButtonText());
        b.putInt("video_flash", feed ? ReadStateManager.videoFlash : AdLogger.getVideoFlash());
        b.putInt("reward_flash", feed ? ReadStateManager.rewardFlash : AdLogger.getRewardFlash());
        b.putString("app_wall_show", AdSettings.appWallShow);
        return b;
    }
}
