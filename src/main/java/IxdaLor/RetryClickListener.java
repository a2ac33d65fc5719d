/*
 * Retries from the network error view with a refreshing load, which also resets the ad spacing.
 */
package IxdaLor;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final SmallVideoListFragment owner;
    RetryClickListener (SmallVideoListFragment owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        owner.loadData(false);
    }
}
