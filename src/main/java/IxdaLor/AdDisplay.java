/*
 * Wraps the TT ad SDK for this app: init reads the ad configuration, keeps the slots whose
 * platform is "tt" or "tts", starts the SDK once and preloads a few slots. Feed and express ads
 * land in a per-slot queue in adCache. fetchAdWithSize takes the head of that queue, tops the
 * queue up in the background and turns the holder into an AdData2 through buildAdResult; the bind
 * and render methods then attach those ads to views and report show, impression and click events.
 * Splash, draw and reward video ads skip the queue and go straight from a load request to their
 * listeners. Clicks on ads with interaction type 4 leave an AdTrackingRecord in pendingClickAds
 * and a listener in downloadListeners, and reportInstalledAd later turns a matching package name
 * into an install event.
 */
package IxdaLor;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import c.l.a.AppBoxApplication;
import c.l.a.R;
import c.l.a.views.ColorTrackView;
import c.l.a.views.VerificationSeekBar;
import c.l.a.views.customviews.ProportionImageView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class AdDisplay {
  /**
   * Slot id to the config item of the TT-platform entry for that slot, filled by init; the load
   * methods treat a slot with no entry here as unconfigured.
   */
  private static Map<Integer, AdConfig.AdItem> slotConfigs = new ConcurrentHashMap<>();
  /**
   * Slot id to a queue of loaded but unshown ads, with index 0 handed out next. init creates an
   * empty list for every slot it puts in slotConfigs, so both maps share keys and the load
   * callbacks can add to the list without a null check.
   */
  private static Map<Integer, List<AdHolder>> adCache = new ConcurrentHashMap<>();
  /**
   * Set once the SDK has been started; it is tested on both sides of the class lock in init so
   * TTAdSdk.init runs at most once.
   */
  private static boolean sdkInitialized = false;
  /**
   * Copied from the config's enabled flag whenever init finds at least one TT item; when none is
   * found it keeps its earlier value.
   */
  public static boolean ttEnabled;
  /**
   * True when the config supports the tt or tts SDK. The load and bind methods check it, so a
   * later init that turns it off stops new loads and binds even though the SDK is already up.
   */
  private static boolean channelEnabled;
  private static String logTag = "TTHelper";
  /**
   * Created from adManager after SDK start; it stays null if getAdManager returns null, and the
   * load methods then return early or report no fill.
   */
  private static TTAdNative adNative;
  private static TTAdManager adManager;
  /**
   * Package name to the click record of a download-type ad, waiting for reportInstalledAd. Because
   * this is a WeakHashMap, an entry can also disappear once its key string is no longer referenced
   * anywhere else.
   */
  private static Map<String, AdTrackingRecord> pendingClickAds = new WeakHashMap<>();
  /**
   * Ad object hash code to the download listener currently attached to that ad. The native and
   * splash listeners ignore callbacks once their own entry has been removed or replaced.
   */
  private static Map<Integer, TTAppDownloadListener> downloadListeners = new ConcurrentHashMap<>();

  public static void init(AdConfig adConfig, boolean isPreload) {
    // The channel flag depends only on whether the config supports either SDK name; all
    // registration, SDK start and preloading below happen only in that case.
    if (AdManager.supportsSdk(adConfig, "tt") || AdManager.supportsSdk(adConfig, "tts")) {
      channelEnabled = true;
      if (adConfig != null && adConfig.getGroups() != null) {
        boolean enabled = adConfig.isEnabled();
        for (AdConfig.AdGroup group : adConfig.getGroups()) {
          List<AdConfig.AdItem> sdks = group.getItems();
          if (sdks != null) {
            for (AdConfig.AdItem sdk : sdks) {
              // Each matching item overwrites the slot's earlier entry and resets its queue to a
              // new empty list. A second init call therefore discards ads already cached for that
              // slot, and if one group holds two TT items the last one wins.
              if (StringUtils.isEqual(sdk.getPlatform(), "tt") || StringUtils.isEqual(sdk.getPlatform(), "tts")) {
                slotConfigs.put(group.getSlotId(), sdk);
                adCache.put(group.getSlotId(), new ArrayList<AdHolder>());
                ttEnabled = enabled;
              }
            }
          }
        }
      }
      // The outer test skips the lock on later calls; the inner test stops a thread that waited on
      // the lock from starting the SDK a second time.
      if (!sdkInitialized && ttEnabled) {
        synchronized (AdDisplay.class) {
          if (!sdkInitialized) {
            String appId;
            String appName;
            if ("c.l.b".equals("c.l.d")) {
              appId = "TT_APP_ID_1";
              appName = "Sample App Lite";
            } else if ("c.l.d".equals("c.l.d")) {
              appId = "TT_APP_ID_2";
              appName = "Sample App Plus";
            } else {
              appId = "TT_APP_ID_3";
              appName = "Sample App";
            }
            // The SDK is started with the application context, texture view playback,
            // notifications, pages over the lock screen and multi-process support; the two
            // direct-download network values are passed as they stand.
            TTAdSdk.init(AppBoxApplication.getAppContext(),
                new TTAdConfig.Builder()
                    .appId(appId)
                    .appName(appName)
                    .useTextureView(true)
                    .titleBarTheme(1)
                    .allowShowNotify(true)
                    .allowShowPageWhenScreenLock(true)
                    .directDownloadNetworkType(
                        4,
                        3)
                    .supportMultiProcess(true)
                    .build());
            // Every ad request goes through adNative. If no manager comes back, adNative stays
            // null while sdkInitialized is still set, so init does not retry the SDK start.
            adManager = TTAdSdk.getAdManager();
            if (adManager != null) {
              adNative = adManager.createAdNative(AppBoxApplication.getAppContext());
            }
            sdkInitialized = true;
          }
        }
      }


      // Slots are registered even when the config is disabled, but nothing is preloaded for them.
      if (!ttEnabled) {
        return;
      }

      // Warm-up: slots below 10 and slot 105 get a background request with no listener and the
      // default size, so their queues fill before the first fetch. For example, slots 3 and 105
      // are preloaded and slot 102 is not.
      for (Map.Entry<Integer, AdConfig.AdItem> entry : slotConfigs.entrySet()) {
        int slotId = entry.getKey();
        AdConfig.AdItem sdk = entry.getValue();
        if (slotId < 10 || slotId == 105) {
          loadExpressOrFeedAd(slotId, null, null, 0, 0);
        }
      }
    } else {
      channelEnabled = false;
    }
  }

  /**
   * Returns an empty string rather than null for a slot with no TT config.
   */
  public static String getCodeId(int slotId) {
    return (slotConfigs == null || slotConfigs.get(slotId) == null) ? "" : slotConfigs.get(slotId).getCodeId();
  }

  /**
   * Zero height and width make loadExpressOrFeedAd fall back to its per-slot defaults.
   */
  public static AdData2 fetchAd(int slotId, String uuid, AdManager.AdLoadListener listener) {
    return fetchAdWithSize(slotId, uuid, listener, 0, 0);
  }

  /**
   * Serves one cached ad or starts a load, and returns null while the SDK is off or the slot is
   * unknown. With an empty queue it returns null and the ad arrives later through
   * listener.onAdSuccess. With a non-empty queue it returns the head at once and the listener is
   * not called.
   */
  public static AdData2 fetchAdWithSize(int slotId, String uuid, AdManager.AdLoadListener listener, int height, int width) {
    AdData2 data = null;
    if (!sdkInitialized || !ttEnabled || adCache == null || adCache.get(slotId) == null) {
      return null;
    }

    if (!channelEnabled) {
      return null;
    }

    AdHolder holder = null;

    // Empty queue: only this request carries the caller's listener, and its callback hands over
    // the first cached ad.
    if (adCache.get(slotId).size() == 0) {
      loadExpressOrFeedAd(slotId, uuid, listener, height, width);
      String logMessage = "## get tt ad(slotid=" + slotId + ") and dynamically add to adView";
    } else {
      // Top-up: when fewer than three ads are queued and the slot is not 103, another batch of
      // three is requested with no listener, so it only refills the queue. Example: with two ads
      // queued on slot 5, a request goes out and one of the two is returned now, leaving one until
      // the batch arrives.
      if (adCache.get(slotId).size() < 3 && slotId != 103) {
        String logMessage = "## preload tt ad(slotid=" + slotId + ") size " + adCache.get(slotId).size();
        loadExpressOrFeedAd(slotId, uuid, null, height, width);
      }
      if (adCache.get(slotId).size() > 0) {
        List<AdHolder> holders = adCache.get(slotId);
        if (AdTypeFilter.getInstance().isInExtendedSet(slotId)) {
          // Express ads cached for an hour or longer are destroyed and dropped
          ListIterator<AdHolder> iterator = holders.listIterator();
          holder = null;
          while (iterator.hasNext()) {
            holder = iterator.next();
            if (!holder.loaded) {
              // The scan stops at the first express holder younger than 3,600,000 ms, so holders
              // behind it are not checked. Feed holders, whose loaded flag is true, are stepped
              // over without being removed.
              if ((System.currentTimeMillis() - holder.timestamp) < 3600000) {
                break;
              }
              holder.expressAd.destroy();
              iterator.remove();
            }
          }
        }

        // The expiry pass can empty the queue, so the size is checked again; a null holder makes
        // buildAdResult return null.
        if (adCache.get(slotId).size() != 0) {
          holder = adCache.get(slotId).remove(0);
        } else {
          holder = null;
        }

        // buildAdResult returns null for an image mode outside 2 to 5. That ad has already been
        // taken off the queue, so it is dropped.
        data = buildAdResult(slotId, uuid, holder);
        if (data != null) {
          if (holder.loaded) {
            String logMessage = "## get tt ad(slotid=" + slotId + "): " + holder.feedAd.getTitle()
                + " mode:" + holder.feedAd.getImageMode() + " type:" + holder.feedAd.getInteractionType() + "size: " + adCache.get(slotId).size();
          } else {
            String logMessage = "## get tt ad(slotid=" + slotId + "): size: " + adCache.get(slotId).size();
          }
        }
      }
    }

    return data;
  }

  /**
   * Requests a batch of three feed or express ads for a slot and appends those with interaction
   * type 2, 3 or 4 to its queue; ads of any other type are discarded. If a listener is given, it
   * receives the queue head when the batch arrives, or onAdFailed on error.
   */
  public static void loadExpressOrFeedAd(int slotId, final String uuid, final AdManager.AdLoadListener listener, int height, int width) {
    if (!ttEnabled || slotConfigs == null || slotConfigs.get(slotId) == null) {
      return;
    }
    if (!channelEnabled) {
      return;
    }
    // Zero means use the default: 640 by 640, except for slots 1021 and 1022, which get 240 wide
    // by 265 high. Example: slot 1021 called with 0 and 0 asks for a 240 by 265 express view.
    if (height == 0) {
      height = (slotId == 1021 || slotId == 1022) ? 265 : 640;
    }
    if (width == 0) {
      width = (slotId == 1021 || slotId == 1022) ? 240 : 640;
    }
    if (adNative == null) {
      return;
    }

    // Final copy so the anonymous callbacks below can read the slot id.
    final int slotId1 = slotId;
    AdSlot adSlot;

    // Slots in the extended set request express ads with a view size, which renderExpressAd
    // renders later. Other slots request feed ads that the app lays out itself through
    // bindFeedAdView.
    if (AdTypeFilter.getInstance().isInExtendedSet(slotId)) {
      adSlot = new AdSlot.Builder()
          .setCodeId(slotConfigs.get(slotId1).getCodeId())
          .setSupportDeepLink(true)
          .setAdCount(3)
          .setExpressViewAcceptedSize(width, height)
          .setImageAcceptedSize(640, 320)
          .build();

      adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
        @Override
        public void onError(int i, String message) {
          int slotId = slotId1;
          String logMessage = "## fetch express ad(slotId=" + slotId + ") failed,  code: " + i + " message: " + message;
          if (listener != null) {
            listener.onAdFailed();
          }
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
          int slotId = slotId1;
          if (list != null && !list.isEmpty()) {
            for (TTNativeExpressAd ad : list) {
              if (ad.getInteractionType() == 2
                  || ad.getInteractionType() == 3
                  || ad.getInteractionType() == 4) {
                AdHolder holder = new AdHolder();
                holder.expressAd = ad;
                holder.loaded = false;
                // Express holders get loaded false and a timestamp so fetchAdWithSize can expire
                // them after an hour. Across this class the loaded flag is what tells express
                // holders from feed holders.
                holder.timestamp = System.currentTimeMillis();
                adCache.get(slotId).add(holder);
              }
            }
            // The listener gets the current queue head, which may be an older ad rather than one
            // from this batch; that ad leaves the queue.
            if (listener != null && adCache != null && adCache.get(slotId) != null && adCache.get(slotId).size() > 0) {
              AdData2 data = buildAdResult(slotId1, uuid, adCache.get(slotId).remove(0));
              listener.onAdSuccess(data);
            }
            String logMessage = "## fetch tt ad(slotId=" + slotId + "): size: " + adCache.get(slotId).size();
          } else {
            String logMessage = "## fetch express ad(slotId=" + slotId + "): null";
          }
        }
      });
    } else {
      adSlot = new AdSlot.Builder()
          .setCodeId(slotConfigs.get(slotId1).getCodeId())
          .setSupportDeepLink(true)
          .setImageAcceptedSize(640, 320)
          .setAdCount(3)
          .build();

      adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
        @Override
        public void onError(int i, String message) {
          int slotId = slotId1;
          String logMessage = "## fetch ad(slotId=" + slotId + ") failed, "
              + " code: " + i
              + " message: " + message;
          if (listener != null) {
            listener.onAdFailed();
          }
        }

        @Override
        public void onFeedAdLoad(List<TTFeedAd> list) {
          int slotId = slotId1;
          if (list != null && !list.isEmpty()) {
            for (TTFeedAd ad : list) {
              if (ad.getInteractionType() == 2
                  || ad.getInteractionType() == 3
                  || ad.getInteractionType() == 4) {
                AdHolder holder = new AdHolder();
                holder.feedAd = ad;
                // Feed holders get loaded true and no timestamp, so the one-hour expiry in
                // fetchAdWithSize does not apply to them.
                holder.loaded = true;
                adCache.get(slotId).add(holder);
              }
            }
            if (listener != null && adCache != null && adCache.get(slotId) != null && adCache.get(slotId).size() > 0) {
              AdData2 data = buildAdResult(slotId1, uuid, adCache.get(slotId).remove(0));
              listener.onAdSuccess(data);
            }
            String logMessage = "## fetch tt ad(slotId=" + slotId + "): size: " + adCache.get(slotId).size();
          } else {
            String logMessage = "## fetch ad(slotId=" + slotId + "): null";
          }
        }
      });
    }
  }

  /**
   * Turns a queued holder into an AdData2 whose adType comes from the ad's image mode: 2 gives
   * 101, 3 gives 102, 4 gives 103 and 5 gives 104. Any other mode, a null holder or a holder
   * missing its ad yields null.
   */
  public static AdData2 buildAdResult(int slotId, String uuid, AdHolder holder) {
    AdData2 data = null;
    if (holder != null) {
      if (holder.loaded) {
        if (holder.feedAd == null) {
          return null;
        }
        switch (holder.feedAd.getImageMode()) {
          case 2:
            data = new AdData2(101);
            break;
          case 3:
            data = new AdData2(102);
            break;
          case 4:
            data = new AdData2(103);
            break;
          case 5:
            data = new AdData2(104);
            break;
          default:
            break;
        }
      } else {
        if (holder.expressAd == null) {
          return null;
        }
        switch (holder.expressAd.getImageMode()) {
          case 2:
            data = new AdData2(101);
            break;
          case 3:
            data = new AdData2(102);
            break;
          case 4:
            data = new AdData2(103);
            break;
          case 5:
            data = new AdData2(104);
            break;
          default:
            break;
        }
      }

      if (data != null) {
        // Some slots (102, 1021, 1022) show the ad in a style that differs from its image mode
        if ((slotId == 102 || slotId == 1021
            || slotId == 1022) && data.adType == 101) {
          // Example: a feed ad with image mode 2 on slot 1021 first maps to 101 and is then
          // changed to 202; the same ad on slot 5 stays 101.
          data.adType = 202;
        } else if ((slotId == 102 || slotId == 1021
            || slotId == 1022) && data.adType == 103) {
          data.adType = 203;
        } else if ((slotId == 102 || slotId == 1021
            || slotId == 1022) && data.adType == 102) {
          data.adType = 102;
        } else if (slotId == 102 && data.adType == 205) {
          data.adType = 205;
        }
        // The result stores the caller's uuid as scene plus a fresh random uuid of its own. The
        // bind and render methods pass that uuid to each event report for this ad.
        data.slotId = slotId;
        data.scene = uuid;
        if (holder.loaded) {
          data.ttAd = holder.feedAd;
        } else {
          data.expressAd = holder.expressAd;
        }
        data.uuid = UUID.randomUUID().toString();
        // The slot must still be in slotConfigs here; this holds for holders taken from adCache,
        // since both maps share keys.
        data.codeId = slotConfigs.get(slotId).getCodeId();
      }
    }
    return data;
  }

  /**
   * Loads draw feed ads with a caller-chosen image size and count and passes them, wrapped, to
   * listener.onLoadSuccess. Without a listener the call does nothing. Config or SDK problems come
   * back through onLoadFailed with code 0.
   */
  public static void loadDrawAd(int slotId, int imageWidth, int imageHeight, int adCount,
      final AdLoadListener listener) {
    if (listener == null) {
      return;
    }
    if (slotConfigs == null || slotConfigs.get(slotId) == null || !channelEnabled) {
      if (listener != null) {
        listener.onLoadFailed(0, "adSlotMap == null");
      }
      return;
    }
    String logMessage = "adSlotMap.get(slotId).getSlodId() = " + slotConfigs.get(slotId).getCodeId();
    AdSlot adSlot = new AdSlot.Builder()
        .setCodeId(slotConfigs.get(slotId).getCodeId())
        .setSupportDeepLink(true)
        .setImageAcceptedSize(imageWidth, imageHeight)
        .setAdCount(adCount)
        .build();
    if (adNative == null) {
      if (listener != null) {
        listener.onLoadFailed(0, "mTTAdNative == null");
      }
      return;
    } else {
      adNative.loadDrawFeedAd(adSlot, new TTAdNative.DrawFeedAdListener() {
        @Override
        public void onError(int errorCode, String errorMsg) {
          String logMessage = errorCode + ":" + errorMsg;
          if (listener != null) {
            listener.onLoadFailed(errorCode, errorMsg);
          }
        }

        @Override
        public void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) {
          String logMessage = " ads.size:" + ads.size();
          // The raw SDK ads are wrapped by AdReflectUtil before they reach the listener, so
          // callers only handle DrawAdWrapper objects.
          List<DrawAdWrapper> wrapAds = AdReflectUtil.getInstance().wrapDrawAds(ads);
          if (listener != null) {
            listener.onLoadSuccess(wrapAds);
          }
        }
      });
    }
  }

  /**
   * Nothing happens without a listener. An unconfigured slot, a disabled channel or an SDK that was
   * never set up is reported as no fill and then follows the same state handshake as a load failure.
   */
  public static void loadSplashAd(int slotId, final AdManager.SplashAdListener listener, int timeoutMs) {
    if (listener != null) {
      if (slotConfigs == null || slotConfigs.get(slotId) == null || !channelEnabled || adNative == null) {
        AdEventReporter.reportAdNoFill(slotId, "adx", System.currentTimeMillis() - AdManager.requestStartTime, -10001, "当前渠道没有配置头条开屏广告位");
        // If the state is already 1, this failure calls onJump at once. Otherwise it only sets the
        // state to 1, so a later check that finds 1 performs the jump.
        if (listener.getState() == 1) {
          listener.onJump();
          return;
        } else {
          listener.setState(1);
          return;
        }
      }

      // The splash request asks for 1242 by 1863 images. timeoutMs is passed to the SDK, which
      // reports expiry through onTimeout.
      AdSlot adSlot = new AdSlot.Builder()
          .setCodeId(slotConfigs.get(slotId).getCodeId())
          .setSupportDeepLink(true)
          .setImageAcceptedSize(1242, 1863)
          .build();

      adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {

        // Created once per request, so the fill, show, impression, click, skip and download
        // reports for this splash all carry the same uuid and code id.
        private String uuid = UUID.randomUUID().toString();

        private String codeId = slotConfigs.get(slotId).getCodeId();

        @Override
        public void onError(int i, String s) {
          // Load errors report no fill with the SDK's own code and message, then apply the same
          // state rule as the early exit.
          AdEventReporter.reportAdNoFill(slotId, "tt", System.currentTimeMillis() - AdManager.requestStartTime, i, s);
          if (listener.getState() == 1) {
            listener.onJump();
          } else {
            listener.setState(1);
          }
          String logMessage = "TT splash ad error " + i + " : " + s;
        }

        @Override
        public void onTimeout() {
          // A timeout reports no fill with code -10000 and then applies the same state rule.
          AdEventReporter.reportAdNoFill(slotId, "tt", System.currentTimeMillis() - AdManager.requestStartTime,
              -10000, "头条广告请求超时");
          if (listener.getState() == 1) {
            listener.onJump();
          } else {
            listener.setState(1);
          }
        }

        @Override
        public void onSplashAdLoad(final TTSplashAd ad) {
          // A result that arrives while the state is 2 is reported as ad_drop_ and is not shown.
          if (listener.getState() == 2) {
            AdEventReporter.reportTtAdWithScenes(slotId, "ad_drop_", ad, uuid, codeId, null,
                System.currentTimeMillis() - AdManager.requestStartTime + "");
            return;
          }

          // Fill and show are reported as soon as the ad arrives, before the view is handed over.
          // Impression is reported separately, from onAdShow.
          AdEventReporter.reportTtAdWithScenes(slotId, "ad_fill_", ad, uuid, codeId, null,
              System.currentTimeMillis() - AdManager.requestStartTime + "");
          AdEventReporter.reportTtAdWithScenes(slotId, "ad_show_", ad, uuid, codeId, null,
              System.currentTimeMillis() - AdManager.requestStartTime + "");

          if (ad == null) {
            if (listener.getState() == 1) {
              listener.onJump();
            } else {
              listener.setState(1);
            }
            return;
          }

          //获取SplashView
          View view = ad.getSplashView();
          // The listener places the splash view itself; the interaction listener is attached only
          // after the view has been handed over.
          listener.onShow(view);
          //设置SplashView的交互监听器
          ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
              AdEventReporter.reportTtAdWithScenes(slotId, "ad_click_", ad, uuid, codeId, null,
                  System.currentTimeMillis() - AdManager.requestStartTime + "");

              // Only clicks on interaction type 4 are tracked for download. The record waits in
              // pendingClickAds for reportInstalledAd, and the download listener reports start and
              // finish.
              if (ad.getInteractionType() == 4) {
                AdTrackingRecord record = new AdTrackingRecord(slotId, ad, uuid, codeId, null);
                pendingClickAds.put(record.getPackageName(), record);
                bindSplashDownloadListener(ad, slotId, uuid, codeId, null);
              }

              listener.onClick();
            }

            @Override
            public void onAdShow(View view, int i) {
              AdEventReporter.reportTtAdWithScenes(slotId, "ad_impress_", ad, uuid, codeId, null,
                  System.currentTimeMillis() - AdManager.requestStartTime + "");
            }

            @Override
            public void onAdSkip() {
              // Skip and time-over both end the splash through onJump, each under its own event
              // name.
              listener.onJump();
              AdEventReporter.reportTtAdWithScenes(slotId, "ad_skip_", ad, uuid, codeId, null,
                  System.currentTimeMillis() - AdManager.requestStartTime + "");
            }

            @Override
            public void onAdTimeOver() {
              listener.onJump();
              AdEventReporter.reportTtAdWithScenes(slotId, "ad_timeover_", ad, uuid, codeId, null,
                  System.currentTimeMillis() - AdManager.requestStartTime + "");
            }
          });
          String logMessage = "Show TT splash ad(slotId=" + slotId + ")";
        }
      }, timeoutMs);
    }
  }

  /**
   * Loads one reward video and shows it on activity as soon as it loads. extra is both the JSON
   * source for the reward fields and the value passed back in the listener callbacks; adxExtraInfo
   * and extraData only go into event reports.
   */
  public static void loadRewardVideoAd(int slotId, int orientation, final AdManager.RewardVideoListener listener, final Activity activity, final String adxExtraInfo, final String extra, final String extraData) {
    // Config or SDK problems report no fill with code -10001 and call listener.onError(extra)
    // without sending a request.
    if (slotConfigs == null || slotConfigs.get(slotId) == null || !channelEnabled || adNative == null) {
      AdEventReporter.reportAdNoFill(slotId, "tt", System.currentTimeMillis() - AdManager.rewardStartTime, -10001, "激励视频: TT请求失败,广告位配置没通过");
      if (listener != null) {
        listener.onError(extra);
      }
      return;
    }
    String rewardName = "";
    int rewardAmount = 0;
    String userId = "";
    // A missing or unparsable extra leaves the reward name and user id empty and the amount at 0.
    // Example: {"rewardName":"coins","rewardAmount":10,"userId":"u1"} puts those three values on
    // the slot.
    if (!StringUtils.isEmpty(extra)) {
      try {
        JSONObject json = new JSONObject(extra);
        rewardName = json.optString("rewardName");
        rewardAmount = json.optInt("rewardAmount");
        userId = json.optString("userId");
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    // Orientation 0 is sent to the SDK as 2, and any other value as 1.
    AdSlot adSlot = new AdSlot.Builder()
        .setCodeId(slotConfigs.get(slotId).getCodeId())
        .setSupportDeepLink(true)
        .setAdCount(1)
        .setImageAcceptedSize(1080, 1920)
        .setRewardName(rewardName)
        .setRewardAmount(rewardAmount)
        .setUserID(userId)
        .setOrientation(orientation == 0 ? 2 : 1)
        .build();

    adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

      private String uuid = UUID.randomUUID().toString();

      private String codeId = slotConfigs.get(slotId).getCodeId();

      @Override
      public void onError(int code, String message) {
        if (listener != null) {
          listener.onError(extra);
        }
        String logMessage = "TT error when loading reward video ad " + code + " : " + message;
        AdEventReporter.reportAdNoFill(slotId, "tt", System.currentTimeMillis() - AdManager.rewardStartTime, code, "激励视频: TT请求失败,失败信息->" + message);
      }

      @Override
      public void onRewardVideoAdLoad(final TTRewardVideoAd ad) {
        // The listener hears of success, and fill and show are logged, before the interaction
        // listener is attached and the video is shown.
        if (listener != null) {
          listener.pullupRewardedVideoSuccessed(extra);
        }
        AdEventReporter.reportTtAdWithPayload(slotId, "ad_fill_", ad, uuid, codeId, adxExtraInfo, extra);
        AdEventReporter.reportTtAdWithPayload(slotId, "ad_show_", ad, uuid, codeId, adxExtraInfo, extra);
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
          @Override
          public void onAdShow() {
            AdEventReporter.reportTtAdWithPayload(slotId, "ad_impress_", ad, uuid, codeId, adxExtraInfo, extra);
          }

          @Override
          public void onAdVideoBarClick() {
            AdEventReporter.reportTtAdWithPayload(slotId, "ad_click_", ad, uuid, codeId, adxExtraInfo, extra);
            if (ad.getInteractionType() == 4) {
              AdTrackingRecord record = new AdTrackingRecord(slotId, ad, uuid, codeId, adxExtraInfo);
              pendingClickAds.put(record.getPackageName(), record);
              bindRewardDownloadListener(ad, slotId, uuid, codeId, adxExtraInfo);
            }
          }

          @Override
          public void onAdClose() {
            if (listener != null) {
              // onClose is posted to the main looper, so the listener runs on the UI thread
              // whatever thread the SDK uses for onAdClose.
              new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                  String logMessage = "TT关闭回调发送,发送数据 = " + extra;
                  listener.onClose(extra, AdReflectUtil.getInstance().getAdnName(adNative));
                }
              });
            }

            AdEventReporter.reportTtAdWithPayload(slotId, "ad_close_", ad, uuid, codeId, adxExtraInfo, extra);
            // Closing also sends a b_leave_page report that carries extraData and the value 0.
            AdEventReporter.reportTtAdFull(slotId, "b_leave_page", ad, uuid, codeId, adxExtraInfo, extra, 0, extraData);
          }

          @Override
          public void onVideoComplete() {
            AdEventReporter.reportTtAdWithPayload(slotId, "ad_complete_", ad, uuid, codeId, adxExtraInfo, extra);
          }

          @Override
          public void onVideoError() {
          }

          @Override
          public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
            // The listener is rewarded whatever rewardVerify says. The report payload joins name,
            // amount and verify flag with colons, for example coins:10:true.
            if (listener != null) {
              listener.onReward(extra);
            }
            String logMessage = "verify:" + rewardVerify + " amount:" + rewardAmount + " name:" + rewardName;
            String payload = rewardName + ":" + String.valueOf(rewardAmount) + ":" + String.valueOf(rewardVerify);
            AdEventReporter.reportTtAdWithPayload(slotId, "ad_reward_", ad, uuid, codeId, adxExtraInfo, payload);
          }

          @Override
          public void onSkippedVideo() {
          }
        });

        // Showing starts right after load; an exception from showRewardVideoAd is swallowed, so
        // the listener gets no error for it.
        try {
          ad.showRewardVideoAd(activity);
        } catch (Exception ignored) {
        }
      }

      @Override
      public void onRewardVideoCached() {
      }
    });
  }

  public static void bindFeedAdView(View view, BaseViewHolder holder, AdData2 ad, int slotId) {
    // Same binding with no click callback.
    bindFeedAdViewWithClick(view, holder, ad, slotId, null);
  }

  /**
   * Wires a feed ad into an already inflated view: registers the view for clicks, reports show
   * once, fills the holder's texts and hands the Activity to download ads. It does nothing for a
   * null ad, an AdData2 without a feed ad (such as one built from an express holder) or a disabled
   * channel. The cast below requires view to be a ViewGroup.
   */
  public static void bindFeedAdViewWithClick(View view, BaseViewHolder holder, final AdData2 ad,
      final int slotId, final AdManager.AdClickListener listener) {
    if (ad == null || ad.ttAd == null || !channelEnabled) {
      return;
    }

    // The same view is both the click area and the creative area.
    List<View> clickViewList = new ArrayList<>();
    clickViewList.add(view);

    List<View> creativeViewList = new ArrayList<>();
    creativeViewList.add(view);

    ad.ttAd.registerViewForInteraction((ViewGroup) view, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
      @Override
      public void onAdClicked(View view, TTNativeAd ttNativeAd) {
        if (ttNativeAd != null) {
          if (listener != null) {
            listener.onAdClick();
          }
          AdEventReporter.reportTtAdWithUnit(slotId, "ad_click_", ttNativeAd, ad.uuid, ad.codeId, ad.scene);
          String logMessage = "ad: " + ttNativeAd.getTitle() + " clicked";
        }
      }

      @Override
      public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
        if (ttNativeAd != null) {
          if (listener != null) {
            listener.onAdClick();
          }
          AdEventReporter.reportTtAdWithUnit(slotId, "ad_click_", ttNativeAd, ad.uuid, ad.codeId, ad.scene);
          // Only the creative-click path records the ad for install tracking; onAdClicked reports
          // the click but binds no download listener.
          if (ttNativeAd.getInteractionType() == 4) {
            AdTrackingRecord record = new AdTrackingRecord(slotId, ttNativeAd, ad.uuid, ad.codeId, ad.scene);
            pendingClickAds.put(record.getPackageName(), record);
            bindNativeDownloadListener(ttNativeAd, slotId, ad.uuid, ad.codeId, ad.scene);
          }
          String logMessage = "ad: " + ttNativeAd.getTitle() + " creative clicked";
        }
      }

      @Override
      public void onAdShow(TTNativeAd ttNativeAd) {
        if (ttNativeAd != null) {
          // impressed lives on the AdData2, so binding the same ad to another view does not report
          // a second impression.
          if (!ad.impressed) {
            AdEventReporter.reportTtAdWithUnit(slotId, "ad_impress_", ttNativeAd, ad.uuid, ad.codeId, ad.scene);
            ad.impressed = true;
          }
          String logMessage = "ad: " + ttNativeAd.getTitle() + " shown";
        }
      }
    });

    // showReported limits ad_show_ to one report per AdData2, sent at bind time rather than on
    // screen impression.
    if (!ad.showReported) {
      ad.showReported = true;
      AdEventReporter.reportTtAdWithUnit(slotId, "ad_show_", ad.ttAd, ad.uuid, ad.codeId, ad.scene);
    }

    String title = ad.ttAd.getTitle();
    String description = ad.ttAd.getDescription();
    String source = ad.ttAd.getSource();

    if (holder.titleText != null) {
      // Description is preferred over title. With both empty, the text view keeps whatever text it
      // had before.
      if (StringUtils.isNotEmpty(description)) {
        holder.titleText.setText(description);
      } else if (StringUtils.isNotEmpty(title)) {
        holder.titleText.setText(title);
      }
    }

    if (holder.sourceText != null && source != null) {
      // Shows the ad label in brackets followed by the title, not the source; the source only
      // decides whether this line runs.
      holder.sourceText.setText("(" + view.getContext().getString(R.string.ad_text) + ")" + title);
    }

    // Download ads are given the Activity for their download flow; with a non-Activity context,
    // none is set.
    if (ad.ttAd.getInteractionType() == 4
        && view.getContext() instanceof Activity) {
      ad.ttAd.setActivityForDownloadApp((Activity) view.getContext());
    }

    if (holder.actionText != null) {
      if (ad.ttAd.getInteractionType() == 4) {
        holder.actionText.setText(R.string.free_download);
      } else {
        holder.actionText.setText(R.string.view_detail);

        // For adType 101 the action text loses its compound drawables; other types keep the
        // drawables from the layout.
        if (ad.adType == 101) {
          holder.actionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
      }
    }
  }

  /**
   * Binds an AdBindInfo ad the same way as bindFeedAdViewWithClick, but with no text fields and no
   * click callback. Its position, imageUrl and iconUrl fields fill the slot, uuid and code id
   * arguments of each report.
   */
  public static void bindAdView(View view, final AdBindInfo ad) {
    if (ad == null || ad.ttAd == null || !channelEnabled) {
      return;
    }

    List<View> clickViewList = new ArrayList<>();
    clickViewList.add(view);

    List<View> creativeViewList = new ArrayList<>();
    creativeViewList.add(view);

    ad.ttAd.registerViewForInteraction((ViewGroup) view, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
      @Override
      public void onAdClicked(View view, TTNativeAd ttNativeAd) {
        if (ttNativeAd != null) {
          AdEventReporter.reportTtAdWithUnit(ad.position, "ad_click_", ttNativeAd, ad.imageUrl, ad.iconUrl, null);
          String logMessage = "ad: " + ttNativeAd.getTitle() + " clicked";
        }
      }

      @Override
      public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
        if (ttNativeAd != null) {
          AdEventReporter.reportTtAdWithUnit(ad.position, "ad_click_", ttNativeAd, ad.imageUrl, ad.iconUrl, null);
          if (ttNativeAd.getInteractionType() == 4) {
            AdTrackingRecord record = new AdTrackingRecord(ad.position, ttNativeAd, ad.imageUrl, ad.iconUrl, null);
            pendingClickAds.put(record.getPackageName(), record);
            bindNativeDownloadListener(ttNativeAd, ad.position, ad.imageUrl, ad.iconUrl, null);
          }
          String logMessage = "ad: " + ttNativeAd.getTitle() + " creative clicked";
        }
      }

      @Override
      public void onAdShow(TTNativeAd ttNativeAd) {
        if (ttNativeAd != null) {
          // isClicked is set after the first impression report, so impressions are reported once
          // per AdBindInfo.
          if (!ad.isClicked) {
            AdEventReporter.reportTtAdWithUnit(ad.position, "ad_impress_", ttNativeAd, ad.imageUrl, ad.iconUrl, null);
            ad.isClicked = true;
          }
          String logMessage = "ad: " + ttNativeAd.getTitle() + " shown";
        }
      }
    });

    // isShown limits ad_show_ to one report per AdBindInfo.
    if (!ad.isShown) {
      ad.isShown = true;
      AdEventReporter.reportTtAdWithUnit(ad.position, "ad_show_", ad.ttAd, ad.imageUrl, ad.iconUrl, null);
    }

    String title = ad.ttAd.getTitle();
    String description = ad.ttAd.getDescription();
    String source = ad.ttAd.getSource();

    if (ad.ttAd.getInteractionType() == 4
        && view.getContext() instanceof Activity) {
      ad.ttAd.setActivityForDownloadApp((Activity) view.getContext());
    }
  }

  /**
   * Attaches a download listener to a native ad, keyed in downloadListeners by the ad's hash code,
   * which reports download start and install start. If the ad already has an entry, the call only
   * shows a toast and returns, so a second listener is not attached while one is stored.
   */
  public static void bindNativeDownloadListener(final TTNativeAd ttNativeAd, final int slotId,
                                                final String uuid, final String codeId,
                                                final String scene) {
    if (ttNativeAd == null) {
      return;
    }
    if (downloadListeners.containsKey(ttNativeAd.hashCode())) {
      ToastUtils.show(AppBoxApplication.getAppContext(), "正在下载，请稍候", Toast.LENGTH_SHORT);
      return;
    }
    TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
      // started limits the ad_download_start_ report and toast to the first active callback;
      // onIdle clears it so a restarted download reports again.
      private boolean started;

      @Override
      public void onIdle() {
        if (!isCurrent()) {
          return;
        }
        started = false;
      }

      @Override
      public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        if (!isCurrent()) {
          return;
        }
        if (!started) {
          AdEventReporter.reportTtAdWithUnit(slotId, "ad_download_start_", ttNativeAd,
              uuid, codeId, scene);
          started = true;
          ToastUtils.show(AppBoxApplication.getAppContext(), "开始下载，点击下载区域暂停", Toast.LENGTH_SHORT);
        }
      }

      @Override
      public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        if (!isCurrent()) {
          return;
        }
        // Guards the percentage against a zero total; for example, 250 of 1000 bytes gives 25.
        if (totalBytes <= 0) {
          return;
        }
        String logMessage = "feed download paused, percent: " + (100 * currBytes / totalBytes);
      }

      @Override
      public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        if (!isCurrent()) {
          return;
        }
        // Failure removes the entry so the next creative click can bind a fresh listener.
        downloadListeners.remove(ttNativeAd.hashCode());
      }

      @Override
      public void onInstalled(String fileName, String appName) {
        if (!isCurrent()) {
          return;
        }
      }

      @Override
      public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        if (!isCurrent()) {
          return;
        }
        // A finished download is reported as the start of installation. The entry is then removed,
        // after which isCurrent is false and this listener ignores further callbacks.
        AdEventReporter.reportTtAdWithUnit(slotId, "ad_install_start_", ttNativeAd,
            uuid, codeId, scene);
        downloadListeners.remove(ttNativeAd.hashCode());
      }

      private boolean isCurrent() {
        // True while this listener is the one stored for the ad; a listener that was removed or
        // replaced stops acting.
        return downloadListeners.get(ttNativeAd.hashCode()) == this;
      }
    };
    ttNativeAd.setDownloadListener(downloadListener);
    downloadListeners.put(ttNativeAd.hashCode(), downloadListener);
  }

  /**
   * Same scheme as bindNativeDownloadListener, for a clicked splash ad.
   */
  public static void bindSplashDownloadListener(final TTSplashAd splashAd, final int slotId,
                                                final String uuid, final String codeId,
                                                final String scene) {
    if (splashAd == null) {
      return;
    }
    if (downloadListeners.containsKey(splashAd.hashCode())) {
      ToastUtils.show(AppBoxApplication.getAppContext(), "正在下载，请稍候", Toast.LENGTH_SHORT);
      return;
    }
    TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
      private boolean started;

      @Override
      public void onIdle() {
        if (!isCurrent()) {
          return;
        }
        started = false;
      }

      @Override
      public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        if (!isCurrent()) {
          return;
        }
        if (!started) {
          AdEventReporter.reportTtAdWithUnit(slotId, "ad_download_start_", splashAd,
              uuid, codeId, scene);
          started = true;
          ToastUtils.show(AppBoxApplication.getAppContext(), "开始下载，点击下载区域暂停", Toast.LENGTH_SHORT);
        }
      }

      @Override
      public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        if (!isCurrent()) {
          return;
        }
        if (totalBytes <= 0) {
          return;
        }
        String logMessage = "splash download paused, percent: " + (100 * currBytes / totalBytes);
      }

      @Override
      public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        if (!isCurrent()) {
          return;
        }
        downloadListeners.remove(splashAd.hashCode());
      }

      @Override
      public void onInstalled(String fileName, String appName) {
        if (!isCurrent()) {
          return;
        }
      }

      @Override
      public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        if (!isCurrent()) {
          return;
        }
        AdEventReporter.reportTtAdWithUnit(slotId, "ad_install_start_", splashAd,
            uuid, codeId, scene);
        downloadListeners.remove(splashAd.hashCode());
      }

      private boolean isCurrent() {
        return downloadListeners.get(splashAd.hashCode()) == this;
      }
    };
    splashAd.setDownloadListener(downloadListener);
    downloadListeners.put(splashAd.hashCode(), downloadListener);
  }

  /**
   * Download listener for a reward video ad. Unlike the native and splash versions it has no
   * in-progress check and no isCurrent guard, so a second call replaces both the map entry and the
   * ad's listener. Its callbacks show toasts for pause, failure, finish and install.
   */
  public static void bindRewardDownloadListener(final TTRewardVideoAd rewardAd, final int slotId,
                                                final String uuid, final String codeId,
                                                final String scene) {
    if (rewardAd == null) {
      return;
    }
    TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
      private boolean started;
      // finished limits ad_install_start_ to one report even if onDownloadFinished fires more than
      // once.
      private boolean finished = false;

      @Override
      public void onIdle() {
        started = false;
      }

      @Override
      public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        if (!started) {
          AdEventReporter.reportTtAdWithUnit(slotId, "ad_download_start_", rewardAd,
              uuid, codeId, scene);
          started = true;
          ToastUtils.show(AppBoxApplication.getAppContext(), "开始下载，点击下载区域暂停", Toast.LENGTH_SHORT);
        }
      }

      @Override
      public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        ToastUtils.show(AppBoxApplication.getAppContext(), "下载暂停，点击下载区域继续", Toast.LENGTH_SHORT);
      }

      @Override
      public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        // Failure frees the entry so the ad can be bound again.
        downloadListeners.remove(rewardAd.hashCode());
        ToastUtils.show(AppBoxApplication.getAppContext(), "下载失败，点击下载区域重新下载", Toast.LENGTH_SHORT);
      }

      @Override
      public void onInstalled(String fileName, String appName) {
        ToastUtils.show(AppBoxApplication.getAppContext(), "安装完成，点击下载区域打开", Toast.LENGTH_SHORT);
      }

      @Override
      public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        if (!finished) {
          finished = true;
          AdEventReporter.reportTtAdWithUnit(slotId, "ad_install_start_", rewardAd,
              uuid, codeId, scene);
          downloadListeners.remove(rewardAd.hashCode());
          ToastUtils.show(AppBoxApplication.getAppContext(), "下载完成，点击下载区域安装", Toast.LENGTH_SHORT);
        }
      }
    };
    rewardAd.setDownloadListener(downloadListener);
    downloadListeners.put(rewardAd.hashCode(), downloadListener);
  }

  /**
   * Takes the package name of an installed app. If a download-type ad for that package was
   * clicked, it sends one ad_installed_ analytics event with the ad's details. The record is
   * removed first, so a second call for the same package sends nothing.
   */
  public static void reportInstalledAd(String packageName) {
    if (pendingClickAds == null || pendingClickAds.size() == 0) {
      return;
    }
    AdTrackingRecord record = pendingClickAds.remove(packageName);
    if (record == null || record == null) {
      return;
    }
    Map<String, String> params = new HashMap<>();
    params.put("source", record.getSource());
    params.put("uuid", record.getUuid());
    params.put("ad_f_r", AdGlobals.adFillRate + "");
    params.put("unitId", record.getUnitId());
    params.put("adx_extra_info", record.getAdxExtraInfo());
    params.put("tt_package", record.getPackageName());
    params.put("tt_name", record.getAppName());
    params.put("tt_link", record.getAppTag());
    params.put("tt_title", record.getAdTitle());
    params.put("tt_isApp", String.valueOf(record.isApp()));
    params.put("tt_type", String.valueOf(record.getInteractionType2()));
    params.put("tt_mode", String.valueOf(record.getImageMode()));
    // Example: a record from slot 3 produces the event ad_installed_3.
    Analytics.onEvent("ad_installed_" + record.getSlotId(), params);
  }

  /**
   * Renders the express ad held by data and, on a successful render, replaces everything in
   * container with the ad view. data must come from an express holder, since data.expressAd is
   * used straight away.
   */
  public static void renderExpressAd(final ViewGroup container, final AdData2 data, final AdManager.AdsUpdateListener listener, final AdManager.AdClickListener clickListener) {
    data.expressAd.render();
    data.expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
      @Override
      public void onAdClicked(View view, int i) {
        if(data.expressAd != null){
          AdEventReporter.reportTtAdWithUnit(data.slotId, "ad_click_", data.expressAd, data.uuid, data.codeId, data.scene);
        }
        if (listener != null) {
          // A click goes to the update listener as onAdsClosed and then to the click listener.
          listener.onAdsClosed();
        }
        if (clickListener != null) {
          clickListener.onAdClick();
        }
      }

      @Override
      public void onAdShow(View view, int i) {
        if(data.expressAd != null){
          // impressed on data limits the impression to one report per AdData2.
          if (!data.impressed) {
            AdEventReporter.reportTtAdWithUnit(data.slotId, "ad_impress_", data.expressAd, data.uuid, data.codeId, null);
            data.impressed = true;
          }
        }
      }

      @Override
      public void onRenderFail(View view, String s, int i) {
        if (listener != null) {
          listener.onAdsError(s, i);
        }
      }

      @Override
      public void onRenderSuccess(View view, float v, float v1) {
        // The container is cleared first so only the rendered ad view remains; ad_show_ is
        // reported here, once per successful render.
        container.removeAllViews();
        container.addView(view);
        AdEventReporter.reportTtAdWithUnit(data.slotId, "ad_show_", data.expressAd, data.uuid, data.codeId, null);
        if (listener != null) {
          listener.onAdsReady();
        }
      }
    });
  }

  /**
   * View references for a feed ad layout. bindFeedAdViewWithClick fills titleText, sourceText and
   * actionText and skips any that are null; it does not touch logoImage or closeImage.
   */
  public static class BaseViewHolder {
    public ImageView logoImage;
    public TextView titleText;
    public TextView sourceText;
    public TextView actionText;
    public ImageView closeImage;
  }

  public static class FrameViewHolder extends BaseViewHolder {
    public FrameLayout container;
  }

  public static class ImageViewHolder extends BaseViewHolder {
    public ProportionImageView image;
  }

  public static class ThreeImageViewHolder extends BaseViewHolder {
    public ProportionImageView imageOne;
    public ProportionImageView imageTwo;
    public ProportionImageView imageThree;
  }

  public static class LargeImageViewHolder extends BaseViewHolder {
    public ProportionImageView image;
  }

  public static class SingleImageViewHolder extends BaseViewHolder {
    public ProportionImageView image;
  }

  /**
   * Holder for a layout with a verification seek bar and two colour track views next to the image;
   * this class does not fill it.
   */
  public static class SeekBarViewHolder extends BaseViewHolder {
    public VerificationSeekBar seekBar;
    public ColorTrackView titleTrackView;
    public ColorTrackView descTrackView;
    public ProportionImageView image;
  }

  /**
   * Holder whose container and media view types come from a different ad library than the TT SDK;
   * this class does not fill it.
   */
  public static class NativeViewHolder extends BaseViewHolder {
    public NativeAdContainer adContainer;
    public View videoView;
    public MediaView mediaView;
    public ProportionImageView coverImage;
    public ProportionImageView imageOne;
    public ProportionImageView imageTwo;
    public ProportionImageView imageThree;
  }
}
