/*
 * Keeps the settings of a config answer in the private "ad_settings" preferences, storing every
 * key as a string, and reads them back through getters that fall back to a fixed default for any
 * key not yet stored. update() is the only writer. It copies all keys, refreshes the static fields
 * held in memory, and pushes several switches into AppConstants, FeedHelper, MiniAppStatus and
 * AppVersionUtils. It then calls every registered ReadCallback with true. Getters may run before
 * any update and return their defaults, while the static fields stay empty or off until update
 * runs, since nothing here loads them from the preferences.
 */
package IxdaLor;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import c.l.a.AppBoxApplication;
import c.l.a.presenters.FeedHelper;

/**
 * The A/B and ad settings of the config answers, kept in the preferences: groups, ad ratios,
 * countdown modes, switches, the read window's style. Getters give a default until a config answer
 * has set the value; update() takes an answer, hands on the app's switches it carries (the settings'
 * agreement, privacy and cancellation pages, the feed's keep-alive mode, mini apps, special
 * installs) and tells the listeners.
 */
public class AdSettings {

    /**
     * The single instance only serves the instance getters; all the state is static or lives in
     * the preferences.
     */
    private static final AdSettings INSTANCE = new AdSettings();
    /**
     * Guarded by its own monitor in addCallback, removeCallback and update.
     */
    private static final List<ReadCallback> callbacks = new ArrayList<>();

    public static String activeUrl = "";
    public static String activeImageUrl = "";
    /** "a" shows the app wall's own read window. */
    public static String appWallShow = "";
    public static int pluginRewardMode = 0;
    /** The mall's read ring shows ReadGate before it reports a circle. */
    public static boolean readGateEnabled = false;

    public static AdSettings getInstance() {
        return INSTANCE;
    }

    /**
     * Looks the preferences up through the application context on every call, so AppBoxApplication
     * must already hold a context.
     */
    private static SharedPreferences prefs() {
        return AppBoxApplication.getAppContext().getSharedPreferences("ad_settings", Context.MODE_PRIVATE);
    }

    /**
     * Every value is stored as a string, so the flag getters compare it with "1" and
     * getFeedAdRatio parses it.
     */
    private static String get(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    /** Stores the settings of a config answer's data and tells the listeners. */
    public static void update(JSONObject data) {
        // Every key of data is stored through optString, so numbers become their string form, e.g.
        // 1 becomes "1", which the flag getters then match. Keys are only added or overwritten,
        // never removed.
        SharedPreferences.Editor editor = prefs().edit();
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            editor.putString(key, data.optString(key));
        }
        // apply writes to disk in the background but changes the in-memory map at once, so getters
        // called right after update already see the new values.
        editor.apply();
        // Each optString and optInt passes the current value as its fallback, so a key missing
        // from data keeps the previous value instead of resetting it.
        activeUrl = data.optString("active_url", activeUrl);
        activeImageUrl = data.optString("active_image_url", activeImageUrl);
        appWallShow = data.optString("app_wall_show", appWallShow);
        pluginRewardMode = data.optInt("plugin_reward_mode", pluginRewardMode);
        // An integer flag becomes a boolean: 1 gives true and any other number gives false. When
        // the key is absent, the current boolean is turned into 1 or 0 and so survives unchanged.
        readGateEnabled = data.optInt("read_gate", readGateEnabled ? 1 : 0) == 1;
        AppConstants.USER_AGREEMENT_URL = data.optString("user_agreement_url", AppConstants.USER_AGREEMENT_URL);
        AppConstants.USER_PRIVACY_URL = data.optString("user_privacy_url", AppConstants.USER_PRIVACY_URL);
        AppConstants.ACCOUNT_CANCELLATION_URL = data.optString("account_cancellation_url", AppConstants.ACCOUNT_CANCELLATION_URL);
        FeedHelper.needAliveMode = data.optString("need_alive_mode", FeedHelper.needAliveMode);
        // The same 1/0 round trip, applied to the holder's current value.
        MiniAppStatus.openStatus.set(data.optInt("open_mini_app", MiniAppStatus.openStatus.get() ? 1 : 0) == 1);
        AppVersionUtils.forbidSpecial = data.optInt("forbid_special", AppVersionUtils.forbidSpecial ? 1 : 0) == 1;
        // The listeners are copied under the lock and called outside it, so a callback may add or
        // remove listeners without touching the list being iterated. Callbacks run on the thread
        // that called update.
        List<ReadCallback> copy;
        synchronized (callbacks) {
            copy = new ArrayList<>(callbacks);
        }
        for (ReadCallback callback : copy) {
            callback.call(true);
        }
    }

    public static void addCallback(ReadCallback callback) {
        synchronized (callbacks) {
            callbacks.add(callback);
        }
    }

    public static void removeCallback(ReadCallback callback) {
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
    }

    public static boolean isAbEnabled() {
        // Needs both the stored "1" and a non-empty activeImageUrl, which only update sets, so
        // this stays false before the first update even if the preference already holds "1".
        return "1".equals(get("ab_enabled", "0")) && StringUtils.isNotEmpty(activeImageUrl);
    }

    /** The read window as a small circle (not the full bar). */
    public static boolean isCircleMode() {
        return "1".equals(get("circle_mode", "0"));
    }

    /** The mall's read ring shows the small circle ("红包") rather than the mid one ("大红包"). */
    public static boolean isSmallCircleStyle() {
        return "1".equals(get("small_circle_style", "0"));
    }

    /** The read window's circle style ("C" offers the circle's red packets to tap). */
    public static String getCircleFlag() {
        return get("circle_flag", "a");
    }

    /** The game channels' read window: "a" the mid circle, else the big one. */
    public static String getGameRedType() {
        return get("game_red_type", "a");
    }

    public static boolean isShowDailyRedpacket() {
        return "1".equals(get("show_daily_redpacket", "1"));
    }

    /**
     * Instance getters read the same static preferences, so they are reached through
     * getInstance().
     */
    public String getAbGroup() {
        return get("ab_group", "A");
    }

    public String getAbSubGroup() {
        return get("ab_sub_group", "A");
    }

    public String getAbExtraGroup() {
        return get("ab_extra_group", "A");
    }

    public String getAbTestGroup() {
        return get("ab_test_group", "A");
    }

    public String getTimerGroup() {
        return get("timer_group", "A");
    }

    /** "0" selects the ad's action button at once. */
    public String getActionButtonMode() {
        return get("action_button_mode", "1");
    }

    /** "1" shows the follow tab of the small videos. */
    public String getAttentionTabSwitch() {
        return get("attention_tab_switch", "1");
    }

    public String getFollowSwitch() {
        return get("follow_switch", "1");
    }

    public String getLikeSwitch() {
        return get("like_switch", "1");
    }

    /** The ad countdown style: "A" none, "B" progress bar, "C" number countdown, "D". */
    public String getCountdownMode() {
        return get("countdown_mode", "B");
    }

    public String getDefaultCountdownMode() {
        return get("default_countdown_mode", "B");
    }

    /** Seconds between the ads of the video feed. */
    public String getCountdownInterval() {
        return get("countdown_interval", "15");
    }

    public String getRewardIntervalMinutes() {
        return get("reward_interval_minutes", "5");
    }

    /** Share of ads in the feeds; 0 turns them off. */
    public double getFeedAdRatio() {
        // A missing key gives 0.2, while a stored value that is not a number gives 0, which turns
        // feed ads off.
        try {
            return Double.parseDouble(get("feed_ad_ratio", "0.2"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
