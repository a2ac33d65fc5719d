package IxdaLor;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull to refresh reloads from page 1 and replaces the list.
 * Pull-to-refresh reloads the first page and resets the ad counters.
 */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    RefreshListener(final AttentionVideoFragment fragment) {
        this.fragment = fragment;
        this.owner = null;
    }

    RefreshListener(SmallVideoListFragment owner) {
        this.fragment = null;
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        if (this.fragment != null) {
            this.fragment.loadData(false);
        } else {
            owner.loadData(false);
        }
    }

    final AttentionVideoFragment fragment;
    final SmallVideoListFragment owner;
}
