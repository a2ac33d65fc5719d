/*
 * Starts AppBoxHomeActivity from the given activity so the home screen comes back to the top.
 */
package IxdaLor;

import android.app.Activity;
import android.content.Intent;

import c.l.a.views.AppBoxHomeActivity;

/** Brings the home screen back under a page opened from a home card. */
public class HomeNavigator {
    public static void backToHome(Activity activity) {
        Intent intent = new Intent(activity, AppBoxHomeActivity.class);
        // CLEAR_TOP finishes the activities above an existing home instance in the task, and
        // SINGLE_TOP hands the intent to that instance instead of recreating it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
