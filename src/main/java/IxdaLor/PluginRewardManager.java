package IxdaLor;

import java.util.HashMap;
import java.util.Map;

/**
 * The reward offered on plugin pages: the pages opened in each package are counted, and every
 * POP_EVERY pages of one package the offer (watch a video for VIDEO_FLASH coins) is made ready for the
 * plugin to show.
 */
public class PluginRewardManager {
    static final int POP_EVERY = 3;
    static final int VIDEO_FLASH = 50;

    public static boolean rewardEnabled = true;
    public static int pendingCount;
    public static String buttonDesc = "";
    public static String successDesc = "";
    public static String failDesc = "";
    public static int videoFlash;
    public static boolean isPop;
    public static int popNumber;

    private static final Map<String, Integer> pages = new HashMap<>();

    public static synchronized void updatePackage(String packageName, int count) {
        Integer seen = pages.get(packageName);
        int opened = (seen == null ? 0 : seen) + 1;
        pages.put(packageName, opened);
        if (opened % POP_EVERY == 0) {
            videoFlash = VIDEO_FLASH;
            buttonDesc = "看视频领" + VIDEO_FLASH + "欢乐币";
            successDesc = "领取成功";
            failDesc = "领取失败，请稍后再试";
            isPop = true;
            popNumber = count;
        }
    }

    /** The offer was handed on: forget it and start counting again. */
    public static synchronized void clearPluginReward() {
        buttonDesc = "";
        successDesc = "";
        failDesc = "";
        isPop = false;
        pendingCount = 0;
    }
}
