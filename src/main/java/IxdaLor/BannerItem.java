/*
 * Builds a banner picture from JSON: fromJSON returns null for a null object, and absent fields
 * become empty strings through optString.
 */
package IxdaLor;

import org.json.JSONObject;

import java.io.Serializable;

/** One picture of a feed banner row and the link a tap opens. */
public class BannerItem implements Serializable {
    private String imageUrl;
    private String linkUrl;

    public static BannerItem fromJSON(JSONObject o) {
        if (o == null) {
            return null;
        }
        BannerItem b = new BannerItem();
        b.imageUrl = o.optString("image_url");
        b.linkUrl = o.optString("link_url");
        return b;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
