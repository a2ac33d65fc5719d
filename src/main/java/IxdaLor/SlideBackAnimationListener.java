/*
 * Runs after SlideOutClickListener has slid the detail card out of view. It then animates the ad
 * detail back to no offset over 300 ms, so the detail returns in place of the closed card.
 */
package IxdaLor;

import android.animation.Animator;

class SlideBackAnimationListener implements Animator.AnimatorListener {
    final SlideOutClickListener clickListener;

    SlideBackAnimationListener(SlideOutClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        clickListener.adHolder.adDetail.animate().translationX(0).setDuration(300).start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
