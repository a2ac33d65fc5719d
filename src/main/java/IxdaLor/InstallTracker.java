/*
 * Launches an installed app by package name from the application context.
 */
package IxdaLor;

import android.content.Context;
import android.content.Intent;

import c.l.a.AppBoxApplication;

/** Opens an app installed from an ad. */
public class InstallTracker {
    public static void launchApp(String packageName) {
        Context context = AppBoxApplication.getAppContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // getLaunchIntentForPackage gives null for a package that is not installed or has no
        // launcher activity, and then nothing starts.
        if (intent != null) {
            // NEW_TASK is required when starting an activity from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
