/*
 * Parses the ad config JSON into slots (AdGroup), each holding its weighted sources (AdItem), plus
 * global switches for preloading, logos and the supported SDK list. fromJson is the only builder.
 * Missing keys take defaults, so a bare {} yields an enabled config with no slots and a null SDK
 * list. Groups and items expose the same field under several getter names, so different ad helpers
 * can read the slot id or unit id under their own name. The list getters return the live lists
 * held by the object.
 */
package IxdaLor;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad config: for each slot (group) its place in lists, its timings and the weighted sources
 * (items) that may fill it; which SDKs the build supports; which source logos are shown.
 * Read from the server's config under "as", or from the stored copy / the asset ads.txt.
 */
public class AdConfig {
    private boolean enabled;
    private boolean preloadEnabled;
    private boolean showTtLogo;
    private boolean showAltLogos;
    private boolean showJiguangLogo;
    private List<String> supportSdks;
    private final List<AdGroup> groups = new ArrayList<>();

    public static AdConfig fromJson(JSONObject json) {
        // A null JSON gives null rather than an empty config, so callers must check the result
        // before use.
        if (json == null) {
            return null;
        }
        AdConfig config = new AdConfig();
        // Ads default to enabled while every other switch defaults to off, so only an explicit
        // false turns ads off.
        config.enabled = json.optBoolean("enabled", true);
        config.preloadEnabled = json.optBoolean("preload", false);
        config.showTtLogo = json.optBoolean("tt_logo", false);
        config.showAltLogos = json.optBoolean("alt_logos", false);
        config.showJiguangLogo = json.optBoolean("jg_logo", false);
        JSONArray sdks = json.optJSONArray("sdks");
        // Without an "sdks" array, supportSdks stays null, which callers must tell apart from an
        // empty list.
        if (sdks != null) {
            config.supportSdks = new ArrayList<>();
            for (int i = 0; i < sdks.length(); i++) {
                config.supportSdks.add(sdks.optString(i));
            }
        }
        JSONArray groups = json.optJSONArray("groups");
        // The null check sits in the loop condition, so a missing "groups" array simply yields
        // zero slots.
        for (int i = 0; groups != null && i < groups.length(); i++) {
            JSONObject g = groups.optJSONObject(i);
            AdGroup group = new AdGroup();
            group.type = g.optInt("type");
            // Defaults for a missing key are position 2, interval 1000, timeout 5000 and expire
            // 5000.
            group.position = g.optInt("position", 2);
            group.interval = g.optInt("interval", 1000);
            group.timeout = g.optLong("timeout", 5000);
            group.expire = g.optLong("expire", 5000);
            JSONArray items = g.optJSONArray("items");
            for (int j = 0; items != null && j < items.length(); j++) {
                JSONObject it = items.optJSONObject(j);
                AdItem item = new AdItem();
                item.source = it.optString("source");
                // A source without "weight" gets 0 rather than being dropped from the slot.
                item.weight = it.optDouble("weight", 0);
                item.codeId = it.optString("code_id");
                item.sspKey = it.optString("ssp_key");
                // The report flag is numeric, and only exactly 1 makes the source reportable.
                item.reportable = it.optInt("report", 0) == 1;
                // A source without "load_count" loads 1.
                item.loadCount = it.optInt("load_count", 1);
                group.items.add(item);
            }
            config.groups.add(group);
        }
        return config;
    }

    public List<AdGroup> getGroups() {
        return groups;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public List<String> getSupportSdks() {
        return supportSdks;
    }

    public void setSupportSdks(List<String> supportSdks) {
        this.supportSdks = supportSdks;
    }

    public boolean isPreloadEnabled() {
        return preloadEnabled;
    }

    public boolean isShowTtLogo() {
        return showTtLogo;
    }

    public boolean isShowAltLogos() {
        return showAltLogos;
    }

    public boolean isShowJiguangLogo() {
        return showJiguangLogo;
    }

    /** One slot: its type (slot id), its list position, its timings and its sources. */
    public static class AdGroup {
        private int type;
        private int position;
        private int interval;
        private long timeout;
        private long expire;
        private final List<AdItem> items = new ArrayList<>();

        public int getType() {
            return type;
        }

        /**
         * Returns the same "type" value as getType and getGroupId.
         */
        public int getSlotId() {
            return type;
        }

        public int getGroupId() {
            return type;
        }

        public List<AdItem> getItems() {
            return items;
        }

        public int getPosition() {
            return position;
        }

        public int getInterval() {
            return interval;
        }

        public long getTimeout() {
            return timeout;
        }

        public long getExpire() {
            return expire;
        }
    }

    /** One source of a slot: the SDK ("tt", "gdt", "ssp", "adx", "imb"), its weight and unit id. */
    public static class AdItem {
        private String source;
        private double weight;
        private String codeId;
        private String sspKey;
        private boolean reportable;
        private int loadCount;

        public String getSource() {
            return source;
        }

        /**
         * Returns the same source key as getSource and getSdkName.
         */
        public String getPlatform() {
            return source;
        }

        public String getSdkName() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public double getWeight() {
            return weight;
        }

        public String getSspKey() {
            return sspKey;
        }

        public boolean isReportable() {
            return reportable;
        }

        public String getCodeId() {
            return codeId;
        }

        /**
         * Returns the same "code_id" value as getCodeId and getAdId.
         */
        public String getPlacementId() {
            return codeId;
        }

        public String getAdId() {
            return codeId;
        }

        public int getLoadCount() {
            return loadCount;
        }
    }

    /** The splash page's side of an own (adx) splash ad. */
    public interface SplashCallback {
        void onClick();

        void onJump();
    }
}
