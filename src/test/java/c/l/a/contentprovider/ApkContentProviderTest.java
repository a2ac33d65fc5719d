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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The provider's call() groups A-H through a ContentResolver, as the plugins use it. */
@RunWith(RobolectricTestRunner.class)
public class ApkContentProviderTest {
    private Application app;
    private ContentResolver resolver;
    private final Uri authority = Uri.parse("content://c.l.d.contentprovider.ApkContentProvider");

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
    }

    private Bundle call(String method, Bundle extras) {
        return resolver.call(authority, method, null, extras);
    }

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
        shadowOf(app.getPackageManager()).installPackage(info);
        ContentValues row = new ContentValues();
        row.put("packagename", "com.example.reader");
        row.put("time", "1");
        Uri uri = Uri.parse(ApkContentProvider.contentUri);
        assertNotNull(resolver.insert(uri, row));
        assertEquals(Arrays.asList("阅读器"), call("getHotApksName", null).getStringArrayList("hotApksName"));
        assertEquals(1, resolver.delete(uri, "packagename=?", new String[]{"com.example.reader"}));
        assertTrue(call("getHotApksName", null).getStringArrayList("hotApksName").isEmpty());
    }

    @Test
    public void bSharedPreferenceRoundTrip() {
        call("saveSharedPreference", extras("file_name", "plugin_prefs", "key_name", "volume", "value_type", "int", "request_value", 7));
        Bundle answer = call("getSharedPreference", extras("file_name", "plugin_prefs", "key_name", "volume", "value_type", "int", "defaultValue", 0));
        assertEquals(7, answer.getInt("response_value"));
    }

    @Test
    public void cPausedPluginPageRecordsItsReadTime() {
        call("onPluginActivityPaused", extras("packageName", "com.example.reader", "activityName", "Main", "time", "5000"));
        assertEquals(5L, app.getSharedPreferences("file_user_data", 0).getLong("plugin_read_time_com.example.reader", 0));
    }

    @Test
    public void dBackToHomeOpensTheHome() {
        call("method_back_to_home_activity", null);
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
        assertEquals("12@34", app.getSharedPreferences("file_user_data", 0).getString("read_float_plugin_position", null));
        Bundle answer = call("method_get_read_float_plugin_position", null);
        assertEquals(12, answer.getInt("x_pos"));
        assertEquals(34, answer.getInt("y_pos"));
    }

    @Test
    public void gEveryThirdPluginPageOffersAVideoReward() {
        Bundle pkg = extras("package_name", "com.example.reader");
        assertNull(call("method_plugin_reward_data", pkg));
        assertNull(call("method_plugin_reward_data", pkg));
        Bundle offer = call("method_plugin_reward_data", pkg);
        assertTrue(offer.getString("button_desc").contains("50"));
        assertEquals(50, offer.getInt("video_flash"));
        assertNull(call("method_plugin_reward_data", pkg));
    }

    @Test
    public void hSpecialPreinstallGetsItsTgIndex() {
        call("core_process_action", extras("action", "add_preinstall", "packageName", "com.example.game",
                "publicSourceDir", "/sdcard/tg_77.apk", "special", true));
        assertEquals(Arrays.asList("com.example.game"), Arrays.asList(call("get_special_install_array", null).getStringArray("packageNames")));
        assertEquals(1, call("check_tg", extras("packageName", "com.example.game")).getInt("tg_index"));
        assertFalse(call("check_tg", extras("packageName", "com.example.other")).containsKey("tg_index"));
    }

    @Test
    public void readIncomeCallWithoutExtrasOpensTheIncomePage() {
        call("method_open_read_income_activty", null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("c.l.a.views.AppBoxReadInComeActivity", next.getComponent().getClassName());
    }
}
