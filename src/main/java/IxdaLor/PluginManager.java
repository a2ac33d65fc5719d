/*
 * A singleton that answers plugin questions through the app's own PackageManager and holds the
 * in-process event service. isPluginPackage accepts a non-empty name that is not the host and that
 * PackageManager finds. isExcludedPackage refuses the host and any system app. Events sent to the
 * service are flattened to strings, tagged with the pid and passed to AppBoxStatistics.
 */
package IxdaLor;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import c.l.a.AppBoxApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's view of the plugin host: which packages run as plugins (those Android's PackageManager knows,
 * other than the host and system apps) and the host's event service.
 */
public class PluginManager {
    private static final PluginManager INSTANCE = new PluginManager();

    public final ServiceHolder serviceHolder = new ServiceHolder();

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    public PackageManager getPluginPackageManager() {
        return AppBoxApplication.getAppContext().getPackageManager();
    }

    /**
     * Any lookup failure, such as a missing package, becomes null, and both checks read null as
     * not found.
     */
    private static ApplicationInfo appInfo(String packageName) {
        try {
            return INSTANCE.getPluginPackageManager().getApplicationInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** A package the PackageManager knows that is not the host itself. */
    public static boolean isPluginPackage(String packageName) {
        // An empty name short-circuits before any lookup.
        return !TextUtils.isEmpty(packageName) && !isHost(packageName) && appInfo(packageName) != null;
    }

    /** The host and system packages never run as plugins. */
    public static boolean isExcludedPackage(String packageName) {
        if (isHost(packageName)) {
            return true;
        }
        ApplicationInfo info = appInfo(packageName);
        // A package PackageManager does not know is not excluded, since its info is null.
        return info != null && (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    private static boolean isHost(String packageName) {
        // The host is either the fixed name or this app's own package name.
        return "c.l.d".equals(packageName) || AppBoxApplication.getAppContext().getPackageName().equals(packageName);
    }

    public static class ServiceHolder {
        private final IPluginService service = new LocalService();

        public IPluginService getPluginService() {
            return service;
        }
    }

    /** The event service in the host's own process: each event goes to the app's statistics. */
    static class LocalService extends Binder implements IPluginService {
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void sendEvent(int pid, String packageName, String processName, Bundle event) {
            Map<String, String> map = new HashMap<>();
            // Each value goes through String.valueOf, so a null value becomes the text null and an
            // array becomes its default toString.
            for (String key : event.keySet()) {
                map.put(key, String.valueOf(event.get(key)));
            }
            // Put in last, so the caller's pid overwrites any pid key inside the event.
            map.put("pid", String.valueOf(pid));
            AppBoxStatistics.onEvent("plugin_ext_event", packageName, processName, map);
        }
    }
}
