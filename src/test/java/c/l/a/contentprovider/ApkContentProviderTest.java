/*
 * Drives the content provider through the application's ContentResolver, the way the plugins call
 * it: each test sends a method name with a Bundle of extras and checks the returned Bundle, the
 * shared preferences or the activity or toast it caused. Tests that need server data first log in
 * a fresh user, then poll with waitFor until an answer has landed in a static manager field.
 * Between polls the main looper is idled so that posted callbacks run.
 */
package c.l.a.contentprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import IxdaLor.AdLogger;
import IxdaLor.AdSettings;
import IxdaLor.AppConstants;
import IxdaLor.PluginRewardManager;
import IxdaLor.ReadStateManager;
import IxdaLor.RedPacketGameState;
import IxdaLor.UserManager;
import boxserver.BoxServer;
import boxserver.Users;
import c.l.a.presenters.FeedHelper;
import c.l.a.views.AppBoxAboutActivity;
import c.l.a.views.NewbieGuideUtil;

import org.junit.Before;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** The provider's call() groups A-H through a ContentResolver, as the plugins use it. */
@RunWith(RobolectricTestRunner.class)
public class ApkContentProviderTest {
    /**
     * Fetched anew in setUp, because Robolectric builds a new application for every test.
     */
    private Application app;
    private ContentResolver resolver;
    /**
     * All call() requests go to this authority; insert and delete in the first test use the
     * provider's own contentUri instead.
     */
    private final Uri authority = Uri.parse("content://c.l.d.contentprovider.ApkContentProvider");

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
    }

    private static void logIn() throws Exception {
        // The suffix lies between 10000000 and 99999998, so it always has eight digits and the id
        // has eleven characters; a random id gives each test its own server user and fresh
        // server-side counters.
        Users.User user = BoxServer.start().users.login("137" + (10000000 + (int) (Math.random() * 89999999)));
        // The server's id and token are handed to the user manager as the JSON object it reads, so
        // later provider calls act as this user.
        UserManager.getInstance().update(new JSONObject().put("user_id", user.id).put("token", user.token));
    }

    /**
     * Polls for at most 10 seconds and returns silently on timeout, so the assertion after it is
     * what fails.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            // Idling runs the main-thread callbacks that deliver network answers; without it the
            // condition would never change.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets the answers on their way land. */
    private static void settle() throws InterruptedException {
        // Ten rounds of 50 ms, about half a second, with no condition to stop early; used where
        // the answer that matters is not directly observable.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Collects the text of a view tree depth-first: a TextView gives its text, and a group joins
     * its children's texts, each followed by '|'. A group holding TextViews "a" and "b" gives
     * "a|b|"; any other view gives an empty string.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i))).append('|');
        }
        return all.toString();
    }

    private Bundle call(String method, Bundle extras) {
        // The arg parameter is always null; every value travels in the extras Bundle.
        return resolver.call(authority, method, null, extras);
    }

    /**
     * Takes alternating keys and values. An Integer value is stored as an int and a Boolean as a
     * boolean; anything else is cast to String, so another type throws ClassCastException. An odd
     * count throws on the missing last value.
     */
    private Bundle extras(Object... pairs) {
        Bundle b = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v instanceof Integer) {
                b.putInt((String) pairs[i], (Integer) v);
            } else if (v instanceof Boolean) {
                b.putBoolean((String) pairs[i], (Boolean) v);
            } else {
                b.putString((String) pairs[i], (String) v);
            }
        }
        return b;
    }

    @Test
    public void aHotApksComeFromTheTableAndThePackageManager() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.reader";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "阅读器";
        // The shadow package manager must know the package, or the provider cannot turn the stored
        // name into its label.
        shadowOf(app.getPackageManager()).installPackage(info);
        ContentValues row = new ContentValues();
        row.put("packagename", "com.example.reader");
        row.put("time", "1");
        Uri uri = Uri.parse(ApkContentProvider.contentUri);
        assertNotNull(resolver.insert(uri, row));
        // The provider answers with the installed app's label, not the package name stored in the
        // row.
        assertEquals(Arrays.asList("阅读器"), call("getHotApksName", null).getStringArrayList("hotApksName"));
        // Deleting the only row leaves nothing to list, which the next call shows as an empty list
        // rather than null.
        assertEquals(1, resolver.delete(uri, "packagename=?", new String[]{"com.example.reader"}));
        assertTrue(call("getHotApksName", null).getStringArrayList("hotApksName").isEmpty());
    }

    @Test
    public void bSharedPreferenceRoundTrip() {
        // value_type selects the Bundle type: "int" makes the provider store request_value as an
        // int.
        call("saveSharedPreference", extras("file_name", "plugin_prefs", "key_name", "volume", "value_type", "int", "request_value", 7));
        Bundle answer = call("getSharedPreference", extras("file_name", "plugin_prefs", "key_name", "volume", "value_type", "int", "defaultValue", 0));
        assertEquals(7, answer.getInt("response_value"));
    }

    @Test
    public void cPausedPluginPageRecordsItsReadTime() {
        call("onPluginActivityPaused", extras("packageName", "com.example.reader", "activityName", "Main", "time", "5000"));
        // The time goes in as the string "5000" and is stored as the long 5 under a key built from
        // the package name.
        assertEquals(5L, app.getSharedPreferences("file_user_data", 0).getLong("plugin_read_time_com.example.reader", 0));
    }

    @Test
    public void dBackToHomeOpensTheHome() {
        call("method_back_to_home_activity", null);
        // The provider starts the activity itself, so the shadow application records the intent.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("c.l.a.views.AppBoxHomeActivity", next.getComponent().getClassName());
    }

    @Test
    public void eFloatButtonPositionIsKept() {
        call("method_update_float_btn_position", extras("x_pos", 40, "y_pos", 300));
        Bundle answer = call("method_get_float_btn_position", null);
        assertEquals(40, answer.getInt("x_pos"));
        assertEquals(300, answer.getInt("y_pos"));
    }

    @Test
    public void fReadWindowPositionIsStoredAsXAtY() {
        call("method_update_read_float_plugin_position", extras("x_pos", 12, "y_pos", 34));
        // Both coordinates are kept as one string, x and y joined by '@', and the getter splits it
        // back into two ints.
        assertEquals("12@34", app.getSharedPreferences("file_user_data", 0).getString("read_float_plugin_position", null));
        Bundle answer = call("method_get_read_float_plugin_position", null);
        assertEquals(12, answer.getInt("x_pos"));
        assertEquals(34, answer.getInt("y_pos"));
    }

    @Test
    public void gPluginPageOfferIsTheServersOnceItsPageCountIsReached() throws Exception {
        logIn();
        Bundle pkg = extras("package_name", "com.example.reader");
        // The first three pages of a package get nothing back while their page count is still
        // short of the one the offer needs.
        assertNull(call("method_plugin_reward_data", pkg));
        assertNull(call("method_plugin_reward_data", pkg));
        assertNull(call("method_plugin_reward_data", pkg));
        // The fourth call must wait until the server's offer text has arrived in the static field.
        waitFor(() -> !PluginRewardManager.buttonDesc.isEmpty());
        Bundle offer = call("method_plugin_reward_data", pkg);
        assertEquals(20, offer.getInt("video_flash"));
        assertEquals(3, offer.getInt("pop_number"));
        assertTrue(offer.getString("button_desc").contains("20"));
        // The fourth page's own answer comes after the offer was handed on: counting starts again.
        settle();
        assertNull(call("method_plugin_reward_data", extras("package_name", "com.example.other")));
    }

    @Test
    public void oFeedReadWindowCountsFromItsFirstStart() throws Exception {
        logIn();
        // Timer and read progress are static, so both are reset before this test measures
        // anything.
        ReadStateManager.stopTimer();
        ReadStateManager.setReadProgress(0, 0, 0, 0, -1);
        call("method_init_read_float_window", extras("channel_type", "feed_flow", "package_name", "com.example.feed"));
        call("method_start_read_timer", null);
        // The server's maximum time arriving shows that the window's first start has completed.
        waitFor(() -> ReadStateManager.getReadMaxTime() > 0);
        // Lets any answer still in flight land before the starting value is read, so it cannot
        // shift the count.
        settle();
        long read = ReadStateManager.getReadLeftTime();
        // Advancing the main looper's clock by five seconds runs the timer's ticks for that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Bundle window = call("method_update_read_float_window", extras("channel_type", "feed_flow", "package_name", "com.example.feed"));
        // Example: if read is 12, five seconds later the window reports 17.
        assertEquals(read + 5, window.getLong("read_left_time"));
        ReadStateManager.stopTimer();
    }

    @Test
    public void iResumedPluginGetsTheChannelOfItsWindowAndTheWindowTheServersCircle() throws Exception {
        logIn();
        // The window copies both values from the ad settings into its answer.
        AdSettings.update(new JSONObject().put("circle_flag", "C").put("game_red_type", "b"));
        Bundle window = call("method_init_read_float_window", extras("channel_type", "novel", "package_name", "com.example.novel"));
        assertEquals("C", window.getString("circle_flag"));
        assertEquals("b", window.getString("game_red_type"));
        // The resumed plugin gets the channel of the window opened for its package.
        assertEquals("novel", call("onPluginActivityResumed", extras("packageName", "com.example.novel", "activityName", "Main")).getString("channel_type"));
        // The click number comes from the server after the window starts, so the test waits before
        // opening the next window.
        waitFor(() -> AdLogger.circleClickNum == 8);
        assertEquals(8, call("method_init_read_float_window", extras("channel_type", "comic", "package_name", "com.example.comic")).getInt("can_click_num"));
        assertEquals("comic", call("onPluginActivityResumed", extras("packageName", "com.example.comic", "activityName", "Main")).getString("channel_type"));
    }

    @Test
    public void jIncomePagesAreTheOnesTheServerGaveTheChannel() throws Exception {
        logIn();
        call("method_init_read_float_window", extras("channel_type", "novel", "package_name", "com.example.novel"));
        // The channel's income page is known only once the server's slot for this channel has
        // arrived.
        waitFor(() -> AdLogger.getChannelSlot().endsWith("=novel"));
        call("method_open_read_income_activty", extras("channel_type", "novel"));
        assertEquals("http://h5.reward-host.example/income?channel_type=novel", shadowOf(app).getNextStartedActivity().getStringExtra("url"));
        call("method_init_read_float_window", extras("channel_type", "red_game", "package_name", "com.example.game"));
        // Same for the game channel, whose page address is stored in the game state.
        waitFor(() -> RedPacketGameState.x5Url.endsWith("=red_game"));
        // 45 is the maximum time from the server for this channel; the read-round test below
        // expects 45000 from another method.
        assertEquals(45, call("method_red_packet_game_status", null).getLong("read_max_time"));
        call("method_open_x5_income_activty", null);
        assertEquals("http://h5.reward-host.example/income?channel_type=red_game", shadowOf(app).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void kFeedPackagesAreKeptAliveOrGetTheInsertViewAfterAFeedClick() throws Exception {
        // need_alive_mode must be "activate" for the keep-alive answer to be given.
        AdSettings.update(new JSONObject().put("need_alive_mode", "activate"));
        call("saveSharedPreference", extras("file_name", "file_user_data", "key_name", "feed_package_list", "value_type", "string", "request_value", "com.feed.a"));
        call("saveSharedPreference", extras("file_name", "file_user_data", "key_name", "feed_blocked_packages", "value_type", "string", "request_value", "com.feed.b"));
        // Opening a feed item stands in for a feed click, which both answers depend on.
        FeedHelper.openFeedItem(app, new FeedHelper.FeedItem("{\"url\":\"http://feed.example/1\"}"), "feed_list", "0");
        // Only a package in the saved feed list gets the inserted view.
        assertTrue(call("method_feed_open_need_insert_view", extras("package_name", "com.feed.a")).getBoolean("need_insert_view"));
        assertFalse(call("method_feed_open_need_insert_view", extras("package_name", "com.other")).getBoolean("need_insert_view"));
        // Only the saved blocked package is kept alive; any other package gets false.
        assertTrue(call("method_feed_click_need_alive", extras("package_name", "com.feed.b")).getBoolean("need_alive"));
        assertFalse(call("method_feed_click_need_alive", extras("package_name", "com.other")).getBoolean("need_alive"));
    }

    @Test
    public void lGuideAndSwitchesFollowTheServer() throws Exception {
        // This user's guide: not an earlier test's, whose answer could land after the dismissal.
        AppConstants.noviceTasks = new ArrayList<>();
        logIn();
        waitFor(() -> !AppConstants.noviceTasks.isEmpty());
        assertTrue(call("method_get_guide_status", null).getBoolean("guide_display"));
        // An activity must be running for the guide's popup to show.
        Robolectric.buildActivity(AppBoxAboutActivity.class).setup();
        call("method_open_novice_activity", extras("coin_num", 88));
        // The popup is posted, so its field is set only after the looper has run.
        waitFor(() -> NewbieGuideUtil.getInstance().pop != null);
        assertTrue(NewbieGuideUtil.getInstance().pop.isShowing());
        call("method_dissmiss_pop", null);
        waitFor(() -> NewbieGuideUtil.getInstance().pop == null);
        assertFalse(call("method_get_guide_status", null).getBoolean("guide_display"));
        // Both switches follow the latest settings at each call; nothing is cached between the
        // updates.
        AdSettings.update(new JSONObject().put("open_mini_app", "1").put("forbid_special", "1"));
        assertTrue(call("method_get_open_mini_app_status", null).getBoolean("isOpenMiniApp"));
        assertTrue(call("SpecialApkHelper_forbid", null).getBoolean("forbid"));
        AdSettings.update(new JSONObject().put("open_mini_app", "0").put("forbid_special", "0"));
        assertFalse(call("method_get_open_mini_app_status", null).getBoolean("isOpenMiniApp"));
        assertFalse(call("SpecialApkHelper_forbid", null).getBoolean("forbid"));
    }

    @Test
    public void mHomeInAPluginToastsItsInfoTextOnlyWhileItIsInFront() {
        // The reader's page is now in front, which is what lets the home click show the text.
        call("onPluginActivityResumed", extras("packageName", "com.example.reader", "activityName", "Main"));
        call("txt_info", extras("txt_info", "再读30秒领红包"));
        call("on_plugin_home_click", extras("pkg_name", "com.example.reader"));
        // The toast is shown on the main looper, so it must be idled before the toast can be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(ShadowToast.getLatestToast().getView()).contains("再读30秒领红包"));
        // After the page is paused, a home click for the same package must add no toast.
        call("onPluginActivityPaused", extras("packageName", "com.example.reader", "activityName", "Main", "time", "1000"));
        int shown = ShadowToast.shownToastCount();
        call("on_plugin_home_click", extras("pkg_name", "com.example.reader"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    @Test
    public void nPluginReadRoundsAreTheServers() throws Exception {
        logIn();
        AdSettings.update(new JSONObject().put("app_wall_show", "a"));
        Bundle pkg = extras("packageName", "com.example.reader");
        // The first call starts the server request; its answer is not used.
        call("method_read_time_status_for_plugin", pkg);
        // Polling through the provider itself shows when the server's rounds have reached its
        // status.
        waitFor(() -> call("method_read_time_status_for_plugin", pkg).getInt("total_count") == 8);
        Bundle status = call("method_read_time_status_for_plugin", pkg);
        assertEquals(45000, status.getLong("read_max_time"));
        assertEquals("reading", status.getString("status"));
    }

    @Test
    public void hSpecialPreinstallGetsItsTgIndex() {
        // The preinstall is marked special, so it joins the special install array.
        call("core_process_action", extras("action", "add_preinstall", "packageName", "com.example.game",
                "publicSourceDir", "/sdcard/tg_77.apk", "special", true));
        assertEquals(Arrays.asList("com.example.game"), Arrays.asList(call("get_special_install_array", null).getStringArray("packageNames")));
        // The test expects index 1 for the special package, and check_tg leaves the key out for
        // any other package.
        assertEquals(1, call("check_tg", extras("packageName", "com.example.game")).getInt("tg_index"));
        assertFalse(call("check_tg", extras("packageName", "com.example.other")).containsKey("tg_index"));
    }

    @Test
    public void readIncomeCallWithoutExtrasOpensTheIncomePage() {
        // With no extras at all, the income call still opens an activity, the read income page.
        call("method_open_read_income_activty", null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("c.l.a.views.AppBoxReadInComeActivity", next.getComponent().getClassName());
    }
}
