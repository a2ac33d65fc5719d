/*
 * A mutable holder for one list entry: either an ad from whichever source filled it, or a non-ad
 * feed row, plus flags marking which reports were already sent. toJson and fromJson carry only the
 * type, the slot and the adx ad. Other sources, feed data and report flags do not survive that
 * round trip.
 */
package IxdaLor;

import c.l.a.model.NativeAdItem;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import org.json.JSONObject;

/**
 * One ad for a list or a slot: its display style (adType), its slot, the ad itself in the field of
 * the source that gave it (ttAd / expressAd, adxItem, gdtAd, baiduAd) and its report ids.
 */
public class AdData2 {
    public int adType;
    public int slotId;
    public TTFeedAd ttAd;
    public TTNativeExpressAd expressAd;
    public NativeAdItem adxItem;
    public NativeUnifiedADData gdtAd;
    public NativeResponse baiduAd;
    public String uuid;
    public String codeId;
    public String scene;
    public String unitId;
    public String adxExtraInfo;
    public String imageUrl;
    public String iconUrl;
    public boolean impressed;
    public boolean showReported;
    public boolean impressReported;
    public RewardInfo rewardInfo;
    /** A feed row that is not an ad: the news item, its list position, and the app strip's apps. */
    public c.l.a.presenters.FeedHelper.FeedItem feedItem;
    public int feedPosition;
    public java.util.List<c.l.a.model.SuperApk> superApks;

    public AdData2(int adType) {
        this.adType = adType;
    }

    /** The reward card's numbers: coins per claim, claims made, claims in all, claims left. */
    public static class RewardInfo {
        public int amount;
        public String receiveTimes;
        public int total;
        public int remain;
    }

    /** What follows a news row's source: its time, after two spaces; empty without one. */
    public static String buildSubtitle(c.l.a.presenters.FeedHelper.FeedItem item) {
        // Two leading spaces separate the time from the source text. For example, updateTime
        // "10:30" gives "  10:30", and a null item gives "".
        return item == null || item.updateTime == null || item.updateTime.isEmpty() ? "" : "  " + item.updateTime;
    }

    /** Only adx ads travel as JSON (between the app and its plugins). */
    public static String toJson(AdData2 data) {
        try {
            // With no adx item the value put is null, which makes JSONObject drop the key.
            // fromJson then leaves adxItem null.
            return new JSONObject().put("adType", data.adType).put("slotId", data.slotId)
                    .put("adx", data.adxItem == null ? null : new JSONObject(data.adxItem.toJson())).toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as adx text that is not valid JSON, returns null instead of
            // throwing.
            return null;
        }
    }

    public static AdData2 fromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // A missing adType or slotId reads as 0.
            AdData2 data = new AdData2(object.optInt("adType"));
            data.slotId = object.optInt("slotId");
            JSONObject adx = object.optJSONObject("adx");
            if (adx != null) {
                data.adxItem = NativeAdItem.fromJson(adx);
            }
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String describe() {
        // Names the first non-null source field in the order tt, tts, adx, gdt, ssp; note that
        // baiduAd is labelled "ssp". For example, a slot 102 ad holding only gdtAd gives
        // "source=gdt".
        return "AdData2{adType=" + adType + ", slotId=" + slotId + ", source="
                + (ttAd != null ? "tt" : expressAd != null ? "tts" : adxItem != null ? "adx"
                : gdtAd != null ? "gdt" : baiduAd != null ? "ssp" : "none") + "}";
    }

    public String getDebugInfo() {
        return describe();
    }
}
