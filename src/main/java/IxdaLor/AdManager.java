/*
 * Routes ad requests for numbered slots to ad-source helpers, choosing the source for each request
 * by weight from the groups of a config held in the static field cloudConfig. That config comes
 * from applyConfig, or from preloadAds through loadLocalConfig, which reads a saved file and falls
 * back to a bundled asset; saveLocalConfig writes that file. getAd is the core lookup: it picks an
 * item, rewrites any source missing from the config's supported SDKs to "tt", asks the matching
 * helper and reports fills. insertAds, insertVideoAds, insertGroupPicAds and convertToRecyclerData
 * use it to put ads into caller lists at configured or fixed positions, and ads that arrive later
 * through a listener are inserted on the main thread. createAdView builds a view from the ad's
 * adType, the slot and whichever source field is set, while the splash, reward video, draw feed
 * and bidding calls use the same weighted pick and then hand off to the winning source's helper.
 */
package IxdaLor;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import c.l.a.AppBoxApplication;
import c.l.a.R;
import c.l.a.homemall.entity.LiteMallRecyclerViewData2;
import c.l.a.model.NativeAdItem;

import com.bytedance.sdk.openadsdk.TTImage;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * T is the element type of the caller's list, and ads are added to it through unchecked casts.
 * insertAds, insertVideoAds and insertGroupPicAds add AdData2 objects, while convertToRecyclerData
 * adds LiteMallRecyclerViewData2 wrappers.
 */
public class AdManager<T> {

    private static AdManager instance;

    /**
     * Set in showSplashAd just before the splash source is reported, so the durations passed to
     * reportRealAdSlot are measured from this moment.
     */
    public static long requestStartTime;
    /**
     * Plays the same role for showRewardVideo: it is set right before the winning reward source is
     * reported.
     */
    public static long rewardStartTime;
    /**
     * Shared config read by getAd, showSplashAd, showRewardVideo, insertVideoAds, showFeedAd and
     * the slot lookups. It stays null until applyConfig gets a non-null config or preloadAds runs.
     * preloadAds sets it to null when neither the saved file nor the bundled asset parses.
     */
    public static AdConfig cloudConfig = null;
    /**
     * Bound to the main Looper, so Runnables posted here run on the UI thread. insertAds,
     * insertGroupPicAds and getAd's adx path use it to move list edits and exposure calls onto
     * that thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static boolean isSdkInitialized = false;
    public static boolean isAdReady = false;


    private AdManager() {
    }

    /**
     * Creates the single instance on the first call and returns that same object on every later
     * call; the raw type leaves T unbound for callers.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Stores a non-null config as cloudConfig and then starts the helpers. tabType 103 gives
     * AdxManager only the groups of type 103 and 1031, tabType 104 gives it only the groups of
     * type 104, and any other tabType passes the whole config to all five helpers. Example: groups
     * of types 101, 103 and 1031 with tabType 103 give a new config holding the last two, marked
     * enabled. A null config changes nothing, not even cloudConfig.
     */
    public static void applyConfig(AdConfig config, int tabType) {
        if (config != null) {
            cloudConfig = config;

            if (tabType == 103) {
                AdConfig mallConfig = new AdConfig();
                if (config.getGroups() != null) {
                    for (int i = 0; i < config.getGroups().size(); i++) {
                        if (config.getGroups().get(i).getType() == 103
                        || config.getGroups().get(i).getType() == 1031) {
                            // Enabled is set only when at least one group matches; with no match,
                            // the new config keeps whatever enabled state AdConfig starts with.
                            mallConfig.setEnabled(true);
                            mallConfig.getGroups().add(config.getGroups().get(i));
                        }
                    }
                }
                // The filtered config is built with new AdConfig() rather than parsed, so it is
                // given the fixed SDK list before AdxManager receives it.
                fillSupportSdks(mallConfig);
                AdxManager.initialize(mallConfig);

            } else if (tabType == 104) {
                AdConfig singleGroupConfig = new AdConfig();
                if (config.getGroups() != null) {
                    for (int i = 0; i < config.getGroups().size(); i++) {
                        // Only type 104 is kept here, while preloadAds also keeps groups of type
                        // 1041.
                        if (config.getGroups().get(i).getType() == 104) {
                            singleGroupConfig.setEnabled(true);
                            singleGroupConfig.getGroups().add(config.getGroups().get(i));
                        }
                    }
                }
                fillSupportSdks(singleGroupConfig);
                AdxManager.initialize(singleGroupConfig);
            } else {
                // Only this branch initializes GdtAdHelper, AdDisplay, SspAdManager and
                // InMobiInterstitialLoader; the 103 and 104 branches leave them as they were.
                GdtAdHelper.init(config);
                AdDisplay.init(config, true);
                SspAdManager.loadConfig(config);
                AdxManager.initialize(config);
                InMobiInterstitialLoader.setupInMobi(config);
            }
        }
    }

    /**
     * Overwrites the config's supported-SDK list with the five keys tt, tts, adx, gdt and ssp.
     * supportsSdk checks sources against such a list, and "imb" is not among these keys.
     */
    private static void fillSupportSdks(AdConfig adConfig) {
        List<String> sdkList = new ArrayList<>();
        sdkList.add("tt");
        sdkList.add("tts");
        sdkList.add("adx");
        sdkList.add("gdt");
        sdkList.add("ssp");
        adConfig.setSupportSdks(sdkList);
    }

    /**
     * Replaces cloudConfig with the locally stored config, then starts AdDisplay, GdtAdHelper and
     * AdxManager with a config that holds only groups of type 104 and 1041. When the loaded config
     * has no groups, the helpers receive an empty config without the SDK list. When loading fails,
     * cloudConfig becomes null and no helper is started.
     */
    public static void preloadAds() {
        cloudConfig = loadLocalConfig();
        if (cloudConfig != null) {
            AdConfig singleGroupConfig = new AdConfig();
            if (cloudConfig.getGroups() != null) {
                for (int i = 0; i < cloudConfig.getGroups().size(); i++) {
                    if (cloudConfig.getGroups().get(i).getType() == 104
                            || cloudConfig.getGroups().get(i).getType() == 1041) {
                        singleGroupConfig.setEnabled(true);
                        singleGroupConfig.getGroups().add(cloudConfig.getGroups().get(i));
                    }
                }
                fillSupportSdks(singleGroupConfig);
            }
            AdDisplay.init(singleGroupConfig, true);
            GdtAdHelper.init(singleGroupConfig);
            AdxManager.initialize(singleGroupConfig);
        }
    }

    /**
     * Callback for ads that arrive after getAd returns. The "tt" paths of getAd pass it to
     * AdDisplay, and insertAds and insertGroupPicAds use it to insert late ads.
     */
    public interface AdLoadListener {
        void onAdSuccess(AdData2 adData);

        void onAdFailed();
    }

    public interface AdClickListener {
        void onAdClick();
    }

    /**
     * In showSplashAd's non-gdt branch, the same listener goes to both AdDisplay and AdxManager,
     * so whatever they keep through getState and setState is shared between the two loaders.
     */
    public interface SplashAdListener {
        int getState();

        void setState(int state);

        void onShow(View view);

        void onClick();

        void onJump();
    }

    /**
     * Passed unchanged to the helper for the winning source. showRewardVideo itself calls only
     * onError, and only when there is no config or no groups.
     */
    public interface RewardVideoListener {
        void onError(String message);

        void onReward(String scenes);

        void onClose(String payload, String scenes);

        void pullupRewardedVideoSuccessed(String variant);
    }

    /**
     * Given to renderAd, which forwards it to AdDisplay.renderExpressAd; the express paths in
     * createAdView pass null here.
     */
    public interface AdsUpdateListener {
        void onAdsReady();

        void onAdsError(String message, int code);

        void onAdsClosed();
    }

