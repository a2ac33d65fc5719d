/*
 * Keeps a map from package name to PackageInfo. The map is filled once from PluginManager2's
 * package manager when the singleton is first built, then changed through cachePackage and
 * removePackage. All reads and writes hold the instance's lock.
 */
package IxdaLor;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import c.l.a.AppBoxApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InstalledPackageCache {

    private static HashMap<String, PackageInfo> packageInfos = new HashMap<>();
    private Object lock = new Object();

    /**
     * The map is built in a local copy and swapped in at the end, so a failing lookup leaves it
     * empty rather than partial. Of duplicate package names, the first one listed is kept.
     */
    private InstalledPackageCache() {
        try {
            synchronized (lock) {
                HashMap<String, PackageInfo> tempPackageInfos = new HashMap<>();

                List<PackageInfo> piList = PluginManager2.getInstance().getPackageManager().getInstalledPackages(0);

                for (PackageInfo pkgInfo : piList) {
                    if (!tempPackageInfos.containsKey(pkgInfo.packageName)) {
                        tempPackageInfos.put(pkgInfo.packageName, pkgInfo);

                        String s = pkgInfo.packageName;
                    }
                }
                packageInfos = tempPackageInfos;
            }

        } catch (Exception e) {

        }

    }

    public static InstalledPackageCache getInstance() {
        return PackageCacheHolder.INSTANCE;
    }

    /**
     * Cache misses return null, except c.l.d, which is looked up through the application's own
     * package manager on each call and not stored.
     */
    public PackageInfo getPackageInfo2(String packageName) {
        synchronized (lock) {
            PackageInfo packageInfo = null;
            if (packageInfos.containsKey(packageName)) {
                packageInfo = packageInfos.get(packageName);
            } else {
                if (TextUtils.equals(packageName, "c.l.d")) {
                    try {
                        packageInfo = AppBoxApplication.getAppContext().getPackageManager().getPackageInfo("c.l.d", 0);
                    } catch (Exception e) {
                    }
                }
            }
            return packageInfo;
        }
    }

    /**
     * Returns a new list, so callers can iterate it without holding the lock while the cache
     * changes.
     */
    public List<PackageInfo> getAllPackages() {
        synchronized (lock) {
            List<PackageInfo> list = new ArrayList<>();
            for (Map.Entry<String, PackageInfo> data : packageInfos.entrySet()) {
                list.add(data.getValue());
            }
            return list;
        }
    }

    /**
     * A lookup that throws, such as for a package that is not installed, is swallowed and the name
     * stays uncached. Existing entries are never refreshed.
     */
    public void cachePackage(String packageName) {
        try {
            synchronized (lock) {
                if (!packageInfos.containsKey(packageName)) {
                    PackageInfo packageInfo = PluginManager2.getInstance().getPackageManager().getPackageInfo(packageName, 0);
                    packageInfos.put(packageName, packageInfo);
                }
            }

        } catch (Exception e) {

        }
    }

    public void removePackage(String pkgName) {
        synchronized (lock) {
            if (packageInfos.containsKey(pkgName)) {
                packageInfos.remove(pkgName);
            }
        }
    }

    /**
     * Built once, on the first getInstance call, through JVM class initialisation.
     */
    static class PackageCacheHolder {
        private static InstalledPackageCache INSTANCE = new InstalledPackageCache();
    }
}
