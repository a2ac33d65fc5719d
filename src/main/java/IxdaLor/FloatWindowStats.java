/*
 * Static state and bundle builders behind the float window calls. initFloatWindow answers the init
 * call and records the channel as shown, and updateFloatWindow answers each update with the read
 * state. For the channel feed_flow the values come from ReadStateManager and for any other channel
 * from AdLogger. Both bundles start from circle's common fields. The visible flag set by show and
 * hide becomes the status of every later update.
 */
package IxdaLor;

import android.os.Bundle;

/**
 * The channel whose read-time window is showing, and the answers of the provider's
 * method_init/update_read_float_window: whether a window is wanted and the read state of the
 * channel (AdLogger for games and plugins, ReadStateManager for the feed), with the circle's red
 * packets as the server last answered them (CircleDataManager) and the window's style from the
 * config (AdSettings).
 */
public class FloatWindowStats {
    /**
     * Starts empty and changes only through showChannel; clearChannel and hideFloatWindow leave it
     * as it is.
     */
    private static String currentChannel = "";
    private static boolean visible, counting;

    public static String getCurrentChannel() { return currentChannel; }
    public static void showChannel(String channel) { currentChannel = channel; visible = true; }
    /** The channel's window is to be shown anew: hidden until the next init or show; the channel stays. */
    public static void clearChannel() { visible = false; }
    public static void hideFloatWindow() { visible = false; }
    public static void startStats() { counting = true; }
    public static void stopStats() { counting = false; }

    /** The window's style and the channel's red packets to tap. */
    private static Bundle circle(String channelType) {
        Bundle b = new Bundle();
        b.putString("game_red_type", AdSettings.getGameRedType());
        b.putString("circle_flag", AdSettings.getCircleFlag());
        // feed_flow reads the feed's count; every other channel, null included, reads AdLogger's.
        b.putInt("can_click_num", "feed_flow".equals(channelType) ? ReadStateManager.circleClickNum : AdLogger.circleClickNum);
        // Sent as the string form of the flag, not as a boolean.
        b.putString("need_show_ad", String.valueOf(CircleDataManager.needShowAd));
        return b;
    }

    /**
     * A channel other than the feed asks the server for its read state and income page (the plugin
     * read report with no time read); the feed's timer asks on its own (ReadStateManager).
     */
    public static Bundle initFloatWindow(final String channelType, String packageName) {
        Bundle b = circle(channelType);
        // A null or empty channel asks for no read-time view. A null channel also leaves the
        // current channel unchanged, while an empty one is recorded and marked visible.
        b.putBoolean("need_add_readTime_floatView", channelType != null && !channelType.isEmpty());
        // True only for the package c.l.d.
        b.putBoolean("isMarket", "c.l.d".equals(packageName));
        b.putBoolean("showDailyRedpacket", false);
        b.putString("balance_url", AdLogger.balances);
        if (channelType != null) {
            showChannel(channelType);
            if (!channelType.isEmpty() && !"feed_flow".equals(channelType)) {
                RedPacketManager.getInstance().requestPluginTask("", packageName, "start", "0", channelType, new PluginCallback() {
                    @Override
                    public void onResult(boolean success, String pageName) {
                        // Only a successful answer for red_game refreshes RedPacketGameState;
                        // other answers are ignored here.
                        if (success && "red_game".equals(channelType)) {
                            RedPacketGameState.update();
                        }
                    }
                });
            }
        }
        return b;
    }

    public static Bundle updateFloatWindow(String channelType, String packageName) {
        Bundle b = circle(channelType);
        // Every field below picks its source by this one test, so null, empty and unknown channels
        // all read AdLogger.
        boolean feed = "feed_flow".equals(channelType);
        b.putLong("read_max_time", feed ? ReadStateManager.readMaxTime : AdLogger.readMaxTime);
        b.putLong("read_left_time", feed ? ReadStateManager.readLeftTime : AdLogger.readLeftTime);
        b.putInt("coin_num", feed ? ReadStateManager.coinNum : AdLogger.coinNum);
        // Sent as 1 or 0 rather than a boolean.
        b.putInt("show_novice", AppConstants.isNovice() ? 1 : 0);
        b.putInt("reward_count", feed ? ReadStateManager.rewardCount : AdLogger.getRewardCount());
        b.putInt("reward_num", feed ? ReadStateManager.rewardNum : AdLogger.getRewardNum());
        // Reflects the last show or hide across all channels, not this channel's own state.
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
