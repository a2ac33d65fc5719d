/*
 * Runs after SlideOutTask has moved the ad detail out of view. It makes the detail card visible
 * and slides it in from the left, from -slideWidth to its current offset, over 300 ms. This swaps
 * the detail for the card.
 */
package IxdaLor;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

class SlideInAnimationListener implements Animator.AnimatorListener {
    final SlideOutTask slideOutTask;

    SlideInAnimationListener(SlideOutTask slideOutTask) {
        this.slideOutTask = slideOutTask;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        slideOutTask.adHolder.detailCard.setVisibility(View.VISIBLE);
        // The card's current offset is where it ends, so a card already at 0 slides in fully.
        float v = slideOutTask.adHolder.detailCard.getTranslationX();
        ObjectAnimator animator = ObjectAnimator.ofFloat(slideOutTask.adHolder.detailCard,
                "translationX", new float[]{-slideOutTask.fragment.slideWidth, v});
        animator.setDuration(300);
        animator.start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
