/*
 * Static state shared between the app and its plugin pages. Two fields are package-private and
 * change from outside only through their setters.
 */
package IxdaLor;

/**
 * The plugin now in front (set when its page resumes, cleared when it pauses), whether the read-time
 * window shows, and the plugin's last info text (txt_info), which the toast on leaving it shows.
 */
public class ActivityTracker {
    public static String currentPluginName = "";
    static boolean floatWindowVisible;
    static String txtInfo = "";

    public static void setFloatWindowVisible(boolean visible) { floatWindowVisible = visible; }
    public static void setTxtInfo(String info) { txtInfo = info; }
}
