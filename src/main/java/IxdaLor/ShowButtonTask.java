/*
 * First step of the ad detail chain: it makes the action button visible (0 is View.VISIBLE) and
 * posts selectTask 3 seconds later. playSnappedItem posts it 8 seconds after an ad snaps.
 */
package IxdaLor;

class ShowButtonTask implements Runnable {
    ShowButtonTask(final AttentionVideoFragment fragment, final VideoListAdapter.AdViewHolder adHolder) {
        this.fragment = fragment;
        this.adHolder = adHolder;
    }

    @Override
    public void run() {
        this.adHolder.actionButton.setVisibility(0);
        this.fragment.handler.postDelayed(this.fragment.selectTask, 3000L);
    }

    final VideoListAdapter.AdViewHolder adHolder;
    final AttentionVideoFragment fragment;
}
