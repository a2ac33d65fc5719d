/*
 * Keeps InstalledPackageCache matched to the installed-package list from PluginManager2's package
 * manager. Every reported package is cached, and then each cached package missing from that list
 * is removed.
 */
package IxdaLor;

import android.content.pm.PackageInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The list of the apps the host holds: refresh() brings InstalledPackageCache in step with Android's
 * PackageManager (new packages cached, removed ones dropped).
 */
public class AppListManager {
    private static final AppListManager INSTANCE = new AppListManager();

    public static AppListManager getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        InstalledPackageCache cache = InstalledPackageCache.getInstance();
        Set<String> installed = new HashSet<>();
        try {
            List<PackageInfo> list = PluginManager2.getInstance().getPackageManager().getInstalledPackages(0);
            for (PackageInfo info : list) {
                installed.add(info.packageName);
                cache.cachePackage(info.packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Pruning runs after the add loop, so the set holds the complete list before any package
        // is judged missing.
        for (PackageInfo info : cache.getAllPackages()) {
            if (!installed.contains(info.packageName)) {
                cache.removePackage(info.packageName);
            }
        }
    }
}
