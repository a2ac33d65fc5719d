/*
 * A singleton over Android's PackageManager and ActivityManager for the box's apps. It looks up
 * packages, tells whether they are installed, kills their background processes and starts
 * uninstalls. deletePackage opens the system uninstall screen. When given an observer, it also
 * registers a receiver that reports 1 once on the package's removal and then unregisters itself.
 * For a package that is not installed, it tells the observer at once. Only one removal watch
 * exists at a time.
 */
package IxdaLor;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.RemoteException;

import com.morgoo.droidplugin.IDroidPlugin;

import c.l.a.AppBoxApplication;

/**
 * The box's view of the apps it runs, on Android's package manager: package info, installed or
 * not, stop and uninstall; and the host's package name.
 */
public class PluginManager2 {

    private static final PluginManager2 INSTANCE = new PluginManager2();

    public static PluginManager2 getInstance() {
        return INSTANCE;
    }

    private Context context() {
        return AppBoxApplication.getAppContext();
    }

    /** The package the box runs as on the host. */
    public String getHostPackageName() {
        // Always returns the fixed name, whatever this app's real package name is.
        return "c.l.d";
    }

    public PackageManager getPackageManager() {
        return context().getPackageManager();
    }

    /** The package's info, or null when it is not installed. */
    public PackageInfo getPackageInfo(String packageName, int flags) throws RemoteException {
        try {
            return getPackageManager().getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            // Only a missing package gives null; other exceptions propagate to the caller.
            return null;
        }
    }

    public boolean isInstalled(String packageName) throws RemoteException {
        return getPackageInfo(packageName, 0) != null;
    }

    /** Stops the package's background processes. */
    public void killPackage(String packageName) throws RemoteException {
        ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            // killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission and stops
            // only processes that are not in the foreground.
            am.killBackgroundProcesses(packageName);
        }
    }

    /** Asks Android to uninstall the package; the observer hears 1 when it is gone. */
    public void deletePackage(String packageName, IDroidPlugin.byte_ observer, int flags) throws RemoteException {
        if (isInstalled(packageName)) {
            if (observer != null) {
                // The watch is registered before the screen opens, so a removal that finishes
                // quickly is still heard.
                watchRemoval(packageName, observer);
            }
            Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
            // NEW_TASK is required because the screen is started from the application context, not
            // from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context().startActivity(intent);
            return;
        }
        if (observer != null) {
            // The package was just found not installed, so this check normally gives 1. It gives 0
            // only if the package appeared between the two calls.
            observer.packageDeleted(packageName, isInstalled(packageName) ? 0 : 1);
        }
    }

    /** Waits for the last uninstall asked for; a new ask replaces it, so one removal is told once. */
    private BroadcastReceiver removalWatcher;

    private void watchRemoval(final String packageName, final IDroidPlugin.byte_ observer) {
        // Unregistering the earlier watch first means an older request is never told, even if its
        // package goes later.
        if (removalWatcher != null) {
            context().unregisterReceiver(removalWatcher);
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        // PACKAGE_REMOVED broadcasts carry package: data, so without this scheme the filter would
        // match none of them.
        filter.addDataScheme("package");
        removalWatcher = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                Uri data = intent.getData();
                // Ignores other packages and the removal half of an update, where EXTRA_REPLACING
                // is true.
                if (data == null || !packageName.equals(data.getSchemeSpecificPart())
                        || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                    return;
                }
                // Unregisters before telling the observer, so one removal is reported once even if
                // the broadcast repeats.
                context().unregisterReceiver(this);
                removalWatcher = null;
                try {
                    observer.packageDeleted(packageName, 1);
                } catch (Exception e) {
                    // observer no longer reachable
                }
            }
        };
        // Registered on the application context, so it does not depend on any one screen.
        context().registerReceiver(removalWatcher, filter);
    }
}
