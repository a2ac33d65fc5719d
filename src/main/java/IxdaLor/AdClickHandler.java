/*
 * On a close tap, reports the dislike when the ad is known, collapses the card's row, then
 * notifies the list listeners.
 */
package IxdaLor;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * The close (dislike) button of an ad card in a list: reports the close and folds the card's row
 * away, then tells the list's listeners (AdEventHub) which position closed.
 */
public class AdClickHandler {
    public static void handleClick(View view, int position, AdData2 data) {
        if (data != null) {
            AdEventReporter.report(data.slotId, "ad_dislike_", data.describe(), null, position);
        }
        // Climbs to the child directly under the RecyclerView, which is the whole row. Outside a
        // RecyclerView it stops at the topmost View ancestor.
        View row = view;
        ViewParent parent = view.getParent();
        while (parent instanceof View && !(parent instanceof RecyclerView)) {
            row = (View) parent;
            parent = parent.getParent();
        }
        ViewGroup.LayoutParams params = row.getLayoutParams();
        if (params != null) {
            // Zero height together with GONE keeps the row from taking space, even where the
            // layout keeps its params.
            params.height = 0;
            row.setLayoutParams(params);
        }
        row.setVisibility(View.GONE);
        AdEventHub.notifyClosed(position);
    }
}
