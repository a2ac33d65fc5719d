// Stand-in for the TT ad SDK's template ad (com.bytedance.sdk.openadsdk.TTNativeExpressAd): render() makes
// a plain TextView with the title and reports it rendered and shown; a tap reports a click.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class TTNativeExpressAd {
    private final Context context;
    private final AdSlot slot;
    private final String title;
    private final int imageMode;
    private final int interactionType;
    private ExpressAdInteractionListener listener;
    private boolean destroyed;

    TTNativeExpressAd(Context context, AdSlot slot, int index) {
        this.context = context;
        this.slot = slot;
        this.title = "广告 " + slot.codeId + "-" + (index + 1);
        this.imageMode = 2 + index % 4;
        this.interactionType = index % 3 == 2 ? 4 : 3;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public int getInteractionType() {
        return interactionType;
    }

    public int getImageMode() {
        return imageMode;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Always succeeds with a TextView given the slot's size and reports the show at once, unlike
     * the SDK, which renders a template, can call onRenderFail and reports the show when the view
     * appears.
     */
    public void render() {
        TTNativeAd.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null || destroyed) {
                    return;
                }
                final TextView view = new TextView(context);
                view.setText(title);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClicked(v, interactionType);
                    }
                });
                listener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
                listener.onAdShow(view, interactionType);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
