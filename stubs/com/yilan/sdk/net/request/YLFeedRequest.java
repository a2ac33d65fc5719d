// Stand-in for the Yilan video SDK's YLFeedRequest: the UGC feed, one page per call, from the server stand-in.
package com.yilan.sdk.net.request;

import com.yilan.sdk.entity.MediaList;
import com.yilan.sdk.net.NSubscriber;

public class YLFeedRequest {
    private static final YLFeedRequest INSTANCE = new YLFeedRequest();

    public static YLFeedRequest instance() {
        return INSTANCE;
    }

    /** type 0 continues the feed; other types start it again. */
    public void ugcList(int type, int size, NSubscriber subscriber) {
        YlHttp.get("/yilan/ugc/list?type=" + type + "&size=" + size,
                answer -> MediaList.from(answer.getJSONArray("data")), subscriber);
    }
}
