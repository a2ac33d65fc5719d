/*
 * One network call fills static fields that other classes read later. The call returns at once,
 * and the fields change only when a code 1 reply with data arrives. Until then, and after any
 * failure, readers see the previous values.
 */
package IxdaLor;

import org.json.JSONObject;

/**
 * The read-reward circle of a plugin page: loadCircleData claims its reward from the server
 * (commercial_ad_extract) and keeps the texts the provider hands to the plugin.
 */
public class CircleDataManager {
    /**
     * Shared across the app and overwritten by each successful load, whatever the package.
     */
    public static String topText = "";
    public static String readCountText = "";
    public static int canClickNum;
    public static int needShowAd;

    public static void loadCircleData(String packageName, final String channelType) {
        ApiClient.getInstance().api.getCommercialRedPackCircle(packageName, channelType).enqueue(new ApiCallback() {
            @Override
            public void OnSucceed(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject data = json.optJSONObject("data");
                    if (json.optInt("code") == 1 && data != null) {
                        topText = data.optString("top_text");
                        readCountText = data.optString("read_count");
                        // Also copied into ReadStateManager or AdLogger below, depending on the
                        // channel.
                        canClickNum = data.optInt("can_click_num");
                        needShowAd = data.optInt("need_show_ad");
                        // the channel's window shows the packets still to tap
                        if ("feed_flow".equals(channelType)) {
                            ReadStateManager.circleClickNum = canClickNum;
                        } else {
                            AdLogger.circleClickNum = canClickNum;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnFailed(int code, String errorMsg) {
            }
        });
    }
}
