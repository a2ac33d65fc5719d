/*
 * One item of the small-video feed, with type telling which of three kinds it is: a small video,
 * an ad, or a MediaInfo row. The ad wrapper is transient, so serializing the entity drops it and
 * the receiving page must put it back itself.
 */
package c.l.a.video.smallvideo.bean;

import IxdaLor.DrawAdWrapper;

import com.yilan.sdk.entity.MediaInfo;

import java.io.Serializable;

public class VideoAdEntity implements Serializable {
    public static int SHORT_VIDEO_TYPE = 0;//小视频
    public static int SHORT_VIDEO_AD_TYPE = 1;//小视频广告
    public static int YLSHORT_VIDEO_TYPE = 2;//小视频(YL)
    public int type;
    public SmallVideoEntity smallVideoEntity;
    public MediaInfo mediaInfo;
    public transient DrawAdWrapper ads;
    public int poistion;

    public boolean isExplosured;
    public long explosureTime;
    public long adStartPlayTime;

    public VideoAdEntity(SmallVideoEntity smallVideoEntity, int type, DrawAdWrapper ads) {
        this.smallVideoEntity = smallVideoEntity;
        this.type = type;
        this.ads = ads;
    }

    public VideoAdEntity(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
        this.type = YLSHORT_VIDEO_TYPE;
        this.ads = null;
    }

    /**
     * Get tag for exposure reporting
     */
    public String getExposureTag() {
        // The video title wins, then the ad title. A MediaInfo-only entity has neither field set,
        // so it gets "UNKNOWN".
        String tag = "";
        if (smallVideoEntity != null) {
            tag = smallVideoEntity.getTitle();
        } else if (ads != null) {
            tag = ads.getDrawFeedAd().getTitle();
        } else {
            tag = "UNKNOWN";
        }
        return tag;
    }
}
