/*
 * Loads and shows InMobi interstitials for configured slots, reports their lifecycle events and
 * tracks app installs that follow clicks. setupInMobi must run first: it sets the enable flag and
 * maps each config group id to that group's "imb" item. loadInterstitial looks up that item,
 * builds an interstitial held in the shared static field, loads it and shows it as soon as it is
 * ready. On no-fill, failed loads and failed displays it reports an event and posts
 * AdDisplay.loadRewardVideoAd to the main thread. Clicks on app ads store a tracking record by
 * package name, which reportInstalledAd later removes and reports.
 */
package IxdaLor;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import c.l.a.AppBoxApplication;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * InMobi 插屏广告
 */
public class InMobiInterstitialLoader {

    private static boolean isIMBEnable = false;
    /**
     * Maps a group id to that group's InMobi item. Entries from earlier setup calls are never
     * removed, and a later imb item in the same group replaces an earlier one.
     */
    private static Map<Integer, AdConfig.AdItem> mAdItemMap = new ConcurrentHashMap<>();
    /**
     * Maps a package name to its click record. As a WeakHashMap, it may drop an entry once nothing
     * else strongly references the key string, and that install then goes unreported.
     */
    private static Map<String, AdTrackingRecord> mAdInstalledMap = new WeakHashMap<>();

    /**
     * Shared by every load: a newer call replaces it, and each callback's null check reads
     * whichever ad is current, not necessarily its own.
     */
    private static InMobiInterstitial interstitial;

    /**
     * 调试日志（空实现）
     */
    private static void debugLog(String message) {
    }

    /**
     * 初始化广告参数
     */
    public static void setupInMobi(AdConfig adConfig) {
        // When imb is not supported, the flag is cleared and the item map is left unchanged.
        boolean enable = AdManager.supportsSdk(adConfig, "imb");
        if (!enable) {
            isIMBEnable = false;
            return;
        }
        isIMBEnable = true;
        // Every build but the lite one (c.l.b) initialises the SDK before its first load.
        if (!"c.l.b".equals("c.l.d")) {
            InMobiSdk.init(AppBoxApplication.getAppContext(), "YOUR_INMOBI_ACCOUNT_ID");
        }
        if (adConfig == null || adConfig.getGroups() == null) return;
        for (AdConfig.AdGroup group : adConfig.getGroups()) {
            List<AdConfig.AdItem> items = group.getItems();
            if (items == null) continue;
            for (AdConfig.AdItem item : items) {
                if (StringUtils.isEqual(item.getSdkName(), "imb")) {
                    // 只关心 当前SDK下的广告ID
                    mAdItemMap.put(group.getGroupId(), item);
                }
            }
        }
    }

    /**
     * 安装上报
     */
    public static void reportInstalledAd(String packageName) {
        // Each record is removed before reporting, so one package produces at most one install
        // event. The event name ends with the slot id; for example, slot 7 gives "ad_installed_7".
        if (mAdInstalledMap == null || mAdInstalledMap.size() == 0) return;
        AdTrackingRecord record = mAdInstalledMap.remove(packageName);
        if (record != null) {
            //上报安装成功
            if (record != null) {
                final Map<String, String> param = new HashMap<>();
                param.put("source", record.getSource());
                param.put("uuid", record.getUuid());
                param.put("ad_f_r", String.valueOf(AdGlobals.adFillRate));
                param.put("unitId", record.getUnitId());
                param.put("adx_extra_info", record.getAdxExtraInfo());
                param.put("ssp_package", record.getPackageName());
                param.put("ssp_name", record.getAppName());
                param.put("ssp_title", record.getAdTitle());
                param.put("ssp_isApp", String.valueOf(record.isApp()));
                param.put("ssp_mode", String.valueOf(record.getImageMode()));
                param.put("ssp_type", String.valueOf(record.getInteractionType2()));

                Analytics.onEvent("ad_installed_" + record.getSlotId(), param);
            }
        }
    }


