/*
 * Finds the package's uid through the PackageManager, then adds that uid's received and sent byte
 * counts.
 */
package IxdaLor;

import android.net.TrafficStats;

import c.l.a.AppBoxApplication;

/**
 * Network bytes a package has used since boot (received plus sent, by its uid).
 */
public class PageTrafficMonitor {

    public static long getTrafficTotal(String packageName) {
        try {
            int uid = AppBoxApplication.getAppContext().getPackageManager().getApplicationInfo(packageName, 0).uid;
            long rx = TrafficStats.getUidRxBytes(uid);
            long tx = TrafficStats.getUidTxBytes(uid);
            // Negative counts, which TrafficStats returns when it is unsupported, are treated as
            // 0. A package that is not found also gives 0, through the catch.
            return Math.max(rx, 0) + Math.max(tx, 0);
        } catch (Exception e) {
            return 0;
        }
    }
}
