/*
 * When a package goes, removes it from InstalledPackageCache and deletes its rows from the
 * ApkContentProvider table by package name.
 */
package IxdaLor;

import android.net.Uri;

import c.l.a.AppBoxApplication;
import c.l.a.contentprovider.ApkContentProvider;

/**
 * Keeps the app's plugin lists in step when a package leaves: it drops out of the package cache and of
 * the hot-apk table.
 */
public class PluginForeground {

    public static void onPackageUninstalled(String packageName) {
        InstalledPackageCache.getInstance().removePackage(packageName);
        // A failing delete is only printed, so the cache removal above still stands.
        try {
            AppBoxApplication.getAppContext().getContentResolver().delete(Uri.parse(ApkContentProvider.contentUri),
                    "packagename=?", new String[]{packageName});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
