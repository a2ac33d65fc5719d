package IxdaLor;

import android.text.Html;
import android.widget.TextView;

import c.l.a.model.NativeAdItem;

/**
 * Splash countdown that shows the remaining seconds in the skip label and jumps on when time runs
 * out.
 */
final class AdPlayerBinder$32 extends CountDownTimerCompat {
    final long val$waitTime;
    final String val$waitText;
    final TextView val$tv_skip;
    final int val$slot;
    final NativeAdItem val$nativeAdItem;
    final AdConfig.SplashCallback val$splashCallback;
    AdPlayerBinder$32(long millisInFuture, long countDownInterval, long val$waitTime, String val$waitText, TextView val$tv_skip, int val$slot, NativeAdItem val$nativeAdItem, AdConfig.SplashCallback val$splashCallback) {
        super(millisInFuture, countDownInterval);
        this.val$waitTime = val$waitTime;
        this.val$waitText = val$waitText;
        this.val$tv_skip = val$tv_skip;
        this.val$slot = val$slot;
        this.val$nativeAdItem = val$nativeAdItem;
        this.val$splashCallback = val$splashCallback;
    }
    @Override
    public void onTick(long millisUntilFinished) {
        // Shows one more than the rounded seconds left. For example, 2400 ms gives round(2.4)+1 =
        // 3, and 2600 ms gives 4.
        int Second = (int) Math.round((double) millisUntilFinished / 1000.0) + 1;
        String detailfirst = "waitTime:" + this.val$waitTime + " Second=" + Second + "millisUntilFinished:" + millisUntilFinished;
        String s = "";
        // waitText is a format pattern taking the second count. When it is empty, the label is
        // cleared.
        if( !StringUtils.isEmpty(val$waitText) ) {
            s = String.format(this.val$waitText, Second);
        }
        val$tv_skip.setText(Html.fromHtml(s));
    }

    @Override
    public void onFinish() {
        String detailfirst = "waitTime:" + this.val$waitTime + "Second=1CountDownTimer onFinish";
        // The final label shows 1, or is cleared when there is no wait text.
        val$tv_skip.setText(Html.fromHtml(StringUtils.isEmpty(val$waitText) ? "" : String.format(val$waitText, 1)));
        // Elapsed milliseconds since the ad request started, reported as text with the timeout
        // event.
        long differTime = System.currentTimeMillis() - AdManager.requestStartTime;
        AdEventReporter.reportAdEvent(val$slot, "ad_timeover_", val$nativeAdItem, "" + differTime);
        if (val$splashCallback != null) {
            val$splashCallback.onJump();
        }
    }
}
