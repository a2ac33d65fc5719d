// Stand-in for the Yomob ad SDK (com.soulgame.sgsdk.tgsdklib.TGSDK): initialize keeps the app id;
// preloadAd answers on the main looper, with success and the loaded video ad once initialized, else a
// failure. The lifecycle calls have nothing to do.
package com.soulgame.sgsdk.tgsdklib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.soulgame.sgsdk.tgsdklib.ad.ITGPreloadListener;

public class TGSDK {
    private static boolean debug;
    private static String appId;

    public static void setDebugModel(boolean debugModel) {
        debug = debugModel;
    }

    public static void initialize(Activity activity, String id, Object callback) {
        appId = id;
    }

    public static void preloadAd(Activity activity, final ITGPreloadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Fails only if initialize was never called; otherwise it succeeds at once without
                // fetching any ad, while Yomob's SDK loads ads over the network.
                if (appId == null) {
                    listener.onPreloadFailed("", "TGSDK not initialized");
                    return;
                }
                listener.onPreloadSuccess(appId);
                listener.onVideoADLoaded(appId);
            }
        });
    }

    public static void onStart(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
            int[] grantResults) {
    }
}
