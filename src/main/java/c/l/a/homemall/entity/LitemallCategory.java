/*
 * A category tab parsed by fromJSON from three string keys; missing keys give empty strings, and a
 * null object gives null.
 */
package c.l.a.homemall.entity;

import org.json.JSONObject;

import java.io.Serializable;

/** A goods category tab of the mall home ("categoryList"). */
public class LitemallCategory implements Serializable {
    /**
     * These fields are never null on an instance made by fromJSON.
     */
    private String cat_name;
    private String cat_py;
    private String product_name;

    public static LitemallCategory fromJSON(JSONObject o) {
        if (o == null) {
            return null;
        }
        LitemallCategory c = new LitemallCategory();
        c.cat_name = o.optString("cat_name");
        c.cat_py = o.optString("cat_py");
        c.product_name = o.optString("product_name");
        return c;
    }

    public String getCat_name() { return cat_name; }
    public String getCat_py() { return cat_py; }
    public String getProduct_name() { return product_name; }
}
