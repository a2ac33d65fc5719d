/*
 * Holds static flags that other code reads to follow the feed's state, parses feed items from
 * JSON, and opens a tapped item in the web view. FeedItem's constructor fills its fields from one
 * JSON object. openFeedItem then marks the item read, raises isActive and feedActivity, and
 * records the opening activity's class name in the list that getFeedBackActivities hands out. All
 * state is static and shared by every caller, and nothing here locks it.
 */
package c.l.a.presenters;

import android.content.Context;
import android.view.View;

import c.l.a.views.x5webkit.X5WebViewActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The news feed's shared state (whether a feed item opened a page, whether the feed is active, the navigation plugin
 * click, keep-alive mode, tracking) and the opening of a feed item in the web view.
 */
public class FeedHelper {
    /**
     * trackingEnabled alone starts true; the other three start false, and within this class only
     * openFeedItem sets isActive and feedActivity.
     */
    public static boolean feedActivity, isActive, naviPluginClick, trackingEnabled = true;
    /** "activate" keeps the feed's blocked packages alive (the config answer sets it). */
    public static String needAliveMode = "";
    /**
     * Grows by one class name per opened item, duplicates included; nothing in this class removes
     * entries.
     */
    private static final ArrayList<String> feedBackActivities = new ArrayList<>();

    /** One picture of a feed item. */
    public static class PicItem {
        public String img;
    }

    /** One feed item, read from its JSON. */
    public static class FeedItem {
        public String title = "", content = "", url = "", author = "", authorPic = "", updateTime = "", apkName = "";
        public String packageName = "";
        public boolean isReade;
        /** A recommended item (its row may offer a delete button). */
        public boolean isRecommend;
        public List<PicItem> pics = new ArrayList<>();

        /** The address of the index-th picture, or "" when there is none. */
        public String getImgUrl(int index) {
            // Only the upper bound is checked, so for a two-picture item index 1 gives the second
            // address and index 2 gives "".
            return index < pics.size() && pics.get(index).img != null ? pics.get(index).img : "";
        }

        public FeedItem(String json) {
            // optString gives "" for a missing key and optBoolean false, so a sparse object keeps
            // the defaults; malformed JSON is caught and logged, and every field keeps its initial
            // value.
            try {
                JSONObject o = new JSONObject(json);
                title = o.optString("title");
                content = o.optString("content");
                url = o.optString("url");
                author = o.optString("author");
                authorPic = o.optString("author_pic");
                updateTime = o.optString("update_time");
                apkName = o.optString("apk_name");
                packageName = o.optString("package_name");
                isRecommend = o.optBoolean("is_recommend");
                JSONArray array = o.optJSONArray("pics");
                // A missing or non-array "pics" makes the array null and adds no pictures;
                // otherwise each entry becomes one PicItem, in order.
                for (int i = 0; array != null && i < array.length(); i++) {
                    PicItem pic = new PicItem();
                    pic.img = array.optString(i);
                    pics.add(pic);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** The activities the feed came back from (the provider hands them to plugins). */
    public static ArrayList<String> getFeedBackActivities() {
        return feedBackActivities;
    }

    /**
     * The view is not used, and the source label is always feed_list.
     */
    public static void onItemClick(Context context, FeedItem item, View view, String position) {
        openFeedItem(context, item, "feed_list", position);
    }

    public static void openFeedItem(Context context, FeedItem item, String subFrom, String listPosition) {
        // An item without an address opens nothing and changes no state.
        if (item == null || item.url.isEmpty()) {
            return;
        }
        item.isReade = true;
        isActive = true;
        feedActivity = true;
        // The opener is recorded before the page starts, so the list holds one name per opened
        // item.
        feedBackActivities.add(context.getClass().getName());
        X5WebViewActivity.startWebViewActivity(context, item.url);
    }
}
