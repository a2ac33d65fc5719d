package IxdaLor;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull to refresh reloads from page 1 and replaces the list.
 */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    RefreshListener(final AttentionVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.loadData(false);
    }

    final AttentionVideoFragment fragment;
}
