// Stand-in for the Yilan video SDK's MediaList: one page of a Yilan feed.
package com.yilan.sdk.entity;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class MediaList {
    List<MediaInfo> data = new ArrayList<>();

    public List<MediaInfo> getData() { return data; }

    public static MediaList from(JSONArray array) {
        MediaList list = new MediaList();
        for (int i = 0; i < array.length(); i++) {
            list.data.add(MediaInfo.from(array.optJSONObject(i)));
        }
        return list;
    }
}
