/*
 * A card parsed in one pass by fromJSON and read-only afterwards. Each field comes from the key of
 * the same name, and JsonMaps turns extra_info into a map of strings.
 */
package c.l.a.homemall.entity;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;

/** A broadcast card of the mall feed: opens a business area or a web page. */
public class BroadCastCard implements Serializable {
    /**
     * _id keeps the key's leading underscore, which is why the getter is get_id.
     */
    private String _id;
    private String name;
    private String type;
    private String cover_image;
    private String award_desc;
    private String flash_amount;
    private String target;
    private String target_type;
    private String product_name;
    private HashMap<String, Object> extra_info;

    public static BroadCastCard fromJSON(JSONObject o) {
        // A null object gives a null card, so a row whose cast_card key is absent has no card.
        if (o == null) {
            return null;
        }
        BroadCastCard c = new BroadCastCard();
        c._id = o.optString("_id");
        c.name = o.optString("name");
        c.type = o.optString("type");
        c.cover_image = o.optString("cover_image");
        c.award_desc = o.optString("award_desc");
        // flash_amount, like every field here, is kept as text, so a numeric 5 becomes "5".
        c.flash_amount = o.optString("flash_amount");
        c.target = o.optString("target");
        c.target_type = o.optString("target_type");
        c.product_name = o.optString("product_name");
        // Null when extra_info is missing or is not an object.
        c.extra_info = JsonMaps.toMap(o.optJSONObject("extra_info"));
        return c;
    }

    public String get_id() { return _id; }
    public String getName() { return name; }
    public String getType() { return type; }
    public String getCover_image() { return cover_image; }
    public String getAward_desc() { return award_desc; }
    public String getFlash_amount() { return flash_amount; }
    public String getTarget() { return target; }
    public String getTarget_type() { return target_type; }
    public String getProduct_name() { return product_name; }
    public HashMap<String, Object> getExtra_info() { return extra_info; }
}
