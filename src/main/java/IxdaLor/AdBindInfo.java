/*
 * Wraps one native ad from one of three sources, chosen by the type tag "adx", "tt" or "ssp", and
 * gives list items a single way to bind and read it. renderAd sends the item view to the binder
 * for that source. The getters read title, description, image URLs and scale type from the
 * matching ad object. Each getter catches any exception, such as a missing ad object or an empty
 * asset list, and returns its empty default.
 */
package IxdaLor;

import android.view.View;

import c.l.a.model.NativeAdItem;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;

import java.util.ArrayList;
import java.util.List;

public class AdBindInfo {
    public int position;
    /**
     * Source tag that selects which ad field is read; the position-only constructor leaves it
     * null, and a switch on a null string throws, so each getter falls back to its default.
     */
    public String type;
    public NativeAdItem adxItem;
    public TTFeedAd ttAd;
    public NativeResponse baiduAd;
    public boolean isShown = false;
    public boolean isClicked = false;
    public String imageUrl;
    public String iconUrl;

    public AdBindInfo(NativeAdItem itemData, int position) {
        this.adxItem = itemData;
        this.position = position;
        this.type = "adx";
    }

    public AdBindInfo(int position) {
        this.position = position;
    }

    public static void renderAd(View itemView, AdBindInfo adBindInfo) {
        if (adBindInfo == null) {
            return;
        }
        // Each case also checks that its own ad field is set, so a tag without a matching ad binds
        // nothing; an unknown tag matches no case and binds nothing either.
        switch (adBindInfo.type) {
            case "adx":
                if (adBindInfo.adxItem != null) {
                    AdxManager.bindClickListeners(itemView, adBindInfo, null, 0);
                }
                break;
            case "tt":
                if (adBindInfo.ttAd != null) {
                    AdDisplay.bindAdView(itemView, adBindInfo);
                }
                break;
            case "ssp":
                if (adBindInfo.baiduAd != null) {
                    SspAdManager.bindAd(itemView, adBindInfo);
                }
                break;
        }
    }

    public String getTitle2() {
        String title = "";
        try {
            switch (type) {
                case "adx":
                    // Title and description both come from the first asset of the adx native
                    // payload; the ssp source has no case here, so it yields an empty string.
                    title = ((NativeAdItem.Asset) adxItem.getAdmnative().getAssets().get(0)).getTitle();
                    break;
                case "tt":
                    title = ttAd.getTitle();
                    break;
            }
        } catch (Exception e) {
        }

        return title;
    }

    public String getDescription() {
        String description = "";
        try {
            switch (type) {
                case "adx":
                    description = ((NativeAdItem.Asset) adxItem.getAdmnative().getAssets().get(0)).getData();
                    break;
                case "tt":
                    description = ttAd.getDescription();
                    break;
            }
        } catch (Exception e) {
        }

        return description;
    }

    public List<String> getImageUrls() {
        List<String> uris = new ArrayList<>();
        try {
            switch (type) {
                case "adx":
                    if (adxItem == null) {
                        break;
                    }
                    // Up to four URLs are taken from the first asset in the order img, img2, img3,
                    // img4, skipping null slots; if a lookup throws partway, the catch keeps the
                    // URLs already added. Example: only img and img3 present gives a two-element
                    // list.
                    NativeAdItem.AdImage img = ((NativeAdItem.Asset) adxItem.getAdmnative().getAssets().get(0)).getImg();
                    if (img != null) {
                        uris.add(img.getUrl());
                    }

                    NativeAdItem.AdImage img2 = ((NativeAdItem.Asset) adxItem.getAdmnative().getAssets().get(0)).getImg2();
                    if (img2 != null) {
                        uris.add(img2.getUrl());
                    }

                    NativeAdItem.AdImage img3 = ((NativeAdItem.Asset) adxItem.getAdmnative().getAssets().get(0)).getImg3();
                    if (img3 != null) {
                        uris.add(img3.getUrl());
                    }

                    NativeAdItem.AdImage img4 = ((NativeAdItem.Asset) adxItem.getAdmnative().getAssets().get(0)).getImg4();
                    if (img4 != null) {
                        uris.add(img4.getUrl());
                    }
                    break;
                case "tt":
                    if (ttAd == null || ttAd.getImageList() == null) {
                        break;
                    }
                    // For the tt source each TTImage in the image list adds its URL in list order;
                    // ssp has no case and returns an empty list.
                    for (int i = 0; i < ttAd.getImageList().size(); i++) {
                        uris.add(((TTImage) ttAd.getImageList().get(i)).getImageUrl());
                    }
                    break;
            }
        } catch (Exception e) {
        }
        return uris;
    }

    public int getScaleType2() {
        // Only adx carries a scale type; every other source, and any failure, returns 0.
        int scaleType = 0;
        try {
            switch (type) {
                case "adx":
                    scaleType = ((NativeAdItem.Asset) adxItem.getAdmnative().getAssets().get(0)).getScaleType();
                    break;
            }
        } catch (Exception e) {
        }
        return scaleType;
    }
}
