/*
 * Parses the mall's hot keyword response into an ordered list of keyword and tag pairs.
 */
package IxdaLor;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The mall's hot search words. */
public class HotSearch {
    public final List<Item> items = new ArrayList<>();

    /** Reads {"data":{"hotKeywordList":[{"keyword","tag"}]}}. */
    public static HotSearch fromJSON(JSONObject body) {
        HotSearch h = new HotSearch();
        // A null body, a missing data object or a missing list leaves items empty instead of
        // failing; null array entries are skipped.
        JSONObject data = body == null ? null : body.optJSONObject("data");
        JSONArray list = data == null ? null : data.optJSONArray("hotKeywordList");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            if (o != null) {
                // optString yields an empty string for a missing keyword or tag, so an Item built
                // from a present object never holds null.
                h.items.add(new Item(o.optString("keyword"), o.optString("tag")));
            }
        }
        return h;
    }

    public static class Item {
        private final String title;
        private final String tag;

        public Item(String title, String tag) {
            this.title = title;
            this.tag = tag;
        }

        public String getTitle() { return title; }

        public String getTag() { return tag; }
    }
}
