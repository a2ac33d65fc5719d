/*
 * Runs the GDT ad SDK for the app's ad slots. init reads the ad config, records which slot ids
 * have a gdt item, and starts background native-ad loads into per-slot caches. nextNativeAd hands
 * out cached native ads wrapped in AdData2 and asks for more when a cache runs low;
 * bindNativeAdWithListener then fills a view holder from such an item and wires show, impression
 * and click reporting. showSplashAd and showRewardVideoAd each build one SDK ad held in a static
 * field and turn its callbacks into analytics events and listener calls. Clicks on app ads are
 * kept in pendingInstalls by package name so reportInstalledApp can send one install event later.
 * init must run first, because the loading and display methods return early or report no-fill
 * while gdtEnabled is false or the slot has no config.
 */
package IxdaLor;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import c.l.a.AppBoxApplication;
import c.l.a.R;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class GdtAdHelper {

    /**
     * Current splash ad. Its listener passes this field to each report, and onADDismissed and
     * onNoAD set it back to null.
     */
    private static SplashAD splashAd;
    /**
     * Current reward video ad, read by its listener for reports and for showAD. onADClose and
     * onError reset it to null, and each showRewardVideoAd call assigns a new one.
     */
    private static RewardVideoAD rewardVideoAd;

    /** 配置中是否启用了广点通 */
    private static boolean gdtEnabled;

    /** 是否配置了103广告位 */
    public static boolean hasInterstitialSlot;
    /** 是否配置了105广告位 */
    public static boolean hasNativeSlot;
    /** 是否配置了102/1021/1022广告位 */
    public static boolean hasFeedSlot;

    public static String innerGdtPackage = "com.cla.inner.gdt";
    public static String appId = "GDT_APP_ID_DEFAULT";
    public static HashMap<String, String> adParams = new HashMap<>();

    private static HashMap<String, List<Object>> pendingAdsBySlot = new HashMap<>();

    /** 是否开启预加载 */
    public static boolean preloadEnabled = false;

    /**
     * 每个slot对应的广告配置信息
     */
    private static Map<Integer, AdConfig.AdItem> slotConfigs = new ConcurrentHashMap<>();
    /**
     * 按slotId缓存的广点通原生广告，不足3个时补充预加载
     */
    private static Map<Integer, List<NativeUnifiedADData>> adCache = new ConcurrentHashMap<>();
    /**
     * 点击过的应用广告，按包名记录，用于安装上报
     */
    private static Map<String, AdTrackingRecord> pendingInstalls = new WeakHashMap<String, AdTrackingRecord>();

    public static boolean reservedSwitch = false;
    public static boolean reservedSwitch2 = false;

    /**
     * Must run before the other ad methods. If AdManager.supportsSdk rejects the config for gdt,
     * it only clears gdtEnabled and leaves slotConfigs, adCache and the slot flags untouched; the
     * guarded methods then bail out on the flag. Otherwise it fills slotConfigs and adCache from
     * the config and starts preloads. Nothing is cleared first, so a second call adds to the
     * entries of the first or overwrites them.
     */
    public static void init(AdConfig config) {
        if (!AdManager.supportsSdk(config, "gdt")) {
            gdtEnabled = false;
            return;
        }
        gdtEnabled = true;

        // 按应用包名选择广点通应用ID
        if ("c.l.b".equals("c.l.d")) {
            appId = "GDT_APP_ID_ALT_B";
        } else if ("c.l.d".equals("c.l.d")) {
            appId = "GDT_APP_ID_ALT_D";
        } else {
            appId = "GDT_APP_ID_DEFAULT";
        }

        // With a null config or a null group list, no slot is recorded here and no cache is
        // created.
        if (config != null && config.getGroups() != null) {
            boolean preload = config.isPreloadEnabled();

            for (AdConfig.AdGroup group : config.getGroups()) {
                boolean supports = false;
                List<AdConfig.AdItem> items = group.getItems();
                if (items != null) {
                    // Each gdt item overwrites the slot's config, so the last gdt item in a group
                    // wins, and the slot's cache is replaced by an empty list each time.
                    for (AdConfig.AdItem item : items) {
                        String source = item.getSource();
                        if (StringUtils.isEqual(source, "gdt")) {
                            slotConfigs.put(group.getSlotId(), item);
                            adCache.put(group.getSlotId(), new ArrayList<NativeUnifiedADData>());
                            // preloadEnabled takes the config's flag only when some group has a
                            // gdt item. Otherwise it keeps its earlier value, which starts as
                            // false.
                            preloadEnabled = preload;
                            supports = true;
                        }
                    }
                }

                if (supports) {
                    // && binds tighter than ||, so the size check applies only to 1022. This makes
                    // no difference, because supports already implies a non-empty item list. Slots
                    // 103 and 105 are checked only when the id is none of the three feed ids.
                    if (group.getSlotId() == 102
                            || group.getSlotId() == 1021
                            || group.getSlotId() == 1022
                                    && group.getItems() != null
                                    && group.getItems().size() > 0) {
                        hasFeedSlot = true;
                    } else {
                        if (group.getSlotId() == 103
                                && group.getItems() != null
                                && group.getItems().size() > 0) {
                            hasInterstitialSlot = true;
                        } else if (group.getSlotId() == 105
                                && group.getItems() != null && group.getItems().size() > 0) {
                            hasNativeSlot = true;
                        }
                    }
                }
            }
            // Slots 1 and 2 get empty caches even without a gdt item. nextNativeAd still returns
            // null for them unless slotConfigs holds them.
            adCache.put(1, new ArrayList<NativeUnifiedADData>());
            adCache.put(2, new ArrayList<NativeUnifiedADData>());
        }

        // This loop preloads only slot ids below 10. The larger ids are started by the calls that
        // follow.
        for (Map.Entry<Integer, AdConfig.AdItem> entry : slotConfigs.entrySet()) {
            int slotId = entry.getKey();
            AdConfig.AdItem config2 = entry.getValue();
            if (slotId < 10) {
                preloadNativeAds(slotId);
            }
        }
        if (hasFeedSlot) {
            preloadNativeAds(102);
        }
        // 1021 and 1022 are requested without a flag check, but preloadNativeAds returns at once
        // if either slot has no gdt config.
        preloadNativeAds(1021);
        preloadNativeAds(1022);
        if (hasInterstitialSlot) {
            preloadNativeAds(103);
        }
        if (hasNativeSlot) {
            preloadNativeAds(105);
        }
    }

    /**
     * The event name carries the slot id: slot 105 gives ad_install_start_105.
     */
    public static void reportInstallStart(String packageName, int slotId) {
        Map params = new HashMap<>();
        params.put("source", String.valueOf("gdt"));
        params.put("gdt_package", packageName);
        Analytics.onEvent("ad_install_start_" + slotId, params);
    }

    public static void reportInstallFinished(String packageName, int slotId) {
        Map params = new HashMap<>();
        params.put("source", String.valueOf("gdt"));
        params.put("gdt_package", packageName);
        Analytics.onEvent("ad_installed_" + slotId, params);

        // The installed app is opened automatically only for slot 101, and only while
        // AdGlobals.AUTO_LAUNCH is on.
        if (AdGlobals.AUTO_LAUNCH) {
            if (slotId == 101) {
                InstallTracker.launchApp(packageName);
            }
        }
    }

    /**
     * Takes the oldest cached native ad for the slot and wraps it in a new AdData2 with a fresh
     * uuid, the slot's placement id as adxExtraInfo and eventFlag as unitId. Returns null when
     * preloading is off, gdt is disabled, the slot has no config, or its cache is empty. Each ad
     * is removed from the cache when handed out, so the cache never gives out the same SDK object
     * twice.
     */
    public static AdData2 nextNativeAd(int slotId, String eventFlag) {
        if (!preloadEnabled || slotConfigs == null || slotConfigs.get(slotId) == null || gdtEnabled == false) {
            return null;
        }

        // A refill starts when fewer than 3 ads remain. The load is asynchronous, so this call
        // sees only ads already cached. With 2 cached, a load is started, one ad is returned, and
        // 1 remains until onADLoaded appends more.
        if (adCache.get(slotId).size() < 3) {

            String logs = "## preload gdt ad(slotid=" + slotId + ") size " + adCache.get(slotId).size();

            preloadNativeAds(slotId);
        }
        if (adCache.get(slotId).size() > 0) {
            // Removing from index 0 hands ads out in the order the loads appended them.
            NativeUnifiedADData ad = adCache.get(slotId).remove(0);
            if (ad == null) {
                return null;
            }
            // Every slot's item is built with 105. slotId keeps the real slot, which the event
            // names use.
            AdData2 adItem = new AdData2(105);
            adItem.slotId = slotId;
            adItem.gdtAd = ad;
            adItem.uuid = UUID.randomUUID().toString();
            adItem.adxExtraInfo = slotConfigs.get(slotId).getPlacementId();
            adItem.unitId = eventFlag;

            return adItem;
        } else {
            return null;
        }
    }

    /**
     * Starts one asynchronous request for getLoadCount() native ads; the listener appends any
     * result to the slot's cache list, which init created for each configured slot. It has the
     * same guards as nextNativeAd. A no-ad result leaves the cache unchanged. Calls can overlap,
     * so the cache can grow beyond the count of one request.
     */
    private static void preloadNativeAds(final int slotId) {
        if (!preloadEnabled || slotConfigs == null || slotConfigs.get(slotId) == null || gdtEnabled == false) {
            return;
        }
        // The request uses the app ID chosen in init and the slot's own placement id.
        NativeUnifiedAD adx = new NativeUnifiedAD(AppBoxApplication.getAppContext(), appId,
                slotConfigs.get(slotId).getPlacementId(), new NativeADUnifiedListener() {
                    @Override
                    public void onADLoaded(List<NativeUnifiedADData> adDatas) {
                        if (adDatas != null) {
                            adCache.get(slotId).addAll(adDatas);
                        }
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        String msg = "onNoAD " + adError.getErrorCode() + " " + adError.getErrorMsg();
                    }
                });
        adx.loadData(slotConfigs.get(slotId).getLoadCount());
    }

    /**
     * Takes the package name of an installed app and sends one ad_installed_<slotId> event built
     * from the click record saved for it. The record is removed first, so a second install of the
     * same package sends nothing until an ad for it is clicked again. Packages with no saved click
     * are ignored. Because pendingInstalls is a WeakHashMap, an entry can be dropped once its key
     * string is no longer strongly reachable.
     */
    public static void reportInstalledApp(String packageName) {
        if (pendingInstalls == null || pendingInstalls.size() == 0) {
            return;
        }
        AdTrackingRecord r = pendingInstalls.remove(packageName);
        if (r != null && r != null) {

            Map p = new HashMap<>();
            p.put("source", r.getSource());
            p.put("uuid", r.getUuid());
            // The global fill rate is sent as a string made by concatenation.
            p.put("ad_f_r", "" + AdGlobals.adFillRate);
            p.put("unitId", r.getUnitId());
            p.put("adx_extra_info", r.getAdxExtraInfo());
            p.put("gdt_package", r.getPackageName());
            p.put("gdt_name", r.getAppName());
            p.put("gdt_title", r.getAdTitle());
            p.put("gdt_isApp", String.valueOf(r.isApp()));
            p.put("gdt_mode", String.valueOf(r.getImageMode()));
            p.put("gdt_type", String.valueOf(r.getInteractionType2()));

            Analytics.onEvent("ad_installed_" + r.getSlotId(), p);
        }
    }

    /**
     * Same as bindNativeAdWithListener with no click listener.
     */
    public static void bindNativeAd(View parent, AdDisplay.NativeViewHolder holder, AdData2 adItem) {
        bindNativeAdWithListener(parent, holder, adItem, null);
    }

    /**
     * Fills the holder's text views from adItem.gdtAd, registers the holder's views with the SDK
     * as click targets, and picks one of three media layouts by ad pattern. Does nothing if the
     * item or its SDK ad is null, or if gdt is disabled. Flags on the AdData2 let show and
     * impression events go out only once, even if the same item is bound again after view
     * recycling. A click event goes out on every click.
     */
    public static void bindNativeAdWithListener(View parent, AdDisplay.NativeViewHolder holder, final AdData2 adItem,
            final AdManager.AdClickListener listener) {

        if (adItem == null || adItem.gdtAd == null || gdtEnabled == false) {
            return;
        }
        String title = adItem.gdtAd.getTitle();
        String desc = adItem.gdtAd.getDesc();

        // The longer of title and desc goes in titleText; the other, prefixed with the ad label in
        // parentheses, goes in sourceText, and ties favour desc. Example: title "Game" (4) and
        // desc "Play free now" (13) put desc in titleText and "(label)Game" in sourceText.
        if (StringUtils.getLength(title) > StringUtils.getLength(desc)) {
            if (title != null && holder.titleText != null) {
                holder.titleText.setText(title);
            }
            if (desc != null && holder.sourceText != null) {
                holder.sourceText.setText("(" + parent.getContext().getString(R.string.ad_text) + ")" + desc);
            }
        } else {
            if (desc != null && holder.titleText != null) {
                holder.titleText.setText(desc);
            }
            if (title != null && holder.sourceText != null) {
                holder.sourceText.setText("(" + parent.getContext().getString(R.string.ad_text) + ")" + title);
            }
        }
        if (holder.actionText != null) {
            // App ads get the free_download text; all other ads get view_detail.
            if (adItem.gdtAd.isAppAd()) {
                holder.actionText.setText(R.string.free_download);
            } else {
                holder.actionText.setText(R.string.view_detail);
            }
        }

        // The show event fires at bind time, while the impression event waits for the SDK's
        // onADExposed.
        if (!adItem.showReported) {
            AdEventReporter.reportGdtAdBasic(adItem.slotId, "ad_show_", adItem.gdtAd, adItem.uuid,
                    adItem.adxExtraInfo, adItem.unitId);
            adItem.showReported = true;
        }

        // These six holder views become click targets for the SDK, which reports clicks through
        // onADClicked below.
        List<View> clickableViews = new ArrayList<View>();
        clickableViews.add(holder.coverImage);
        clickableViews.add(holder.videoView);
        clickableViews.add(holder.mediaView);
        clickableViews.add(holder.titleText);
        clickableViews.add(holder.sourceText);
        clickableViews.add(holder.actionText);

        // The SDK ad logo sits at the container's bottom-right corner, inset by the two dimension
        // resources.
        FrameLayout.LayoutParams adLogoParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        adLogoParam.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        adLogoParam.rightMargin = (int) (AppBoxApplication.getAppContext().getResources()
                .getDimension(R.dimen.font_size_14dp));
        adLogoParam.bottomMargin = (int) (AppBoxApplication.getAppContext().getResources()
                .getDimension(R.dimen.home_app_icon_width_s));
        adItem.gdtAd.bindAdToView(AppBoxApplication.getAppContext(), holder.adContainer, adLogoParam,
                clickableViews);
        adItem.gdtAd.setNativeAdEventListener(new NativeADEventListener() {

            @Override
            public void onADExposed() {
                if (!adItem.impressReported) {
                    AdEventReporter.reportGdtAdBasic(adItem.slotId, "ad_impress_", adItem.gdtAd,
                            adItem.uuid, adItem.adxExtraInfo, adItem.unitId);
                    adItem.impressReported = true;
                }
            }

            @Override
            public void onADClicked() {
                // The caller's listener runs before the click is reported.
                if (listener != null) {
                    listener.onAdClick();
                }
                AdEventReporter.reportGdtAdBasic(adItem.slotId, "ad_click_", adItem.gdtAd, adItem.uuid,
                        adItem.adxExtraInfo, adItem.unitId);
                // Only app ads are recorded. The record is keyed by package name so that
                // reportInstalledApp can match it, and a later click on an ad for the same package
                // replaces it.
                if (adItem.gdtAd != null && adItem.gdtAd.isAppAd()) {
                    AdTrackingRecord r = new AdTrackingRecord(adItem.slotId, adItem.gdtAd, adItem.uuid,
                            adItem.adxExtraInfo, adItem.unitId);
                    pendingInstalls.put(r.getPackageName(), r);
                }
            }

            @Override
            public void onADError(AdError e) {
                if (e != null) {
                    String msg = "onNativeNoAD(GDT) " + e.getErrorCode() + " " + e.getErrorMsg();
                }
            }

            @Override
            public void onADStatusChanged() {
                if (adItem != null && adItem.gdtAd != null && !StringUtils.isEmpty(adItem.gdtAd.getTitle())) {
                    String msg = "onADStatusChanged: " + adItem.gdtAd.getTitle();
                }
            }
        });

        // Exactly one of coverImage, videoView and mediaView is made visible, chosen by the ad's
        // pattern type. Any pattern other than video or three-image uses the single cover image.
        if (adItem.gdtAd.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            holder.coverImage.setVisibility(View.GONE);
            holder.videoView.setVisibility(View.GONE);
            holder.mediaView.setVisibility(View.VISIBLE);

            // The video is set to play muted, with auto-play policy 0.
            VideoOption.Builder builder = new VideoOption.Builder();
            builder.setAutoPlayPolicy(0);
            builder.setAutoPlayMuted(true);
            VideoOption videoOption = builder.build();

            adItem.gdtAd.bindMediaView(holder.mediaView, videoOption, new NativeADMediaListener() {

                @Override
                public void onVideoInit() {
                }

                @Override
                public void onVideoLoading() {
                }

                @Override
                public void onVideoReady() {
                }

                @Override
                public void onVideoLoaded(int videoDuration) {
                }

                @Override
                public void onVideoStart() {
                }

                @Override
                public void onVideoPause() {
                }

                @Override
                public void onVideoResume() {
                }

                @Override
                public void onVideoCompleted() {
                }

                @Override
                public void onVideoError(AdError error) {
                    String msg = "onVideoError " + error.getErrorCode() + " : " + error.getErrorMsg();
                }

                @Override
                public void onVideoStop() {
                }

                @Override
                public void onVideoClicked() {
                }
            });
        } else if (adItem.gdtAd.getAdPatternType() == AdPatternType.NATIVE_3IMAGE) {
            holder.coverImage.setVisibility(View.GONE);
            holder.videoView.setVisibility(View.VISIBLE);
            holder.mediaView.setVisibility(View.GONE);
            List<String> imgList = adItem.gdtAd.getImgList();
            // If there are fewer than three image URLs, the three image views are not loaded.
            if (imgList != null && imgList.size() >= 3) {
                ImageLoader.loadImage(holder.imageOne, imgList.get(0), R.drawable.feed_default_bg);
                ImageLoader.loadImage(holder.imageTwo, imgList.get(1), R.drawable.feed_default_bg);
                ImageLoader.loadImage(holder.imageThree, imgList.get(2), R.drawable.feed_default_bg);
            }
        } else {
            holder.coverImage.setVisibility(View.VISIBLE);
            holder.videoView.setVisibility(View.GONE);
            holder.mediaView.setVisibility(View.GONE);
            ImageLoader.loadImage(holder.coverImage, adItem.gdtAd.getImgUrl(), R.drawable.feed_default_bg);
        }
    }

    /**
     * Without a listener nothing happens, not even a no-fill report. If the slot has a gdt config
     * and gdt is enabled, both containers are shown, and a SplashAD is built with the given
     * timeOut and fetched. Otherwise a no-fill with code -10001 is sent. Both the failure paths
     * end in the same state check on the listener.
     */
    public static void showSplashAd(final Activity activity, ViewGroup container, ViewGroup skipContainer,
            final int slotId,
            final AdManager.SplashAdListener splashListener, final int timeOut) {

        if (splashListener == null) {
            return;
        }

        if (slotConfigs != null && slotConfigs.get(slotId) != null && gdtEnabled) {
            container.setVisibility(View.VISIBLE);
            skipContainer.setVisibility(View.VISIBLE);
            splashAd = new SplashAD(activity, appId, slotConfigs.get(slotId).getPlacementId(),
                    new SplashADListener() {

                        // One uuid per splash request is shared by every event of that request, so
                        // the events can be joined. Each report's timing is milliseconds since
                        // AdManager.requestStartTime.
                        private String uuid = UUID.randomUUID().toString();

                        private String placementId = slotConfigs.get(slotId).getPlacementId();

                        @Override
                        public void onADDismissed() {
                            // Dismissal is reported as ad_skip_, and the caller then moves on
                            // through onJump.
                            AdEventReporter.reportGdtAd(slotId, "ad_skip_", splashAd,
                                    uuid, placementId, null, null,
                                    "" + (System.currentTimeMillis() - AdManager.requestStartTime));

                            if (splashListener != null) {
                                splashListener.onJump();
                            }
                            splashAd = null;
                        }

                        @Override
                        public void onNoAD(AdError adError) {
                            AdEventReporter.reportAdNoFill(slotId, "gdt",
                                    System.currentTimeMillis() - AdManager.requestStartTime, adError.getErrorCode(),
                                    adError.getErrorMsg());
                            String msg = "onSplashNoAD(GDT) " + adError.getErrorCode()
                                    + " " + adError.getErrorMsg();

                            // If the listener's state is already 1, onJump is called now.
                            // Otherwise the state is only set to 1, and onJump is not called from
                            // here.
                            if (splashListener.getState() == 1) {
                                splashListener.onJump();
                            } else {
                                splashListener.setState(1);
                            }
                            splashAd = null;
                        }

                        @Override
                        public void onADPresent() {
                            String s = "onADPresent(GDT) " + slotId;
                            // A presented splash counts as both filled and shown, so two events
                            // with the same uuid go out back to back.
                            AdEventReporter.reportGdtAd(slotId, "ad_fill_", splashAd,
                                    uuid, placementId, null, null,
                                    "" + (System.currentTimeMillis() - AdManager.requestStartTime));

                            AdEventReporter.reportGdtAd(slotId, "ad_show_", splashAd,
                                    uuid, placementId, null, null,
                                    "" + (System.currentTimeMillis() - AdManager.requestStartTime));

                            if (splashListener != null) {
                                splashListener.onShow(null);
                            }
                        }

                        @Override
                        public void onADClicked() {
                            AdEventReporter.reportGdtAd(slotId, "ad_click_", splashAd,
                                    uuid, placementId, null, null,
                                    "" + (System.currentTimeMillis() - AdManager.requestStartTime));

                            if (splashListener != null) {
                                splashListener.onClick();
                            }
                            // Splash clicks make a record with no unitId. It is kept only for app
                            // ads, keyed by package name for reportInstalledApp.
                            AdTrackingRecord r = new AdTrackingRecord(slotId, splashAd, uuid, placementId, null);
                            if (r.isApp()) {
                                pendingInstalls.put(r.getPackageName(), r);
                            }
                        }

                        @Override
                        public void onADTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onADExposure() {
                            AdEventReporter.reportGdtAd(slotId, "ad_impress_", splashAd,
                                    uuid, placementId, null, null,
                                    "" + (System.currentTimeMillis() - AdManager.requestStartTime));
                        }
                    }, timeOut);
            // The ad is fetched and shown in skipContainer; container is only made visible above.
            splashAd.fetchAndShowIn(skipContainer);
        } else {
            // When no GDT slot is configured, no-fill is reported under source "gdt", and the same
            // state handshake as onNoAD follows.
            AdEventReporter.reportAdNoFill(slotId, "gdt",
                    System.currentTimeMillis() - AdManager.requestStartTime, -10001, "当前渠道没有配置广点通开屏广告位");
            if (splashListener.getState() == 1) {
                splashListener.onJump();
            } else {
                splashListener.setState(1);
            }
        }
    }

    /**
     * Loads a reward video and shows it as soon as it loads. All listener calls are posted to the
     * main looper. On load error it falls back to AdDisplay with the same arguments. When the
     * slot is not configured, a no-fill event is sent and rewardListener hears the error.
     */
    public static void showRewardVideoAd(final int slotId, final int feature,
            final AdManager.RewardVideoListener rewardListener,
            final Activity activity, final String eventFlag, final String rewardParam, final String clickLabel) {
        if (slotConfigs != null && slotConfigs.get(slotId) != null && gdtEnabled) {
            // Each call assigns a new RewardVideoAD to the static field. All events from its
            // listener share one uuid, the placement id and eventFlag.
            rewardVideoAd = new RewardVideoAD(activity, appId, slotConfigs.get(slotId).getPlacementId(),
                    new RewardVideoADListener() {

                        private String uuid = UUID.randomUUID().toString();

                        private String placementId = slotConfigs.get(slotId).getPlacementId();

                        @Override
                        public void onADLoad() {
                            // The video is shown as soon as it loads, without waiting for
                            // onVideoCached. The caller is told of success after showAD has been
                            // called.
                            AdEventReporter.reportGdtAdBasic(slotId, "ad_fill_", rewardVideoAd,
                                    uuid,
                                    placementId, eventFlag);
                            if (rewardVideoAd != null) {
                                rewardVideoAd.showAD();
                            }

                            if (rewardListener != null) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        rewardListener.pullupRewardedVideoSuccessed(rewardParam);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onVideoCached() {
                        }

                        @Override
                        public void onADShow() {
                            AdEventReporter.reportGdtAdBasic(slotId, "ad_show_", rewardVideoAd,
                                    uuid,
                                    placementId, eventFlag);
                        }

                        @Override
                        public void onADExpose() {
                            AdEventReporter.reportGdtAdBasic(slotId, "ad_impress_", rewardVideoAd,
                                    uuid,
                                    placementId, eventFlag);
                        }

                        @Override
                        public void onReward() {
                            AdEventReporter.reportGdtAdBasic(slotId, "ad_reward_", rewardVideoAd,
                                    uuid,
                                    placementId, eventFlag);

                            // The reward reaches the listener with rewardParam, posted to the main
                            // looper after the reward event is sent.
                            if (rewardListener != null) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        rewardListener.onReward(rewardParam);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onADClick() {
                            AdEventReporter.reportGdtAdBasic(slotId, "ad_click_", rewardVideoAd,
                                    uuid,
                                    placementId, eventFlag);
                            // The click record carries eventFlag as its unit id, and is kept only
                            // for app ads, keyed by package name.
                            AdTrackingRecord r = new AdTrackingRecord(slotId, rewardVideoAd, uuid, placementId,
                                    eventFlag);
                            if (r.isApp()) {
                                pendingInstalls.put(r.getPackageName(), r);
                            }
                        }

                        @Override
                        public void onVideoComplete() {
                            AdEventReporter.reportGdtAdBasic(slotId, "ad_complete_", rewardVideoAd,
                                    uuid,
                                    placementId, eventFlag);
                        }

                        @Override
                        public void onADClose() {
                            // Closing sends two events, ad_close_ and then b_leave_page with
                            // clickLabel, before the listener hears onClose with an empty second
                            // argument.
                            AdEventReporter.reportGdtAdBasic(slotId, "ad_close_", rewardVideoAd, uuid,
                                    placementId, eventFlag);
                            AdEventReporter.reportGdtAd(slotId, "b_leave_page",
                                    rewardVideoAd, uuid,
                                    placementId, eventFlag, clickLabel, null);

                            if (rewardListener != null) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        rewardListener.onClose(rewardParam, "");
                                    }
                                });
                            }
                            rewardVideoAd = null;
                        }

                        @Override
                        public void onError(AdError error) {
                            String msg = "GDT reward video ad error " + error.getErrorCode() + " : "
                                    + error.getErrorMsg();
                            // Elapsed time is measured from AdManager.rewardStartTime here, not
                            // from requestStartTime as for the splash.
                            AdEventReporter.reportAdNoFill(slotId, "gdt",
                                    System.currentTimeMillis() - AdManager.rewardStartTime, error.getErrorCode(),
                                    "激励视频: GDT请求失败,失败信息" + error.getErrorMsg());

                            // 广点通失败时改由另一渠道加载激励视频
                            if (rewardListener != null) {
                                // With a null rewardListener this fallback never runs, and the
                                // failure ends with the no-fill report.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        AdDisplay.loadRewardVideoAd(slotId, feature, rewardListener, activity,
                                                eventFlag, rewardParam, clickLabel);
                                    }
                                });
                            }
                            rewardVideoAd = null;
                        }
                    });
            // Loading starts here; everything after it happens in the listener above.
            rewardVideoAd.loadAD();
        } else {
            // This branch calls onError directly on the calling thread, unlike the callbacks
            // above, which are posted to the main looper.
            AdEventReporter.reportAdNoFill(slotId, "gdt",
                    System.currentTimeMillis() - AdManager.rewardStartTime, -10001, "激励视频: GDT请求失败,广告位配置没通过");
            if (rewardListener != null) {
                rewardListener.onError(rewardParam);
            }
        }
    }
}
