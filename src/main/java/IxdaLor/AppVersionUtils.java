/*
 * Stores the promoted packages as one comma-joined preference string that every call reads and
 * splits again. addSpecialInstall appends a package only once. It also records the APK file name,
 * without its .apk suffix, under a per-package key that getTgId reads back.
 */
package IxdaLor;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The specially installed (promoted) packages, in the order they were installed: a package's tg index
 * is its place in that list (from 1; 0 = not special), its tg id the name of the APK it came from.
 * Kept in the shared preferences.
 */
public class AppVersionUtils {
    private static final String FILE = "file_user_data";
    private static final String KEY = "special_install_packages";

    public static boolean forbidSpecial = false;

    private static List<String> list() {
        String value = PrefsHelper.get(FILE, KEY, "");
        // An empty stored string gives an empty list, since splitting it would give one empty
        // entry.
        return TextUtils.isEmpty(value) ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(value.split(",")));
    }

    static void addSpecialInstall(String packageName, String apkPath) {
        List<String> list = list();
        if (!list.contains(packageName)) {
            list.add(packageName);
            PrefsHelper.put(FILE, KEY, TextUtils.join(",", list));
        }
        // Example: "/data/app/foo.apk" stores "foo", a path with no slash keeps its whole name,
        // and a null path stores an empty id.
        String name = apkPath == null ? "" : apkPath.substring(apkPath.lastIndexOf('/') + 1);
        PrefsHelper.put(FILE, "special_install_id_" + packageName, name.endsWith(".apk") ? name.substring(0, name.length() - 4) : name);
    }

    public static boolean isSpecialInstall(String packageName) {
        return list().contains(packageName);
    }

    public static int getTgIndex(String packageName) {
        // indexOf gives -1 for an absent package, so adding 1 maps it to 0.
        return list().indexOf(packageName) + 1;
    }

    public static String getTgId(String packageName) {
        return PrefsHelper.get(FILE, "special_install_id_" + packageName, "");
    }

    public static int getDefaultIndex() {
        return 0;
    }

    public static String[] getSpecialInstallArray() {
        return list().toArray(new String[0]);
    }
}
