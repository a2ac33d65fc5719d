/*
 * Handles a tap on the ad's close button by sliding the detail card left by slideWidth over 300
 * ms. SlideBackAnimationListener then brings the ad detail back.
 */
package IxdaLor;

import android.animation.ObjectAnimator;
import android.view.View;

class SlideOutClickListener implements View.OnClickListener {
    final AttentionVideoFragment fragment;
    final VideoListAdapter.AdViewHolder adHolder;

    SlideOutClickListener(AttentionVideoFragment fragment, VideoListAdapter.AdViewHolder adHolder) {
        this.fragment = fragment;
        this.adHolder = adHolder;
    }

    @Override
    public void onClick(View v) {
        // The card starts from wherever it is now, so a tap during an earlier slide doesn't jump.
        float translationX = adHolder.detailCard.getTranslationX();
        ObjectAnimator animator = ObjectAnimator.ofFloat(adHolder.detailCard,
                "translationX", new float[]{translationX, -fragment.slideWidth});
        animator.setDuration(300);
        animator.start();
        animator.addListener(new SlideBackAnimationListener(this));
    }
}
