/*
 * Answers true only when the installer activity is declared in the app and PluginConfig.isYunOs
 * returns false.
 */
package IxdaLor;

import android.content.ComponentName;
import android.content.Context;

import com.morgoo.droidplugin.DroidPluginInstallerActivity;

/**
 * The plugin host is enabled when the app declares its installer screen and the system is not YunOS
 * (whose runtime the host does not support).
 */
public class PluginEnabledChecker {

    public static boolean isEnabled(Context context) {
        try {
            // getActivityInfo throws when the component is not declared. The catch turns that, or
            // any other failure, into false.
            context.getPackageManager().getActivityInfo(new ComponentName(context, DroidPluginInstallerActivity.class), 0);
            return !PluginConfig.isYunOs();
        } catch (Exception e) {
            return false;
        }
    }
}
