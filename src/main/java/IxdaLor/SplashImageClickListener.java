/*
 * Holds the countdown, the optional callback, the image view, the slot and the ad item captured
 * when the splash was set up, and uses all of them in one click.
 */
package IxdaLor;

import android.view.View;

import c.l.a.model.NativeAdItem;

/**
 * Splash ad image click: stops the countdown, notifies the optional callback, then hands the click
 * to the shared ad click handling.
 */
final class SplashImageClickListener implements View.OnClickListener {
    final CountDownTimerCompat timer;
    final AdConfig.SplashCallback splashCallback;
    final View adImage;
    final int slot;
    final NativeAdItem nativeAdItem;
    SplashImageClickListener(CountDownTimerCompat timer, AdConfig.SplashCallback splashCallback, View adImage, int slot, NativeAdItem nativeAdItem) {
        this.timer = timer;
        this.splashCallback = splashCallback;
        this.adImage = adImage;
        this.slot = slot;
        this.nativeAdItem = nativeAdItem;
    }
    @Override
    public void onClick(View view) {
        // Stopped before the callback and click handling run.
        timer.cancel();
        if (splashCallback != null) {
            splashCallback.onClick();
        }
        // Click handling runs whether or not a callback was given. The ad is wrapped together with
        // its slot for AdxManager.
        AdxManager.handleAdClick(1, adImage, AdxManager.wrapAd(slot, nativeAdItem), slot);
    }
}
