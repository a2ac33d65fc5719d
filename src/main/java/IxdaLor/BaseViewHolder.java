/*
 * Abstract base for list rows: a subclass fills its row in setUpView, and getView finds child
 * views inside the row's itemView.
 */
package IxdaLor;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A row of the app's lists: binds one item of the list's data at a position. */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    /** Where the row's list was opened from, handed on when the row opens a page. */
    public String mFrom;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Each subclass decides how to fill its views from data; the position and the owning adapter
     * are passed along for rows that need them.
     */
    public abstract void setUpView(Object data, int position, RecyclerView.Adapter adapter);

    /** The row's view of an id (the feed holders look theirs up this way). */
    public View getView(int id) {
        return itemView.findViewById(id);
    }
}
