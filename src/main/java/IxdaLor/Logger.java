/*
 * Writes debug messages, and error messages with their throwable, to the Android log under a fixed
 * tag or a tag the caller gives.
 */
package IxdaLor;

import android.util.Log;

/**
 * The app's debug log.
 */
public class Logger {

    private static final String TAG = "AppBox";

    public static void log(String msg) {
        // String.valueOf logs a null message as the text null.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String msg, Throwable th) {
        Log.e(TAG, String.valueOf(msg), th);
    }
}
