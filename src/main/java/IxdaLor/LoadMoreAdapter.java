/*
 * Puts a footer row after all rows of an inner adapter and uses the footer's binding as the
 * trigger for paging. The state moves from IDLE to LOADING when the footer binds with rows
 * present, back to IDLE on finishLoading, or to FAILED on showLoadFailed, and each change rebinds
 * only the footer. The inner adapter's notifications are forwarded unchanged, since the footer
 * follows every inner row and shifts none of their positions.
 */
package IxdaLor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Wraps a list adapter with a footer row: when the footer comes into view the next page is asked
 * for; after a failed load the footer offers a retry.
 */
public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Called for the next page; the three retry names are one call (onRetry reaches whichever is written). */
    public interface LoadMoreListener {
        void onLoadMore();

        /**
         * The defaults form a chain onRetry, onReload, onPreload, onLoadMore, so overriding only
         * onLoadMore makes a retry act as a load-more; overriding any link stops the chain there.
         */
        default void onRetry() {
            onReload();
        }

        default void onReload() {
            onPreload();
        }

        default void onPreload() {
            onLoadMore();
        }
    }

    /** Next page on scroll, a fresh load on a retry tap. */
    public interface LoadMoreCallback {
        void onLoadMore();

        void onRefresh();
    }

    /**
     * A value far above ordinary view types keeps the footer apart, as long as the inner adapter
     * never uses it.
     */
    private static final int TYPE_FOOTER = Integer.MAX_VALUE - 7;
    private static final int IDLE = 0, LOADING = 1, FAILED = 2;

    private final Context context;
    private final RecyclerView.Adapter inner;
    private LoadMoreListener listener;
    private LoadMoreCallback callback;
    private int state = IDLE;

    public LoadMoreAdapter(Context context, final RecyclerView.Adapter inner) {
        this.context = context;
        this.inner = inner;
        // Registered once in the constructor; the wrapper relays inner changes so RecyclerView
        // sees them at the same positions.
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                notifyItemRangeChanged(start, count, payload);
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyItemRangeChanged(start, count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start, count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start, count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                // A move is relayed as a full refresh rather than as a single range.
                notifyDataSetChanged();
            }
        });
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.listener = listener;
    }

    public void setLoadMoreCallback(LoadMoreCallback callback) {
        this.callback = callback;
    }

    /** A page arrived: the footer may ask for the next one. */
    public void finishLoading() {
        setState(IDLE);
    }

    /**
     * Same as finishLoading, as is showLoadComplete; notifyLoadFailed and showError likewise stand
     * for showLoadFailed.
     */
    public void notifyLoadComplete() {
        finishLoading();
    }

    public void showLoadComplete() {
        finishLoading();
    }

    public void showLoadFailed() {
        setState(FAILED);
    }

    public void notifyLoadFailed() {
        showLoadFailed();
    }

    public void showError() {
        showLoadFailed();
    }

    private void setState(int state) {
        this.state = state;
        // The footer always sits at position inner.getItemCount(), so only it is rebound; if it is
        // on screen, a rebind in IDLE asks for the next page again at once.
        notifyItemChanged(inner.getItemCount());
    }

    @Override
    public int getItemCount() {
        // One more than the inner count even when the inner list is empty, so the footer always
        // exists.
        return inner.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == inner.getItemCount() ? TYPE_FOOTER : inner.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_FOOTER) {
            return inner.onCreateViewHolder(parent, viewType);
        }
        TextView footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, 24, 0, 24);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(footer) {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            inner.onBindViewHolder(holder, position, payloads);
        } else {
            // Payloads mean nothing to the footer, so it is bound in full.
            onBindViewHolder(holder, position);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            inner.onBindViewHolder(holder, position);
            return;
        }
        TextView footer = (TextView) holder.itemView;
        if (state == FAILED) {
            // The text reads load failed, tap to retry; a tap switches to the loading text and
            // calls onRetry and onRefresh on whichever of listener and callback is set.
            footer.setText("加载失败，点击重试");
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    state = LOADING;
                    ((TextView) v).setText("加载中...");
                    if (listener != null) listener.onRetry();
                    if (callback != null) callback.onRefresh();
                }
            });
            return;
        }
        footer.setOnClickListener(null);
        // An empty inner list shows a blank footer and asks for nothing, so the first page has to
        // be loaded elsewhere.
        footer.setText(inner.getItemCount() == 0 ? "" : "加载中...");
        if (state == IDLE && inner.getItemCount() > 0) {
            // Set to LOADING before the calls so that further binds of the footer do not ask
            // twice; nothing here marks a last page, so the footer asks each time it binds after
            // finishLoading.
            state = LOADING;
            if (listener != null) listener.onLoadMore();
            if (callback != null) callback.onLoadMore();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Footer holders do not belong to the inner adapter, so only inner holders are passed on.
        if (holder.getItemViewType() != TYPE_FOOTER) inner.onViewRecycled(holder);
    }
}
