/*
 * Last step of the ad detail chain: it slides the ad detail left by its own width over 300 ms.
 * SlideInAnimationListener then brings in the detail card.
 */
package IxdaLor;

import android.animation.ObjectAnimator;

class SlideOutTask implements Runnable {
    final AttentionVideoFragment fragment;
    final VideoListAdapter.AdViewHolder adHolder;

    SlideOutTask(AttentionVideoFragment fragment, VideoListAdapter.AdViewHolder adHolder) {
        this.fragment = fragment;
        this.adHolder = adHolder;
    }

    @Override
    public void run() {
        float translationX = adHolder.adDetail.getTranslationX();
        // The width is measured here and stored in the fragment, so later card animations slide by
        // the same distance.
        fragment.slideWidth = adHolder.adDetail.getWidth();
        ObjectAnimator animator = ObjectAnimator.ofFloat(adHolder.adDetail,
                "translationX", new float[]{translationX, -fragment.slideWidth});
        animator.setDuration(300);
        animator.start();
        animator.addListener(new SlideInAnimationListener(this));
    }
}
