/*
 * Static helpers that inspect Android intents and rewrite them in place before dispatch, mostly by
 * testing the action string. wrapOldIntent and getOldIntent store one intent inside another under
 * the "c.l.d.OldIntent" extra, either as the Intent object or as marshalled parcel bytes, and read
 * back either form. rewriteIntentUris runs a fixed sequence of rewrites over output, clip data,
 * stream, data and one path extra, most of them through rewriteUri, with one boolean deciding how
 * file and content URIs are mapped. The handle methods decide whether an install, uninstall or
 * home intent is redirected to this package's own activities or launcher, and return true when
 * they did so.
 */
package IxdaLor;

import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;

import com.morgoo.droidplugin.DroidPluginContentProviderProxy;
import com.morgoo.droidplugin.DroidPluginInstallerActivity;
import com.morgoo.droidplugin.DroidPluginUninstallerActivity;
import com.morgoo.helper.NativeHelper;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class IntentUtils {
    private static final String TAG = IntentUtils.class.getSimpleName();
    /**
     * Actions that isShortcutIntent matches by exact string equality.
     */
    private static final List<String> SHORTCUT_ACTIONS;
    /**
     * Prefixes tested with startsWith against the lowercased intent type, so "image/png" or
     * "VIDEO/MP4" qualify for stream rewriting but "text/plain" does not.
     */
    private static Set<String> MEDIA_MIME_PREFIXES;
    /**
     * Package names for which handleHomeIntent never intercepts, compared with the current
     * process's package name.
     */
    private static Set<String> WHITELISTED_PACKAGES;
    /**
     * Settings actions whose non-null data URI fixPackageExtras replaces with this app's package
     * URI.
     */
    private static final List<String> SETTINGS_ACTIONS;

    static {
        SHORTCUT_ACTIONS = new ArrayList<String>();
        SHORTCUT_ACTIONS.add("com.android.launcher.action.INSTALL_SHORTCUT");
        SHORTCUT_ACTIONS.add("android.intent.action.CREATE_SHORTCUT");
    }

    static {
        SETTINGS_ACTIONS = new ArrayList<String>();
        SETTINGS_ACTIONS.add("android.settings.action.MANAGE_OVERLAY_PERMISSION");
        SETTINGS_ACTIONS.add("android.settings.APPLICATION_DETAILS_SETTINGS");
        SETTINGS_ACTIONS.add("android.settings.IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS");
        SETTINGS_ACTIONS.add("android.settings.action.MANAGE_WRITE_SETTINGS");
        SETTINGS_ACTIONS.add("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
    }

    static {
        MEDIA_MIME_PREFIXES = new HashSet<String>();
        MEDIA_MIME_PREFIXES.add("image/");
        MEDIA_MIME_PREFIXES.add("video/");
        MEDIA_MIME_PREFIXES.add("audio/");
    }

    static {
        WHITELISTED_PACKAGES = new HashSet<String>();
        WHITELISTED_PACKAGES.add("tv.danmaku.bili");
        WHITELISTED_PACKAGES.add("cn.com.sina.finance");
    }

    public static boolean isNewTaskIntent(final Intent intent) {
        // Keeps only bits 0x10 and 0x20 of the flags and is true only when 0x10 is set and 0x20 is
        // clear: flags 0x10 give true, 0x30 or 0x20 give false, and all higher bits are ignored.
        return (intent.getFlags() & 0x30) == 0x10;
    }

    // The wrapped intent is stored either directly or as marshalled parcel bytes.
    public static Intent getOldIntent(final Intent intent) {
        // Returns null when the extra is absent or holds a value that is neither an Intent nor a
        // byte array.
        if (intent.hasExtra("c.l.d.OldIntent")) {
            final Object object = intent.getExtras().get("c.l.d.OldIntent");
            if (object instanceof Intent) {
                return (Intent) object;
            }
            if (object instanceof byte[]) {
                final Parcel obtain = Parcel.obtain();
                final byte[] array = (byte[]) object;
                obtain.unmarshall(array, 0, array.length);
                // The position must go back to 0 after unmarshall, or createFromParcel would start
                // reading at the end of the data.
                obtain.setDataPosition(0);
                obtain.setDataCapacity(0);
                return Intent.CREATOR.createFromParcel(obtain);
            }
        }
        return null;
    }

    // Extras bound to a foreign class loader are marshalled to bytes before being attached.
    public static void wrapOldIntent(final Intent intent, final Intent intent2) {
        // Bytes are used only when the extras exist and carry a class loader other than the one
        // that loaded Bundle; in every other case the intent is stored directly as a Parcelable.
        if (intent2.getExtras() != null && intent2.getExtras().getClassLoader() != null && intent2.getExtras().getClassLoader() != Bundle.class.getClassLoader()) {
            try {
                final Parcel obtain = Parcel.obtain();
                obtain.setDataPosition(0);
                // writeToParcel flattens the whole intent including extras, so marshall() yields
                // bytes that getOldIntent can unmarshall back into an Intent.
                intent2.writeToParcel(obtain, 0);
                intent.putExtra("c.l.d.OldIntent", obtain.marshall());
            } catch (Exception e) {
                // If flattening throws, the intent is stored directly instead, so the extra is set
                // on every path through this method.
                intent.putExtra("c.l.d.OldIntent", (Parcelable) intent2);
                Object[] array = {intent, intent2};
            }
        } else {
            intent.putExtra("c.l.d.OldIntent", (Parcelable) intent2);
        }
    }

    public static boolean isShortcutIntent(final Intent intent) {
        return intent != null && IntentUtils.SHORTCUT_ACTIONS.contains(intent.getAction());
    }

    public static boolean isUninstallShortcutIntent(final Intent intent) {
        return intent != null && TextUtils.equals((CharSequence) "com.android.launcher.action.UNINSTALL_SHORTCUT", (CharSequence) intent.getAction());
    }

    public static boolean isOtherIntent(final Intent intent) {
        // Also true for a null intent, because both checks return false on null.
        return !isShortcutIntent(intent) && !isUninstallShortcutIntent(intent);
    }

    /**
     * The flag b is passed unchanged to each step: with b true, mapped file paths also go through
     * NativeHelper.ᐧ and content URIs are left as they are; with b false, content URIs from other
     * authorities go through the provider proxy. The steps run in a fixed order on the same
     * intent, and a Throwable at any step skips the remaining steps silently while keeping changes
     * already made.
     */
    public static void rewriteIntentUris(final Intent intent, final boolean b) {
        try {
            if ("android.media.action.IMAGE_CAPTURE".equals(intent.getAction())) {
                final Uri rewriteUri = rewriteUri((Uri) intent.getParcelableExtra("output"), b);
                if (rewriteUri != null) {
                    intent.putExtra("output", (Parcelable) rewriteUri);
                }
                if (Build.VERSION.SDK_INT >= 16) {
                    final ClipData clipData = intent.getClipData();
                    final int n = (clipData != null) ? clipData.getItemCount() : 0;
                    // The clip data is rebuilt only when it has at least one item and declares
                    // text/uri-list; ClipData.Item has no setters, so each rewritten entry becomes
                    // a new item that keeps the old text, HTML text and intent.
                    if (clipData != null && n > 0 && clipData.getDescription().hasMimeType("text/uri-list")) {
                        final ClipData.Item[] array = new ClipData.Item[n];
                        for (int i = 0; i < n; ++i) {
                            final ClipData.Item itemAt = clipData.getItemAt(i);
                            final Uri rewriteUri2 = rewriteUri(itemAt.getUri(), b);
                            if (rewriteUri2 != null) {
                                array[i] = new ClipData.Item(itemAt.getText(), itemAt.getHtmlText(), itemAt.getIntent(), rewriteUri2);
                            } else {
                                array[i] = itemAt;
                            }
                        }
                        // The first item seeds the new ClipData and the rest are appended in order
                        // under the original description; n > 0 from the check above guarantees
                        // array[0] exists.
                        final ClipData data = new ClipData(clipData.getDescription(), array[0]);
                        for (int j = 1; j < n; ++j) {
                            data.addItem(array[j]);
                        }
                        intent.setClipData(data);
                    }
                }
            }
            // Each stream helper acts only on its own action, SEND or SEND_MULTIPLE, and only for
            // media types, so at most one of the two changes the intent.
            rewriteSingleStream(intent, b);
            rewriteMultipleStreams(intent, b);
            if ("android.intent.action.PICK".equals(intent.getAction()) && "image/*".equals(intent.getType())) {
                final Uri rewriteUri3 = rewriteUri((Uri) intent.getParcelableExtra("output"), b);
                if (rewriteUri3 != null) {
                    intent.putExtra("output", (Parcelable) rewriteUri3);
                }
            }
            if ("com.android.camera.action.CROP".equals(intent.getAction()) && "image/*".equals(intent.getType())) {
                final Uri rewriteUri4 = rewriteUri((Uri) intent.getParcelableExtra("output"), b);
                if (rewriteUri4 != null) {
                    intent.putExtra("output", (Parcelable) rewriteUri4);
                }
                final Uri data2 = intent.getData();
                final String type = intent.getType();
                if (data2 != null) {
                    final Uri rewriteUri5 = rewriteUri(data2, b);
                    if (rewriteUri5 != null) {
                        // setDataAndType is used with the old type because setData alone would
                        // clear the type.
                        intent.setDataAndType(rewriteUri5, type);
                    }
                }
            }
            // Runs for every action, so for a CROP intent the data URI passes through rewriteUri a
            // second time.
            rewriteDataUri(intent, b);
            final Bundle extras = intent.getExtras();
            // For this document action only a String "key_reader_sdk_path" is mapped; when
            // NativeHelper.ʾ returns null the extra keeps its original value.
            if (extras != null && "com.tencent.QQBrowser.action.sdk.document".equals(intent.getAction())) {
                final Object value = extras.get("key_reader_sdk_path");
                if (value != null && value instanceof String) {
                    final String path = NativeHelper.ʾ(value.toString());
                    if (path != null) {
                        if (b) {
                            String s = NativeHelper.ᐧ(path);
                            intent.putExtra("key_reader_sdk_path", s);
                        } else {
                            intent.putExtra("key_reader_sdk_path", path);
                        }
                    }
                }
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Points package-scoped settings and vendor permission intents at this app's own package. For
     * the settings actions only an existing data URI is replaced, for example with "package:"
     * followed by context.getPackageName(); the two vendor extras are overwritten only when they
     * are already present. A null intent or any error leaves the intent as it is.
     */
    public static void fixPackageExtras(final Context context, final Intent intent) {
        try {
            if (intent != null && IntentUtils.SETTINGS_ACTIONS.contains(intent.getAction())) {
                final Uri data = intent.getData();
                if (data != null) {
                    intent.setData(Uri.parse("package:" + context.getPackageName()));
                }
            }
            if (intent != null && "miui.intent.action.APP_PERM_EDITOR".equals(intent.getAction()) && intent.hasExtra("extra_pkgname")) {
                intent.putExtra("extra_pkgname", context.getPackageName());
            }
            if (intent != null && "com.meizu.safe.security.SHOW_APPSEC".equals(intent.getAction()) && intent.hasExtra("packageName")) {
                intent.putExtra("packageName", context.getPackageName());
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Reads the data URI without a null check on the intent and outside any try block, so a null
     * intent throws here, unlike in rewriteIntentUris.
     */
    public static void rewriteDataUri(final Intent intent, final boolean b) {
        final Uri data = intent.getData();
        if (data != null) {
            final Uri rewriteUri = rewriteUri(data, b);
            if (rewriteUri != null) {
                // Keeps the current type, which setData alone would clear.
                intent.setDataAndType(rewriteUri, intent.getType());
            }
        }
    }

    // Maps file paths through NativeHelper and, when not reversing, routes content URIs through the provider proxy.
    private static Uri rewriteUri(final Uri uri, final boolean b) {
        // Null is returned only for null input; otherwise the result is a rewritten URI or the
        // same URI, so the callers' null checks skip only a missing source.
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            final String path = uri.getPath();
            if (path != null) {
                // When NativeHelper.ʾ returns null the method falls through and returns the
                // original file URI.
                final String realPath = NativeHelper.ʾ(path);
                if (realPath != null) {
                    if (b) {
                        return Uri.fromFile(new File(NativeHelper.ᐧ(realPath)));
                    }
                    return Uri.fromFile(new File(realPath));
                }
            }
        } else if (!b && "content".equals(uri.getScheme())) {
            final String authority = uri.getAuthority();
            // URIs that already use the proxy authority, or that have no authority, are returned
            // unchanged instead of being passed to ʻ.
            if (authority != null && !"c.l.d.provider_proxy".equals(authority)) {
                return DroidPluginContentProviderProxy.ʻ(uri);
            }
        }
        return uri;
    }

    /**
     * Handles SEND_MULTIPLE only for media types, and STREAM may be either a list or a single Uri.
     * In the list case, entries that are not Uri objects are copied through in place, so the order
     * and size of the list stay the same. Whenever the stream is rewritten,
     * "c.l.d.EXTRA_FROM_INNER" is set to true alongside it.
     */
    private static void rewriteMultipleStreams(final Intent obj, final boolean b) {
        if (obj != null && "android.intent.action.SEND_MULTIPLE".equals(obj.getAction()) && obj.getType() != null) {
            final Iterator<String> iterator = IntentUtils.MEDIA_MIME_PREFIXES.iterator();
            boolean startsWith = false;
            while (iterator.hasNext()) {
                if (obj.getType().toLowerCase().startsWith(iterator.next())) {
                    startsWith = true;
                    break;
                }
            }
            if (!startsWith) {
                return;
            }
            final Bundle extras = obj.getExtras();
            if (extras != null) {
                final Object value = extras.get("android.intent.extra.STREAM");
                if (value != null && value instanceof ArrayList) {
                    final ArrayList<Object> list = new ArrayList<Object>();
                    for (final Object next : (ArrayList<Object>) value) {
                        if (next instanceof Uri) {
                            final Uri rewriteUri = rewriteUri((Uri) next, b);
                            if (rewriteUri != null) {
                                list.add(rewriteUri);
                                continue;
                            }
                        }
                        list.add(next);
                    }
                    // An empty original list produces an empty copy, in which case the extra is
                    // left as it was and no marker is set.
                    if (list.size() != 0) {
                        obj.putExtra("android.intent.extra.STREAM", list);
                        obj.putExtra("c.l.d.EXTRA_FROM_INNER", true);
                    }
                } else if (value instanceof Uri) {
                    final Uri rewriteUri2 = rewriteUri((Uri) value, b);
                    if (rewriteUri2 != null) {
                        obj.putExtra("android.intent.extra.STREAM", (Parcelable) rewriteUri2);
                        obj.putExtra("c.l.d.EXTRA_FROM_INNER", true);
                    }
                }
            }
        }
    }

    /**
     * Same media-type test as the multiple-stream case, but only a single Uri STREAM is rewritten;
     * a missing or non-Uri stream leaves the intent untouched.
     */
    private static void rewriteSingleStream(final Intent intent, final boolean b) {
        if (intent == null || !"android.intent.action.SEND".equals(intent.getAction()) || intent.getType() == null) {
            return;
        }
        final Iterator<String> iterator = IntentUtils.MEDIA_MIME_PREFIXES.iterator();
        boolean startsWith = false;
        while (iterator.hasNext()) {
            if (intent.getType().toLowerCase().startsWith(iterator.next())) {
                startsWith = true;
                break;
            }
        }
        if (!startsWith) {
            return;
        }
        final Parcelable parcelableExtra = intent.getParcelableExtra("android.intent.extra.STREAM");
        if (parcelableExtra instanceof Uri) {
            final Uri rewriteUri = rewriteUri((Uri) parcelableExtra, b);
            if (rewriteUri != null) {
                intent.putExtra("android.intent.extra.STREAM", (Parcelable) rewriteUri);
                intent.putExtra("c.l.d.EXTRA_FROM_INNER", true);
            }
        }
    }

    /**
     * Returns false at once for a null intent or when plugins are disabled. A VIEW intent with the
     * APK MIME type, or any INSTALL_PACKAGE intent, gets the result of redirectInstallIntent. A
     * VIEW intent with another type falls through to the uninstall check, fails it and returns
     * false.
     */
    public static boolean handleInstallIntent(final Context context, final Intent intent) throws RemoteException {
        if (intent == null || !PluginEnabledChecker.isEnabled(context)) {
            return false;
        }
        final String action = intent.getAction();
        if (TextUtils.equals((CharSequence) action, (CharSequence) "android.intent.action.VIEW")) {
            if (TextUtils.equals((CharSequence) intent.getType(), (CharSequence) "application/vnd.android.package-archive")) {
                return redirectInstallIntent(context, intent);
            }
        } else if (TextUtils.equals((CharSequence) action, (CharSequence) "android.intent.action.INSTALL_PACKAGE")) {
            return redirectInstallIntent(context, intent);
        }
        final boolean equals = TextUtils.equals((CharSequence) action, (CharSequence) "android.intent.action.DELETE");
        if (equals | TextUtils.equals((CharSequence) action, (CharSequence) "android.intent.action.UNINSTALL_PACKAGE")) {
            final Uri data = intent.getData();
            String encodedSchemeSpecificPart = null;
            if (data != null) {
                // For "package:com.example.app" the encoded scheme-specific part is
                // "com.example.app", the package name checked below.
                encodedSchemeSpecificPart = data.getEncodedSchemeSpecificPart();
            }
            if (TextUtils.isEmpty(encodedSchemeSpecificPart)) {
                return false;
            }
            if (!PluginManager.isPluginPackage(encodedSchemeSpecificPart)) {
                return false;
            }
            if (PluginManager.isExcludedPackage(encodedSchemeSpecificPart)) {
                return false;
            }
            // The scheme is checked only after the package lookups, so a non-package URI with a
            // plugin-like part still returns false here without changing the intent.
            if (data == null || !TextUtils.equals((CharSequence) data.getScheme(), (CharSequence) "package")) {
                return false;
            }
            intent.getPackage();
            intent.setComponent(new ComponentName(context.getPackageName(), DroidPluginUninstallerActivity.class.getName()));
            // 0xEFFFFFFF clears only bit 0x10000000, the FLAG_ACTIVITY_NEW_TASK value, and keeps
            // every other flag.
            intent.setFlags(intent.getFlags() & 0xEFFFFFFF);
            intent.setPackage(context.getPackageName());
            return true;
        }
        return false;
    }

    private static ComponentName getInstallerComponent(final Context context, final Intent intent) {
        // 65536 is PackageManager.MATCH_DEFAULT_ONLY. The first resolved activity in package
        // "c.l.d" that is not DroidPluginInstallerActivity wins; when none exists,
        // DroidPluginInstallerActivity itself is used.
        for (final ResolveInfo resolveInfo : context.getPackageManager().queryIntentActivities(intent, 65536)) {
            if (TextUtils.equals((CharSequence) "c.l.d", (CharSequence) resolveInfo.activityInfo.packageName) && !TextUtils.equals((CharSequence) resolveInfo.activityInfo.name, (CharSequence) DroidPluginInstallerActivity.class.getName())) {
                return new ComponentName("c.l.d", resolveInfo.activityInfo.name);
            }
        }
        return new ComponentName("c.l.d", DroidPluginInstallerActivity.class.getName());
    }

    /**
     * Handles only file and content data URIs; for other schemes or no data it returns false
     * without touching the intent.
     */
    private static boolean redirectInstallIntent(final Context context, final Intent intent) {
        final Uri data = intent.getData();
        if (data != null && TextUtils.equals((CharSequence) data.getScheme(), (CharSequence) "file")) {
            final String originalPackage = intent.getPackage();
            // The package and component are set first so that resolveActivity below checks the
            // redirected target rather than the original one.
            intent.setPackage(context.getPackageName());
            intent.setComponent(getInstallerComponent(context, intent));
            final String realPath = NativeHelper.ʾ(data.getPath());
            if (!TextUtils.isEmpty((CharSequence) realPath) && intent.resolveActivity(context.getPackageManager()) != null) {
                intent.setData(Uri.parse("file://" + realPath));
                try {
                    final PackageInfo packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(realPath, 0);
                    // False is returned for an excluded archive package even though the data,
                    // package and component have already been changed.
                    if (packageArchiveInfo != null && PluginManager.isExcludedPackage(packageArchiveInfo.packageName)) {
                        return false;
                    }
                } catch (Exception ex) {
                }
                return true;
            }
            // Only the package is restored on this path; the component set above stays on the
            // intent.
            intent.setPackage(originalPackage);
        } else if (data != null && TextUtils.equals((CharSequence) data.getScheme(), (CharSequence) "content")) {
            intent.setComponent(getInstallerComponent(context, intent));
            try {
                final String authority = data.getAuthority();
                final ProviderInfo providerInfo = PluginManager.getInstance().getPluginPackageManager().resolveContentProvider(authority, 0);
                // When the authority belongs to a plugin package, the data becomes a bare
                // "for_fileProvider_install" URI and the original URI is carried in the "RawUri"
                // extra. Lookup failures are swallowed, and true is returned in either case.
                if (providerInfo != null && PluginManager.isPluginPackage(providerInfo.packageName)) {
                    intent.setData(new Uri.Builder().scheme("for_fileProvider_install").build());
                    intent.putExtra("RawUri", (Parcelable) data);
                }
            } catch (Throwable t) {
            }
            return true;
        }
        return false;
    }

    private static boolean isWhitelistedPackage(final String s) {
        return IntentUtils.WHITELISTED_PACKAGES.contains(s);
    }

    /**
     * Sends the user to the host's home screen in two cases, and in both the current package must
     * not be whitelisted. The first is a MAIN intent with the HOME category. The second is a MAIN
     * intent with the LAUNCHER category whose explicit component equals the device's default home
     * activity. Every other intent, a null intent, or disabled plugins give false.
     */
    public static boolean handleHomeIntent(final Context context, final Intent intent) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        homeCheck:
        {
            if (intent != null && PluginEnabledChecker.isEnabled(context)) {
                // Entering this branch means the first case does not apply; the else branch below
                // handles MAIN with HOME for a package that is not whitelisted.
                if (!"android.intent.action.MAIN".equals(intent.getAction()) || !intent.hasCategory("android.intent.category.HOME") || isWhitelistedPackage(ProcessInfo.getCurrentPackageName())) {
                    if (!"android.intent.action.MAIN".equals(intent.getAction()) || !intent.hasCategory("android.intent.category.LAUNCHER") || intent.getComponent() == null || isWhitelistedPackage(ProcessInfo.getCurrentPackageName())) {
                        break homeCheck;
                    }
                    // Resolves the current default home activity with flags 0 so that it can be
                    // compared with the intent's explicit component.
                    final ResolveInfo resolveActivity = context.getPackageManager().resolveActivity(new Intent("android.intent.action.MAIN").addCategory("android.intent.category.HOME"), 0);
                    if (resolveActivity != null && resolveActivity.activityInfo != null) {
                        final ComponentName homeComponent = new ComponentName(resolveActivity.activityInfo.packageName, resolveActivity.activityInfo.name);
                        if (intent.getComponent().equals(homeComponent)) {
                            HomeLauncher.launchHome();
                            return true;
                        }
                    }
                } else {
                    HomeLauncher.launchHome();
                    return true;
                }
            }
        }
        return false;
    }

    public static String getStringExtra(final String s, final Intent intent) {
        String string = null;
        if (intent == null) {
            return string;
        }
        final Bundle extras = intent.getExtras();
        if (extras != null) {
            try {
                // Reads from a clone of the extras; any exception while cloning or reading gives
                // null instead of propagating.
                string = ((Bundle) extras.clone()).getString(s);
            } catch (Exception ex) {
            }
        }
        return string;
    }

    public static boolean getBooleanExtra(final String s, final Intent intent) {
        boolean boolean1 = false;
        if (intent == null) {
            return boolean1;
        }
        final Bundle extras = intent.getExtras();
        if (extras != null) {
            try {
                // Same approach as getStringExtra: a missing key, a null intent or any exception
                // gives false.
                boolean1 = ((Bundle) extras.clone()).getBoolean(s, false);
            } catch (Exception ex) {
            }
        }
        return boolean1;
    }
}
