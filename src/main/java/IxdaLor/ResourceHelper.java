/*
 * prepare saves the application's configuration once. acquire and release then bracket the view
 * work: acquire switches a Resources object to the saved configuration and returns its previous
 * one, and release puts that previous one back. Calls should come in pairs, with release given
 * exactly the object that acquire returned.
 */
package IxdaLor;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Keeps a Resources object's configuration across the showing of the app's own windows (which
 * may be shown over another package's activity): acquire saves it, release puts it back.
 */
public class ResourceHelper {

    private static Configuration appConfiguration;

    /** Notes the app's own configuration, which the windows inflate with. */
    public static void prepare(Context context) {
        // Captured once and never refreshed, so changes after the first call are not seen. The
        // copy keeps later edits to the live configuration out of it.
        if (appConfiguration == null && context != null) {
            appConfiguration = new Configuration(context.getApplicationContext().getResources().getConfiguration());
        }
    }

    /** Switches the resources to the app's configuration; returns the state to restore. */
    public static Object acquire(Resources resources) {
        Configuration saved = new Configuration(resources.getConfiguration());
        // Before prepare has run, or when the configurations are already equal, the resources are
        // left alone, but the saved copy is still returned.
        if (appConfiguration != null && !appConfiguration.equals(saved)) {
            resources.updateConfiguration(appConfiguration, resources.getDisplayMetrics());
        }
        return saved;
    }

    public static void release(Resources resources, Object state) {
        // A state that is not a Configuration, such as null, is ignored. An equal one skips the
        // update.
        if (state instanceof Configuration && !state.equals(resources.getConfiguration())) {
            resources.updateConfiguration((Configuration) state, resources.getDisplayMetrics());
        }
    }
}
