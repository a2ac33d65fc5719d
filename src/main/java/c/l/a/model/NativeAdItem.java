/*
 * Holds one ad read from the ad exchange's JSON. fromJson copies the top-level fields and then, if
 * an "admnative" object is present, builds an Admnative with its assets, its link and their
 * tracker lists. The nested holders other than Ending have no setters, so fromJson is what fills
 * them. The raw JSON text is kept as well, so toJson returns exactly what was read. Every class is
 * Serializable, so an item can be put into an Intent or a Bundle.
 */
package c.l.a.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One ad of the app's own ad exchange (adx): its native part (assets, link, trackers), the ad
 * system that served it and, for third-party ads, the SDK unit to fetch instead (extra info).
 */
public class NativeAdItem implements Serializable {
    private int slotId;
    private String adSystem;
    private String extraInfo;
    private String clickId;
    private int style;
    private Admnative admnative;
    /**
     * Holds the source JSON as text, stored before any field is read.
     */
    private String json;

    /**
     * Absent keys never throw. optString gives "" and optInt gives 0, except that click_id stays
     * null and style falls back to 101. The json argument must not be null, since toString is
     * called on it first.
     */
    public static NativeAdItem fromJson(JSONObject json) {
        NativeAdItem item = new NativeAdItem();
        item.json = json.toString();
        item.slotId = json.optInt("slot_id");
        item.adSystem = json.optString("ad_system");
        item.extraInfo = json.optString("extra_info");
        // Because the fallback is null, a missing click_id gives null rather than "".
        item.clickId = json.optString("click_id", null);
        item.style = json.optInt("style", 101);
        JSONObject n = json.optJSONObject("admnative");
        // Without an admnative object the item keeps admnative null, so callers of getAdmnative
        // must check for null.
        if (n != null) {
            Admnative a = new Admnative();
            a.adId = n.optString("ad_id");
            a.imptrackers = strings(n.optJSONArray("imptrackers"));
            JSONArray assets = n.optJSONArray("assets");
            // A missing assets array leaves the asset list empty, not null.
            for (int i = 0; assets != null && i < assets.length(); i++) {
                JSONObject s = assets.optJSONObject(i);
                Asset asset = new Asset();
                asset.title = s.optString("title");
                asset.data = s.optString("data");
                // image() turns a missing or empty address into null, so img to img4 are either
                // null or hold a non-empty url.
                asset.img = image(s.optString("img", null));
                asset.img2 = image(s.optString("img2", null));
                asset.img3 = image(s.optString("img3", null));
                asset.img4 = image(s.optString("img4", null));
                asset.scaleType = s.optInt("scale_type");
                // duration and score fall back to 0 when absent.
                asset.duration = s.optDouble("duration", 0);
                asset.ctatext = s.optString("ctatext");
                asset.iconUrl = s.optString("icon_url");
                asset.score = s.optDouble("score", 0);
                asset.commentNum = s.optString("comment_num");
                asset.wechat = s.optString("wechat");
                asset.videoUrl = s.optString("video_url");
                a.assets.add(asset);
            }
            JSONObject l = n.optJSONObject("link");
            // Every Admnative gets a Link, even without a "link" object. In that case action stays
            // 0 and the strings, lists and downloadtrackers stay null.
            Link link = new Link();
            if (l != null) {
                link.action = l.optInt("action");
                link.appName = l.optString("app_name");
                link.url = l.optString("url");
                link.clicktrackers = strings(l.optJSONArray("clicktrackers"));
                link.finishplaytrackers = strings(l.optJSONArray("finishplaytrackers"));
                JSONObject d = l.optJSONObject("downloadtrackers");
                // downloadtrackers is created only when its object is present, otherwise it stays
                // null.
                if (d != null) {
                    link.downloadtrackers = new DownloadTrackers();
                    link.downloadtrackers.startdownload = strings(d.optJSONArray("startdownload"));
                }
            }
            a.link = link;
            item.admnative = a;
        }
        return item;
    }

