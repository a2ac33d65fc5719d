package c.l.a.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * An entry of the feed's app strip: an app to open (by package) or a special entry ("redpacket",
 * "superapk_more"). Icons seen are remembered by package, for pages that show an app by name only.
 */
public class SuperApk implements Serializable {
    private static final Map<String, String> icons = new HashMap<>();

    public String packageName;
    public String name;
    public String iconUrl;
    public String downloadUrl;
    private String type;
    private String tag;

    /** The icon address known for a package, or null. */
    public static String getIconUrl(String packageName) {
        synchronized (icons) {
            return icons.get(packageName);
        }
    }

    /** Remembers the icon that a page showed for this app. */
    public void rememberIcon() {
        synchronized (icons) {
            icons.put(packageName, iconUrl);
        }
    }

    public String getType() {
        return type;
    }

    public String getTag() {
        return tag;
    }
}
