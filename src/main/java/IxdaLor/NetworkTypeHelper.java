/*
 * Maps the active network to one of four labels. It gives none when no network is connected, wifi
 * or mobile by type, and unknown for any other type or when the lookup throws, for example with a
 * null context.
 */
package IxdaLor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The network type sent with each request: wifi, mobile, none or unknown.
 */
public class NetworkTypeHelper {

    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // A network that exists but is not yet connected counts as none.
            if (info == null || !info.isConnected()) {
                return "none";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            return info.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : "unknown";
        } catch (Exception e) {
            return "unknown";
        }
    }
}
