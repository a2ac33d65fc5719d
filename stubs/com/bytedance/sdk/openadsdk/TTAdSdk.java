// Stand-in for the TT ad SDK entry point (com.bytedance.sdk.openadsdk.TTAdSdk): keeps the config
// given at init and hands out the one ad manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    static TTAdConfig config;
    private static final TTAdManager manager = new TTAdManager();

    /**
     * Only stores the config, unlike the SDK's init, which starts the SDK.
     */
    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
