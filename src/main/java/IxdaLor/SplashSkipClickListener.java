/*
 * Handles a tap on the splash skip button. The four fields are fixed at construction. onClick
 * reports the skip first, then cancels the timer, then calls onJump when a callback was given.
 */
package IxdaLor;

import android.view.View;

import c.l.a.model.NativeAdItem;

/**
 * Skip button: reports elapsed time, stops the countdown, then jumps on.
 */
final class SplashSkipClickListener implements View.OnClickListener {
    final int slot;
    final NativeAdItem nativeAdItem;
    final CountDownTimerCompat timer;
    final AdConfig.SplashCallback splashCallback;
    SplashSkipClickListener(int slot, NativeAdItem nativeAdItem, CountDownTimerCompat timer, AdConfig.SplashCallback splashCallback) {
        this.slot = slot;
        this.nativeAdItem = nativeAdItem;
        this.timer = timer;
        this.splashCallback = splashCallback;
    }

    @Override
    public void onClick(View v) {
        // Milliseconds since AdManager.requestStartTime, reported as text with the skip event.
        long differTime = System.currentTimeMillis() - AdManager.requestStartTime;
        AdEventReporter.reportAdEvent(slot, "ad_skip_", nativeAdItem, ""+ differTime);
        // The countdown is cancelled before onJump, so it stops ticking once the page moves on.
        timer.cancel();
        if (splashCallback != null) {
            splashCallback.onJump();
        }
    }
}