    /**
     * Loads an InMobi interstitial for slotId and shows it as soon as it loads. When the slot has no
     * InMobi item or the SDK is off, the listener hears the error. Every failure path
     * falls back to AdDisplay.loadRewardVideoAd with the same arguments.
     */
    public static void loadInterstitial(final int slotId, final int type, final AdManager.RewardVideoListener listener, final Activity activity, final String scene, final String rewardName, final String unitName) {
        AdConfig.AdItem adItem = mAdItemMap == null ? null : mAdItemMap.get(slotId);
        // A missing item or a disabled SDK calls onError and returns, without the reward-video
        // fallback that the failure callbacks use.
        if (adItem == null || !isIMBEnable) {
            if (listener != null) {
                listener.onError(rewardName);
            }
            return;
        }
        // The configured id must parse as a decimal long; otherwise NumberFormatException
        // propagates before any ad is created.
        long adId = Long.parseLong(mAdItemMap.get(slotId).getAdId());
        interstitial = new InMobiInterstitial(activity, adId, new InterstitialAdEventListener() {

            // One uuid per load ties all of this ad's reported events together. The String adId
            // field below shadows the outer long and is used for reporting.
            private String uuid = UUID.randomUUID().toString();
            private String adId = mAdItemMap.get(slotId).getAdId();

            @Override
            public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
                super.onAdLoadSucceeded(inMobiInterstitial);
                Log.e("[InMobi]", "onAdLoadSucceeded");
                // A success callback for an ad that is not ready, or one arriving after the shared
                // field was cleared, is treated as no fill: it is reported and the fallback runs.
                if (interstitial == null || !inMobiInterstitial.isReady()) {
                    AdEventReporter.reportImbAdBasic(slotId, "ad_no_fill_", inMobiInterstitial, uuid, adId, scene);
                    // Posting to the main looper runs the fallback on the UI thread, whatever
                    // thread the SDK called back on. With no listener there is no fallback.
                    if (listener != null) {
                        //加载失败，准备播放备用广告视频
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                AdDisplay.loadRewardVideoAd(slotId, type, listener, activity, scene, rewardName, unitName);
                            }
                        });
                    }
                    interstitial = null;
                } else {
                    //返回广告数据 广告被下载到本地，展示时可迅速加载
                    AdEventReporter.reportImbAdBasic(slotId, "ad_show_", inMobiInterstitial, uuid, adId, scene);
                    debugLog("inmobi 广告加载成功");
                    // Shown right away, so a loaded ad is never kept for later display.
                    inMobiInterstitial.show();
                }
            }

            @Override
            public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
                super.onAdLoadFailed(inMobiInterstitial, inMobiAdRequestStatus);
                // The status code's enum name and its message are passed along as the failure
                // reason.
                AdEventReporter.reportImbAdWithScenes(slotId, "ad_no_fill_", inMobiInterstitial, uuid, adId, scene, inMobiAdRequestStatus.getStatusCode().name(), inMobiAdRequestStatus.getMessage());
                debugLog("inmobi 广告填充失败");
                Log.e("[InMobi]", "onAdLoadFailed : code :" + inMobiAdRequestStatus.getStatusCode() + " ; message :" + inMobiAdRequestStatus.getMessage());
                if (listener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            debugLog("开启头条补余");
                            AdDisplay.loadRewardVideoAd(slotId, type, listener, activity, scene, rewardName, unitName);
                        }
                    });
                }
                interstitial = null;
            }

            @Override
            public void onAdReceived(InMobiInterstitial inMobiInterstitial) {
                super.onAdReceived(inMobiInterstitial);
                Log.e("[InMobi]", "onAdReceived");
                debugLog("inmobi广告填充成功");
                // Reports fill separately from the show event, which is sent only once the ad is
                // ready.
                AdEventReporter.reportImbAdBasic(slotId, "ad_fill_", inMobiInterstitial, uuid, adId, scene);
            }

            @Override
            public void onAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                super.onAdClicked(inMobiInterstitial, map);
                AdEventReporter.reportImbAdBasic(slotId, "ad_click_", inMobiInterstitial, uuid, adId, scene);
                Log.e("[InMobi]", "onAdClicked");
                debugLog("inmobi广告点击事件触发,后续流程为sdk内部逻辑");
                // Only app ads are kept, keyed by package. A second click on the same package
                // replaces the earlier record.
                AdTrackingRecord metaData = new AdTrackingRecord(slotId, inMobiInterstitial, uuid, adId, scene);
                if (metaData.isApp()) {
                    mAdInstalledMap.put(metaData.getPackageName(), metaData);
                }
            }

            @Override
            public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
                super.onAdWillDisplay(inMobiInterstitial);
                Log.e("[InMobi]", "onAdWillDisplay");
                debugLog("inmobi广告展示开始");
                AdEventReporter.reportImbAdBasic(slotId, "ad_impress_", inMobiInterstitial, uuid, adId, scene);
            }

            @Override
            public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
                super.onAdDisplayed(inMobiInterstitial);
                Log.e("[InMobi]", "onAdDisplayed");
            }

            @Override
            public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
                super.onAdDisplayFailed(inMobiInterstitial);
                Log.e("[InMobi]", "onAdDisplayFailed");
                debugLog("inmobi广告加载成功,但是展示失败");
                // A fixed code marks a display failure, kept apart from load failures, which
                // report the SDK's own status.
                AdEventReporter.reportImbAdWithScenes(slotId, "ad_no_fill_", inMobiInterstitial, uuid, adId, scene, "-10000", "inmobi广告加载成功,但是展示失败");
                if (listener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            debugLog("inmobi广告加载成功,但是展示失败,开启头条补余");
                            AdDisplay.loadRewardVideoAd(slotId, type, listener, activity, scene, rewardName, unitName);
                        }
                    });
                }
                interstitial = null;
            }

            @Override
            public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
                super.onAdDismissed(inMobiInterstitial);
                Log.e("[InMobi]", "onAdDismissed");
                debugLog("inmobi广告关闭");
                // The shared field is not cleared here, and onClose gets null as its second
                // argument.
                AdEventReporter.reportImbAdBasic(slotId, "ad_close_", inMobiInterstitial, uuid, adId, scene);
                if (listener != null) {
                    listener.onClose(rewardName, null);
                }
            }

            @Override
            public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
                super.onUserLeftApplication(inMobiInterstitial);
                Log.e("[InMobi]", "onUserLeftApplication");
            }

            @Override
            public void onRewardsUnlocked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                super.onRewardsUnlocked(inMobiInterstitial, map);
                Log.e("[InMobi]", "onRewardsUnlocked");
                debugLog("inmobi激励视频发放奖励回调");
                // The listener hears the reward before both the reward and completion events are
                // reported.
                if (listener != null) {
                    listener.onReward(rewardName);
                }
                AdEventReporter.reportImbAdBasic(slotId, "ad_reward_", inMobiInterstitial, uuid, adId, scene);
                AdEventReporter.reportImbAdBasic(slotId, "ad_complete_", inMobiInterstitial, uuid, adId, scene);
            }

            @Override
            public void onRequestPayloadCreated(byte[] bytes) {
                super.onRequestPayloadCreated(bytes);
                Log.e("[InMobi]", "onRequestPayloadCreated");
            }

            @Override
            public void onRequestPayloadCreationFailed(InMobiAdRequestStatus inMobiAdRequestStatus) {
                super.onRequestPayloadCreationFailed(inMobiAdRequestStatus);
                Log.e("[InMobi]", "onRequestPayloadCreationFailed");
            }
        });
        // Nothing is shown here; showing happens in onAdLoadSucceeded once the ad reports ready.
        interstitial.load();
    }
}
