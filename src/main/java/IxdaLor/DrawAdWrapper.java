/*
 * Mutable record for one draw feed ad, holding the SDK ad and its network name and raw price as
 * filled by AdReflectUtil.wrapDrawAds. It also has a position and a NativeAdItem, which stay 0 and
 * null until their setters run.
 */
package IxdaLor;

import c.l.a.model.NativeAdItem;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;

public class DrawAdWrapper {
    private int position;

    /**
     * Holds the unscaled double read by reflection, and stays 0 until setPrice is called.
     */
    private double price;
    private String adxName;

    private TTDrawFeedAd drawFeedAd;
    private NativeAdItem nativeAdItem;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getAdxName() {
        return adxName;
    }

    public void setAdxName(String adxName) {
        this.adxName = adxName;
    }

    public TTDrawFeedAd getDrawFeedAd() {
        return drawFeedAd;
    }

    public void setDrawFeedAd(TTDrawFeedAd drawFeedAd) {
        this.drawFeedAd = drawFeedAd;
    }

    public NativeAdItem getNativeAdItem() {
        return nativeAdItem;
    }

    public void setNativeAdItem(NativeAdItem nativeAdItem) {
        this.nativeAdItem = nativeAdItem;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
