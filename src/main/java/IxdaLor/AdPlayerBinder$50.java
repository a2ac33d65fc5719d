package IxdaLor;

import android.view.View;

import c.l.a.model.NativeAdItem;

/**
 * Skip button: reports elapsed time, stops the countdown, then jumps on.
 */
final class AdPlayerBinder$50 implements View.OnClickListener {
    final int val$slot;
    final NativeAdItem val$nativeAdItem;
    final CountDownTimerCompat val$timer;
    final AdConfig.SplashCallback val$splashCallback;
    AdPlayerBinder$50(int val$slot, NativeAdItem val$nativeAdItem, CountDownTimerCompat val$timer, AdConfig.SplashCallback val$splashCallback) {
        this.val$slot = val$slot;
        this.val$nativeAdItem = val$nativeAdItem;
        this.val$timer = val$timer;
        this.val$splashCallback = val$splashCallback;
    }

    @Override
    public void onClick(View v) {
        // Milliseconds since AdManager.requestStartTime, reported as text with the skip event.
        long differTime = System.currentTimeMillis() - AdManager.requestStartTime;
        AdEventReporter.reportAdEvent(val$slot, "ad_skip_", val$nativeAdItem, ""+ differTime);
        val$timer.cancel();
        if (val$splashCallback != null) {
            val$splashCallback.onJump();
        }
    }
}
