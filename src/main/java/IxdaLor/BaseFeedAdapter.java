/*
 * Base for feed list adapters that hold a context and a list of rows for subclasses to fill.
 */
package IxdaLor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import c.l.a.homemall.entity.LiteMallRecyclerViewData2;

import java.util.ArrayList;

/** A list adapter over a plain list of feed rows. */
public abstract class BaseFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    protected ArrayList<LiteMallRecyclerViewData2> items;

    public BaseFeedAdapter(Context context) {
        this.mContext = context;
    }

    public Object getItem(int position) {
        // Returns null for a missing list or an out-of-range position instead of throwing.
        return items == null || position < 0 || position >= items.size() ? null : items.get(position);
    }
}
