// Stand-in for the Yilan video SDK's PlayUrlList: the play URLs of one video, one per bitrate.
package com.yilan.sdk.entity;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class PlayUrlList {

    public static class Bitrate {
        String uri;

        public String getUri() { return uri; }
    }

    List<Bitrate> bitrates = new ArrayList<>();

    public List<Bitrate> getBitrates() { return bitrates; }

    public static PlayUrlList from(JSONArray array) {
        PlayUrlList list = new PlayUrlList();
        for (int i = 0; i < array.length(); i++) {
            Bitrate bitrate = new Bitrate();
            bitrate.uri = array.optJSONObject(i).optString("uri");
            list.bitrates.add(bitrate);
        }
        return list;
    }
}
