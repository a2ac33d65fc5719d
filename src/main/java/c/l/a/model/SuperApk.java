package c.l.a.model;

import org.json.JSONObject;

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

    public static SuperApk fromJSON(JSONObject o) {
        SuperApk a = new SuperApk();
        a.packageName = o.optString("package_name");
        a.name = o.optString("name");
        a.iconUrl = o.optString("icon_url");
        a.downloadUrl = o.optString("download_url");
        a.type = o.optString("type");
        a.tag = o.optString("tag");
        if (!a.packageName.isEmpty() && !a.iconUrl.isEmpty()) {
            synchronized (icons) {
                icons.put(a.packageName, a.iconUrl);
            }
        }
        return a;
    }

    /** The icon address known for a package, or null. */
    public static String getIconUrl(String packageName) {
        synchronized (icons) {
            return icons.get(packageName);
        }
    }

    public String getType() {
        return type;
    }

    public String getTag() {
        return tag;
    }
}
