/*
 * Builds statistics events for the host around the four-argument onEvent. It copies the extras,
 * adds package_name and a non-empty label, and sends the same map to TalkingData (with the label)
 * and to BoxTracker. Every other method is a shortcut onto it, except onOurEvent, which skips
 * TalkingData. reportAlive, reportPluginCrash and reportTraffic fill in fixed keys for their own
 * events.
 */
package IxdaLor;

import com.liquid.stat.boxtracker.core.BoxTracker;
import com.tendcloud.tenddata.TCAgent;

import c.l.a.AppBoxApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * The box's own statistics (plugin launches, storage actions, core reports): each event goes to
 * TalkingData and BoxTracker with its package and label.
 */
public class AppBoxStatistics {

    public static void onEvent(String eventId, String packageName) {
        onEvent(eventId, packageName, "", null);
    }

    public static void onEvent(String eventId, String packageName, String label) {
        onEvent(eventId, packageName, label, null);
    }

    public static void onEvent(String eventId, String packageName, String label, Map<String, String> params) {
        // The caller's map is copied, so the keys added below never leak back into it; null extras
        // start from an empty map.
        Map<String, String> data = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        // A null package, as from onLabelEvent, leaves any package_name already in the extras
        // unchanged; a non-null one overwrites it.
        if (packageName != null) {
            data.put("package_name", packageName);
        }
        if (label != null && label.length() > 0) {
            data.put("label", label);
        }
        // TalkingData gets the label as it came, null or empty included, even when it was left out
        // of the map.
        TCAgent.onEvent(AppBoxApplication.getAppContext(), eventId, label, data);
        BoxTracker.onEvent(eventId, data);
    }

    public static void onLabelEvent(String eventId, String label, Map<String, String> params) {
        onEvent(eventId, null, label, params);
    }

    /** An event of the box's core process about a package. */
    public static void onCoreEvent(String eventId, String packageName, String label, Map<String, String> params) {
        onEvent(eventId, packageName, label, params);
    }

    /** An event for the app's own tracker only. */
    public static void onOurEvent(String eventId, String packageName, String label, Map<String, String> params) {
        Map<String, String> data = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        // Unlike onEvent, package_name is always put here, null included.
        data.put("package_name", packageName);
        BoxTracker.onEvent(eventId, data);
    }

    public static void reportAlive(String packageName, String whiteList, String deviceId, String underProxy) {
        Map<String, String> data = new HashMap<>();
        data.put("white_list", whiteList);
        data.put("device_id", deviceId);
        data.put("is_under_proxy", underProxy);
        onEvent("is_alive", packageName, "", data);
    }

    public static void reportPluginCrash(String packageName, String exceptionClass, String exceptionMessage, String process) {
        Map<String, String> data = new HashMap<>();
        data.put("exception", exceptionClass);
        data.put("message", exceptionMessage);
        data.put("process", process);
        // The exception class doubles as the label, so it also lands in the map under label when
        // it is non-empty.
        onEvent("plugin_crash", packageName, exceptionClass, data);
    }

    /** Reports the traffic the plugins used, as the page traffic monitor counts it. */
    public static void reportTraffic() {
        UserManager user = UserManager.getInstance();
        Map<String, String> data = new HashMap<>();
        data.put("traffic_balance", "" + user.getTrafficBalance());
        data.put("month_traffic_charge", "" + user.getMonthTrafficCharge());
        // Sent under the fixed package name c.l.d, not a caller's package.
        onEvent("traffic_report", "c.l.d", "", data);
    }
}
