/*
 * Consumes every touch on the list while the fragment's loading flag is set, so scrolling and taps
 * are blocked until setLoading(false).
 */
package IxdaLor;

import android.view.MotionEvent;
import android.view.View;

class ListTouchListener implements View.OnTouchListener {
    final SmallVideoListFragment owner;
    ListTouchListener (SmallVideoListFragment owner) {
        this.owner = owner;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return owner.loading;
    }
}
