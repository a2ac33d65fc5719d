// Stand-in for the Yilan video SDK's PlayerRequest: a video's play URLs from the server stand-in, signed by FFCheck.
package com.yilan.sdk.net.request;

import com.yilan.sdk.entity.PlayUrlList;
import com.yilan.sdk.net.NSubscriber;

public class PlayerRequest {
    private static final PlayerRequest INSTANCE = new PlayerRequest();

    public static PlayerRequest instance() {
        return INSTANCE;
    }

    public void getPlayUrl(long time, String sign, String videoId, NSubscriber subscriber) {
        YlHttp.get("/yilan/play_url?id=" + videoId + "&t=" + time + "&sign=" + sign,
                answer -> PlayUrlList.from(answer.getJSONArray("data")), subscriber);
    }
}
