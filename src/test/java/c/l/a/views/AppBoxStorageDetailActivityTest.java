/*
 * Robolectric tests for the storage detail page of an installed app. Before each test, a fake
 * package is registered whose data directory holds a 4096-byte file under files and a 2048-byte
 * file under cache. The tests open the page for that package and check the sizes, clearing the
 * cache, the icon remembered from the app strip, the white-list lock, and the uninstall flow
 * through the system screen and the removal broadcast.
 */
package c.l.a.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import c.l.a.R;
import c.l.a.model.SuperApk;
import c.l.a.views.customviews.CommApkItemView;

@RunWith(RobolectricTestRunner.class)
public class AppBoxStorageDetailActivityTest {
    /**
     * The fake package's data directory, inside the test app's cache; the tests check its files
     * after page actions.
     */
    private File dataDir;

    /**
     * Runs before each test, so every test starts with both files rewritten at full size.
     */
    @Before
    public void installPackage() throws Exception {
        dataDir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plugin_data");
        write(new File(dataDir, "files/save.dat"), 4096);
        write(new File(dataDir, "cache/page.tmp"), 2048);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.reader";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // Points the package at the test folder, which is where the page's sizes and cache
        // clearing are measured.
        info.applicationInfo.dataDir = dataDir.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static void write(File file, int size) throws Exception {
        // Creates files/ or cache/ first; if the folder already exists, mkdirs returns false,
        // which is harmless here.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes size zero bytes, so the file's length equals size.
            out.write(new byte[size]);
        }
    }

    private AppBoxStorageDetailActivity open(boolean whiteListed) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppBoxStorageDetailActivity.class)
                .putExtra("packageName", "com.example.reader").putExtra("appName", "阅读器")
                .putExtra("isWhiteListApp", whiteListed);
        AppBoxStorageDetailActivity activity = Robolectric.buildActivity(AppBoxStorageDetailActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Twenty rounds of a 50 ms sleep followed by a main-looper idle, about a second of real time,
     * let background work post its results to the UI.
     */
    private static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void showsSizesAndClearsTheCache() throws Exception {
        AppBoxStorageDetailActivity activity = open(false);
        // 4096 bytes shows as "4KB" and 2048 as "2KB"; the data figure does not include the cache
        // file.
        assertEquals("4KB", ((TextView) activity.findViewById(R.id.tv_data)).getText().toString());
        assertEquals("2KB", ((TextView) activity.findViewById(R.id.tv_cache)).getText().toString());
        activity.findViewById(R.id.btn_eraseCache).performClick();
        settle();
        // Only the cache folder is cleared: the cache file is gone, the files one stays, and the
        // cache size then reads "0KB".
        assertFalse(new File(dataDir, "cache/page.tmp").exists());
        assertTrue(new File(dataDir, "files/save.dat").exists());
        assertEquals("0KB", ((TextView) activity.findViewById(R.id.tv_cache)).getText().toString());
    }

    @Test
    public void showsTheIconThatTheAppStripShowed() throws Exception {
        SuperApk apk = new SuperApk();
        apk.packageName = "com.example.reader";
        apk.iconUrl = "http://img.example/reader.png";
        // refreshData stores the icon in SuperApk's shared map under this package, and the page
        // opened next must find it there.
        new CommApkItemView(RuntimeEnvironment.getApplication(), null).refreshData(apk);
        AppBoxStorageDetailActivity activity = open(false);
        // The image loader tags the view with the URL it was asked to load, which shows that the
        // page used the remembered icon.
        assertEquals(apk.iconUrl, activity.findViewById(R.id.iv_icon).getTag(R.id.image_loader_url));
    }

    @Test
    public void aWhiteListedPackageCannotBeUninstalled() throws Exception {
        AppBoxStorageDetailActivity activity = open(true);
        assertFalse(activity.findViewById(R.id.btn_uninstall).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.white_list_tag).getVisibility());
    }

    @Test
    public void anUninstallClosesThePageOnceThePackageIsGone() throws Exception {
        AppBoxStorageDetailActivity activity = open(false);
        // The uninstall button opens a confirm dialog, and its positive button starts the system
        // uninstall screen with a package: URI.
        activity.findViewById(R.id.btn_uninstall).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("package:com.example.reader", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // The system's uninstall screen removes the package.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.example.reader");
        // The page learns of the removal through the PACKAGE_REMOVED broadcast, sent here as the
        // system would send it after removing the package.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.reader")));
        settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
