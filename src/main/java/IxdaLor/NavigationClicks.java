/*
 * Handles a tap on a navigation row. It first reports the tap with the row's section, its source
 * and its position. It then picks one action from the item's url: an http url opens the web page,
 * a key_ url is broadcast so the home switches to that tab, and a feed section with neither opens
 * the news feed list.
 */
package IxdaLor;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import c.l.a.views.NewFeedListActivity;
import c.l.a.views.x5webkit.X5WebViewActivity;

import java.util.HashMap;

/**
 * A tap on a navigation row that has no route of its own: a web address opens in the web page,
 * a tab key switches the home to that tab, the feed without either opens on its own page.
 */
public class NavigationClicks {
    public static void handleClick(NavigationData.NavigationItem item, Context context, int position, String from) {
        HashMap<String, String> extras = new HashMap<>();
        extras.put("section", item.section);
        extras.put("sub_from", from);
        // Position goes in as text because the extras map holds only strings.
        extras.put("position", "" + position);
        Analytics.onEvent("u_click_navigation", extras);
        // Order matters here: a feed item with an http url opens the web page and not the feed
        // list. A url with neither prefix in a section other than feed does nothing after the
        // report.
        if (item.url != null && item.url.startsWith("http")) {
            X5WebViewActivity.startWebViewActivity(context, item.url);
        } else if (item.url != null && item.url.startsWith("key_")) {
            Intent intent = new Intent("action_novice_home_select_page");
            intent.putExtra("reason", item.url);
            LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
        } else if ("feed".equalsIgnoreCase(item.section)) {
            NewFeedListActivity.enterNewsFeedListActivity(context);
        }
    }
}
