/*
 * Runs the splash ad's countdown. Each tick formats waitText with a rounded-up second count into
 * the skip label. The finish shows 1, reports a timeout event for the slot with the time since
 * AdManager.requestStartTime, and then calls the callback's onJump. A tap on the image cancels it
 * through SplashImageClickListener.
 */
package IxdaLor;

import android.text.Html;
import android.widget.TextView;

import c.l.a.model.NativeAdItem;

/**
 * Splash countdown that shows the remaining seconds in the skip label and jumps on when time runs
 * out.
 */
final class SplashCountDownTimer extends CountDownTimerCompat {
    final long waitTime;
    final String waitText;
    final TextView tv_skip;
    final int slot;
    final NativeAdItem nativeAdItem;
    final AdConfig.SplashCallback splashCallback;
    SplashCountDownTimer(long millisInFuture, long countDownInterval, long waitTime, String waitText, TextView tv_skip, int slot, NativeAdItem nativeAdItem, AdConfig.SplashCallback splashCallback) {
        super(millisInFuture, countDownInterval);
        this.waitTime = waitTime;
        this.waitText = waitText;
        this.tv_skip = tv_skip;
        this.slot = slot;
        this.nativeAdItem = nativeAdItem;
        this.splashCallback = splashCallback;
    }
    @Override
    public void onTick(long millisUntilFinished) {
        // Shows one more than the rounded seconds left. For example, 2400 ms gives round(2.4)+1 =
        // 3, and 2600 ms gives 4.
        int Second = (int) Math.round((double) millisUntilFinished / 1000.0) + 1;
        String detailfirst = "waitTime:" + this.waitTime + " Second=" + Second + "millisUntilFinished:" + millisUntilFinished;
        String s = "";
        // waitText is a format pattern taking the second count. When it is empty, the label is
        // cleared.
        if( !StringUtils.isEmpty(waitText) ) {
            s = String.format(this.waitText, Second);
        }
        // Html.fromHtml treats the result as HTML, so waitText may carry markup. A pattern without
        // a slot for the number ignores the count.
        tv_skip.setText(Html.fromHtml(s));
    }

    @Override
    public void onFinish() {
        String detailfirst = "waitTime:" + this.waitTime + "Second=1CountDownTimer onFinish";
        // The final label shows 1, or is cleared when there is no wait text.
        tv_skip.setText(Html.fromHtml(StringUtils.isEmpty(waitText) ? "" : String.format(waitText, 1)));
        // Elapsed milliseconds since the ad request started, reported as text with the timeout
        // event.
        long differTime = System.currentTimeMillis() - AdManager.requestStartTime;
        // differTime counts from the ad request's start, so it includes the request time as well
        // as the countdown. The report is sent before onJump is called.
        AdEventReporter.reportAdEvent(slot, "ad_timeover_", nativeAdItem, "" + differTime);
        // With a null callback the label and the report still happen; only the jump is skipped.
        if (splashCallback != null) {
            splashCallback.onJump();
        }
    }
}
