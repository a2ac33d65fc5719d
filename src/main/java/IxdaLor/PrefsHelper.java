/*
 * Each call opens the named file in private mode through AppBoxApplication's context. Getters
 * return the given default when the key is absent, and the overload is chosen by the type of the
 * default or value. Puts use apply, so the disk write happens in the background.
 */
package IxdaLor;

import android.content.Context;
import android.content.SharedPreferences;

import c.l.a.AppBoxApplication;

/**
 * Reads and writes values in the app's named preference files.
 */
public class PrefsHelper {

    /**
     * Android caches SharedPreferences per file name, so opening the file on every call does not
     * reread it.
     */
    private static SharedPreferences prefs(String fileName) {
        return AppBoxApplication.getAppContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static String get(String fileName, String key, String defaultValue) {
        return prefs(fileName).getString(key, defaultValue);
    }

    public static boolean get(String fileName, String key, boolean defaultValue) {
        return prefs(fileName).getBoolean(key, defaultValue);
    }

    public static int get(String fileName, String key, int defaultValue) {
        return prefs(fileName).getInt(key, defaultValue);
    }

    /**
     * A bare literal such as 0 picks the int overload; pass 0L to read a long. Reading a key
     * stored as another type throws ClassCastException.
     */
    public static long get(String fileName, String key, long defaultValue) {
        return prefs(fileName).getLong(key, defaultValue);
    }

    public static float get(String fileName, String key, float defaultValue) {
        return prefs(fileName).getFloat(key, defaultValue);
    }

    /**
     * After apply, a get on the same file sees the new value at once from memory, even before the
     * disk write ends.
     */
    public static void put(String fileName, String key, String value) {
        prefs(fileName).edit().putString(key, value).apply();
    }

    public static void put(String fileName, String key, boolean value) {
        prefs(fileName).edit().putBoolean(key, value).apply();
    }

    public static void put(String fileName, String key, int value) {
        prefs(fileName).edit().putInt(key, value).apply();
    }

    public static void put(String fileName, String key, long value) {
        prefs(fileName).edit().putLong(key, value).apply();
    }

    public static void put(String fileName, String key, float value) {
        prefs(fileName).edit().putFloat(key, value).apply();
    }
}
