/*
 * When scrolling settles, plays the snapped item and asks the fragment for the next page once the
 * last visible item is within 5 of the end. Scroll distances are ignored.
 */
package IxdaLor;

import android.support.v7.widget.RecyclerView;

class ScrollListener extends RecyclerView.OnScrollListener {
    ScrollListener(final AttentionVideoFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
        switch (newState) {
            // State 0 is RecyclerView.SCROLL_STATE_IDLE.
            case 0: {
                this.fragment.playSnappedItem();
                final int lastVisibleItemPosition = this.fragment.layoutManager.findLastVisibleItemPosition();
                final int itemCount = this.fragment.layoutManager.getItemCount();
                new StringBuilder().append("isLoadMore: ").append(lastVisibleItemPosition >= itemCount - 5).append("isLoadingMore:").append(this.fragment.isLoadingMore).toString();
                // With 20 items, more is requested once the last visible position reaches 15,
                // unless a load-more is already in progress.
                if (lastVisibleItemPosition >= itemCount - 5 && !this.fragment.isLoadingMore) {
                    final AttentionVideoFragment fragment = this.fragment;
                    // The flag is set before loadData, so further idle events are ignored until
                    // setLoading clears it.
                    fragment.isLoadingMore = true;
                    fragment.loadData(true);
                    return;
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
    }

    final AttentionVideoFragment fragment;
}
