package IxdaLor;

/** The plugin now in front, whether the read-time window shows and its last info text. */
public class ActivityTracker {
    public static String currentPluginName = "";
    static boolean floatWindowVisible;
    static String txtInfo = "";

    public static void setFloatWindowVisible(boolean visible) { floatWindowVisible = visible; }
    public static void setTxtInfo(String info) { txtInfo = info; }
}
