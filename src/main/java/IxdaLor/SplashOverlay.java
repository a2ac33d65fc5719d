/*
 * Covers the activity's decor view with a white, clickable FrameLayout and asks AdManager to fill
 * it with a splash ad, serving as that request's listener. The ad view arrives through onShow.
 * AdManager reads and writes the state under the object's lock. Every end path, whether a jump or
 * a click, removes the layer on its next UI post, and isShowing reports whether the layer is still
 * attached.
 */
package IxdaLor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The splash ad at start, over the home: a full-screen layer that holds the ad the sources give
 * (AdManager.showSplashAd); its jump (time out, skip, a tap, or no source filled) takes the layer away
 * and so opens the home. State: 0 waiting, 1 one source failed, 2 an ad is shown.
 */
public class SplashOverlay implements AdManager.SplashAdListener {
    public static final int SLOT = 100;
    private final FrameLayout layer;
    private int state;

    private SplashOverlay(FrameLayout layer) {
        this.layer = layer;
    }

    public static SplashOverlay show(Activity activity) {
        // Without a cloud config or ad groups nothing is added and callers get null, so they must
        // check for it.
        if (AdManager.cloudConfig == null || AdManager.cloudConfig.getGroups() == null) {
            return null;
        }
        FrameLayout layer = new FrameLayout(activity);
        layer.setBackgroundColor(0xffffffff);
        // Clickable, so taps do not reach the home screen beneath while the splash is up.
        layer.setClickable(true);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(layer,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        SplashOverlay overlay = new SplashOverlay(layer);
        // The layer fills both view arguments. The last argument is the current time in
        // milliseconds as text.
        AdManager.showSplashAd(activity, layer, layer, SLOT, overlay, String.valueOf(System.currentTimeMillis()));
        return overlay;
    }

    @Override
    public synchronized int getState() {
        return state;
    }

    @Override
    public synchronized void setState(int state) {
        this.state = state;
    }

    @Override
    public void onShow(View view) {
        // An ad view already attached elsewhere is not moved, and a second onShow with the same
        // view adds nothing.
        if (view.getParent() == null) {
            layer.addView(view);
        }
    }

    /** A tap opens the ad and stops the countdown: the splash goes, so the home is there on return. */
    @Override
    public void onClick() {
        onJump();
    }

    @Override
    public void onJump() {
        // Posted so the removal runs through the layer's own message queue. The parent check makes
        // a second jump harmless.
        layer.post(() -> {
            if (layer.getParent() != null) {
                ((ViewGroup) layer.getParent()).removeView(layer);
            }
        });
    }

    public boolean isShowing() {
        return layer.getParent() != null;
    }
}
