// Stand-in for the Yilan video SDK's MediaInfo: one video of a Yilan feed, filled from the server stand-in.
package com.yilan.sdk.entity;

import java.io.Serializable;

public class MediaInfo implements Serializable {

    public static class Provider implements Serializable {
        String avatar;
        String name;

        public String getAvatar() { return avatar; }
        public String getName() { return name; }
    }

    String video_id;
    String title;
    String tags;
    int duration;
    String image;
    Provider provider;

    public String getVideo_id() { return video_id; }
    public String getTitle() { return title; }
    public String getTags() { return tags; }
    public int getDuration() { return duration; }
    public String getImage() { return image; }
    public Provider getProvider() { return provider; }

    static MediaInfo from(org.json.JSONObject o) {
        MediaInfo info = new MediaInfo();
        info.video_id = o.optString("video_id");
        info.title = o.optString("title");
        info.tags = o.optString("tags");
        info.duration = o.optInt("duration");
        info.image = o.optString("image");
        info.provider = new Provider();
        org.json.JSONObject p = o.optJSONObject("provider");
        if (p != null) {
            info.provider.avatar = p.optString("avatar");
            info.provider.name = p.optString("name");
        }
        return info;
    }
}
