// Stand-in for the GDT ad SDK's native ad (com.qq.e.ads.nativ.NativeUnifiedADData): built from the
// placement id and its place in the batch (single image, video or three images in turn; every third an
// app). Binding reports the exposure and turns taps on the given views into clicks; a video shows as a
// plain TextView with the title in the MediaView.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedADData {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String title;
    private final String desc;
    private final int patternType;
    private final boolean appAd;
    private final List<String> imgList = new ArrayList<>();
    private NativeADEventListener listener;

    NativeUnifiedADData(String posId, int index) {
        title = "广点通广告 " + posId + "-" + (index + 1);
        desc = "点击了解详情 " + posId;
        // Here the pattern cycles 1, 2, 3 by index (index 4 gives 2, a video), and every third ad
        // is an app; the SDK takes both from the served ad.
        patternType = 1 + index % 3;
        appAd = index % 3 == 2;
        for (int i = 0; i < (patternType == 3 ? 3 : 1); i++) {
            imgList.add("https://ads.example/gdt/" + posId + "/" + index + "_" + i + ".jpg");
        }
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isAppAd() {
        return appAd;
    }

    public int getAdPatternType() {
        return patternType;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public String getImgUrl() {
        return imgList.get(0);
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
            List<View> clickableViews) {
        for (View view : clickableViews) {
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onADClicked();
                        }
                    }
                });
            }
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onADExposed();
                }
            }
        });
    }

    public void bindMediaView(MediaView mediaView, VideoOption option, final NativeADMediaListener mediaListener) {
        // Shows only a TextView with the title, with no video playing, and reports a 15-second
        // video that starts at once.
        TextView video = new TextView(mediaView.getContext());
        video.setText(title);
        mediaView.removeAllViews();
        mediaView.addView(video);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                mediaListener.onVideoInit();
                mediaListener.onVideoLoaded(15);
                mediaListener.onVideoStart();
            }
        });
    }
}
