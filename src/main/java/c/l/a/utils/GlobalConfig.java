/*
 * Collects device and app values through one shared instance and caches the version name, device
 * id and user agent on first use. It derives request signatures and a short user id from the
 * device id with MD5. Every lookup goes through the application context, so the application must
 * exist before any getter runs. getSign and getUid both depend on getDeviceId, which falls back to
 * a random id kept in preferences.
 */
package c.l.a.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import java.security.MessageDigest;
import java.util.UUID;

import c.l.a.AppBoxApplication;

/**
 * The device and app facts sent with every request (ids, version, channel, user agent, location)
 * and the request signature.
 */
public class GlobalConfig {

    /**
     * Built eagerly, so there is one instance per process.
     */
    private static final GlobalConfig INSTANCE = new GlobalConfig();

    /**
     * Public and left empty here; other code writes them.
     */
    public String latitude = "";
    public String longitude = "";
    private String userAgent;
    private String deviceId;
    private String versionName;

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    private Context context() {
        return AppBoxApplication.getAppContext();
    }

    public String getVersionName() {
        // Cached after the first call, and that includes the "1.0" fallback when the lookup fails
        // or there is no version name.
        if (versionName == null) {
            try {
                PackageInfo info = context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
                versionName = info.versionName == null ? "1.0" : info.versionName;
            } catch (Exception e) {
                versionName = "1.0";
            }
        }
        return versionName;
    }

    public String getChannelName() {
        return "appbox";
    }

    /** The Android id, or a random id kept in the app's preferences when there is none. */
    public synchronized String getDeviceId() {
        // The method is synchronized so that two first calls cannot each create and store a
        // different random id.
        if (deviceId == null) {
            String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
            // An empty Android id counts as missing too. The fallback id is created once and read
            // back on later launches, so it stays the same until the app's data is cleared.
            if (id == null || id.isEmpty()) {
                SharedPreferences prefs = context().getSharedPreferences("file_device", Context.MODE_PRIVATE);
                id = prefs.getString("device_id", null);
                if (id == null) {
                    // A random UUID with its dashes removed, which leaves 32 hex characters.
                    id = UUID.randomUUID().toString().replace("-", "");
                    prefs.edit().putString("device_id", id).apply();
                }
            }
            deviceId = id;
        }
        return deviceId;
    }

    public String getDeviceSerial() {
        return Build.SERIAL == null ? "" : Build.SERIAL;
    }

    public String getDeviceType() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public String getOaid() {
        return "";
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The user id the crash reports carry: the device id hashed. */
    public String getUid() {
        // The first 16 of the MD5's 32 hex digits.
        return md5(getDeviceId()).substring(0, 16);
    }

    public String getUserAgent() {
        if (userAgent == null) {
            String system = System.getProperty("http.agent");
            // Adds " AppBox/" and the version to the system agent, so version 2.1 ends the agent
            // with "AppBox/2.1"; it is worked out once per process.
            userAgent = (system == null ? "Android " + Build.VERSION.RELEASE : system) + " AppBox/" + getVersionName();
        }
        return userAgent;
    }

    /** The signature of a request: MD5 of its path, expiry, nonce and device id. */
    public String getSign(String path, String et, String nonce) {
        // The fields are joined with "&" in a fixed order: path /a, et 100 and nonce n hash
        // "/a&100&n&" followed by the device id. Changing the order or the separator changes every
        // signature.
        return md5(path + "&" + et + "&" + nonce + "&" + getDeviceId());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Two lowercase hex digits per byte give a 32-character result; if hashing throws,
                // the result is "".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
