/*
 * Sends reward claims and the banner limit check through the shared ApiClient. The claims are
 * fire-and-forget, with FlashRewardCallback handling their answers. requestAdTimer turns its
 * answer into either success or error for the caller.
 */
package IxdaLor;

import org.json.JSONObject;

/**
 * Reports watched ad pages of the small-video feed to the reward endpoint (the server grants coins
 * once per interval) and asks whether the reward banner may show (small_ad_limit answers "0").
 */
public class AdReporter {

    public interface AdTimerCallback {
        void onSuccess(String result);

        void onError(int code, String msg);
    }

    /** When the reward banner was last shown, shared by all feed items. */
    public static long lastShowTime;

    private static final AdReporter INSTANCE = new AdReporter();

    public static AdReporter getInstance() {
        return INSTANCE;
    }

    public void reportAdShown(String adId, String type) {
        ApiClient.getInstance().api.sendShareRequest(adId, type).enqueue(new FlashRewardCallback());
    }

    /** A reward video closed: its transaction is claimed like a watched ad page. */
    public void reportAdClose(String transId, String type) {
        // Sends the same request as reportAdShown, with the transaction id in place of the ad id.
        ApiClient.getInstance().api.sendShareRequest(transId, type).enqueue(new FlashRewardCallback());
    }

    public void requestAdTimer(final AdTimerCallback callback) {
        ApiClient.getInstance().api.getSmallAdLimitBus().enqueue(new ApiCallback() {
            @Override
            public void OnSucceed(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // Only code 1 counts as success. Any other code, including a missing one read
                    // as 0, goes to onError with the server's message.
                    if (json.optInt("code") == 1) {
                        callback.onSuccess(json.optString("data"));
                    } else {
                        callback.onError(json.optInt("code"), json.optString("message"));
                    }
                } catch (Exception e) {
                    // An answer that is not JSON is reported as code -1 with the exception's
                    // message.
                    callback.onError(-1, e.getMessage());
                }
            }

            @Override
            public void OnFailed(int code, String msg) {
                // Transport failures pass through with their own code and message.
                callback.onError(code, msg);
            }
        });
    }
}