    /**
     * 得到广告并添加到列表中
     */
    public void insertAds(AdConfig adConfig, final List<T> list, final boolean beforeSection, final boolean afterSection, final boolean beforeSpecialOne, final AdEventHub.Callback callback) {
        // Inserts one ad per group whose type is below 20. An ad can arrive in two ways: as
        // getAd's return value, inserted below, or later through the listener. The listener
        // inserts and then notifies callback on the main thread.
        // Returns early for a null or disabled config and for a null or empty list.
        if (adConfig == null || !adConfig.isEnabled()) {
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }
        // Groups come from the adConfig argument, not from cloudConfig, yet getAd still resolves
        // each group's source from cloudConfig by the group's type.
        for (final AdConfig.AdGroup group : adConfig.getGroups()) {
            if (group.getType() < 20) {
                // needTt is true, so a miss on the picked source can still fall back to a tt ad
                // inside getAd.
                AdData2 ad = getAd(group.getType(), true, new AdLoadListener() {
                    @Override
                    public void onAdSuccess(AdData2 ad) {

                        if (ad != null) {
                            ad.slotId = group.getType();
                            // Offset example: group position 3 with beforeSection true,
                            // afterSection true and beforeSpecialOne false gives 3 + 1 + 1 - 1 =
                            // 4. With both section flags false and beforeSpecialOne true, the
                            // position stays 3.
                            int position = group.getPosition();

                            if (beforeSection) {
                                position++;
                            }
                            if (afterSection) {
                                position++;
                            }
                            if (!beforeSpecialOne) {
                                position--;
                            }
                            // Final copies let the Runnable capture the computed index and the ad,
                            // because it may run later on the main thread.
                            final int insertPosition = position;
                            final AdData2 insertAd = ad;
                            Runnable insertTask = new Runnable() {
                                @Override
                                public void run() {
                                    // An index at or past the end appends instead: with 4 items
                                    // and position 6, the ad lands at index 4.
                                    if (list.size() > insertPosition) {
                                        list.add(insertPosition, (T) insertAd);
                                    } else {
                                        list.add((T) insertAd);
                                    }
                                    if (callback != null) {
                                        callback.onUpdate();
                                    }
                                }
                            };

                            // The insert and onUpdate always run on the main thread: directly when
                            // already there, otherwise posted through mainHandler.
                            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                                insertTask.run();
                            } else {
                                AdManager.mainHandler.post(insertTask);
                            }

                            // The fill report runs right after scheduling, so when the insert is
                            // posted, the report may go out before the list actually changes.
                            AdEventReporter.reportTtAdFull(group.getType(), "ad_fill_", ad.ttAd, ad.uuid,
                                    ad.codeId, ad.scene, null, 1, null);
                        }
                    }

                    @Override
                    public void onAdFailed() {
                    }
                });
                // An ad returned at once is inserted here with the same offset arithmetic, but on
                // the calling thread and without calling callback, so the caller must refresh its
                // own view.
                if (ad != null) {
                    int position = group.getPosition();

                    if (beforeSection) {
                        position++;
                    }
                    if (afterSection) {
                        position++;
                    }
                    if (!beforeSpecialOne) {
                        position--;
                    }
                    if (list.size() > position) {
                        list.add(position, (T) ad);
                    } else {
                        list.add((T) ad);
                    }
                }
            }
        }
    }

    public void renderAd(final ViewGroup container, AdData2 ttFeedAd, AdsUpdateListener listener, AdClickListener adClickListener) {
        // Only express ads are rendered. A null ad, or an ad without expressAd, is ignored and
        // neither listener is called.
        if (ttFeedAd == null || ttFeedAd.expressAd == null) {
            return;
        }
        AdDisplay.renderExpressAd(container, ttFeedAd, listener, adClickListener);
    }

    /**
     * 得到广告
     */
    public AdData2 getAd(int type, boolean needTt, AdLoadListener adLoadListener) {
        // Width and height 0 are passed through to the tt fetch in the full overload.
        return getAd(type, needTt, adLoadListener, 0, 0);
    }

    /**
     * Resolves one ad for slot type from cloudConfig. It returns null when the config is missing,
     * disabled or has no groups, when no item is picked, when the chosen helper has no ad, or when
     * any step throws. For the tt paths a null result is not final, because the ad may still
     * arrive through adLoadListener.
     */
    public AdData2 getAd(final int type, boolean needTt, final AdLoadListener adLoadListener, int w, int h) {
        AdData2 ad = null;

        if (cloudConfig == null || !cloudConfig.isEnabled() || cloudConfig.getGroups() == null) {
            return ad;
        }

        AdConfig.AdItem item = null;

        // Every group is checked, and each matching group draws a fresh weighted pick. With two
        // groups of the same type, the pick from the later one wins, even if that pick is null.
        for (AdConfig.AdGroup group : cloudConfig.getGroups()) {
            item = group.getType() == type ? pickWeightedSource(group.getItems()) : item;
        }
        if (item == null) {
            // The "empty" report marks a slot where nothing was picked; the method then returns
            // null.
            AdEventReporter.reportAdSlot(type, "empty");
        } else {
            // The rewrite to "tt" changes the item inside the shared config, so later requests for
            // this slot see "tt" without being checked again.
            if (!supportsSdk(cloudConfig, item.getSource())) {
                item.setSource("tt");
            }
            String msg = "getAd slot: " + type
                    + " source: " + item.getSource();
            try {
                AdEventReporter.reportAdSlot(type, item.getSource());
                // Sources other than ssp, gdt, tt and adx match no case and leave ad null, and
                // such an ad can still reach the tt fallback below.
                switch (item.getSource()) {
                    case "ssp":
                        // adLoadListener is not passed to the ssp, gdt or adx helpers, so only the
                        // tt fetches can deliver an ad through it later.
                        ad = SspAdManager.getAd(type, null, item.getSspKey());
                        if (ad != null) {
                            AdEventReporter.reportSspAdBasic(type, "ad_fill_", ad.baiduAd, ad.uuid, ad.codeId, ad.scene);
                        }
                        break;
                    case "gdt":
                        ad = GdtAdHelper.nextNativeAd(type, null);
                        if (ad != null) {
                            AdEventReporter.reportGdtAdBasic(type, "ad_fill_", ad.gdtAd, ad.uuid, ad.codeId, ad.scene);
                        }
                        break;
                    case "tt":
                        // AdDisplay may return null here and deliver the ad later through
                        // adLoadListener; insertAds and insertGroupPicAds handle both routes.
                        ad = AdDisplay.fetchAdWithSize(type, null, adLoadListener, w, h);
                        if (ad != null) {
                            AdEventReporter.reportTtAdWithUnit(type, "ad_fill_", ad.ttAd, ad.uuid, ad.codeId, ad.scene);
                        }
                        break;
                    case "adx":
                        ad = AdxManager.pollAd(type);
                        if (ad != null) {
                            // Exposure is tracked only for items flagged reportable. Slots below
                            // 20 also get exposeAds posted to the main thread, so that call runs
                            // after this method has returned.
                            if(item.isReportable()) {
                                AdxManager.trackExposure(ad.adxItem, type);
                            }
                            if(type<20) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        AdxManager.exposeAds(type);
                                    }
                                });

                            }
                            AdEventReporter.reportAdEvent(type, "ad_fill_", ad.adxItem);
                        }
                        break;
                }

                if (ad != null) {
                    // slotId is stamped on the switch result. An ad fetched by the third-party
                    // branch below is returned as its helper made it.
                    ad.slotId = type;
                    //如果是adx的第三方广告
                    if (StringUtils.isEqual("adx", item.getSource()) && AdUtils.isThirdPartyAd(ad.adxItem)) {
                        //补余
                        Log.e("wxr", "补余");
                        // For an adx ad that AdUtils marks as third party, getAdSystem names the
                        // SDK to ask instead and getExtraInfo supplies its unit id. A value other
                        // than the three SDK keys keeps the adx ad, while a matching helper with
                        // no ad yields null.
                        String thirdSource = ad.adxItem.getAdSystem();
                        String sdkUnitId = ad.adxItem.getExtraInfo();
                        msg = "getAd slot: " + type
                                + " source: " + item.getSource()
                                + " no data, use " + thirdSource + " extraInfo: " + sdkUnitId;

                        if (StringUtils.isEqual(thirdSource, "__sdk__gdt")) {
                            ad = GdtAdHelper.nextNativeAd(type, sdkUnitId);
                            if (ad != null) {
                                AdEventReporter.reportGdtAdBasic(type, "ad_fill_", ad.gdtAd, ad.uuid, ad.codeId, ad.scene);
                            }
                        } else if (StringUtils.isEqual(thirdSource, "__sdk__ssp")) {
                            ad = SspAdManager.getAd(type, sdkUnitId, item.getSspKey());
                            if (ad != null) {
                                AdEventReporter.reportSspAdBasic(type, "ad_fill_", ad.baiduAd, ad.uuid, ad.codeId, ad.scene);
                            }
                        } else if (StringUtils.isEqual(thirdSource, "__sdk__tt")) {
                            ad = AdDisplay.fetchAdWithSize(type, sdkUnitId, adLoadListener, w, h);
                            if (ad != null) {
                                AdEventReporter.reportTtAdWithUnit(type, "ad_fill_", ad.ttAd, ad.uuid, ad.codeId, ad.scene);
                            }
                        }
                        // Returning here skips the needTt fallback, so a third-party miss gives
                        // null even when needTt is true.
                        return ad;
                    }
                }
                // The tt fallback runs only when nothing was found, needTt is true and
                // StringUtils.containsText accepts the item's source against "tt". It calls
                // fetchAd, which takes no width or height.
                if (ad == null && needTt && StringUtils.containsText("tt", item.getSource())) {
                    //fetch tt ad if not found
                    msg = "getAd slot: " + type
                            + " source: " + item.getSource()
                            + " no data, use TT";
                    ad = AdDisplay.fetchAd(type, null, adLoadListener);
                    if (ad != null) {
                        AdEventReporter.reportTtAdWithUnit(type, "ad_fill_", ad.ttAd, ad.uuid, ad.codeId, ad.scene);
                    }
                }
            } catch (Exception e) {
                // Any exception from a helper or a report is swallowed and turns the result into
                // null.
                e.printStackTrace();
                ad = null;
            }
        }
        return ad;
    }

    /**
     * 按权重随机选择广告源
     */
    private static AdConfig.AdItem pickWeightedSource(List<AdConfig.AdItem> adItemList) {
        // A null list gives no pick. Otherwise the weights are summed, a random point in that
        // range is drawn, and weights are subtracted in list order until the point is used up.
        if (adItemList == null) {
            return null;
        } else {
            double total = 0;
            for (AdConfig.AdItem adItem : adItemList) {
                total = total + adItem.getWeight();
            }

            // The sum is raised to at least 1, so weights that total below 1 leave room for no
            // pick. Example: weights 0.2 and 0.3 give a point in [0, 1); a point of 0.7 stays
            // above 0 after both subtractions, so null is returned, which happens half the time.
            // Weights 3 and 1 give a point in [0, 4); 2.5 minus 3 drops below 0, so the first item
            // is picked, with chance 3/4.
            if (total < 1.0) {
                total = 1.0;
            }
            double rnd = Math.random() * total;
            int index = -1;
            for (int i = 0; i < adItemList.size(); i++) {
                rnd = rnd - adItemList.get(i).getWeight();
                if (rnd <= 0) {
                    index = i;
                    break;
                }
            }
            // An empty list also ends here with index -1, because the total becomes 1 and the loop
            // never runs.
            return index == -1 ? null : adItemList.get(index);
        }
    }

    /**
     * 查询广告组下至少有一个待打广告源时返回true
     */
    public static boolean hasAdsForSlot(int i) {
        // True as soon as one group of this type has at least one item, whatever its weights or
        // the config's enabled flag. The weighted pick can still return null for such a slot.
        if (cloudConfig == null || cloudConfig.getGroups() == null) {
            return false;
        }
        for (AdConfig.AdGroup group : cloudConfig.getGroups()) {
            if (group.getType() == i && group.getItems() != null && group.getItems().size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 展示开屏广告
     */
    public static void showSplashAd(final Activity activity, final ViewGroup container, final ViewGroup skipContainer, final int slot, final SplashAdListener splashAdListener, String reqId) {
        // The "empty" slot report is sent on every call, before any source is chosen.
        AdEventReporter.reportAdSlot(slot, "empty");
        AdConfig.AdItem winnerItem = null;
        int type = slot;
        // Only the first group of this type is used, whereas getAd takes the last.
        for (AdConfig.AdGroup group : cloudConfig.getGroups()) {
            if (group.getType() == type) {
                winnerItem = pickWeightedSource(group.getItems());
                break;
            }
        }
        if (winnerItem != null && !supportsSdk(cloudConfig, winnerItem.getSource())) {
            winnerItem.setSource("tt");
        }
        requestStartTime = System.currentTimeMillis();
        // gdt alone takes the single-loader path. Any other source, or no pick at all, starts both
        // the tt and adx splash loaders with the same listener. Both get getSlotInterval, which is
        // 1000 without a group, and AdxManager also gets the slot timeout (5000 without a group)
        // and reqId.
        if (winnerItem != null && winnerItem.getSource().equals("gdt")) {
            AdEventReporter.reportRealAdSlot(slot, "gdt", System.currentTimeMillis() - requestStartTime);
            GdtAdHelper.showSplashAd(activity, container, skipContainer, slot, splashAdListener, getSlotInterval(slot));
        } else {
            AdEventReporter.reportRealAdSlot(slot, "tt", System.currentTimeMillis() - requestStartTime);
            AdEventReporter.reportRealAdSlot(slot, "adx", System.currentTimeMillis() - requestStartTime);
            AdDisplay.loadSplashAd(slot, splashAdListener, getSlotInterval(slot));
            AdxManager.loadSplashAd(slot, splashAdListener, getSlotInterval(slot), getSlotTimeout(slot), reqId);
        }
    }

    public void insertVideoAds(final List<T> list) {
        // Needs an enabled config and a non-empty list. Slots 106 and 1061 are then handled in
        // that order, and each inserts at most one ad.
        if (cloudConfig == null || !cloudConfig.isEnabled()) {
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }
        int[] arr = {106,1061};
        for (int i : arr) {
            AdData2 ad = null;
            AdConfig.AdItem winnerItem = null;
            int type = i;
            for (AdConfig.AdGroup group : cloudConfig.getGroups()) {
                if (group.getType() == type) {
                    winnerItem = pickWeightedSource(group.getItems());
                    break;
                }
            }
            if (winnerItem != null && !supportsSdk(cloudConfig, winnerItem.getSource())) {
                winnerItem.setSource("tt");
            }
            // With an adx pick, an ad that is marked third party or whose adType is not 104 is
            // swapped for a tt ad only when its ad system is "__sdk__tt". Any other value keeps
            // the adx ad, which is still inserted below.
            if (winnerItem != null && winnerItem.getSource().equals("adx")) {
                AdEventReporter.reportAdSlot(i, winnerItem.getSource());
                ad = AdxManager.pollAd(i);
                if (ad != null) {
                    if (AdUtils.isThirdPartyAd(ad.adxItem)
                            || ad.adType != 104) {
                        String thirdSource = ad.adxItem.getAdSystem();
                        String sdkUnitId = ad.adxItem.getExtraInfo();
                        String msg = "getAd slot: " + i
                                + " source: " + winnerItem.getSource()
                                + " no data, use " + thirdSource;
                        if (StringUtils.isEqual(thirdSource, "__sdk__tt")) {
                            ad = AdDisplay.fetchAd(i, sdkUnitId, null);
                            if (ad != null) {
                                AdEventReporter.reportTtAdWithUnit(i, "ad_fill_", ad.ttAd, ad.uuid, ad.codeId, ad.scene);
                            }
                        }
                    } else {
                        AdEventReporter.reportAdEvent(i, "ad_fill_", ad.adxItem);
                        String msg = "insert video ad(slotId=" + i + ") adx video ad";
                    }
                }
            } else {
                // Every other case, including no pick at all, fetches a tt ad with no unit id and
                // no listener, so only an ad returned at once is used.
                AdEventReporter.reportAdSlot(i, "tt");
                ad = AdDisplay.fetchAd(i, (String) null, null);
                if (ad != null) {
                    AdEventReporter.reportTtAdWithUnit(i, "ad_fill_", ad.ttAd, ad.uuid, ad.codeId, ad.scene);
                }
                String msg = "insert video ad(slotId=" + i + ") tt video ad";
            }
            // The index is the first matching group's position, or 2 when no group matches.
            // Because 106 is inserted first, the index for 1061 counts it: with 10 items and
            // positions 2 and 5, the 106 ad sits at index 2 and the 1061 ad at index 5 of the
            // 11-item list.
            int position = getSlotCount(i);
            if (ad != null) {
                if (list.size() > position) {
                    list.add(position, (T) ad);
                } else {
                    list.add((T) ad);
                }
            }
        }
    }

    /**
     * 展示激励广告
     */
    public void showRewardVideo(final int type, final int coin, final RewardVideoListener rewardVideoListener, final Activity activity, final String title, final String content) {
        if (cloudConfig == null || cloudConfig.getGroups() == null) {
            // Without config or groups a no-fill report is made and rewardVideoListener hears the
            // error.
            AdEventReporter.reportAdNoFill(type, "empty", 0, -1, "激励视频: adManager 广告监测没有通过");
            // The message passed to onError is the title argument; a null listener is skipped.
            if (rewardVideoListener != null) {
                rewardVideoListener.onError(title);
            }
        }
        else {
            // The "empty" report is made before choosing, as in showSplashAd, and only the first
            // group of this type is used.
            AdEventReporter.reportAdSlot(type, "empty");
            AdConfig.AdItem winnerItem = null;
            for (AdConfig.AdGroup group : cloudConfig.getGroups()) {
                if (group.getType() == type) {
                    winnerItem = pickWeightedSource(group.getItems());
                    break;
                }
            }
            if (winnerItem != null && !supportsSdk(cloudConfig, winnerItem.getSource())) {
                winnerItem.setSource("tt");
            }
            rewardStartTime = System.currentTimeMillis();

            // Dispatches by source string: adx, ssp, gdt and imb each have their own helper, and
            // anything else, including no pick, goes to tt. An imb item reaches its branch only
            // when cloudConfig's own supported list contains "imb", because an unsupported source
            // has already become "tt".
            if (winnerItem != null && winnerItem.getSource().equals("adx")) {
                AdEventReporter.reportRealAdSlot(type, "adx", System.currentTimeMillis() - rewardStartTime);
                String msg = "Reward Video Ad(adx, slotId = " + type;
                AdxManager.loadRewardVideo(type, coin, rewardVideoListener, activity, title, content);

            } else if (winnerItem != null && winnerItem.getSource().equals("ssp")) {
                AdEventReporter.reportRealAdSlot(type, "ssp", System.currentTimeMillis() - rewardStartTime);
                String msg = "Reward Video Ad(ssp, slotId = " + type;
                SspAdManager.showRewardVideo(type, coin, rewardVideoListener, activity, null, title, content);

            } else if (winnerItem != null && winnerItem.getSource().equals("gdt")) {
                AdEventReporter.reportRealAdSlot(type, "gdt", System.currentTimeMillis() - rewardStartTime);
                String msg = "Reward Video Ad(gdt, slotId = " + type;
                GdtAdHelper.showRewardVideoAd(type, coin, rewardVideoListener, activity, null, title, content);

            } else if (winnerItem != null && winnerItem.getSource().equals("imb")) {
                AdEventReporter.reportRealAdSlot(type, "imb", System.currentTimeMillis() - rewardStartTime);
                String msg = "Reward Video Ad(imb, slotId = " + type;
                InMobiInterstitialLoader.loadInterstitial(type, coin, rewardVideoListener, activity, null, title, content);

            } else {
                AdEventReporter.reportRealAdSlot(type, "tt", System.currentTimeMillis() - rewardStartTime);
                String msg = "Reward Video Ad(tt, slotId = " + type;
                AdDisplay.loadRewardVideoAd(type, coin, rewardVideoListener, activity, null, title, content);
            }
        }
    }

    /**
     * Skips the config and the weighted pick. The slot is reported as adx and the plugin loader is
     * always used, with the final argument fixed to "1".
     */
    public void showRewardVideoAdx(int rewardVideoSlotId, int coin, RewardVideoListener rewardVideoListener, Context context, String title, String scenes) {
        AdEventReporter.reportAdSlot(rewardVideoSlotId, "adx");
        String msg = "Reward Video Ad(adx, slotId = " + rewardVideoSlotId;
        AdxManager.loadPluginRewardVideo(rewardVideoSlotId, coin, rewardVideoListener, context, title, scenes,"1");

    }

    public void preloadInBackground() {
        // Each call starts a new thread, so checkDownloadedAds runs off the main thread, and calls
        // that overlap in time run side by side.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AdxManager.checkDownloadedAds();
            }
        }).start();
    }

    /**
     * Requests three ads for slot 103 at indexes 0, 4 and 7 in that order, with getAd's tt
     * fallback enabled. There is no config check here; getAd returns null when cloudConfig is
     * missing.
     */
    public void insertGroupPicAds(final List<T> list, final AdEventHub.Callback callback) {
        if (list == null || list.size() == 0) {
            return;
        }
        final int[] itemPosition = {0, 4, 7};
        for (int i = 0; i < itemPosition.length; i++) {
            final int positionIndex = i;
            // Ads returned at once are inserted on the calling thread as the loop goes, so later
            // indexes count earlier inserts: with 10 items, ads land at index 0, then 4, then 7 of
            // the growing list.
            AdData2 ad = getAd(103, true, new AdLoadListener() {
                @Override
                public void onAdSuccess(AdData2 ad) {

                    if (ad != null) {
                        ad.slotId = 103;
                        // positionIndex fixes which of the three indexes this listener uses; each
                        // loop pass makes its own listener.
                        final int position = itemPosition[positionIndex];
                        final AdData2 insertAd = ad;
                        AdEventReporter.reportTtAdWithUnit(103, "ad_fill_", ad.ttAd, ad.uuid, ad.codeId, ad.scene);
                        // Unlike insertAds, the insert and update are always posted, even when
                        // already on the main thread.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (list.size() > position) {
                                    list.add(position, (T) insertAd);
                                } else {
                                    list.add((T) insertAd);
                                }
                                if (callback != null) {
                                    callback.onUpdate();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onAdFailed() {

                }
            });

            // As in insertAds, the direct path does not call callback.
            if (ad != null) {
                int position = itemPosition[i];

                if (list.size() > position) {
                    list.add(position, (T) ad);
                } else {
                    list.add((T) ad);
                }
            }

        }
    }


    /**
     * Wraps ads for groups of type 131 to 134 in LiteMallRecyclerViewData2 items for a recycler
     * list. Groups come from the adConfig argument, and a failed fetch for one group does not stop
     * the others.
     */
    public void convertToRecyclerData(AdConfig adConfig, List<T> list) {
        if (adConfig == null || !adConfig.isEnabled()) {
            return;
        }

        if (list == null || list.size() == 0) {
            return;
        }

        for (AdConfig.AdGroup group : adConfig.getGroups()) {
            if (group.getType() == 131 || group.getType() == 132 || group.getType() == 133 || group.getType() == 134) {

                // A null listener means only ads returned at once are used, while needTt true
                // still allows the tt fallback.
                AdData2 ttAd = getAd(group.getType(), true, null);
                LiteMallRecyclerViewData2 result = null;
                if (ttAd == null) {
                    result = null;
                } else {
                    result = new LiteMallRecyclerViewData2();
                    // AdBindInfo gets the slot id both through its constructor and as position;
                    // the image URLs are copied after the type is set.
                    AdBindInfo adData = new AdBindInfo(ttAd.slotId);
                    adData.position = ttAd.slotId;
                    adData.adxItem = ttAd.adxItem;
                    adData.ttAd = ttAd.ttAd;
                    adData.baiduAd = ttAd.baiduAd;

                    // The type tag goes by priority: adx, then tt, then ssp. An ad with none of
                    // these fields keeps AdBindInfo's default type.
                    if (adData.adxItem != null) {
                        adData.type = "adx";
                    } else if (adData.ttAd != null) {
                        adData.type = "tt";
                    } else if (adData.baiduAd != null) {
                        adData.type = "ssp";
                    }

                    adData.imageUrl = ttAd.imageUrl;
                    adData.iconUrl = ttAd.iconUrl;

                    result.adItem = adData;

                    // View types by adType: 101 gives 1009, 102 gives 1007, 103 gives 1008, and
                    // any other adType also gives 1009.
                    switch (ttAd.adType) {
                        case 101:
                            result.setView_type(1009);
                            break;
                        case 102:
                            result.setView_type(1007);
                            break;
                        case 103:
                            result.setView_type(1008);
                            break;
                        default:
                            result.setView_type(1009);
                            break;
                    }
                }
                // Unlike the other insert methods, an index at or past the end drops the ad
                // instead of appending it: with 3 items and position 3, nothing is added.
                if (result != null && list.size() > group.getPosition()) {
                    list.add(group.getPosition(), (T) result);
                }

            }
        }
    }


   /**
    * Writes CloudConfig.txt.tmp first, then deletes the old CloudConfig.txt and renames the
    * temporary file over it. When the write throws, the delete is skipped and the old file stays.
    * All exceptions are ignored.
    */
   public static void saveLocalConfig(String settings) {
        try {
            String msg = "saveLocalSettings: " + settings;
            File f = AppBoxApplication.getAppContext().getFileStreamPath("CloudConfig.txt" + ".tmp");
            FileUtils.writeString(f, settings, false);
            File f2 = AppBoxApplication.getAppContext().getFileStreamPath("CloudConfig.txt");
            FileUtils.delete(f2);
            f.renameTo(f2);
        } catch (Exception e) {
        }
    }

    public static AdConfig parseConfig(JSONObject settings) {
        AdConfig config = AdConfig.fromJson(settings);
        return config;
    }

    /**
     * Reads the saved CloudConfig.txt. Any exception while reading or parsing it falls back to the
     * bundled asset ads.txt, whose config sits under the key "as". The result is not stored here;
     * preloadAds assigns it to cloudConfig.
     */
    public static AdConfig loadLocalConfig() {
        AdConfig local = null;
        try {
            String json = FileUtils.readString(AppBoxApplication.getAppContext().getFileStreamPath("CloudConfig.txt"), null);
            String msg = "preloadLocalSettings: " + json;
            local = parseConfig(new JSONObject(json));
        } catch (Exception e) {
            StringBuilder result = new StringBuilder();
            try {
                //读取assets中的默认配置
                InputStream is = AppBoxApplication.getAppContext().getAssets().open("ads.txt");
                BufferedReader br = new BufferedReader(
                        new InputStreamReader(is, "UTF-8"));
                String line = null;

                // Lines are joined without separators, which JSON allows because line breaks may
                // appear only between tokens.
                while ((line = br.readLine()) != null) {
                    result.append(line);
                }
                br.close();

            } catch (IOException e1) {
                e1.printStackTrace();
            }
            // When the asset cannot be read, result stays empty and parsing it throws
            // JSONException, so null is returned.
            try {
                JSONObject json = new JSONObject(result.toString());
                local = parseConfig(json.optJSONObject("as"));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        return local;
    }

    /**
     * The three logo flags are false when no config is loaded.
     */
    public static boolean shouldShowTtLogo() {
       return cloudConfig == null?false:cloudConfig.isShowTtLogo();
    }

    public static boolean shouldShowAltLogos() {
        return cloudConfig == null?false:cloudConfig.isShowAltLogos();
    }

    public static boolean shouldShowJiguangLogo() {
        return cloudConfig == null?false:cloudConfig.isShowJiguangLogo();
    }

    /**
     * The slot lookups below all use the first group of the slot's type. They return a fixed
     * default when there is no config, no groups or no match: interval 1000, timeout and expire
     * 5000, count 2 and limit 5.
     */
    private static int getSlotInterval(int slot) {
        if (cloudConfig == null || cloudConfig.getGroups() == null) {
            return 1000;
        }
        for (AdConfig.AdGroup group : cloudConfig.getGroups()) {
            if (group.getType() == slot) {
                return group.getInterval();
            }
        }
        return 1000;
    }

    public static long getSlotTimeout(int slot) {
        if (cloudConfig == null || cloudConfig.getGroups() == null) {
            return 5000;
        }
        for (AdConfig.AdGroup group : cloudConfig.getGroups()) {
            if (group.getType() == slot) {
                return group.getTimeout();
            }
        }
        return 5000;
    }

    public static long getSlotExpire(int slot) {
        if (cloudConfig == null || cloudConfig.getGroups() == null) {
            return 5000;
        }
        for (AdConfig.AdGroup group : cloudConfig.getGroups()) {
            if (group.getType() == slot) {
                return group.getExpire();
            }
        }
        return 5000;
    }

    /**
     * getSlotCount and getSlotLimit both return the group's position and differ only in their
     * defaults.
     */
    public static int getSlotCount(int slot) {
        if (cloudConfig == null || cloudConfig.getGroups() == null) {
            return 2;
        }
        for (AdConfig.AdGroup group : cloudConfig.getGroups()) {
            if (group.getType() == slot) {
                return group.getPosition();
            }
        }
        return 2;
    }

    public static int getSlotLimit(int slot) {
        if (cloudConfig == null || cloudConfig.getGroups() == null) {
            return 5;
        }
        for (AdConfig.AdGroup group : cloudConfig.getGroups()) {
            if (group.getType() == slot) {
                return group.getPosition();
            }
        }
        return 5;
    }

    /**
     * Null when no config is loaded; otherwise the config's own list.
     */
    public static List<String> getSupportSdks() {
        return cloudConfig==null?null:cloudConfig.getSupportSdks();
    }

    /**
     * 创建广告的View
     * */
    public View createAdView(Context context, int i, AdData2 ad) {
        // The shorter overloads fill in null, in turn, for the container, the click listener and
        // the divider view.
        return createAdView(context, i, ad,null);
    }


    public View createAdView(Context context, int i, AdData2 ad, ViewGroup adContainer) {
        return createAdView(context, i, ad, adContainer, null);
    }

    public View createAdView(Context context, int i, AdData2 ad, ViewGroup adContainer, AdManager.AdClickListener listener) {
        return createAdView(context, i, ad, adContainer, listener, null);
    }

    /**
     * Builds the view for an ad. adType picks the layout family: 101 small picture, 103 picture
     * group, 102 large picture, 105 template, 205 slider, anything else red packet. Within a
     * family, ttAd is checked first, then adxItem, then the other source fields; the one that is
     * set decides how the view is filled and which helper binds clicks. Slots 102, 1021 and 1022
     * use the red layouts and styles, and 1031 uses the mini-app styles. When adContainer is
     * given, its children are removed and the new view is added. A null ad gives null.
     */
    public View createAdView(Context context, int i, AdData2 ad, ViewGroup adContainer, AdManager.AdClickListener listener, View lastLineView) {


        View targetView = null;

        if (ad == null) return targetView;
        if (ad.adType == 101) {
            // Slots 102, 1021 and 1022 get the red small-picture layout; every other slot gets the
            // plain one.
            if (i == 1021 || i == 102 || i == 1022) {
                targetView = LayoutInflater.from(context).inflate(R.layout.ad_view_red_small_pic, null);
            } else {
                targetView = LayoutInflater.from(context).inflate(R.layout.ad_view_type_small_pic, null);
            }
            AdDisplay.LargeImageViewHolder viewHolder = new AdDisplay.LargeImageViewHolder();
            viewHolder.titleText = targetView.findViewById(R.id.title);
            viewHolder.sourceText = targetView.findViewById(R.id.from_text);
            if (i == 1031) {
                viewHolder.titleText.setTextAppearance(context, R.style.AdTitleTextStyle_MinAppFeed);
                viewHolder.sourceText.setTextAppearance(context, R.style.AdDescriptionTextStyle_MinAppFeed);
            }else {
                if (1021 == i || 102 == i || 1022 == i) {
                    viewHolder.titleText.setTextAppearance(context, R.style.AdTitleTextStyle_RedPacket);
                    viewHolder.sourceText.setTextAppearance(context, R.style.AdDescriptionTextStyle_RedPacket);
                } else {
                    viewHolder.titleText.setTextAppearance(context, R.style.AdTitleTextStyle);
                    viewHolder.sourceText.setTextAppearance(context, R.style.AdDescriptionTextStyle);
                }
            }

            viewHolder.image = targetView.findViewById(R.id.image);
            viewHolder.image.setVisibility(View.VISIBLE);
            viewHolder.logoImage = targetView.findViewById(R.id.logo);

            // Only the first tt image is loaded, and only if it is valid; otherwise the layout's
            // own image stays.
            if (ad.ttAd != null) {
                if (ad.ttAd.getImageList() != null && !ad.ttAd.getImageList().isEmpty()) {
                    TTImage image = ad.ttAd.getImageList().get(0);
                    if (image != null && image.isValid()) {
                        ImageLoader.loadImage(viewHolder.image, image.getImageUrl(), R.drawable.feed_default_bg);
                    }
                }
                if(AdManager.shouldShowTtLogo()) {
                    viewHolder.logoImage.setImageResource(R.drawable.ad_source_logo_tt);
                    viewHolder.logoImage.setVisibility(View.VISIBLE);
                }
                if (adContainer != null) {
                    adContainer.removeAllViews();
                    adContainer.addView(targetView);
                }
                AdDisplay.bindFeedAdViewWithClick(targetView, viewHolder, ad, i, listener);
            } else if (ad.adxItem != null) {
                if (ad.adxItem.getAdmnative() != null && ad.adxItem.getAdmnative().getAssets()!=null && ad.adxItem.getAdmnative().getAssets().size()>0) {
                    NativeAdItem.AdImage adImage = ad.adxItem.getAdmnative().getAssets().get(0).getImg();
                    if (adImage != null) {
                        ImageLoader.loadImage(viewHolder.image, adImage.getUrl(), R.drawable.feed_default_bg);
                    }
                }

                // The adx logo follows the ad system. "jiguang" and "huzhong" get their own logos;
                // any other system gets the jg logo when shouldShowJiguangLogo is on and is hidden
                // otherwise. With shouldShowAltLogos off, the logo view is left as inflated. The
                // same rule repeats in every layout below.
                if(AdManager.shouldShowAltLogos()) {
                    if (StringUtils.isEqual("jiguang", ad.adxItem.getAdSystem())) {
                        viewHolder.logoImage.setImageResource(R.drawable.ad_source_logo_jg);
                        viewHolder.logoImage.setVisibility(View.VISIBLE);
                    } else if(StringUtils.isEqual("huzhong", ad.adxItem.getAdSystem())){
                        viewHolder.logoImage.setImageResource(R.drawable.ad_source_logo_hz);
                        viewHolder.logoImage.setVisibility(View.VISIBLE);
                    }else {
                       if(shouldShowJiguangLogo()) {
                           viewHolder.logoImage.setImageResource(R.drawable.ad_source_logo_jg);
                           viewHolder.logoImage.setVisibility(View.VISIBLE);
                       }else {
                           viewHolder.logoImage.setVisibility(View.GONE);
                       }
                    }
                }
                if (adContainer != null) {
                    adContainer.removeAllViews();
                    adContainer.addView(targetView);
                }
                AdxManager.bindAdViewWithListener(targetView, viewHolder, ad, listener);
            } else if (ad.baiduAd != null) {
                String imgUrl = null;
                // The image URL comes from ʽ() when that is non-empty, otherwise from ʾ(). This
                // branch's logo is controlled by the tt logo flag.
                if (StringUtils.isNotEmpty(ad.baiduAd.ʽ())) {
                    imgUrl = ad.baiduAd.ʽ();
                } else {
                    imgUrl = ad.baiduAd.ʾ();
                }
                if (imgUrl != null) {
                    ImageLoader.loadImage(viewHolder.image, imgUrl, R.drawable.feed_default_bg);
                }
                if(AdManager.shouldShowTtLogo()){
                    viewHolder.logoImage.setImageResource(R.drawable.ad_source_logo_bd);
                    viewHolder.logoImage.setVisibility(View.VISIBLE);
                }
                if (adContainer != null) {
                    adContainer.removeAllViews();
                    adContainer.addView(targetView);
                }
                SspAdManager.bindAdWithListener(targetView, viewHolder, ad, listener);
            }else if (ad.expressAd != null && adContainer!=null) {
                // An express ad is rendered only when a container is given: lastLineView is hidden
                // and renderAd draws into the container. The inflated targetView is still returned
                // but is not added to the container.
                if(lastLineView!=null){
                    lastLineView.setVisibility(View.GONE);
                }
                renderAd(adContainer, ad, null, listener);
            }
        } else if (ad.adType == 103) {
            //如果是组图广告
            Log.e("wxr", "TYPE_AD_GROUP_PIC");
            // Red slots reuse the small-picture layout for group ads, and the holder then shows
            // one image.
            targetView = LayoutInflater.from(context).inflate( i == 1021||i == 102||i == 1022?
                    R.layout.ad_view_red_small_pic :
                    R.layout.ad_view_type_group_pic, null);
            AdDisplay.ThreeImageViewHolder threeImageViewHolder = new AdDisplay.ThreeImageViewHolder();
            threeImageViewHolder.titleText = targetView.findViewById(R.id.title);
            threeImageViewHolder.sourceText = targetView.findViewById(R.id.from_text);
            threeImageViewHolder.imageOne = targetView.findViewById(R.id.image1);
            threeImageViewHolder.imageTwo = targetView.findViewById(R.id.image2);
            threeImageViewHolder.imageThree = targetView.findViewById(R.id.image3);
            if (i == 1031) {
                threeImageViewHolder.titleText.setTextAppearance(context, R.style.AdTitleTextStyle_MinAppFeed);
                threeImageViewHolder.sourceText.setTextAppearance(context, R.style.AdDescriptionTextStyle_MinAppFeed);
            }else {
                if (102 == i || 1021 == i || 1022 == i) {
                    threeImageViewHolder.titleText.setTextAppearance(context, R.style.AdTitleTextStyle_RedPacket);
                    threeImageViewHolder.sourceText.setTextAppearance(context, R.style.AdDescriptionTextStyle_RedPacket);
                    // For red slots, imageOne is rebound to the single image view and the other
                    // two are hidden, so the loads below put at most one picture on screen.
                    threeImageViewHolder.imageOne = targetView.findViewById(R.id.image);
                    threeImageViewHolder.imageOne.setVisibility(View.VISIBLE);
                    threeImageViewHolder.imageTwo.setVisibility(View.GONE);
                    threeImageViewHolder.imageThree.setVisibility(View.GONE);
                } else {
                    threeImageViewHolder.titleText.setTextAppearance(context, R.style.AdTitleTextStyle);
                    threeImageViewHolder.sourceText.setTextAppearance(context, R.style.AdDescriptionTextStyle);
                }
            }
            threeImageViewHolder.logoImage = targetView.findViewById(R.id.logo);

            if (ad.ttAd != null) {
                // At least three tt images are needed; with fewer, no image is loaded and the
                // three image views keep their defaults.
                if (ad.ttAd.getImageList() != null && ad.ttAd.getImageList().size() >= 3) {
                    TTImage image1 = ad.ttAd.getImageList().get(0);
                    TTImage image2 = ad.ttAd.getImageList().get(1);
                    TTImage image3 = ad.ttAd.getImageList().get(2);
                    if (image1 != null && image1.isValid()) {
                        ImageLoader.loadImage(threeImageViewHolder.imageOne, image1.getImageUrl(), R.drawable.feed_default_bg);

                    }
                    if (image2 != null && image2.isValid()) {
                        ImageLoader.loadImage(threeImageViewHolder.imageTwo, image2.getImageUrl(), R.drawable.feed_default_bg);
                    }
                    if (image3 != null && image3.isValid()) {
                        ImageLoader.loadImage(threeImageViewHolder.imageThree, image3.getImageUrl(), R.drawable.feed_default_bg);
                    }
                }
                if(AdManager.shouldShowTtLogo()) {
                    threeImageViewHolder.logoImage.setImageResource(R.drawable.ad_source_logo_tt);
                    threeImageViewHolder.logoImage.setVisibility(View.VISIBLE);
                }
                if (adContainer != null) {
                    adContainer.removeAllViews();
                    adContainer.addView(targetView);
                }
                AdDisplay.bindFeedAdViewWithClick(targetView, threeImageViewHolder, ad,i, listener);
            } else if (ad.adxItem != null) {
                if (ad.adxItem.getAdmnative() != null && ad.adxItem.getAdmnative().getAssets()!=null && ad.adxItem.getAdmnative().getAssets().size()>0) {
                    // Adx group pictures come from img2, img3 and img4 of the first asset, not
                    // from img.
                    NativeAdItem.AdImage adImage = ad.adxItem.getAdmnative().getAssets().get(0).getImg2();

                    if (adImage != null) {
                        ImageLoader.loadImage(threeImageViewHolder.imageOne, adImage.getUrl(), R.drawable.feed_default_bg);
                    }
                    NativeAdItem.AdImage adImage2 = ad.adxItem.getAdmnative().getAssets().get(0).getImg3();

                    if (adImage2 != null) {
                        ImageLoader.loadImage(threeImageViewHolder.imageTwo, adImage2.getUrl(), R.drawable.feed_default_bg);
                    }

                    NativeAdItem.AdImage adImage3 = ad.adxItem.getAdmnative().getAssets().get(0).getImg4();
                    if (adImage3 != null) {
                        ImageLoader.loadImage(threeImageViewHolder.imageThree, adImage3.getUrl(), R.drawable.feed_default_bg);
                    }
                }

                if(AdManager.shouldShowAltLogos()) {
                    if (StringUtils.isEqual("jiguang", ad.adxItem.getAdSystem())) {
                        threeImageViewHolder.logoImage.setImageResource(R.drawable.ad_source_logo_jg);
                        threeImageViewHolder.logoImage.setVisibility(View.VISIBLE);
                    } else if(StringUtils.isEqual("huzhong", ad.adxItem.getAdSystem())){
                        threeImageViewHolder.logoImage.setImageResource(R.drawable.ad_source_logo_hz);
                        threeImageViewHolder.logoImage.setVisibility(View.VISIBLE);
                    }else {
                        if(shouldShowJiguangLogo()) {
                            threeImageViewHolder.logoImage.setImageResource(R.drawable.ad_source_logo_jg);
                            threeImageViewHolder.logoImage.setVisibility(View.VISIBLE);
                        }else {
                            threeImageViewHolder.logoImage.setVisibility(View.GONE);
                        }
                    }
                }
                if (adContainer != null) {
                    adContainer.removeAllViews();
                    adContainer.addView(targetView);
                }
                AdxManager.bindAdViewWithListener(targetView, threeImageViewHolder, ad, listener);
            } else if (ad.baiduAd != null) {
                // Entries 0, 1 and 2 of ˈ() are read by index, and a null entry is skipped.
                if (ad.baiduAd.ˈ().get(0) != null) {
                    ImageLoader.loadImage(threeImageViewHolder.imageOne, ad.baiduAd.ˈ().get(0), R.drawable.feed_default_bg);
                }
                if (ad.baiduAd.ˈ().get(1) != null) {
                    ImageLoader.loadImage(threeImageViewHolder.imageTwo, ad.baiduAd.ˈ().get(1), R.drawable.feed_default_bg);
                }
                if (ad.baiduAd.ˈ().get(2) != null) {
                    ImageLoader.loadImage(threeImageViewHolder.imageThree, ad.baiduAd.ˈ().get(2), R.drawable.feed_default_bg);
                }

                if(AdManager.shouldShowTtLogo()) {
                    threeImageViewHolder.logoImage.setImageResource(R.drawable.ad_source_logo_bd);
                    threeImageViewHolder.logoImage.setVisibility(View.VISIBLE);
                }
                if (adContainer != null) {
                    adContainer.removeAllViews();
                    adContainer.addView(targetView);
                }
                SspAdManager.bindAdWithListener(targetView, threeImageViewHolder, ad, listener);
            }else if (ad.expressAd != null && adContainer!=null) {
                if(lastLineView!=null){
                    lastLineView.setVisibility(View.GONE);
                }
                renderAd(adContainer, ad, null, listener);
            }
        } else if (ad.adType == 102) {
            //如果是大图广告
            Log.e("wxr", "TYPE_AD_LARGE_PIC");
            targetView = LayoutInflater.from(context).inflate(
                    i == 1021||i == 102||i == 1022 ?
                            R.layout.ad_view_red_small_pic :
                            R.layout.ad_view_type_large_pic, null);
            AdDisplay.ImageViewHolder viewHolder = new AdDisplay.ImageViewHolder();
            viewHolder.titleText = targetView.findViewById(R.id.title);
            viewHolder.sourceText = targetView.findViewById(R.id.from_text);
            viewHolder.image = targetView.findViewById(R.id.image);
            viewHolder.logoImage = targetView.findViewById(R.id.logo);
            viewHolder.image.setVisibility(View.VISIBLE);
            if (i == 1031) {
                viewHolder.titleText.setTextAppearance(context, R.style.AdTitleTextStyle_MinAppFeed);
                viewHolder.sourceText.setTextAppearance(context, R.style.AdDescriptionTextStyle_MinAppFeed);
            }else {
                if (102 == i || 1021 == i || 1022 == i) {
                    viewHolder.titleText.setTextAppearance(context, R.style.AdTitleTextStyle_RedPacket);
                    viewHolder.sourceText.setTextAppearance(context, R.style.AdDescriptionTextStyle_RedPacket);
                } else {
                    viewHolder.titleText.setTextAppearance(context, R.style.AdTitleTextStyle);
                    viewHolder.sourceText.setTextAppearance(context, R.style.AdDescriptionTextStyle);
                }
            }
            if (ad.ttAd != null) {
                if (ad.ttAd.getImageList() != null && !ad.ttAd.getImageList().isEmpty()) {
                    TTImage image = ad.ttAd.getImageList().get(0);
                    if (image != null && image.isValid()) {
                        ImageLoader.loadImage(viewHolder.image, image.getImageUrl(), R.drawable.feed_default_bg);
                    }
                }
                if(AdManager.shouldShowTtLogo()) {
                    viewHolder.logoImage.setImageResource(R.drawable.ad_source_logo_tt);
                    viewHolder.logoImage.setVisibility(View.VISIBLE);
                }
                if (adContainer != null) {
                    adContainer.removeAllViews();
                    adContainer.addView(targetView);
                }
                AdDisplay.bindFeedAdViewWithClick(targetView, viewHolder, ad,i, listener);
            } else if (ad.adxItem != null) {
                if (ad.adxItem.getAdmnative()!=null && ad.adxItem.getAdmnative().getAssets()!=null && ad.adxItem.getAdmnative().getAssets().size()>0) {
                    NativeAdItem.AdImage adImage = ad.adxItem.getAdmnative().getAssets().get(0).getImg();
                    if (adImage != null) {
                        ImageLoader.loadImage(viewHolder.image, adImage.getUrl(), R.drawable.feed_default_bg);
                    }
                }

                if(AdManager.shouldShowAltLogos()) {
                    if (StringUtils.isEqual("jiguang", ad.adxItem.getAdSystem())) {
                        viewHolder.logoImage.setImageResource(R.drawable.ad_source_logo_jg);
                        viewHolder.logoImage.setVisibility(View.VISIBLE);
                    } else if(StringUtils.isEqual("huzhong", ad.adxItem.getAdSystem())){
                        viewHolder.logoImage.setImageResource(R.drawable.ad_source_logo_hz);
                        viewHolder.logoImage.setVisibility(View.VISIBLE);
                    }else {
                        if(shouldShowJiguangLogo()) {
                            viewHolder.logoImage.setImageResource(R.drawable.ad_source_logo_jg);
                            viewHolder.logoImage.setVisibility(View.VISIBLE);
                        }else {
                            viewHolder.logoImage.setVisibility(View.GONE);
                        }
                    }
                }
                if (adContainer != null) {
                    adContainer.removeAllViews();
                    adContainer.addView(targetView);
                }
                AdxManager.bindAdViewWithListener(targetView, viewHolder, ad, listener);
            } else if (ad.baiduAd != null) {
                String imgUrl = null;
                if (StringUtils.isNotEmpty(ad.baiduAd.ʽ())) {
                    imgUrl = ad.baiduAd.ʽ();
                } else {
                    imgUrl = ad.baiduAd.ʾ();
                }
                if (imgUrl != null) {
                    ImageLoader.loadImage(viewHolder.image, imgUrl, R.drawable.feed_default_bg);
                }

                if(AdManager.shouldShowTtLogo()) {
                    viewHolder.logoImage.setImageResource(R.drawable.ad_source_logo_bd);
                    viewHolder.logoImage.setVisibility(View.VISIBLE);
                }
                if (adContainer != null) {
                    adContainer.removeAllViews();
                    adContainer.addView(targetView);
                }
                SspAdManager.bindAdWithListener(targetView, viewHolder, ad, listener);
            } else if (ad.gdtAd != null) {
                // A gdt ad discards the large-picture view inflated above and inflates the
                // template layout instead. Only this new view is added to the container and
                // returned.
                if (i == 102 || i == 1021 || i == 1022) {
                    targetView = LayoutInflater.from(context).inflate(R.layout.feed_view_type_ad_template_new, null);
                } else {
                    targetView = LayoutInflater.from(context).inflate(R.layout.feed_view_type_ad_template, null);
                }
                AdDisplay.NativeViewHolder nativeViewHolder = new AdDisplay.NativeViewHolder();
                nativeViewHolder.titleText = targetView.findViewById(R.id.title);
                nativeViewHolder.sourceText = targetView.findViewById(R.id.from_text);
                nativeViewHolder.adContainer = targetView.findViewById(R.id.native_ad_container);
                nativeViewHolder.coverImage = targetView.findViewById(R.id.image);
                nativeViewHolder.mediaView = targetView.findViewById(R.id.video);
                nativeViewHolder.videoView = targetView.findViewById(R.id.img_container);
                nativeViewHolder.imageOne = targetView.findViewById(R.id.image1);
                nativeViewHolder.imageTwo = targetView.findViewById(R.id.image2);
                nativeViewHolder.imageThree = targetView.findViewById(R.id.image3);
                nativeViewHolder.actionText = targetView.findViewById(R.id.action);
                if (adContainer != null) {
                    adContainer.removeAllViews();
                    adContainer.addView(targetView);
                }
                GdtAdHelper.bindNativeAdWithListener(targetView, nativeViewHolder, ad, listener);
            }else if (ad.expressAd != null && adContainer!=null) {
                if(lastLineView!=null){
                    lastLineView.setVisibility(View.GONE);
                }
                renderAd(adContainer, ad, null, listener);
            }
        } else if (ad.adType == 105) {
            Log.e("wxr", "TYPE_AD_TEMPLATE");
            //如果是模版广告
            targetView = LayoutInflater.from(context).inflate(
                    i == 102||i == 1021||i == 1022?
                            R.layout.feed_view_type_ad_template_new :
                            R.layout.feed_view_type_ad_template, null);

            // Type 105 always uses the template layout with GdtAdHelper binding, whichever source
            // field the ad carries.
            AdDisplay.NativeViewHolder viewHolder = new AdDisplay.NativeViewHolder();
            viewHolder.titleText = targetView.findViewById(R.id.title);
            viewHolder.sourceText = targetView.findViewById(R.id.from_text);
            viewHolder.adContainer = targetView.findViewById(R.id.native_ad_container);
            viewHolder.coverImage = targetView.findViewById(R.id.image);
            viewHolder.mediaView = targetView.findViewById(R.id.video);
            viewHolder.videoView = targetView.findViewById(R.id.img_container);
            viewHolder.imageOne = targetView.findViewById(R.id.image1);
            viewHolder.imageTwo = targetView.findViewById(R.id.image2);
            viewHolder.imageThree = targetView.findViewById(R.id.image3);
            viewHolder.actionText = targetView.findViewById(R.id.action);

            if (adContainer != null) {
                adContainer.removeAllViews();
                adContainer.addView(targetView);
            }
            GdtAdHelper.bindNativeAdWithListener(targetView, viewHolder, ad, listener);
        } else if (ad.adType == 205) {//ad_both_b
            // Type 205 shows a slider: dragging it to the end posts a drag request, and the ad
            // text is split across two track views.
            targetView = LayoutInflater.from(context).inflate(R.layout.redpacket_view_type_ad_both_b, null);

            AdDisplay.SeekBarViewHolder adHolder = new AdDisplay.SeekBarViewHolder();

            adHolder.titleText = targetView.findViewById(R.id.title);
            adHolder.image = targetView.findViewById(R.id.image);
            adHolder.logoImage = targetView.findViewById(R.id.logo);
            adHolder.sourceText = targetView.findViewById(R.id.from_text);
            adHolder.titleTrackView = targetView.findViewById(R.id.red_packet_title1);
            adHolder.descTrackView = targetView.findViewById(R.id.red_packet_title2);
            adHolder.seekBar = targetView.findViewById(R.id.red_packet_progress);

            /**
             * 广告滑块 监听
             * 1、判断进度：完成【=】→ 调用请求，获取响应（成功or失败）
             * 2、失败 → seekBar.setProgress(0)  重置滑块位置
             * */
            if (adHolder.seekBar != null) {
                adHolder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                        if (adHolder.titleTrackView != null) {
                            adHolder.titleTrackView.setProgress(seekBar.getProgress());
                        }

                        if (adHolder.descTrackView != null) {
                            adHolder.descTrackView.setProgress(seekBar.getProgress());
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Releasing before the end snaps the bar back to 0. At the end, an
                        // "ad_both_b" drag request goes out: code 1 locks the bar, shows the
                        // data.desc reward text and refreshes the user, while any other code or a
                        // failed call resets the bar. A response that is not valid JSON leaves the
                        // bar at the end.
                        if (seekBar.getProgress() != seekBar.getMax()) {
                            seekBar.setProgress(0);
                        } else {
                            ApiClient.getInstance().api.postSmallAdDrag("ad_both_b").enqueue(new ApiCallback() {
                                @Override
                                public void OnSucceed(String response) {
                                    try {
                                        JSONObject object = new JSONObject(response);
                                        int code = object.optInt("code");
                                        if (code == 1) {
                                            adHolder.seekBar.setClickable(false);
                                            adHolder.seekBar.setEnabled(false);
                                            adHolder.seekBar.setSelected(false);
                                            adHolder.seekBar.setFocusable(false);

                                            // getJSONObject throws when "data" is missing; that
                                            // lands in the catch after the bar has already been
                                            // locked, so no toast or refresh follows.
                                            JSONObject rewardObject = object.getJSONObject("data");
                                            String reward = rewardObject.optString("desc");
                                            RewardToast.show(AppBoxApplication.getAppContext(), R.drawable.flash_cion_img_toast, reward, "");
                                            UserManager.getInstance().refreshUserInfo();

                                        } else {
                                            adHolder.seekBar.setProgress(0);
                                            ToastUtils.show(context, object.optString("message"), Toast.LENGTH_SHORT);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void OnFailed(int code, String msg) {
                                    adHolder.seekBar.setProgress(0);
                                    Log.d("AdManager<T>", "OnFailed: " + msg);
                                }
                            });

                        }
                    }
                });
            }

            // tt text prefers the description over the title, and empty or null strings are
            // skipped.
            if (ad.ttAd != null) {
                if (adHolder.titleTrackView != null) {
                    String title = ad.ttAd.getTitle();
                    String description = ad.ttAd.getDescription();
                    if (adHolder.titleTrackView != null) {
                        if (StringUtils.isNotEmpty(description)) {
                            // Text longer than 20 characters is split: the first 20 go to
                            // titleTrackView and the rest to descTrackView, which is made visible.
                            // Example: a 26-character description shows 20 characters, then 6. At
                            // exactly 20 characters, only the title view is set.
                            if (description.length() <= 20) {
                                adHolder.titleTrackView.setText(description);
                            } else {
                                String d1 = description.substring(0, 20);
                                String d2 = description.substring(20, description.length());
                                adHolder.titleTrackView.setText(d1);
                                //文字过长时，才进行第二段描述的赋值
                                if (adHolder.descTrackView != null) {
                                    adHolder.descTrackView.setVisibility(View.VISIBLE);
                                    adHolder.descTrackView.setText(d2);
                                }
                            }
                        } else if (StringUtils.isNotEmpty(title)) {
                            if (title.length() <= 20) {
                                adHolder.titleTrackView.setText(title);
                            } else {
                                String d1 = title.substring(0, 20);
                                String d2 = title.substring(20, title.length());
                                adHolder.titleTrackView.setText(d1);
                                //文字过长时，才进行第二段描述的赋值
                                if (adHolder.descTrackView != null) {
                                    adHolder.descTrackView.setVisibility(View.VISIBLE);
                                    adHolder.descTrackView.setText(d2);
                                }
                            }
                        }
                    }
                }
                if (ad.ttAd.getImageList() != null && !ad.ttAd.getImageList().isEmpty()) {
                    TTImage image = ad.ttAd.getImageList().get(0);
                    if (image != null && image.isValid()) {
                        ImageLoader.loadImage(adHolder.image, image.getImageUrl(), R.drawable.feed_default_bg);
                    }
                }
                if(AdManager.shouldShowTtLogo()) {
                    adHolder.logoImage.setImageResource(R.drawable.ad_source_logo_tt);
                    adHolder.logoImage.setVisibility(View.VISIBLE);
                }
                if (adContainer != null) {
                    adContainer.removeAllViews();
                    adContainer.addView(targetView);
                }
                AdDisplay.bindFeedAdViewWithClick(targetView, adHolder, ad,i, listener);
            } else if (ad.adxItem != null) {
                if (ad.adxItem.getAdmnative() != null && ad.adxItem.getAdmnative().getAssets()!=null && ad.adxItem.getAdmnative().getAssets().size()>0) {
                    NativeAdItem.AdImage adImage = ad.adxItem.getAdmnative().getAssets().get(0).getImg();

                    if (adImage == null || TextUtils.isEmpty(adImage.getUrl())) { //如果主图不存在 则用封面图
                        adImage = ad.adxItem.getAdmnative().getAssets().get(0).getImg2();
                    }

                    if (adImage != null) {
                        ImageLoader.loadImage(adHolder.image, adImage.getUrl(), R.drawable.feed_default_bg);
                    }
                }

                if(AdManager.shouldShowAltLogos()) {
                    if (StringUtils.isEqual("jiguang", ad.adxItem.getAdSystem())) {
                        adHolder.logoImage.setImageResource(R.drawable.ad_source_logo_jg);
                        adHolder.logoImage.setVisibility(View.VISIBLE);
                    } else if(StringUtils.isEqual("huzhong", ad.adxItem.getAdSystem())){
                        adHolder.logoImage.setImageResource(R.drawable.ad_source_logo_hz);
                        adHolder.logoImage.setVisibility(View.VISIBLE);
                    }else {
                        if(shouldShowJiguangLogo()) {
                            adHolder.logoImage.setImageResource(R.drawable.ad_source_logo_jg);
                            adHolder.logoImage.setVisibility(View.VISIBLE);
                        }else {
                            adHolder.logoImage.setVisibility(View.GONE);
                        }
                    }
                }

                // Adx text prefers the first asset's data; when that is empty, the asset's title
                // is used, with the same 20-character split.
                if(ad.adxItem.getAdmnative() != null && ad.adxItem.getAdmnative().getAssets()!=null && ad.adxItem.getAdmnative().getAssets().size()>0
                        && !TextUtils.isEmpty(ad.adxItem.getAdmnative().getAssets().get(0).getData())) {
                    if (adHolder.titleTrackView != null) {
                        String data = ad.adxItem.getAdmnative().getAssets().get(0).getData();
                        if (data.length() <= 20) {
                            adHolder.titleTrackView.setText(data);
                        } else {
                            String str1 = data.substring(0, 20);
                            String str2 = data.substring(20, data.length());

                            adHolder.titleTrackView.setText(str1);
                            //文字过长时，才进行第二段描述的赋值
                            if (adHolder.descTrackView != null) {
                                adHolder.descTrackView.setVisibility(View.VISIBLE);
                                adHolder.descTrackView.setText(str2);
                            }
                        }
                    }
                }else if (ad.adxItem.getAdmnative() != null && ad.adxItem.getAdmnative().getAssets()!=null && ad.adxItem.getAdmnative().getAssets().size()>0) {
                    if (adHolder.titleTrackView != null && ad.adxItem.getAdmnative().getAssets().get(0).getTitle() != null) {
                        String title = ad.adxItem.getAdmnative().getAssets().get(0).getTitle();
                        if (title.length() <= 20) {
                            adHolder.titleTrackView.setText(title);
                        } else {
                            String str1 = title.substring(0, 20);
                            String str2 = title.substring(20, title.length());

                            adHolder.titleTrackView.setText(str1);
                            //文字过长时，才进行第二段描述的赋值
                            if (adHolder.descTrackView != null) {
                                adHolder.descTrackView.setVisibility(View.VISIBLE);
                                adHolder.descTrackView.setText(str2);
                            }
                        }
                    }
                }
                if (adContainer != null) {
                    adContainer.removeAllViews();
                    adContainer.addView(targetView);
                }
                AdxManager.bindAdViewWithListener(targetView, adHolder, ad, listener);
            } else if (ad.gdtAd != null) {
                // The template layout replaces the slider view, while the text set below still
                // goes to adHolder's track views from the slider layout inflated earlier.
                if (i == 102||i == 1021||i == 1022){
                    targetView = LayoutInflater.from(context).inflate(R.layout.feed_view_type_ad_template_new, null);
                }else {
                    targetView = LayoutInflater.from(context).inflate(R.layout.feed_view_type_ad_template, null);
                }
                AdDisplay.NativeViewHolder viewHolder = new AdDisplay.NativeViewHolder();
                viewHolder.titleText = targetView.findViewById(R.id.title);
                viewHolder.sourceText = targetView.findViewById(R.id.from_text);
                viewHolder.adContainer = targetView.findViewById(R.id.native_ad_container);
                viewHolder.coverImage = targetView.findViewById(R.id.image);
                viewHolder.mediaView = targetView.findViewById(R.id.video);
                viewHolder.videoView = targetView.findViewById(R.id.img_container);
                viewHolder.imageOne = targetView.findViewById(R.id.image1);
                viewHolder.imageTwo = targetView.findViewById(R.id.image2);
                viewHolder.imageThree = targetView.findViewById(R.id.image3);
                viewHolder.actionText = targetView.findViewById(R.id.action);

                if (adContainer != null) {
                    adContainer.removeAllViews();
                    adContainer.addView(targetView);
                }
                String title = ad.gdtAd.getTitle();
                String description = ad.gdtAd.getDesc();
                int length1 = StringUtils.getLength(title);
                int length2 = StringUtils.getLength(description);
                // Whichever of title and description is longer by StringUtils.getLength is shown,
                // and the description wins a tie: a title of 8 and a description of 8 show the
                // description.
                if(length1>length2){
                    if (title != null) {
                        if (adHolder.titleTrackView != null) {
                            if (title.length() <= 20) {
                                adHolder.titleTrackView.setText(title);
                            } else {
                                String str1 = title.substring(0, 20);
                                String str2 = title.substring(20, title.length());
                                adHolder.titleTrackView.setText(str1);
                                //文字过长时，才进行第二段描述的赋值
                                if (adHolder.descTrackView != null) {
                                    adHolder.descTrackView.setVisibility(View.VISIBLE);
                                    adHolder.descTrackView.setText(str2);
                                }
                            }
                        }
                    }
                }else {
                    if(description !=null){
                        if (adHolder.titleTrackView != null) {
                            if (description.length() <= 20) {
                                adHolder.titleTrackView.setText(description);
                            } else {
                                String str1 = description.substring(0, 20);
                                String str2 = description.substring(20, description.length());
                                adHolder.titleTrackView.setText(str1);
                                //文字过长时，才进行第二段描述的赋值
                                if (adHolder.descTrackView != null) {
                                    adHolder.descTrackView.setVisibility(View.VISIBLE);
                                    adHolder.descTrackView.setText(str2);
                                }
                            }
                        }
                    }
                }
                GdtAdHelper.bindNativeAdWithListener(targetView, viewHolder, ad, listener);
            } else if (ad.baiduAd != null) {
                // ʻ() and ʼ() supply the two strings that are compared by length, as in the gdt
                // branch above; the image then comes from ʽ(), or from ʾ() when that is empty.
                String title = ad.baiduAd.ʻ();
                String description = ad.baiduAd.ʼ();
                int length1 = StringUtils.getLength(title);
                int length2 = StringUtils.getLength(description);
                if(length1>length2){
                    if (title != null){
                        if (adHolder.titleTrackView != null) {
                            if (title.length() <= 20) {
                                adHolder.titleTrackView.setText(title);
                            } else {
                                String str1 = title.substring(0, 20);
                                String str2 = title.substring(20, title.length());
                                adHolder.titleTrackView.setText(str1);
                                //文字过长时，才进行第二段描述的赋值
                                if (adHolder.descTrackView != null) {
                                    adHolder.descTrackView.setVisibility(View.VISIBLE);
                                    adHolder.descTrackView.setText(str2);
                                }
                            }
                        }
                    }
                }else {
                    if(description !=null){
                        if (adHolder.titleTrackView != null) {
                            if (description.length() <= 20) {
                                adHolder.titleTrackView.setText(description);
                            } else {
                                String str1 = description.substring(0, 20);
                                String str2 = description.substring(20, description.length());
                                adHolder.titleTrackView.setText(str1);
                                //文字过长时，才进行第二段描述的赋值
                                if (adHolder.descTrackView != null) {
                                    adHolder.descTrackView.setVisibility(View.VISIBLE);
                                    adHolder.descTrackView.setText(str2);
                                }
                            }
                        }
                    }
                }

                String imgUrl = null;
                if (StringUtils.isNotEmpty(ad.baiduAd.ʽ())) {
                    imgUrl = ad.baiduAd.ʽ();
                } else {
                    imgUrl = ad.baiduAd.ʾ();
                }
                if (imgUrl != null) {
                    ImageLoader.loadImage(adHolder.image, imgUrl, R.drawable.feed_default_bg);
                }

                if(AdManager.shouldShowTtLogo()) {
                    adHolder.logoImage.setImageResource(R.drawable.ad_source_logo_bd);
                    adHolder.logoImage.setVisibility(View.VISIBLE);
                }
                if (adContainer != null) {
                    adContainer.removeAllViews();
                    adContainer.addView(targetView);
                }
                SspAdManager.bindAdWithListener(targetView, adHolder, ad, listener);
            }
        } else {
            Log.e("wxr", "red p");

            // Any adType not handled above uses the red-packet layout with a single image.
            targetView = LayoutInflater.from(context).inflate(R.layout.ad_view_type_red_packet, null);

            AdDisplay.SingleImageViewHolder singleImageViewHolder = new AdDisplay.SingleImageViewHolder();
            singleImageViewHolder.titleText = targetView.findViewById(R.id.title);
            singleImageViewHolder.image = targetView.findViewById(R.id.image);
            singleImageViewHolder.logoImage = targetView.findViewById(R.id.logo);

            if (ad.ttAd != null) {
                if (ad.ttAd.getImageList() != null && !ad.ttAd.getImageList().isEmpty()) {
                    TTImage image = ad.ttAd.getImageList().get(0);
                    if (image != null && image.isValid()) {
                        ImageLoader.loadImage(singleImageViewHolder.image, image.getImageUrl(), R.drawable.feed_default_bg);
                    }
                }
                if(AdManager.shouldShowTtLogo()) {
                    singleImageViewHolder.logoImage.setImageResource(R.drawable.ad_source_logo_tt);
                    singleImageViewHolder.logoImage.setVisibility(View.VISIBLE);
                }
                if (adContainer != null) {
                    adContainer.removeAllViews();
                    adContainer.addView(targetView);
                }
                AdDisplay.bindFeedAdViewWithClick(targetView, singleImageViewHolder, ad, i,listener);
            } else if (ad.adxItem != null) {
                if (ad.adxItem.getAdmnative() != null && ad.adxItem.getAdmnative().getAssets()!=null && ad.adxItem.getAdmnative().getAssets().size()>0) {
                    NativeAdItem.AdImage adImage = ad.adxItem.getAdmnative().getAssets().get(0).getImg();
                    if (adImage == null || TextUtils.isEmpty(adImage.getUrl())) { //如果主图不存在 则用封面图
                        adImage = ad.adxItem.getAdmnative().getAssets().get(0).getImg2();
                    }
                    if (adImage != null) {
                        ImageLoader.loadImage(singleImageViewHolder.image, adImage.getUrl(), R.drawable.feed_default_bg);
                    }
                }

                if(AdManager.shouldShowAltLogos()) {
                    if(StringUtils.isEqual("jiguang", ad.adxItem.getAdSystem())) {
                        singleImageViewHolder.logoImage.setImageResource(R.drawable.ad_source_logo_jg);
                        singleImageViewHolder.logoImage.setVisibility(View.VISIBLE);
                    } else if(StringUtils.isEqual("huzhong", ad.adxItem.getAdSystem())){
                        singleImageViewHolder.logoImage.setImageResource(R.drawable.ad_source_logo_hz);
                        singleImageViewHolder.logoImage.setVisibility(View.VISIBLE);
                    }else {
                        if(shouldShowJiguangLogo()) {
                            singleImageViewHolder.logoImage.setImageResource(R.drawable.ad_source_logo_jg);
                            singleImageViewHolder.logoImage.setVisibility(View.VISIBLE);
                        }else {
                            singleImageViewHolder.logoImage.setVisibility(View.GONE);
                        }
                    }
                }

                if (adContainer != null) {
                    adContainer.removeAllViews();
                    adContainer.addView(targetView);
                }
                AdxManager.bindAdViewWithListener(targetView, singleImageViewHolder, ad, listener);
            } else if (ad.gdtAd != null) {
                // A gdt ad swaps in the template layout, as in the other layout families.
                if (i == 102||i == 1021||i == 1022){
                    targetView = LayoutInflater.from(context).inflate(R.layout.feed_view_type_ad_template_new, null);
                }else {
                    targetView = LayoutInflater.from(context).inflate(R.layout.feed_view_type_ad_template, null);
                }

                AdDisplay.NativeViewHolder viewHolder = new AdDisplay.NativeViewHolder();
                viewHolder.titleText = targetView.findViewById(R.id.title);
                viewHolder.sourceText = targetView.findViewById(R.id.from_text);
                viewHolder.adContainer = targetView.findViewById(R.id.native_ad_container);
                viewHolder.coverImage = targetView.findViewById(R.id.image);
                viewHolder.mediaView = targetView.findViewById(R.id.video);
                viewHolder.videoView = targetView.findViewById(R.id.img_container);
                viewHolder.imageOne = targetView.findViewById(R.id.image1);
                viewHolder.imageTwo = targetView.findViewById(R.id.image2);
                viewHolder.imageThree = targetView.findViewById(R.id.image3);
                viewHolder.actionText = targetView.findViewById(R.id.action);

                if (adContainer != null) {
                    adContainer.removeAllViews();
                    adContainer.addView(targetView);
                }
                GdtAdHelper.bindNativeAdWithListener(targetView, viewHolder, ad, listener);
            } else if (ad.baiduAd != null) {
                Log.e("wxr", "adx ad info start");

                String imgUrl = null;
                if (StringUtils.isNotEmpty(ad.baiduAd.ʽ())) {
                    imgUrl = ad.baiduAd.ʽ();
                } else {
                    imgUrl = ad.baiduAd.ʾ();
                }
                Log.e("wxr", "adx ad info start  imgUrl " + imgUrl );
                if (imgUrl != null) {
                    ImageLoader.loadImage(singleImageViewHolder.image, imgUrl, R.drawable.feed_default_bg);
                }

                if(AdManager.shouldShowTtLogo()) {
                    singleImageViewHolder.logoImage.setImageResource(R.drawable.ad_source_logo_bd);
                    singleImageViewHolder.logoImage.setVisibility(View.VISIBLE);
                }
                if (adContainer != null) {
                    adContainer.removeAllViews();
                    adContainer.addView(targetView);
                }
                SspAdManager.bindAdWithListener(targetView, singleImageViewHolder, ad, listener);
            }else if (ad.expressAd != null && adContainer!=null) {
                if(lastLineView!=null){
                    lastLineView.setVisibility(View.GONE);
                }
                renderAd(adContainer, ad, null, listener);
            }
        }
         // Slot 102 gets neither the height tag nor the touch handling. For other slots, the tag
         // holds the value from AdUtils.calculateAdViewHeight.
         if (targetView != null &&
                 i != 102) {

                targetView.setTag(AdUtils.calculateAdViewHeight(context, ad, i));
                View tempView = targetView;
                // 按下时显示点击效果，纵向滑动超过阈值时恢复白色背景并消费事件
                targetView.setOnTouchListener(new View.OnTouchListener() {
                    private float downX;
                    private float downY;
                    private int moveX, moveY;
                    private long downTime;

                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        // Every event first resets the background to the theme's
                        // selectableItemBackground, so the press effect comes back on each touch.
                        int[] attrs = new int[]{R.attr.selectableItemBackground};
                        TypedArray typedArray = context.obtainStyledAttributes(attrs);
                        int backgroundResource = typedArray.getResourceId(0, 0);
                        tempView.setBackgroundResource(backgroundResource);
                        typedArray.recycle();

                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                downX = event.getX();
                                downY = event.getY();
                                moveX = 0;
                                moveY = 0;
                                downTime = System.currentTimeMillis();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                // Travel is summed from the previous event, not from the first
                                // press. The int compound assignment drops the fraction at each
                                // step, so three moves of 3.6 px sum to 3, then 6, then 9.
                                moveX += Math.abs(event.getX() - downX);
                                moveY += Math.abs(event.getY() - downY);

                                downX = event.getX();
                                downY = event.getY();
                                break;
                            case MotionEvent.ACTION_UP:
                                long pressDuration = System.currentTimeMillis() - downTime;
                                // More than 10 px of summed vertical travel turns the release into
                                // a scroll: the background goes white and the event is consumed.
                                // Example: moves of 4, 4 and 4 px sum to 12, so the up event is
                                // consumed. Otherwise false is returned and the view handles the
                                // event itself.
                                if (moveY > 10) {
                                    tempView.setBackgroundResource(R.color.white);
                                    return true;
                                }
                                break;
                        }
                        return false;
                    }
                });
            }

         return targetView;

    }

    /**
     * The listener here is IxdaLor.AdLoadListener, not the nested interface; failures reach it as
     * onLoadFailed with code -1 and a reason string. Only the first group of this type is used.
     */
    public static void showFeedAd(int slotId,int rootWidth,int adWidth,int numAds,IxdaLor.AdLoadListener listener) {
        AdConfig.AdItem winnerItem = null;
        int type = slotId;

        // Without a config or groups the listener hears a failure, so the feed shows its videos.
        if (cloudConfig != null && cloudConfig.getGroups() != null) {
            for (AdConfig.AdGroup group : cloudConfig.getGroups()) {
                if (group.getType() == type) {
                    winnerItem = pickWeightedSource(group.getItems());
                    break;
                }
            }

            if (winnerItem != null && !supportsSdk(cloudConfig, winnerItem.getSource())) {
                winnerItem.setSource("tt");
            }

            if (winnerItem != null && winnerItem.getSource().equals("adx")) {

                // "ssp" and "gdt" have no draw ads: their winners get a failure, and the feed
                // shows its videos.
                AdxManager.fetchAdsForSlot(slotId, rootWidth, adWidth, numAds, listener);

            }else if (winnerItem != null && winnerItem.getSource().equals("ssp")) {
                listener.onLoadFailed(-1, "ssp no draw ad");
            } else if (winnerItem != null && winnerItem.getSource().equals("gdt")) {
                listener.onLoadFailed(-1, "gdt no draw ad");
            } else {
                // One "tt" slot report is sent per requested ad, then a single loadDrawAd call
                // asks for all of them: numAds 3 gives three reports and one request. This branch
                // also covers the case of no pick.
                for(int i =0;i<numAds;i++){
                    AdEventReporter.reportAdSlot(slotId, "tt");
                }
                AdDisplay.loadDrawAd(slotId,rootWidth, adWidth, numAds, listener);
            }

        } else {
            listener.onLoadFailed(-1, "no ad config");
        }
    }

    /**
     * Maps the A/B group settings to a channel slot, comparing case-insensitively and starting
     * from 1072. A and E give 107, B keeps 1072, C gives 1073 and D gives 1071. Under F, the
     * sub-group is checked first (A keeps 1072, C gives 1074), then the extra group: A 1075, B
     * 1076, C 1077, D 107, empty 1071, anything else 107. Any other top group gives 107. Example:
     * F with sub-group B and an empty extra group gives 1071.
     */
    public static int getChannelSlot() {
        int channelSlot = 1072;

        if ("A".equalsIgnoreCase(AdSettings.getInstance().getAbGroup())
                ||"E".equalsIgnoreCase(AdSettings.getInstance().getAbGroup())) {
            channelSlot = 107;
        } else if ("B".equalsIgnoreCase(AdSettings.getInstance().getAbGroup())) {
            // 保持默认值
        } else if ("C".equalsIgnoreCase(AdSettings.getInstance().getAbGroup())) {
            channelSlot = 1073;
        }  else if ("D".equalsIgnoreCase(AdSettings.getInstance().getAbGroup())) {
            channelSlot = 1071;
        } else if ("F".equalsIgnoreCase(AdSettings.getInstance().getAbGroup())) {
            if ("A".equalsIgnoreCase(AdSettings.getInstance().getAbSubGroup())) {
                // 保持默认值
            }  else if ("C".equalsIgnoreCase(AdSettings.getInstance().getAbSubGroup())) {
                channelSlot = 1074;
            } else if ("A".equalsIgnoreCase(AdSettings.getInstance().getAbExtraGroup())) {
                channelSlot = 1075;
            } else if ("B".equalsIgnoreCase(AdSettings.getInstance().getAbExtraGroup())) {
                channelSlot = 1076;
            }else if ("C".equalsIgnoreCase(AdSettings.getInstance().getAbExtraGroup())) {
                channelSlot = 1077;
            } else if ("D".equalsIgnoreCase(AdSettings.getInstance().getAbExtraGroup())) {
                channelSlot = 107;
            } else if ("".equalsIgnoreCase(AdSettings.getInstance().getAbExtraGroup())) {
                channelSlot = 1071;
            } else {
                channelSlot = 107;
            }
        } else {
            channelSlot = 107;
        }

        return channelSlot;
    }

    public void loadBiddingAd(String promotionCoin, double mAdPrice, AdLoadListener mLoadTaobaoAdListener) {
        // Fails at once when ParamBuilder.buildParam gives a non-empty string for promotionCoin.
        // Otherwise slot 111 is requested only when AdxManager.rewardAvailable is set and
        // ProbabilityUtils.hit passes for feedRatio; every other path calls onAdFailed.
        if (StringUtils.isNotEmpty(ParamBuilder.buildParam(promotionCoin))) {
            mLoadTaobaoAdListener.onAdFailed();
        } else {
            if (AdxManager.rewardAvailable) {
                if (ProbabilityUtils.hit(AdxManager.feedRatio)) {
                    AdxManager.requestAdForSlot(promotionCoin, mAdPrice, mLoadTaobaoAdListener, 111);
                } else {
                    mLoadTaobaoAdListener.onAdFailed();
                }
            } else {
                mLoadTaobaoAdListener.onAdFailed();
            }
        }

    }

    public static int getSlotFlag(int slot) {
       // Returns 3 when AdTypeFilter has the slot in its primary set, otherwise 0.
       return AdTypeFilter.getInstance().isInPrimarySet(slot) ? 3:0;
    }

    /**
     * False for a null config and for a null or empty supported list, so the callers in this class
     * then rewrite the item's source to "tt". Otherwise the result is true only when the list
     * contains the source exactly. Example: list [tt, adx] with source gdt gives false.
     */
    public static boolean supportsSdk(AdConfig adConfig, String source) {
        boolean result = false;
        if (adConfig != null) {
            List<String> supportSdks = adConfig.getSupportSdks();
            if(null==supportSdks ||supportSdks.size() ==0){
                String msg = "supportSdks = " + supportSdks;
                if(null!=supportSdks){
                    String msg0 = "supportSdks size = " + supportSdks.size();
                }
            }else {
                for(int i=0;i<supportSdks.size();i++) {
                    String msg1 = "supportSdks :" + supportSdks.get(i);
                }
                result = supportSdks.contains(source);
            }
        }
        return result;
    }
}
