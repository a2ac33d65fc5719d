/*
 * Captures, when an ad is clicked, the slot, the report ids and what can be read from the ad
 * object. A TTNativeAd or a NativeUnifiedADData gives its title and whether it promotes an app;
 * any other object is classified only by its class name and counted as an app ad. All three name
 * getters return that one title, and getAppTag joins the source and the slot, e.g. "gdt_3".
 */
package IxdaLor;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;

/**
 * What is kept of an ad that was clicked to download an app, until the app is installed
 * (ad_installed_<slot>): the slot, the source SDK, the report ids and the ad's title, by which
 * the installed app is known (package name / app name).
 */
public class AdTrackingRecord {
    private final int slotId;
    private final String source;
    private final String uuid;
    private final String unitId;
    private final String adxExtraInfo;
    private String title = "";
    /**
     * imageMode and interactionType stay 0 unless the ad is a TTNativeAd.
     */
    private int imageMode;
    private int interactionType;
    private boolean app;

    public AdTrackingRecord(int slotId, Object ad, String uuid, String unitId, String adxExtraInfo) {
        this.slotId = slotId;
        this.uuid = uuid;
        this.unitId = unitId;
        this.adxExtraInfo = adxExtraInfo;
        if (ad instanceof TTNativeAd) {
            TTNativeAd tt = (TTNativeAd) ad;
            source = "tt";
            title = tt.getTitle();
            imageMode = tt.getImageMode();
            interactionType = tt.getInteractionType();
            // Interaction type 4 is treated as an app-download ad; any other type leaves app
            // false.
            app = interactionType == 4;
        } else if (ad instanceof NativeUnifiedADData) {
            source = "gdt";
            title = ((NativeUnifiedADData) ad).getTitle();
            app = ((NativeUnifiedADData) ad).isAppAd();
        } else {
            // The fallback uses the lower-cased simple class name, and a null ad gives an empty
            // name and so "tt".
            String name = ad == null ? "" : ad.getClass().getSimpleName().toLowerCase();
            // && binds tighter than ||, so any name with "splash" gives "gdt", and a name with
            // "reward" gives "gdt" only without "tt". For example, "ttrewardvideoad" falls through
            // to the later tests and ends as "tt".
            source = name.contains("splash") || name.contains("reward") && !name.contains("tt") ? "gdt"
                    : name.contains("inmobi") ? "imb" : "tt";
            app = true;
        }
    }

    public int getSlotId() {
        return slotId;
    }

    public String getSource() {
        return source;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getAdxExtraInfo() {
        return adxExtraInfo;
    }

    public String getAdTitle() {
        return title;
    }

    public String getAppName() {
        return title;
    }

    public String getPackageName() {
        return title;
    }

    public String getAppTag() {
        return source + "_" + slotId;
    }

    public boolean isApp() {
        return app;
    }

    public int getImageMode() {
        return imageMode;
    }

    public int getInteractionType2() {
        return interactionType;
    }
}
