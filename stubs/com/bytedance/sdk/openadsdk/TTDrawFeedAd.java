// Stand-in for the TT ad SDK's full-screen draw video ad (com.bytedance.sdk.openadsdk.TTDrawFeedAd). Two
// classes up (TTNativeAd) it holds the private field c that the app reads by reflection.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Bitmap;

public class TTDrawFeedAd extends TTFeedAd {

    TTDrawFeedAd(Context context, AdSlot slot, int index) {
        super(context, slot, index, 15);
    }

    /** The plain view has no player to interrupt. */
    public void setCanInterruptVideoPlay(boolean can) {
    }

    /**
     * Ignores the icon, which the SDK shows on a paused video.
     */
    public void setPauseIcon(Bitmap icon, int size) {
    }
}
