/*
 * An area-grid entry built by fromJSON, which reads every field from a JSONObject through the
 * protected read method that AreaClassifyNew reuses.
 */
package c.l.a.homemall.entity;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;

/** One entry of the mall's area grid: an icon, a name and where a tap goes. */
public class AreaClassify implements Serializable {
    protected String prefecture_name;
    protected String icon_image;
    protected String corner_desc;
    protected String target;
    protected String target_type;
    protected String product_name;
    protected HashMap<String, Object> extra_info;

    /**
     * optString never returns null, so the text fields are never null after read; extra_info is
     * null when the key is missing or holds no object.
     */
    protected void read(JSONObject o) {
        prefecture_name = o.optString("prefecture_name");
        icon_image = o.optString("icon_image");
        corner_desc = o.optString("corner_desc");
        target = o.optString("target");
        target_type = o.optString("target_type");
        product_name = o.optString("product_name");
        extra_info = JsonMaps.toMap(o.optJSONObject("extra_info"));
    }

    public static AreaClassify fromJSON(JSONObject o) {
        // Null in gives null out, so callers can pass optJSONObject results for keys that may be
        // absent.
        if (o == null) {
            return null;
        }
        AreaClassify a = new AreaClassify();
        a.read(o);
        return a;
    }

    public String getPrefecture_name() { return prefecture_name; }
    public String getIcon_image() { return icon_image; }
    public String getCorner_desc() { return corner_desc; }
    /**
     * The only setter: corner_desc can change after parsing, and every other field is read-only.
     */
    public void setCorner_desc(String corner_desc) { this.corner_desc = corner_desc; }
    public String getTarget() { return target; }
    public String getTarget_type() { return target_type; }
    public String getProduct_name() { return product_name; }
    public HashMap<String, Object> getExtra_info() { return extra_info; }
}
