/*
 * Process-wide configuration for the plugin host: fixed process names, action and category
 * strings, the dalvik cache path and lists of external storage roots. Most values are constants or
 * are built from the caller's package name. dalvikCachePath is computed once when the class loads.
 * The two storage-root lists are filled on the first call and then served from static fields.
 */
package IxdaLor;

import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PluginConfig {
    private static Context appContext;
    private static String stubPrefix = "c.l.d_stub_P";
    private static List<String> writableRoots;
    /**
     * Computed during class initialization, so a failure in CpuArch on API 21 and above surfaces
     * as an initialization error of PluginConfig.
     */
    private static String dalvikCachePath = computeDalvikCachePath();
    /**
     * Starts empty and is filled by the first getExternalStorageRoots call.
     */
    private static final List<String> storageRoots;
    private static String productName = "DroidPlugin";

    static {
        storageRoots = new ArrayList<String>();
    }

    public static void setContext(final Context context) {
        appContext = context;
    }

    public static String getPluginProcessName() {
        return "c.l.d:P";
    }

    public static boolean isStubProcess(final String s) {
        // A null or empty name counts as a stub process; otherwise the name must start with
        // "c.l.d_stub_P", so "c.l.d_stub_P01" is true and "c.l.d:core" is false.
        return TextUtils.isEmpty((CharSequence) s) || (!TextUtils.isEmpty((CharSequence) stubPrefix) && s.startsWith(stubPrefix));
    }

    public static boolean isYunOs() {
        try {
            // The three properties are checked in order, and an exception from any of them falls
            // through to the library file check below.
            final String getProp = SystemProps.get("ro.yunos.version", null);
            if (getProp != null && getProp.trim().length() > 0) {
                return true;
            }
            final String getProp2 = SystemProps.get("ro.yunos.vm.name", null);
            if (getProp2 != null && getProp2.trim().length() > 0) {
                return true;
            }
            final String getProp3 = SystemProps.get("java.vm.name", null);
            if (getProp3 != null && getProp3.toLowerCase().contains("lemur")) {
                return true;
            }
        } catch (Exception ex) {
        }
        return new File("/system/lib/libaoc.so").exists();
    }

    public static String getFakeProviderAuthority(final Context context) {
        return context.getPackageName() + ".FakeProvider";
    }

    /**
     * With package "com.host", "com.host.BRC_com.a_com.a.Recv" loses the prefix to give
     * "com.a_com.a.Recv", then "com.a/com.a.Recv", then a ComponentName. Each underscore becomes a
     * slash, so component names must not contain underscores of their own. The prefix is used as a
     * regular expression, in which each dot matches any character. Null input, a missing prefix or
     * a result without a slash gives null.
     */
    public static final ComponentName parseProxyComponent(final Context context, final String s) {
        final String s2 = context.getPackageName() + ".BRC_";
        ComponentName unflattenFromString = null;
        if (s != null) {
            final boolean startsWith = s.startsWith(s2);
            unflattenFromString = null;
            if (startsWith) {
                final String replaceFirst = s.replaceFirst(s2, "");
                unflattenFromString = null;
                if (replaceFirst != null) {
                    unflattenFromString = ComponentName.unflattenFromString(replaceFirst.replace("_", "/"));
                }
            }
        }
        return unflattenFromString;
    }

    public static final String getPermissionBroadcast() {
        return "c.l.d.DroidPlugin.PERMISSION_BROADCAST";
    }

    public static final String getShortcutProxyAction() {
        return "c.l.d.ACTION_SHORTCUT_PROXY";
    }

    public static final String getIntentSenderProxyAction() {
        return "c.l.d.ACTION_INTENT_SENDER_PROXY";
    }

    public static final String getStartProxyAction() {
        return "c.l.d.ACTION_START_PROXY";
    }

    public static final String getProxyStubCategory() {
        return "c.l.d.category.PROXY_STUB";
    }

    public static final String getCoreServiceName() {
        return "c.l.d.droidservice.Core";
    }

    /**
     * From API 21 onward the cache directory is a subdirectory named by the instruction set
     * reported by CpuArch; earlier versions use the flat directory.
     */
    private static String computeDalvikCachePath() {
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                return "/data/dalvik-cache/" + CpuArch.getVmInstructionSet();
            } catch (Throwable t) {
                throw new RuntimeException("Can not get vmInstructionSet", t);
            }
        }
        return "/data/dalvik-cache";
    }

    public static String getDalvikCachePath() {
        return PluginConfig.dalvikCachePath;
    }

    // Known mount points plus the volume paths reported by StorageManager.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static List<String> getExternalStorageRoots(final Context context) {
        // The list is filled only while it is empty. The fixed mount points come first, then the
        // primary external storage path if it is not already listed, then any new volume paths
        // from the hidden getVolumePaths. A reflection failure leaves just the fixed entries.
        if (PluginConfig.storageRoots.isEmpty()) {
            PluginConfig.storageRoots.add("/sdcard");
            PluginConfig.storageRoots.add("/sdcard1");
            PluginConfig.storageRoots.add("/sdcard2");
            PluginConfig.storageRoots.add("/sdcard3");
            PluginConfig.storageRoots.add("/storage/sdcard0");
            PluginConfig.storageRoots.add("/storage/sdcard1");
            PluginConfig.storageRoots.add("/storage/sdcard2");
            PluginConfig.storageRoots.add("/mnt/sdcard");
            if (!PluginConfig.storageRoots.contains(Environment.getExternalStorageDirectory().getPath())) {
                PluginConfig.storageRoots.add(Environment.getExternalStorageDirectory().getPath());
            }
            try {
                final String[] array = (String[]) ReflectUtils.invokeMethod(StorageManager.class, (StorageManager) context.getSystemService("storage"), "getVolumePaths", new Object[0]);
                if (array != null && array.length > 0) {
                    for (final String s : array) {
                        if (!PluginConfig.storageRoots.contains(s)) {
                            PluginConfig.storageRoots.add(s);
                        }
                    }
                }
            } catch (Exception cause) {
                PluginConfig.class.getSimpleName();
            }
        }
        // Returns a copy, so callers cannot change the cached list.
        return (List<String>) new ArrayList(PluginConfig.storageRoots);
    }

    public static List<String> getWritableStorageRoots(final Context context) {
        // Computed once, from the roots known at the first call; volumes mounted later are not
        // picked up.
        if (PluginConfig.writableRoots == null) {
            PluginConfig.writableRoots = new ArrayList<String>();
            for (final String s : getExternalStorageRoots(context)) {
                final File file = new File(s);
                // Keeps existing directories that are readable or writable, without duplicates.
                if (file.exists() && file.isDirectory() && (file.canRead() || file.canWrite()) && !PluginConfig.writableRoots.contains(s)) {
                    PluginConfig.writableRoots.add(s);
                }
            }
        }
        // Returns the cached list itself rather than a copy.
        return PluginConfig.writableRoots;
    }

    public static Uri getInstallerProviderUri(final Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".InstallerProvider");
    }

    public static String getProductName() {
        return PluginConfig.productName;
    }

    public static void setProductName(final String productName) {
        PluginConfig.productName = productName;
    }

    public static String getCoreProcessName() {
        // ":core" always starts with ":", so this always returns "c.l.d:core".
        return (":core".startsWith(":") ? "c.l.d:core" : ":core");
    }

    public static String getDexOptProcessName() {
        return "c.l.d:DexOpt";
    }
}
