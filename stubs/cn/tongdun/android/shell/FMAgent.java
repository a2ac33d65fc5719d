// Stand-in for the Tongdun device-fingerprint SDK (FMAgent).
package cn.tongdun.android.shell;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

/**
 * Stand-in for the Tongdun device-fingerprint SDK (FMAgent): the "black box" is this device's
 * Android id and the time, encoded.
 */
public class FMAgent {

    public static String onEvent(Context context) {
        // A null context only empties the id here, and nothing is gathered or encrypted, whereas
        // Tongdun's SDK collects a device fingerprint to build its black box.
        String id = context == null ? "" : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return Base64.encodeToString((id + "|" + System.currentTimeMillis()).getBytes(), Base64.NO_WRAP);
    }
}
