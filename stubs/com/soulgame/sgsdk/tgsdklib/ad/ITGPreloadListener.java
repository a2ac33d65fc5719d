// Stand-in for the Yomob TGSDK's preload callbacks (com.soulgame.sgsdk.tgsdklib.ad.ITGPreloadListener).
package com.soulgame.sgsdk.tgsdklib.ad;

public interface ITGPreloadListener {
    void onPreloadSuccess(String result);

    void onPreloadFailed(String scene, String error);

    void onCPADLoaded(String result);

    void onVideoADLoaded(String result);
}
