/*
 * Keeps a queue of loaded native ads for each slot whose config item names the "ssp" source, and
 * hands them out as AdData2 cards. loadConfig records each such slot's placement id and starts a
 * first load. load appends successful results to the slot's queue and reports failures as no-fill.
 * getAd takes the head of the queue and tops it up with a load of 3. The bindAd methods report the
 * show once per card and wire the view's click to report and forward the tap.
 */
package IxdaLor;

import android.app.Activity;
import android.view.View;

import com.baidu.mobad.feeds.NativeErrorCode;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The Baidu (ssp) ads: a queue of loaded native ads per slot, filled through FeedsAdLoader for
 * the slots whose config names "ssp"; binds them to cards (the tap goes to the ad's click).
 */
public class SspAdManager {
    /**
     * Maps a slot number to its loaded ads; getAd takes them from the front and load callbacks
     * append at the end.
     */
    private static final Map<Integer, List<BaiduNativeResponse>> queues = new ConcurrentHashMap<>();
    /**
     * Maps a slot to its configured placement id. getAd falls back to it when no unitId is given,
     * and starts no refill when neither is known.
     */
    private static final Map<Integer, String> placements = new ConcurrentHashMap<>();

    public static void loadConfig(AdConfig config) {
        // Nothing is loaded when the config is missing or disabled, or when AdManager.supportsSdk
        // rejects "ssp" for it.
        if (config == null || !config.isEnabled() || !AdManager.supportsSdk(config, "ssp")) {
            return;
        }
        for (AdConfig.AdGroup group : config.getGroups()) {
            for (AdConfig.AdItem item : group.getItems()) {
                if ("ssp".equals(item.getSource())) {
                    // A later ssp item for the same group type overwrites the placement, but each
                    // item still starts its own load.
                    placements.put(group.getType(), item.getCodeId());
                    // At least one ad is requested, so a load count of 0 or below becomes 1.
                    load(group.getType(), item.getCodeId(), Math.max(1, item.getLoadCount()));
                }
            }
        }
    }

    private static void load(final int slot, String placementId, int count) {
        new FeedsAdLoader(c.l.a.AppBoxApplication.getAppContext(), placementId, new FeedsAdLoader.FeedsAdListener() {
            @Override
            public void onSuccess(List<BaiduNativeResponse> ads) {
                queue(slot).addAll(ads);
            }

            @Override
            public void onFailed(NativeErrorCode code) {
                // The failure is reported with source "ssp" and the error code as text, and the
                // queue is left unchanged.
                AdEventReporter.reportAdNoFill(slot, "ssp", 0, -1, String.valueOf(code));
            }
        }).load(count);
    }

    private static List<BaiduNativeResponse> queue(int slot) {
        List<BaiduNativeResponse> queue = queues.get(slot);
        // The queue is created on first use, so every slot that getAd reads has a list even before
        // any load has finished.
        if (queue == null) {
            queue = new CopyOnWriteArrayList<>();
            queues.put(slot, queue);
        }
        return queue;
    }

    /** The next loaded ad of the slot (of the given unit, when an adx ad names one), or null. */
    public static AdData2 getAd(int slot, String unitId, String sspKey) {
        // A non-empty unitId wins over the slot's configured placement. The chosen id is used both
        // for the refill and as the card's codeId.
        String placement = unitId != null && !unitId.isEmpty() ? unitId : placements.get(slot);
        List<BaiduNativeResponse> queue = queue(slot);
        BaiduNativeResponse ad = queue.isEmpty() ? null : queue.remove(0);
        // A load of 3 starts when fewer than two ads remain after the take, e.g. a queue of 2
        // drops to 1 and triggers it. This runs even when the call then returns null for an empty
        // queue.
        if (queue.size() < 2 && placement != null) {
            load(slot, placement, 3);
        }
        if (ad == null) {
            return null;
        }
        // The card type is 103 when ˈ() is non-null and has at least three entries; otherwise it
        // is 101.
        AdData2 data = new AdData2(ad.ˈ() != null && ad.ˈ().size() >= 3 ? 103 : 101);
        data.baiduAd = ad;
        data.slotId = slot;
        // A fresh uuid ties this card's show and click reports together.
        data.uuid = UUID.randomUUID().toString();
        data.codeId = placement;
        data.scene = sspKey;
        return data;
    }

    /** Baidu gives no rewarded video here: the caller's listener hears the error. */
    public static void showRewardVideo(int slot, int orientation, AdManager.RewardVideoListener listener, Activity activity,
                                       String extra, String payload, String scenes) {
        AdEventReporter.reportAdNoFill(slot, "ssp", 0, -1, "ssp reward video");
        if (listener != null) {
            listener.onError("ssp has no reward video");
        }
    }

    public static void bindAd(View view, AdBindInfo info) {
        if (info == null || info.baiduAd == null) {
            return;
        }
        final com.baidu.mobad.feeds.NativeResponse ad = info.baiduAd;
        // isShown limits the show report to one per AdBindInfo, however often the view is bound
        // again.
        if (!info.isShown) {
            info.isShown = true;
            AdEventReporter.reportSspAdBasic(info.position, "ad_show_", ad);
        }
        // Each bind replaces the view's click listener. A click marks the info as clicked, reports
        // it, then passes the view to ad.ʼ.
        view.setOnClickListener(v -> {
            info.isClicked = true;
            AdEventReporter.reportSspAdBasic(info.position, "ad_click_", ad);
            ad.ʼ(v);
        });
    }

    public static void bindAd(View view, AdDisplay.BaseViewHolder holder, AdData2 ad) {
        bindAdWithListener(view, holder, ad, null);
    }

    public static void bindAdWithListener(View view, AdDisplay.BaseViewHolder holder, final AdData2 ad,
                                          final AdManager.AdClickListener listener) {
        if (ad == null || ad.baiduAd == null) {
            return;
        }
        if (holder.titleText != null) {
            holder.titleText.setText(ad.baiduAd.ʼ());
        }
        if (holder.sourceText != null) {
            holder.sourceText.setText(ad.baiduAd.ʻ());
        }
        // showReported guards both the show report and recordImpression, so binding a recycled
        // holder to the same card again counts nothing twice.
        if (!ad.showReported) {
            ad.showReported = true;
            AdEventReporter.reportSspAdBasic(ad.slotId, "ad_show_", ad.baiduAd, ad.uuid, ad.codeId, ad.scene);
            // recordImpression is called only when baiduAd is a BaiduNativeResponse.
            if (ad.baiduAd instanceof BaiduNativeResponse) {
                ((BaiduNativeResponse) ad.baiduAd).recordImpression();
            }
        }
        // The caller's listener runs before the click is reported and passed to baiduAd.ʼ.
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClick();
            }
            AdEventReporter.reportSspAdBasic(ad.slotId, "ad_click_", ad.baiduAd, ad.uuid, ad.codeId, ad.scene);
            ad.baiduAd.ʼ(v);
        });
    }
}
