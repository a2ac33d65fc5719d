/*
 * Routes RecyclerView's create, bind and view-type calls to the abstract cover hooks. It takes its
 * row count and items from the HomeDataSource, so the adapter holds no rows of its own.
 */
package IxdaLor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * A list adapter over a HomeDataSource. Subclasses build and bind the rows through the cover*
 * hooks.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    /**
     * May be null, in which case the adapter reports zero rows and null items.
     */
    protected HomeDataSource mBaseCommonDataLoader;

    public BaseRecyclerAdapter(Context context, HomeDataSource dataSource) {
        this.mContext = context;
        this.mBaseCommonDataLoader = dataSource;
    }

    public abstract BaseViewHolder coverViewHolder(ViewGroup parent, int viewType);

    public abstract void coverOnBindViewHolder(BaseViewHolder holder, int position);

    public abstract int coverGetItemViewType(int position);

    public Object getItem(int position) {
        return mBaseCommonDataLoader == null ? null : mBaseCommonDataLoader.getItem(position);
    }

    @Override
    public int getItemCount() {
        return mBaseCommonDataLoader == null ? 0 : mBaseCommonDataLoader.getDataCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return coverViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from coverViewHolder, which is declared to
        // return BaseViewHolder.
        coverOnBindViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return coverGetItemViewType(position);
    }
}
