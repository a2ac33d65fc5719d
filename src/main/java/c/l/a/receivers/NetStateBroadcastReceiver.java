/*
 * Turns each connectivity broadcast into one of three states and passes it to every listener
 * registered through the static add and remove methods. The listener list is shared by all
 * receiver instances and guarded by the class lock.
 */
package c.l.a.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** Hears network changes and tells the registered listeners the new state. */
public class NetStateBroadcastReceiver extends BroadcastReceiver {
    public static final int NET_NONE = 0;
    public static final int NET_MOBILE = 1;
    public static final int NET_WIFI = 2;

    public interface NetStateListener {
        void networkChange(int netState);
    }

    private static final List<NetStateListener> listeners = new ArrayList<>();

    public static synchronized void addListener(NetStateListener listener) {
        // A duplicate registration is ignored, so a listener hears each change once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static synchronized void removeListener(NetStateListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No service, no active network or an unconnected one gives NET_NONE; a connected Wi-Fi
        // network gives NET_WIFI, and any other connected type gives NET_MOBILE.
        int state = info == null || !info.isConnected() ? NET_NONE
                : info.getType() == ConnectivityManager.TYPE_WIFI ? NET_WIFI : NET_MOBILE;
        List<NetStateListener> copy;
        // The list is copied under the lock and the listeners are called outside it, so a listener
        // may add or remove itself during its callback without breaking the loop.
        synchronized (NetStateBroadcastReceiver.class) {
            copy = new ArrayList<>(listeners);
        }
        for (NetStateListener l : copy) {
            l.networkChange(state);
        }
    }
}
