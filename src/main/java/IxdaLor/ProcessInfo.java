/*
 * API 28 and up asks Application.getProcessName. Older versions read /proc/self/cmdline, and any
 * failure there falls back to the package name.
 */
package IxdaLor;

import android.app.Application;
import android.os.Build;

import c.l.a.AppBoxApplication;

import java.io.FileInputStream;

/**
 * The current process's name and package.
 */
public class ProcessInfo {

    public static String getCurrentProcessName() {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        // cmdline holds the name ended by a zero byte; at most 256 bytes are read and cut at the
        // first zero. A read of -1 yields "".
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            byte[] buf = new byte[256];
            int n = in.read(buf);
            int end = 0;
            while (end < n && buf[end] != 0) {
                end++;
            }
            return new String(buf, 0, end);
        } catch (Exception e) {
            return getCurrentPackageName();
        }
    }

    public static String getCurrentPackageName() {
        return AppBoxApplication.getAppContext().getPackageName();
    }
}
