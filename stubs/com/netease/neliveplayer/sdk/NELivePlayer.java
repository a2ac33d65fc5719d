// Stand-in for the NetEase live player SDK (com.netease.neliveplayer), which is not served here. The
// stand-in has nothing to load, so its player libraries count as loaded.
package com.netease.neliveplayer.sdk;

public class NELivePlayer {
    public static boolean isDynamicLoadReady() {
        // Always true here; the NetEase SDK reports whether its player libraries have finished
        // loading.
        return true;
    }
}
