/*
 * Refreshes the whole list once FollowCallback's fade of the follow button ends. Every item by the
 * followed author then redraws with its follow flag already set. Only onAnimationEnd does any
 * work.
 */
package IxdaLor;

import android.animation.Animator;

class FollowAnimationListener implements Animator.AnimatorListener {
    final FollowCallback followCallback;

    FollowAnimationListener(FollowCallback followCallback) {
        this.followCallback = followCallback;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        followCallback.itemListener.fragment.recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
