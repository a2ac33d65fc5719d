/*
 * Both the preload trigger and the load-more trigger from the footer adapter request an appended
 * page through loadData(true).
 */
package IxdaLor;

class LoadMoreCallback implements LoadMoreAdapter.LoadMoreListener {
    final SmallVideoListFragment owner;
    LoadMoreCallback(SmallVideoListFragment owner) {
        this.owner = owner;
    }


    @Override
    public void onPreload() {
        owner.loadData(true);
    }

    @Override
    public void onLoadMore() {
        owner.loadData(true);
    }
}
