/*
 * Asks the server for a package's video offer and keeps the answer in static fields that the
 * plugin reads on its next call. updatePackage runs asynchronously: its callback copies the offer
 * in only when the answer has code 1, carries data, and pendingCount has reached the answer's
 * pop_number. clearPluginReward empties the texts and the count once the offer is handed on. Both
 * writers lock on the class, so a reader holding the same lock sees a complete offer.
 */
package IxdaLor;

import org.json.JSONObject;

/**
 * The video offer on plugin pages: the pages opened since the last offer are counted, and the
 * server's answer for the package (app_ad_info: the offer's texts and coins, whether it pops and
 * after how many pages) makes the offer ready for the plugin's next call once that many pages were
 * opened.
 */
public class PluginRewardManager {
    public static boolean rewardEnabled = true;
    /**
     * Pages opened since the last offer; compared with pop_number in the callback and set back to
     * zero by clearPluginReward.
     */
    public static int pendingCount;
    public static String buttonDesc = "";
    public static String successDesc = "";
    public static String failDesc = "";
    public static int videoFlash;
    public static boolean isPop;
    public static int popNumber;

    public static void updatePackage(String packageName, final int count) {
        ApiClient.getInstance().api.getAppAdInfo(packageName).enqueue(new ApiCallback() {
            @Override
            public void OnSucceed(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject data = json.optJSONObject("data");
                    // A missing pop_number defaults to Integer.MAX_VALUE, so the offer is never
                    // taken; with pendingCount 3 and pop_number 5 the fields also keep their old
                    // values.
                    if (json.optInt("code") == 1 && data != null && pendingCount >= data.optInt("pop_number", Integer.MAX_VALUE)) {
                        synchronized (PluginRewardManager.class) {
                            buttonDesc = data.optString("button_desc");
                            successDesc = data.optString("s_desc");
                            failDesc = data.optString("f_desc");
                            videoFlash = data.optInt("video_flash");
                            isPop = data.optBoolean("is_pop");
                            popNumber = data.optInt("pop_number");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed request leaves the fields holding the last offer.
            @Override
            public void OnFailed(int code, String errorMsg) {
            }
        });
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
