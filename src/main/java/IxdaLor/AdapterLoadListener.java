/*
 * Forwards the load-more adapter's callbacks to the fragment, and both of them load the next page
 * through loadData(true). A refresh first sets pendingReset, so handleDataList turns on auto play.
 */
package IxdaLor;

class AdapterLoadListener implements LoadMoreAdapter.LoadMoreCallback {
    AdapterLoadListener(final AttentionVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        this.fragment.loadData(true);
    }

    @Override
    public void onRefresh() {
        this.fragment.pendingReset = true;
        this.fragment.loadData(true);
    }

    final AttentionVideoFragment fragment;
}
