/*
 * Turns the navigation-list response into a list of items plus a style flag. fromJSON accepts
 * missing pieces: a null body, no data object or no list each give an empty list with bigStyle
 * false. Entries that are not objects are skipped.
 */
package IxdaLor;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The home's navigation grid, as the navigation-list endpoint gives it. */
public class NavigationData {
    public final List<NavigationItem> items = new ArrayList<>();
    /** "big": the large tiles; otherwise the small top row with its red-packet entries. */
    public boolean bigStyle;

    /** Reads {"code":1,"data":{"style":"big"|"small","navigation_list":[...]}}. */
    public static NavigationData fromJSON(JSONObject body) {
        NavigationData d = new NavigationData();
        JSONObject data = body == null ? null : body.optJSONObject("data");
        JSONArray list = data == null ? null : data.optJSONArray("navigation_list");
        d.bigStyle = data != null && "big".equals(data.optString("style"));
        // The list is checked for null on every pass, so a missing array ends the loop at once.
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            if (o == null) {
                continue;
            }
            NavigationItem item = new NavigationItem();
            item.section = o.optString("section");
            item.title = o.optString("title");
            item.iconUrl = o.optString("icon_url");
            // optString returns an empty string, not null, for a missing key, so url and the other
            // text fields are never null after parsing.
            item.url = o.optString("url");
            item.tag = o.optString("tag");
            item.moduleType = o.optString("module_type");
            item.alignment = o.optString("alignment");
            item.redEnabled = o.optString("red_enabled");
            item.redSize = o.optString("red_size");
            item.redCount = o.optInt("red_count");
            item.redLabel = o.optString("red_label");
            // Only a new_tag of exactly 1 marks the item as new. A value of 0, a missing key or
            // any other value leaves the flag false.
            item.hasNewTag = o.optInt("new_tag") == 1;
            d.items.add(item);
        }
        return d;
    }

    public static class NavigationItem {
        /**
         * fromJSON never sets position or iconRes, so both stay 0 on parsed items.
         */
        public int position;
        public String section;
        public String title;
        public String iconUrl;
        public int iconRes;
        public String url;
        public String tag;
        public String moduleType;
        public String alignment;
        public String redEnabled;
        public String redSize;
        public int redCount;
        public String redLabel;
        public boolean hasNewTag;

        /**
         * Clears only the in-memory flag on this item.
         */
        public void clearNewTag() {
            hasNewTag = false;
        }
    }
}
