/*
 * Second step of the ad detail chain: it selects the action button and posts the fragment's
 * current slideOutTask 5 seconds later. ShowButtonTask posts it 3 seconds after the button
 * appears.
 */
package IxdaLor;

class SelectTask implements Runnable {
    SelectTask(final AttentionVideoFragment fragment, final VideoListAdapter.AdViewHolder adHolder) {
        this.fragment = fragment;
        this.adHolder = adHolder;
    }

    @Override
    public void run() {
        this.adHolder.actionButton.setSelected(true);
        this.fragment.handler.postDelayed(this.fragment.slideOutTask, 5000L);
    }

    final VideoListAdapter.AdViewHolder adHolder;
    final AttentionVideoFragment fragment;
}
