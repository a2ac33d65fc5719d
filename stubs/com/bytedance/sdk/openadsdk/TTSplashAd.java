// Stand-in for the TT ad SDK's splash ad (com.bytedance.sdk.openadsdk.TTSplashAd): its view is a plain
// TextView with the title; once its listener is set it reports the show, a tap reports a click, and
// after 3 s a splash still on screen reports its time over.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class TTSplashAd {
    private final TextView view;

    TTSplashAd(Context context, AdSlot slot) {
        view = new TextView(context);
        view.setText("开屏广告 " + slot.codeId);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    public View getSplashView() {
        return view;
    }

    /**
     * Always 3, where the SDK returns the ad's own interaction type.
     */
    public int getInteractionType() {
        return 3;
    }

    /** Nothing is downloaded from this ad. */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /**
     * With no skip button in this stub, onAdSkip never fires, unlike the SDK's splash, whose skip
     * control reports it.
     */
    public void setSplashInteractionListener(final AdInteractionListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(v, getInteractionType());
            }
        });
        TTNativeAd.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(view, getInteractionType());
            }
        });
        TTNativeAd.MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (view.isAttachedToWindow()) {
                    listener.onAdTimeOver();
                }
            }
        }, 3000);
    }
}
