// Stand-in for the Baidu ad SDK's feed request (com.baidu.mobads.interfaces.feeds
// .IXAdFeedsRequestParameters): the placement id and the download confirm policy (1 ask on 3G, 2 always
// ask, 3 never ask, 4 never ask and keep to the current network).
package com.baidu.mobads.interfaces.feeds;

public class IXAdFeedsRequestParameters {
    private final String adPlacementId;
    private final int appConfirmPolicy;

    public IXAdFeedsRequestParameters(String adPlacementId, int appConfirmPolicy) {
        this.adPlacementId = adPlacementId;
        this.appConfirmPolicy = appConfirmPolicy;
    }

    public String getAdPlacementId() {
        return adPlacementId;
    }

    public int getAPPConfirmPolicy() {
        return appConfirmPolicy;
    }
}
