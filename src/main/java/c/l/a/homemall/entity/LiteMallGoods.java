/*
 * A goods item parsed once by fromJSON and read-only afterwards; text fields come through
 * optString, and the price fields are read as numbers.
 */
package c.l.a.homemall.entity;

import org.json.JSONObject;

import java.io.Serializable;

/** A goods item of the mall feed. */
public class LiteMallGoods implements Serializable {
    private String id;
    private String name;
    private String picUrl;
    private String counterPrice;
    private double pdd_min_group_price;
    private double pdd_coupon_discount;
    private int rebate_count;

    public static LiteMallGoods fromJSON(JSONObject o) {
        if (o == null) {
            return null;
        }
        LiteMallGoods g = new LiteMallGoods();
        g.id = o.optString("id");
        g.name = o.optString("name");
        g.picUrl = o.optString("picUrl");
        // counterPrice stays text, unlike the two double prices.
        g.counterPrice = o.optString("counterPrice");
        // A missing or non-numeric price becomes 0, and a numeric string such as "12.5" is read as
        // 12.5.
        g.pdd_min_group_price = o.optDouble("pdd_min_group_price", 0);
        g.pdd_coupon_discount = o.optDouble("pdd_coupon_discount", 0);
        // optInt also gives 0 when the key is missing.
        g.rebate_count = o.optInt("rebate_count");
        return g;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public String getPicUrl() { return picUrl; }
    public String getCounterPrice() { return counterPrice; }
    public double getPdd_min_group_price() { return pdd_min_group_price; }
    public double getPdd_coupon_discount() { return pdd_coupon_discount; }
    public int getRebate_count() { return rebate_count; }
}
