package IxdaLor;

import android.view.View;

import c.l.a.model.NativeAdItem;

/**
 * Splash ad image click: stops the countdown, notifies the optional callback, then hands the click
 * to the shared ad click handling.
 */
final class AdPlayerBinder$43 implements View.OnClickListener {
    final CountDownTimerCompat val$timer;
    final AdConfig.SplashCallback val$splashCallback;
    final View val$adImage;
    final int val$slot;
    final NativeAdItem val$nativeAdItem;
    AdPlayerBinder$43(CountDownTimerCompat val$timer, AdConfig.SplashCallback val$splashCallback, View val$adImage, int val$slot, NativeAdItem val$nativeAdItem) {
        this.val$timer = val$timer;
        this.val$splashCallback = val$splashCallback;
        this.val$adImage = val$adImage;
        this.val$slot = val$slot;
        this.val$nativeAdItem = val$nativeAdItem;
    }
    @Override
    public void onClick(View view) {
        // Stopped before the callback and click handling run.
        val$timer.cancel();
        if (val$splashCallback != null) {
            val$splashCallback.onClick();
        }
        AdxManager.handleAdClick(1, val$adImage, AdxManager.wrapAd(val$slot, val$nativeAdItem), val$slot);
    }
}
