/*
 * Measures and clears one package's storage. appInfo looks the package up through PluginManager2's
 * package manager and returns null on any failure; in that case getStorageStats returns all-zero
 * stats and both clear methods do nothing. Sizes come from the recursive sizeOf walk, and
 * deletions come from the depth-first delete. cacheDirs names the same three cache folders for
 * sizing and for clearing, so the reported cache size matches what clearCache removes.
 */
package IxdaLor;

import android.content.pm.ApplicationInfo;
import android.os.Environment;

import java.io.File;

/**
 * Sizes of a package's code, data and cache (from the paths its ApplicationInfo names and its external
 * Android/data and Android/obb folders), and clearing of its data or cache.
 */
public class PluginStorage {

    /**
     * The fields are filled only by getStorageStats; a path that is missing or unreadable leaves
     * its field at zero.
     */
    public static class StorageStats {
        long codeSize;
        long externalCodeSize;
        long dataSize;
        long externalDataSize;
        long cacheSize;

        public long getCodeSize() {
            return codeSize;
        }

        public long getExternalCodeSize() {
            return externalCodeSize;
        }

        /** All of the data folder, cache included. */
        public long getDataSize() {
            return dataSize;
        }

        public long getExternalDataSize() {
            return externalDataSize;
        }

        public long getCacheSize() {
            return cacheSize;
        }

        /**
         * Cache is left out because dataSize already holds the internal cache folders, and
         * externalDataSize holds the external one; code 10, obb 0, data 20 (cache 5) and external
         * data 3 total 33.
         */
        public long getTotalSize() {
            return codeSize + externalCodeSize + dataSize + externalDataSize;
        }
    }

    private static ApplicationInfo appInfo(String packageName) {
        try {
            return PluginManager2.getInstance().getPackageManager().getApplicationInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Resolves under the primary external storage root, for example Android/obb/<package>. A
     * folder that does not exist measures 0.
     */
    private static File external(String kind, String packageName) {
        return new File(Environment.getExternalStorageDirectory(), "Android/" + kind + "/" + packageName);
    }

    /**
     * Called only after dataDir has been checked for null: cache and code_cache under the data
     * folder, plus the cache folder inside the external data folder.
     */
    private static File[] cacheDirs(ApplicationInfo info, String packageName) {
        return new File[]{new File(info.dataDir, "cache"), new File(info.dataDir, "code_cache"),
                new File(external("data", packageName), "cache")};
    }

    public static StorageStats getStorageStats(String packageName) {
        StorageStats stats = new StorageStats();
        ApplicationInfo info = appInfo(packageName);
        if (info == null) {
            return stats;
        }
        if (info.sourceDir != null) {
            // sourceDir names the APK file itself, so sizeOf returns its length without walking.
            stats.codeSize = sizeOf(new File(info.sourceDir));
        }
        stats.externalCodeSize = sizeOf(external("obb", packageName));
        stats.externalDataSize = sizeOf(external("data", packageName));
        if (info.dataDir != null) {
            stats.dataSize = sizeOf(new File(info.dataDir));
            for (File dir : cacheDirs(info, packageName)) {
                stats.cacheSize += sizeOf(dir);
            }
        }
        return stats;
    }

    /** Deletes all the package's data but its native libraries; with external, its Android/data folder too. */
    public static void clearData(String packageName, boolean external) {
        ApplicationInfo info = appInfo(packageName);
        if (info == null || info.dataDir == null) {
            return;
        }
        // listFiles returns null for an unreadable folder; nothing internal is then deleted, but
        // the external folder is still removed when asked.
        File[] children = new File(info.dataDir).listFiles();
        if (children != null) {
            for (File child : children) {
                if (!"lib".equals(child.getName())) {
                    delete(child);
                }
            }
        }
        if (external) {
            delete(external("data", packageName));
        }
    }

    public static void clearCache(String packageName) {
        ApplicationInfo info = appInfo(packageName);
        if (info == null || info.dataDir == null) {
            return;
        }
        // Only the children are deleted, so the cache folders themselves stay in place for the
        // package.
        for (File dir : cacheDirs(info, packageName)) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
    }

    /**
     * A file gives its length, and a folder gives the sum of its children. A missing path or an
     * unreadable folder has no child list and counts as 0.
     */
    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Children go first because File.delete removes only empty directories; failed deletions are
     * ignored.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
