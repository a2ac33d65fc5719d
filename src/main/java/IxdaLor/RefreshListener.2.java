package IxdaLor;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh reloads the first page and resets the ad counters.
 */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final SmallVideoListFragment owner;
    RefreshListener(SmallVideoListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        owner.loadData(false);
    }
}
