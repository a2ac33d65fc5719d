/*
 * Reports an ad-complete event with a fresh report context when a native ad's player is destroyed;
 * the start and error callbacks do nothing. playSnappedItem attaches it only to snapped ads whose
 * getPosition() is 1.
 */
package IxdaLor;

import c.l.a.ad.video.SmallVideoAdPlayer;

class AdPlayerListener implements SmallVideoAdPlayer.SmallVideoStateListener {
    AdPlayerListener(AttentionVideoFragment fragment, DrawAdWrapper ads) {
        this.fragment = fragment;
        this.ads = ads;
    }

    @Override
    public void onVideoStart() {
    }

    @Override
    public void onVideoDestroy() {
        AdEventReporter.reportAdEventWithPayload(ads.getNativeAdItem().getSlotId(), "ad_complete_", ads.getNativeAdItem(), new AdReportContext().toString());
    }

    @Override
    public void onVideoError() {
    }

    final AttentionVideoFragment fragment;
    final DrawAdWrapper ads;
}
