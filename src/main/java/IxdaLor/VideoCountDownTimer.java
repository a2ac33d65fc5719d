/*
 * Runs the progress-bar reward countdown for an ad (countdown mode B) over the ad's full length.
 * Each tick moves the bar by the time elapsed. At the end it stores the finish time in
 * preferences, hides the bar and stops the fragment's timer, then sends a reward request whose
 * reply FlashRewardCallback shows.
 */
package IxdaLor;

import android.view.View;

class VideoCountDownTimer extends CountDownTimerCompat {
    final AttentionVideoFragment fragment;
    final VideoListAdapter.AdViewHolder adHolder;
    final DrawAdWrapper ads;

    VideoCountDownTimer(AttentionVideoFragment fragment, long millisInFuture, long countDownInterval, VideoListAdapter.AdViewHolder adHolder, DrawAdWrapper ads) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
        this.adHolder = adHolder;
        this.ads = ads;
    }

    @Override
    public void onFinish() {
        fragment.lastAdTime = System.currentTimeMillis();
        PrefsHelper.put("file_ad_video", "key_ad_video", fragment.lastAdTime);
        adHolder.adRoot.setVisibility(View.GONE);
        fragment.stopAdCountDown();
        // When getPosition() returns 1, the native item's ad id is sent; any other value sends the
        // adx name.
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
        // Progress is elapsed time. With an adDuration of 15000 and 12000 ms left, the bar shows
        // 3000 out of its 15000 max.
        fragment.adapter.setAdProgress((int) (fragment.adDuration - millisUntilFinished), adHolder);
    }
}
