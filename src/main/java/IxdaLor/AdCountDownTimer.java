/*
 * Runs the numeric reward countdown for an ad (countdown mode C). The fragment creates it, and it
 * counts ticks in the fragment's shared adPlayedCount. Once the count passes the given seconds, it
 * stores the finish time in preferences, hides the timer view and stops the fragment's timer. It
 * then sends a reward request whose reply FlashRewardCallback shows.
 */
package IxdaLor;

import android.view.View;

class AdCountDownTimer extends CountDownTimerCompat {
    final AttentionVideoFragment fragment;
    final int seconds;
    final VideoListAdapter.AdViewHolder adHolder;
    final DrawAdWrapper ads;

    AdCountDownTimer(AttentionVideoFragment fragment, long millisInFuture, long countDownInterval, int seconds, VideoListAdapter.AdViewHolder adHolder, DrawAdWrapper ads) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
        this.seconds = seconds;
        this.adHolder = adHolder;
        this.ads = ads;
    }

    @Override
    public void onFinish() {
        // The stored time is what playSnappedItem later compares against the configured interval
        // before it allows the next countdown.
        fragment.lastAdTime = System.currentTimeMillis();
        PrefsHelper.put("file_ad_video", "key_ad_video", fragment.lastAdTime);
        adHolder.timerRoot.setVisibility(View.GONE);
        fragment.stopAdCountDown();
        // When getPosition() returns 1, the native item's ad id is sent; any other value sends the
        // adx name. Both requests use the same tag.
        if (ads.getPosition() == 1) {
            ApiClient.getInstance().api
                    .sendShareRequest(ads.getNativeAdItem().getAdmnative().getAdId(),
                            "small_video_adv").enqueue(new FlashRewardCallback());
        } else {
            ApiClient.getInstance().api
                    .sendShareRequest(ads.getAdxName(), "small_video_adv").enqueue(new FlashRewardCallback());
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Each tick adds one to the fragment's counter. With seconds 15 the label reads 14, 13 and
        // so on, down to 0 at tick 15, and tick 16 pushes the count past 15 and runs onFinish. The
        // timer is built with a near-endless length, so this is how it ends.
        fragment.adPlayedCount++;
        fragment.adapter.setAdCountdown(seconds - fragment.adPlayedCount, adHolder);
        if (fragment.adPlayedCount > seconds) {
            onFinish();
        }
    }
}
