/*
 * A carousel entry parsed in one pass by fromJson and read-only afterwards: the picture url, the
 * tap's target and target type, the product name, the trace id and extra details.
 */
package c.l.a.homemall.entity;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;

/** A picture of the mall home's carousel ("carouselList") and where a tap goes. */
public class LiteMallRecyclerViewDataBanner implements Serializable {
    private String url;
    private String target;
    private String target_type;
    private String product_name;
    private String trace_id;
    private HashMap<String, Object> extra_info;

    public static LiteMallRecyclerViewDataBanner fromJson(JSONObject o) {
        // Null gives null, so a missing entry yields no banner.
        if (o == null) {
            return null;
        }
        LiteMallRecyclerViewDataBanner b = new LiteMallRecyclerViewDataBanner();
        // Missing string keys come back as empty strings, not null.
        b.url = o.optString("url");
        b.target = o.optString("target");
        b.target_type = o.optString("target_type");
        b.product_name = o.optString("product_name");
        b.trace_id = o.optString("trace_id");
        // extra_info is null when absent; otherwise every value in it is a string or null.
        b.extra_info = JsonMaps.toMap(o.optJSONObject("extra_info"));
        return b;
    }

    public String getUrl() { return url; }
    public String getTarget() { return target; }
    public String getTarget_type() { return target_type; }
    public String getProduct_name() { return product_name; }
    public String getTrace_id() { return trace_id; }
    public HashMap<String, Object> getExtra_info() { return extra_info; }
}
