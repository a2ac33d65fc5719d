package IxdaLor;

/**
 * Closing an ad item finishes the whole hosting activity.
 */
class FinishListener implements SmallVideoAdapter.BackCallback {
    final AttentionVideoFragment fragment;

    FinishListener(AttentionVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdCloseClick() {
        fragment.getActivity().finish();
    }
}
