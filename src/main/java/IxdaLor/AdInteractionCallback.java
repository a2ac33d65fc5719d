/*
 * Reports native-ad interactions in the video grid to AdEventReporter under slot 1071: creative
 * clicks as ad_click_ and shows as ad_show_, each tagged with a request id and code id fixed at
 * construction.
 */
package IxdaLor;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.UUID;

class AdInteractionCallback implements TTNativeAd.AdInteractionListener {
    final VideoGridAdapter adapter;
    private String requestId;
    private String codeId;

    AdInteractionCallback(VideoGridAdapter adapter) {
        this.adapter = adapter;
        // A fresh id per instance; the adapter builds a new instance on every ad bind.
        this.requestId = UUID.randomUUID().toString();
        this.codeId = AdDisplay.getCodeId(1071);
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ttNativeAd) {
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
        AdEventReporter.reportTtAdBasic(1071, "ad_click_", ttNativeAd, requestId, codeId);
    }

    @Override
    public void onAdShow(TTNativeAd ttNativeAd) {
        AdEventReporter.reportTtAdBasic(1071, "ad_show_", ttNativeAd, requestId, codeId);
    }
}
