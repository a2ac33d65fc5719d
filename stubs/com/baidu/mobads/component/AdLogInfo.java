// Stand-in for the Baidu ad SDK's log record (com.baidu.mobads.component.AdLogInfo).
package com.baidu.mobads.component;

public class AdLogInfo {
    private String adPlaceId;
    private String qk;
    private String videoUrl;

    public void setAdPlaceId(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void setQk(String qk) {
        this.qk = qk;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public String toString() {
        return "place=" + adPlaceId + " qk=" + qk + " video=" + videoUrl;
    }
}
