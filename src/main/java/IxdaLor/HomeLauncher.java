/*
 * Starts the device launcher in a new task from the application context.
 */
package IxdaLor;

import android.content.Intent;

import c.l.a.AppBoxApplication;

/**
 * Sends the user to the device's home screen.
 */
public class HomeLauncher {

    public static void launchHome() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // The application context is not an Activity, so starting from it requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppBoxApplication.getAppContext().startActivity(intent);
    }
}
