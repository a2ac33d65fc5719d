/*
 * Parses a coupon_list array into Coupon objects, one for each entry that is a JSON object.
 */
package c.l.a.homemall.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/** The coupons a goods item offers. */
public class CouponBean implements Serializable {
    private ArrayList<Coupon> coupon_list;

    public static CouponBean fromJSON(JSONObject o) {
        if (o == null) {
            return null;
        }
        CouponBean b = new CouponBean();
        JSONArray list = o.optJSONArray("coupon_list");
        // A missing key leaves coupon_list null, while an empty array gives an empty list, so
        // callers must tell the two apart.
        if (list != null) {
            b.coupon_list = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject c = list.optJSONObject(i);
                if (c != null) {
                    // received is true only for the value 1; 0, 2 or a missing key all give false.
                    b.coupon_list.add(new Coupon(c.optString("coupon_id"), c.optString("name"), c.optString("discount"), c.optInt("received") == 1));
                }
            }
        }
        return b;
    }

    public ArrayList<Coupon> getCoupon_list() { return coupon_list; }

    public static class Coupon implements Serializable {
        public final String coupon_id;
        public final String name;
        public final String discount;
        /**
         * Not final, so it can be flipped after parsing while the id, name and discount stay
         * fixed.
         */
        public boolean received;

        public Coupon(String coupon_id, String name, String discount, boolean received) {
            this.coupon_id = coupon_id;
            this.name = name;
            this.discount = discount;
            this.received = received;
        }
    }
}
