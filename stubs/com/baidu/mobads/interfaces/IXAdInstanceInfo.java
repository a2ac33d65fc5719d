// Stand-in for the Baidu ad SDK's ad instance (com.baidu.mobads.interfaces.IXAdInstanceInfo): one ad read
// from its JSON (title, desc, icon, picurl, act, pkg, qk, vurl, type, and the morepics/auto_play keys the
// app reads itself).
package com.baidu.mobads.interfaces;

import org.json.JSONObject;

public class IXAdInstanceInfo {
    public enum CreativeType {
        STATIC_IMAGE, VIDEO, HTML
    }

    private final JSONObject origin;
    private boolean actionOnlyWifi;

    public IXAdInstanceInfo(JSONObject origin) {
        this.origin = origin;
    }

    public JSONObject getOriginJsonObject() {
        return origin;
    }

    public String getTitle() {
        return origin.optString("title");
    }

    public String getDescription() {
        return origin.optString("desc");
    }

    public String getIconUrl() {
        return origin.optString("icon");
    }

    public String getMainPictureUrl() {
        return origin.optString("picurl");
    }

    public int getActionType() {
        return origin.optInt("act");
    }

    public String getAppPackageName() {
        return origin.optString("pkg");
    }

    public String getQueryKey() {
        return origin.optString("qk");
    }

    public String getVideoUrl() {
        return origin.optString("vurl");
    }

    public CreativeType getCreativeType() {
        String type = origin.optString("type");
        return "video".equals(type) ? CreativeType.VIDEO
                : "html".equals(type) ? CreativeType.HTML : CreativeType.STATIC_IMAGE;
    }

    public void setActionOnlyWifi(boolean onlyWifi) {
        actionOnlyWifi = onlyWifi;
    }
}
