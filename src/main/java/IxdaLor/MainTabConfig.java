/*
 * Keeps the main tab list in one shared static list and refreshes it from three sources: a file in
 * app storage, a bundled asset used when that file can't be read, and a server response. The
 * server response is saved to preferences and rewritten into the file. fetchTabConfig first fills
 * the list from local data, then requests the server config. A good response, or the stored config
 * on failure, goes through cacheTabConfig, which writes the file and reparses the list.
 * parseTabItems is the only method that changes the list, and the has* and key lookups scan it by
 * tab key, ignoring case.
 */
package IxdaLor;

import android.content.res.AssetManager;

import c.l.a.AppBoxApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainTabConfig
{
    /**
     * Shared tab list; parseTabItems clears and refills this same instance and getTabItems hands
     * it out directly, so holders of the list see later reloads.
     */
    public static List<TabItem> tabItems = new ArrayList<>();
    /**
     * Stays true once a config has been applied and is reset only when no config could be used, so
     * a later fetch call can try again.
     */
    private static AtomicBoolean isLoading = new AtomicBoolean(false);


    // Loads the local tabs first, then requests the tab config from the server once.
    public static void fetchTabConfig()
    {    
        // The flag is set after the local preload and before the request is queued, so calls made
        // while the request is in flight skip both steps.
        if( isLoading.get() == false ) {
            preloadTabItems();
            isLoading.set(true);
            ApiClient.getInstance().api.getTabConfig().enqueue(
                    new ApiCallback() {
                        @Override
                        public void OnSucceed(String data) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                // A missing code reads as -1, so only a response with code 1 is
                                // saved and applied; any other code resets the flag and keeps the
                                // tabs loaded from local data.
                                if (jsonObject.optInt("code", -1) == 1) {
                                    cacheTabConfig(jsonObject);
                                } else {
                                    isLoading.set(false);
                                }
                            } catch (Exception e) {
                                // A body that is not valid JSON also resets the flag, so the next
                                // fetch call requests again.
                                isLoading.set(false);
                                e.printStackTrace();
                                String detail = "Exception e=" + e.getMessage();
                            }
                        }

                        @Override
                        public void OnFailed(int statusCode, String msg) {
                            String detail = "OnFailed---------------isLoading.get()=" + isLoading.get();
                            // On a failed request the config saved by an earlier success is
                            // replayed; the flag is reset only when no saved config exists, so
                            // once any config has been applied, later calls make no new request.
                            if (cacheTabConfig(null) == false) {
                                isLoading.set(false);
                            }
                        }
                    }
            );
        }
    }

    /**
     * These flags live in preferences under the tab_config group; they default to false, and the
     * setters only ever store true.
     */
    public static boolean isFragmentMarket() {
        return PrefsHelper.get("tab_config", "isFragmentMarket", false);
    }

    public static void setFragmentMarket() {
        PrefsHelper.put("tab_config", "isFragmentMarket", true);
    }

    public static boolean isFragmentNoMarket() {
        return PrefsHelper.get("tab_config", "isFragmentNoMarket", false);
    }

    public static void setFragmentNoMarket() {
        PrefsHelper.put("tab_config", "isFragmentNoMarket", true);
    }

    // Stores the given config (or restores the stored one when null) and rewrites the local tab file.
    // Returns false when no config is available.
    private static boolean cacheTabConfig(JSONObject rootobject) {
        // A stored string that fails to parse is dropped by the empty catch, which leaves
        // rootobject null, so the method returns false.
        try {
            if (rootobject == null) {
                String data = PrefsHelper.get("tab_config", "config", "");
                if (StringUtils.isNotEmpty(data)) {
                    rootobject = new JSONObject(data);
                }
            } else {
                PrefsHelper.put("tab_config", "config", rootobject.toString());
            }
        } catch (Exception ex1) {
        }
        try {
            if (rootobject == null) {
                return false;
            }
            JSONArray jsonMsgsArray_default;
            try {
                // A config without a data array still counts as available: it returns true without
                // touching the file or the tab list.
                jsonMsgsArray_default = rootobject.getJSONArray("data");
            } catch (Exception e) {
                return true;
            }
            try {
                // An empty data array is also accepted but changes nothing, so the previous file
                // and tabs stay in place.
                if (jsonMsgsArray_default.length() > 0) {
                    String datapull = jsonMsgsArray_default.toString();
                    try {
                        String detail = "saveLocalSettings: " + datapull;
                        // The array is written to a temporary file and only then swapped in for
                        // the real one, so a failed write never leaves a partial
                        // TabIndexConfig.txt; the tabs are still parsed below even if writing
                        // fails.
                        File tmpFile = AppBoxApplication.getAppContext().getFileStreamPath("TabIndexConfig.txt.tmp");
                        FileUtils.writeString(tmpFile, datapull, false);
                        File realFile = AppBoxApplication.getAppContext().getFileStreamPath("TabIndexConfig.txt");
                        FileUtils.delete(realFile);
                        tmpFile.renameTo(realFile);
                    } catch (Exception e) {

                    }
                    TabItem.parseTabItems(jsonMsgsArray_default);
                }
            } catch (Exception e) {

            }

            return true;
        } catch (Exception e) {

        }

        return true;
    }

    // Reads the tabs from the local file, falling back to the bundled asset.
    public static List<TabItem> preloadTabItems() {
        List<TabItem> result = null;
        try {
            {
                // Any exception from reading or parsing the stored file sends control to the
                // bundled asset below.
                String data = FileUtils.readString(AppBoxApplication.getAppContext().getFileStreamPath("TabIndexConfig.txt"), null);
                String detail = "preloadLocalSettings: " + data;
                JSONArray updateapk = new JSONArray(data);
                // A stored empty array parses without error, so no fallback happens and the shared
                // list keeps its earlier contents.
                result = TabItem.parseTabItems(updateapk);
            }
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            AssetManager assets = AppBoxApplication.getAppContext().getAssets();
            BufferedReader reader;
            try {
                InputStream inputStream = assets.open("maintabs.txt");
                reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                String line;
                // Lines are joined without separators, which keeps valid JSON intact because line
                // breaks between tokens are only whitespace.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            try {
                // If the asset also fails to read or parse, result stays null and the shared list
                // is left as it was.
                result = TabItem.parseTabItems(new JSONArray(sb.toString()));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Each has* check is a linear, case-insensitive scan of tabKey over the shared list and
     * returns false when the list is empty.
     */
    public static boolean hasFeedFlow() {
        boolean result = false;
        for (int i = 0; i < tabItems.size(); i++) {
            if ("key_feed_flow".equalsIgnoreCase(tabItems.get(i).tabKey)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static boolean hasVideoPage() {
        boolean result = false;
        for (int i = 0; i < tabItems.size(); i++) {
            if ("key_video_page".equalsIgnoreCase(tabItems.get(i).tabKey)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static boolean hasGamePage() {
        boolean result = false;
        for (int i = 0; i < tabItems.size(); i++) {
            if ("key_game_page".equalsIgnoreCase(tabItems.get(i).tabKey)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static boolean hasFeedFlowHome() {
        boolean result = false;
        for (int i = 0; i < tabItems.size(); i++) {
            if ("key_feed_flow_home".equalsIgnoreCase(tabItems.get(i).tabKey)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static boolean hasFirstHomePage() {
        boolean result = false;
        for (int i = 0; i < tabItems.size(); i++) {
            if ("key_first_home_page".equalsIgnoreCase(tabItems.get(i).tabKey)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static boolean hasFirstPageNew() {
        boolean result = false;
        for (int i = 0; i < tabItems.size(); i++) {
            if ("key_first_page_new".equalsIgnoreCase(tabItems.get(i).tabKey)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static boolean hasFirstPage() {
        boolean result = false;
        for (int i = 0; i < tabItems.size(); i++) {
            if ("key_first_page".equalsIgnoreCase(tabItems.get(i).tabKey)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Picks one app tab key by priority: key_app_page first, then key_app_market_page, then
     * key_app_no_market_page, and null when none is present. Example: tabs holding both market
     * keys but no key_app_page return key_app_market_page.
     */
    public static String getAppMarketKey() {
        String result = null;
        if (hasAppPage() == false) {
            boolean hasAppMarket = false;
            for (int i = 0; i < tabItems.size(); i++) {
                if ("key_app_market_page".equalsIgnoreCase(tabItems.get(i).tabKey)) {
                    hasAppMarket = true;
                    break;
                }
            }
            if (hasAppMarket) {
                result = "key_app_market_page";
            } else {
                for (int i = 0; i < tabItems.size(); i++) {
                    if ("key_app_no_market_page".equalsIgnoreCase(tabItems.get(i).tabKey)) {
                        result = "key_app_no_market_page";
                        break;
                    }
                }
            }
        } else {
            result = "key_app_page";
        }
        return result;
    }

    public static boolean hasAppPage() {
        boolean hasAppMarket = false;
        for (int i = 0; i < tabItems.size(); i++) {
            if ("key_app_page".equalsIgnoreCase(tabItems.get(i).tabKey)) {
                hasAppMarket = true;
                break;
            }
        }
        return hasAppMarket;
    }

    public static boolean hasLitemall() {
        boolean result = false;
        for (int i = 0; i < tabItems.size(); i++) {
            if ("key_litemall".equalsIgnoreCase(tabItems.get(i).tabKey)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static boolean hasPersonCenter()
    {
        boolean result = false;
        for( int i = 0; i < tabItems.size(); i++ )
        {
            if( "key_person_center".equalsIgnoreCase(tabItems.get(i).tabKey) )
            {
                result = true;
                break;
            }
        }
        return result;
    }

    public static List<TabItem> getTabItems() {
        List<TabItem> result;
        // The shared list itself is returned, not a copy.
        if (tabItems != null && tabItems.size() != 0) {
            result = tabItems;
            String detail = "getIndexSettingsList.size = " + tabItems.size();
        } else {
            // An empty list triggers a reload. Parsing refills the shared list in place, so the
            // return value (null when nothing parses) is not kept.
            preloadTabItems();
            result = tabItems;
        }
        return result;
    }

    /**
     * Orders tabs by index so that parseTabItems can sort the shared list in ascending order.
     */
    public static class TabItem implements Comparable {
        public int index = -1;
        public String tabKey;
        public String gameh5Url;
        public String tabName;

        @Override
        public int compareTo(Object another) {
            return compareIndex((TabItem) another);
        }

        // Replaces the shared tab list with the parsed items, sorted by index.
        public static List<TabItem> parseTabItems(JSONArray jsonMsgsArray_default) {
            try {
                // A null or empty array leaves the shared list untouched and returns it unsorted;
                // only a non-empty array clears it first.
                if (jsonMsgsArray_default != null && jsonMsgsArray_default.length() > 0) {
                    tabItems.clear();
                    for (int i = 0; i < jsonMsgsArray_default.length(); i++) {
                        TabItem item = new TabItem();
                        // Missing fields fall back to optInt's 0 and optString's empty string, so
                        // a tab without an index sorts as index 0.
                        item.index = jsonMsgsArray_default.getJSONObject(i).optInt("index");
                        item.tabKey = jsonMsgsArray_default.getJSONObject(i).optString("tabKey");
                        item.gameh5Url = jsonMsgsArray_default.getJSONObject(i).optString("gameh5Url");
                        item.tabName = jsonMsgsArray_default.getJSONObject(i).optString("tabName");
                        // If an element is not a JSON object, getJSONObject throws and the loop
                        // stops; the items added so far are still sorted and returned.
                        tabItems.add(item);
                    }
                    String detail = "indexSettingsList.size = " + tabItems.size();
                } else {
                    return tabItems;
                }
            } catch (Exception e) {

            }
            // Collections.sort is stable, so tabs with equal index keep their array order.
            // Example: indexes 2, 0, 1 become 0, 1, 2.
            Collections.sort(tabItems);
            return tabItems;
        }

        public int compareIndex(TabItem another) {
            // The sign of the index difference gives the order; for example, index 3 against 5
            // gives -2, so 3 sorts first.
            return this.index - another.index;
        }
    }
}
