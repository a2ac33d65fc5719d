/*
 * Closes the hosting activity when the adapter reports a click on an ad's close control.
 */
package IxdaLor;

class FinishListener implements VideoListAdapter.AdCloseListener {
    final AttentionVideoFragment fragment;

    FinishListener(AttentionVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdCloseClick() {
        fragment.getActivity().finish();
    }
}
