/*
 * Starts a plugin from a splash activity. The package comes from the intent extra packageName and
 * is cached before the installed check. A url builds a view intent, pinned to the package only
 * when it is installed; without a url, the installed package's launcher intent is used. If no
 * intent results or nothing can handle it, a failure event is reported and a toast shown.
 * Otherwise the intent's URIs are rewritten, item is added, success is reported and the activity
 * started.
 */
package IxdaLor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import c.l.a.R;

/**
 * Opens a plugin from its splash: the item's URL in the package the splash names (or that package's
 * launcher screen when there is no URL), its URIs rewritten for the plugin, the launch reported
 * through StatsSender.
 */
public class PluginLauncher {

    public static void launch(Activity activity, String item, String url) {
        PackageManager pm = activity.getPackageManager();
        String packageName = activity.getIntent() == null ? null : activity.getIntent().getStringExtra("packageName");
        boolean installed = false;
        if (!TextUtils.isEmpty(packageName)) {
            InstalledPackageCache.getInstance().cachePackage(packageName);
            installed = InstalledPackageCache.getInstance().getPackageInfo2(packageName) != null;
        }
        Intent intent = null;
        if (!TextUtils.isEmpty(url)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (installed) {
                // When the package is not installed, the intent stays open to any app that handles
                // the url.
                intent.setPackage(packageName);
            }
        } else if (installed) {
            intent = pm.getLaunchIntentForPackage(packageName);
        }
        // A null from resolveActivity means startActivity would throw ActivityNotFoundException,
        // so this path stops here.
        if (intent == null || intent.resolveActivity(pm) == null) {
            // This report differs from the success report below only in its last argument: 1 here,
            // empty there.
            StatsSender.reportEvent("plugin_splash", item, 0, packageName, url, "splash", 0, "" + AppVersionUtils.getTgIndex(packageName), "1");
            ToastUtils.show(activity, activity.getString(R.string.plugin_can_not_open_code1), Toast.LENGTH_SHORT);
            return;
        }
        IntentUtils.rewriteIntentUris(intent, false);
        intent.putExtra("item", item);
        StatsSender.reportEvent("plugin_splash", item, 0, packageName, url, "splash", 0, "" + AppVersionUtils.getTgIndex(packageName), "");
        activity.startActivity(intent);
    }
}
