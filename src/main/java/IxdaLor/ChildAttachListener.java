/*
 * Registered on the fragment's list for child attach and detach events. Both callbacks are empty,
 * so it only holds the fragment reference.
 */
package IxdaLor;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class ChildAttachListener implements RecyclerView.OnChildAttachStateChangeListener {
    ChildAttachListener(final AttentionVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChildViewAttachedToWindow(final View view) {
    }

    @Override
    public void onChildViewDetachedFromWindow(final View view) {
    }

    final AttentionVideoFragment fragment;
}
