/*
 * report opens a connection with 5-second connect and read timeouts. It asks for the response
 * code, which sends the request, then logs the code and disconnects. Empty URLs are skipped, and
 * any exception is printed rather than thrown. The call blocks on the network for up to those
 * timeouts.
 */
package IxdaLor;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

/** Sends one ad tracker URL (a GET with the app's user agent). Runs on the calling thread. */
public class TrackReporter {
    public static void report(String url, String userAgent) {
        if (url == null || url.isEmpty()) {
            return;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            Log.d("TrackReporter", url + " -> " + connection.getResponseCode());
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
