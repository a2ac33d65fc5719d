/*
 * Reads a banner feed row. After the base fields are read, each object in banner_list becomes a
 * BannerItem, and entries that are not objects are dropped.
 */
package IxdaLor;

import c.l.a.homemall.entity.LiteMallRecyclerViewData2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** A feed row of view type 1001: a banner of pictures. */
public class BannerData extends LiteMallRecyclerViewData2 {
    private ArrayList<BannerItem> bannerItems;

    @Override
    public void read(JSONObject o) {
        super.read(o);
        JSONArray list = o.optJSONArray("banner_list");
        // Without banner_list, the items stay null rather than empty, so getBannerItems can return
        // null.
        if (list != null) {
            bannerItems = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                BannerItem b = BannerItem.fromJSON(list.optJSONObject(i));
                if (b != null) {
                    bannerItems.add(b);
                }
            }
        }
    }

    public ArrayList<BannerItem> getBannerItems() {
        return bannerItems;
    }
}
