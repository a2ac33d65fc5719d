// Stand-in for the TT ad SDK's manager (com.bytedance.sdk.openadsdk.TTAdManager): makes ad loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }
}