    /**
     * Returns null for a missing array, so absent tracker lists are null rather than empty.
     * Entries are read with optString, so values that are not strings come back as their text
     * form.
     */
    private static List<String> strings(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    /**
     * Treats null and "" alike as no image.
     */
    private static AdImage image(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        AdImage image = new AdImage();
        image.url = url;
        return image;
    }

    /** The JSON this ad was read from. */
    public String toJson() {
        return json;
    }

    public int getSlotId() {
        return slotId;
    }

    public String getAdSystem() {
        return adSystem;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    /** The card style the exchange asks for (101 small, 102 large, 103 group, 104 video, 205 slider...). */
    public int getStyle() {
        return style;
    }

    public String getClickId() {
        return clickId;
    }

    public Admnative getAdmnative() {
        return admnative;
    }

    /**
     * The native part of the ad: its id, impression trackers, assets in JSON order, and the click
     * link.
     */
    public static class Admnative implements Serializable {
        private String adId;
        private List<String> imptrackers;
        /**
         * Final and created with the object, so it is never null; an ad without assets has an
         * empty list.
         */
        private final List<Asset> assets = new ArrayList<>();
        private Link link;

        public String getAdId() {
            return adId;
        }

        public List<String> getImptrackers() {
            return imptrackers;
        }

        public List<Asset> getAssets() {
            return assets;
        }

        public Link getLink() {
            return link;
        }
    }

    /**
     * One creative asset. Strings absent from the JSON are "", numbers are 0, and images are null.
     */
    public static class Asset implements Serializable {
        private String title;
        private String data;
        private AdImage img, img2, img3, img4;
        private int scaleType;
        private double duration;
        private String ctatext;
        private String iconUrl;
        private double score;
        private String commentNum;
        private String wechat;
        private String videoUrl;

        public String getTitle() {
            return title;
        }

        public String getData() {
            return data;
        }

        public AdImage getImg() {
            return img;
        }

        public AdImage getImg2() {
            return img2;
        }

        public AdImage getImg3() {
            return img3;
        }

        public AdImage getImg4() {
            return img4;
        }

        public int getScaleType() {
            return scaleType;
        }

        public double getDuration() {
            return duration;
        }

        public String getCtatext() {
            return ctatext;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public double getScore() {
            return score;
        }

        public String getCommentNum() {
            return commentNum;
        }

        public String getWechat() {
            return wechat;
        }

        public String getVideoUrl() {
            return videoUrl;
        }
    }

    /**
     * Wraps a single image address, and is built only for non-empty addresses.
     */
    public static class AdImage implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    /** Where a click goes: action 5 downloads an app, 9 WeChat, 10 Alipay, else the landing url. */
    public static class Link implements Serializable {
        /**
         * Stays 0 when the link object has no action or when there is no link object at all.
         */
        private int action;
        private String appName;
        private String url;
        private List<String> clicktrackers;
        private List<String> finishplaytrackers;
        private DownloadTrackers downloadtrackers;

        public int getAction() {
            return action;
        }

        public String getAppName() {
            return appName;
        }

        public String getUrl() {
            return url;
        }

        public List<String> getClicktrackers() {
            return clicktrackers;
        }

        public List<String> getFinishplaytrackers() {
            return finishplaytrackers;
        }

        public DownloadTrackers getDownloadtrackers() {
            return downloadtrackers;
        }
    }

    /**
     * Only the start-download tracker list is read from the downloadtrackers object.
     */
    public static class DownloadTrackers implements Serializable {
        private List<String> startdownload;

        public List<String> getStartdownload() {
            return startdownload;
        }
    }

    /** The end card of a rewarded video ad. */
    public static class Ending implements Serializable {
        /**
         * Set only through the constructor; fromJson never creates an Ending.
         */
        private String url;

        public Ending(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
