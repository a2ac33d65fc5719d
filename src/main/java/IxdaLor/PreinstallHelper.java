/*
 * Keeps a comma-separated list of package names under preinstall_packages, plus one path key per
 * package, all in file_user_data.
 */
package IxdaLor;

import android.text.TextUtils;

/**
 * Records packages preinstalled into the host (with the path of their APK); special ones also join
 * AppVersionUtils' special installs.
 */
public class PreinstallHelper {
    private static final String FILE = "file_user_data";

    public static void addPreinstall(String packageName, String publicSourceDir, boolean special) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        String list = PrefsHelper.get(FILE, "preinstall_packages", "");
        // Wrapping both sides in commas matches whole names only, so "a.b" is not found inside
        // "a.bc,x".
        if (!("," + list + ",").contains("," + packageName + ",")) {
            PrefsHelper.put(FILE, "preinstall_packages", list.isEmpty() ? packageName : list + "," + packageName);
        }
        // The path is rewritten on every call, even for a package already listed; null is stored
        // as "".
        PrefsHelper.put(FILE, "preinstall_dir_" + packageName, publicSourceDir == null ? "" : publicSourceDir);
        if (special) {
            AppVersionUtils.addSpecialInstall(packageName, publicSourceDir);
        }
    }
}
