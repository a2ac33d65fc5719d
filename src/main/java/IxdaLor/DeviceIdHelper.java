/*
 * Reads the Android id from the secure settings and returns an empty string instead of null when
 * the platform gives none.
 */
package IxdaLor;

import android.content.Context;
import android.provider.Settings;

/**
 * The device id handed to the reading plugin: the Android id.
 */
public class DeviceIdHelper {

    public static String getWyyDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
