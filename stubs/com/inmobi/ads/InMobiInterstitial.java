// Stand-in for InMobi's (rewarded) interstitial (com.inmobi.ads.InMobiInterstitial): load answers on the
// main looper (received and loaded for a positive placement id once the SDK is initialised, else no fill);
// show plays it through at once: will display, displayed, rewards unlocked, dismissed.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.HashMap;
import java.util.Map;

public class InMobiInterstitial {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final long placementId;
    private final InterstitialAdEventListener listener;
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (placementId <= 0 || com.inmobi.sdk.InMobiSdk.accountId == null) {
                    listener.onAdLoadFailed(InMobiInterstitial.this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL,
                            com.inmobi.sdk.InMobiSdk.accountId == null ? "sdk not initialised" : "no ad for " + placementId));
                    return;
                }
                ready = true;
                listener.onAdReceived(InMobiInterstitial.this);
                listener.onAdLoadSucceeded(InMobiInterstitial.this);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Plays through without any screen and unlocks a fixed placement reward, unlike InMobi, which
     * shows a full-screen ad and reports these as the user sees it.
     */
    public void show() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    listener.onAdDisplayFailed(InMobiInterstitial.this);
                    return;
                }
                ready = false;
                listener.onAdWillDisplay(InMobiInterstitial.this);
                listener.onAdDisplayed(InMobiInterstitial.this);
                Map<Object, Object> rewards = new HashMap<>();
                rewards.put("placement", placementId);
                listener.onRewardsUnlocked(InMobiInterstitial.this, rewards);
                listener.onAdDismissed(InMobiInterstitial.this);
            }
        });
    }
}
