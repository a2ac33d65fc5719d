/*
 * Consumes every touch on the list while the fragment's isLoading flag is set, so the list can't
 * be scrolled during a load. Returning false lets touches through.
 */
package IxdaLor;

import android.view.MotionEvent;
import android.view.View;

class TouchLockListener implements View.OnTouchListener {
    TouchLockListener(final AttentionVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        return this.fragment.isLoading;
    }

    final AttentionVideoFragment fragment;
}
