/*
 * Counts the distinct adapter positions whose views are attached while the tracker listens. start
 * registers the listener and counts what is already on screen, and stop unregisters it. release
 * forgets the positions, so later attaches count them again. exposureCount only grows; nothing
 * here resets it.
 */
package IxdaLor;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/** Counts the grid cells the user has seen (each position once) while started. */
public class ExposureTracker implements RecyclerView.OnChildAttachStateChangeListener {
    public int exposureCount;
    private final RecyclerView recyclerView;
    private final RecyclerView.Adapter adapter;
    private final Set<Integer> seen = new HashSet<>();

    public ExposureTracker(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
    }

    public void start() {
        recyclerView.addOnChildAttachStateChangeListener(this);
        reportExposure();
    }

    public void stop() {
        recyclerView.removeOnChildAttachStateChangeListener(this);
    }

    public void release() {
        seen.clear();
    }

    /** Counts the cells on screen now that were not counted yet. */
    public void reportExposure() {
        // Views attached before start were never seen by the listener, so they are counted here.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            onChildViewAttachedToWindow(recyclerView.getChildAt(i));
        }
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        int position = recyclerView.getChildAdapterPosition(view);
        // A view without a bound position gives -1 and is skipped; Set.add returns false for a
        // position counted before, so scrolling back never counts it twice.
        if (position >= 0 && position < adapter.getItemCount() && seen.add(position)) {
            exposureCount++;
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
    }
}
