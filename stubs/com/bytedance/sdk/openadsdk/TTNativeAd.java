// Stand-in for the TT ad SDK's native ad (com.bytedance.sdk.openadsdk.TTNativeAd): an ad built from the
// request's code id and its place in the batch. Its view is a plain TextView with the title; registering
// views reports the show and turns taps into click callbacks; a download ad (interaction type 4) reports
// a finished download to its download listener when its creative is tapped. Field c holds the ad network
// name (k) and price (t.d) that the app reads by reflection.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TTNativeAd {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Meta c;
    private final Context context;
    private final String title;
    private final String description;
    private final int imageMode;
    private final int interactionType;
    private final List<TTImage> images = new ArrayList<>();
    private final TTImage icon;
    private TextView adView;
    private TTAppDownloadListener downloadListener;

    TTNativeAd(Context context, AdSlot slot, int index, int imageMode) {
        this.context = context;
        this.title = "广告 " + slot.codeId + "-" + (index + 1);
        this.description = "点击了解详情 " + slot.codeId;
        this.imageMode = imageMode;
        // every third ad of a batch is an app download, the others open a landing page
        this.interactionType = index % 3 == 2 ? 4 : 3;
        String base = "https://ads.example/tt/" + slot.codeId + "/" + index;
        for (int i = 0; i < (imageMode == 4 ? 3 : 1); i++) {
            images.add(new TTImage(base + "_" + i + ".jpg"));
        }
        this.icon = new TTImage(base + "_icon.png");
        this.c = new Meta("pangle", 1.0 + index / 2.0);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getSource() {
        return "TT";
    }

    public int getImageMode() {
        return imageMode;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public List<TTImage> getImageList() {
        return images;
    }

    public TTImage getIcon() {
        return icon;
    }

    public Bitmap getAdLogo() {
        // A blank 24x12 bitmap, where the SDK gives the ad network's logo.
        return Bitmap.createBitmap(24, 12, Bitmap.Config.ARGB_8888);
    }

    public String getButtonText() {
        return interactionType == 4 ? "立即下载" : "查看详情";
    }

    public View getAdView() {
        if (adView == null) {
            adView = new TextView(context);
            adView.setText(title);
        }
        return adView;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
            final AdInteractionListener listener) {
        for (View view : clickViews) {
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClicked(v, TTNativeAd.this);
                    }
                });
            }
        }
        for (View view : creativeViews) {
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdCreativeClick(v, TTNativeAd.this);
                        download();
                    }
                });
            }
        }
        // onAdShow fires once after registering, whether or not the view is on screen, unlike the
        // SDK, which reports the show when the ad is seen.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(TTNativeAd.this);
            }
        });
    }

    /**
     * Ignores the activity, unlike the SDK, which uses it to start app downloads.
     */
    public void setActivityForDownloadApp(Activity activity) {
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    /**
     * A download ad reports active and then finished at once, with a fixed size of 1 << 20 bytes
     * and no real file, unlike the SDK, which downloads the app and reports progress.
     */
    private void download() {
        final TTAppDownloadListener listener = downloadListener;
        if (interactionType != 4 || listener == null) {
            return;
        }
        final long total = 1 << 20;
        final String file = title + ".apk";
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadActive(total, 0, file, title);
                listener.onDownloadFinished(total, file, title);
            }
        });
    }

    private static class Meta {
        private final String k;
        private final Price t;

        Meta(String k, double price) {
            this.k = k;
            this.t = new Price(price);
        }
    }

    private static class Price {
        private final Double d;

        Price(Double d) {
            this.d = d;
        }
    }
}
