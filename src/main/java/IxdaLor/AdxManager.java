/*
 * Loads ads per slot from the app's own exchange server and keeps fetched ads in a copy-on-write
 * queue per slot, refilling it whenever a take leaves fewer than two. Callers either poll the
 * queue (pollAd, showReward) or fetch directly with a Loaded receiver (splash, draw feeds, single
 * requests). currentAd and rewardCallback are shared static state: showReward sets both before
 * starting the reward activity, a video click sets currentAd, and clearRewardState resets them, so
 * only one such ad is held at a time. Clicks report an event, send trackers on a worker thread,
 * then open an intent. downloadedApks drives the install prompt of checkDownloadedAds.
 */
package IxdaLor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import c.l.a.AppBoxApplication;
import c.l.a.R;
import c.l.a.ad.video.RewardVideoActivity;
import c.l.a.ad.video.RewardVideoLandscapeActivity;
import c.l.a.ad.video.VideoLandingActivity;
import c.l.a.model.NativeAdItem;
import c.l.a.utils.GlobalConfig;
import c.l.a.views.customviews.DialogHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's own ad exchange (adx): ads per slot from the adx server, kept in a small queue per
 * slot; binds them to cards, shows them as splash and as rewarded video (on the app's own
 * RewardVideoActivity), sends their trackers and handles their clicks. Its listeners are
 * SplashCountDownTimer, SplashImageClickListener, SplashSkipClickListener, AdxTrackerSender and
 * the install dialog's InstallDialogDismissListener and InstallDialogButtonListener.
 */
public class AdxManager {
    /**
     * Set only by initialize, when an adx item sits in a group of type 111. feedRatio then takes
     * that item's weight, and otherwise both keep their previous values.
     */
    public static boolean rewardAvailable;
    public static double feedRatio;

    /**
     * One queue per slot id, created on first use by queue().
     */
    private static final Map<Integer, List<NativeAdItem>> queues = new ConcurrentHashMap<>();
    /** Apks downloaded from ad clicks and not yet installed: package name to file. */
    static final Map<String, File> downloadedApks = new ConcurrentHashMap<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static NativeAdItem currentAd;
    /**
     * The listener of the reward shown last, handed out by getRewardCallback until
     * clearRewardState or the next reward replaces it.
     */
    private static AdManager.RewardVideoListener rewardCallback;

    /**
     * Receives a fetch answer; it always gets a list, which may be partial or empty.
     */
    interface Loaded {
        void onLoaded(List<NativeAdItem> ads);
    }

    /**
     * Does nothing unless the config is present, enabled and supports the adx SDK. Otherwise it
     * preloads the slot of every adx item into that slot's queue.
     */
    public static void initialize(AdConfig config) {
        if (config == null || !config.isEnabled() || !AdManager.supportsSdk(config, "adx")) {
            return;
        }
        for (AdConfig.AdGroup group : config.getGroups()) {
            for (AdConfig.AdItem item : group.getItems()) {
                if ("adx".equals(item.getSource())) {
                    if (group.getType() == 111) {
                        rewardAvailable = true;
                        feedRatio = item.getWeight();
                    }
                    // A load count of 0 or less still asks for one ad.
                    fetch(group.getType(), Math.max(1, item.getLoadCount()), null);
                }
            }
        }
    }

    private static List<NativeAdItem> queue(int slot) {
        List<NativeAdItem> queue = queues.get(slot);
        if (queue == null) {
            queue = new CopyOnWriteArrayList<>();
            queues.put(slot, queue);
        }
        return queue;
    }

    /** Asks the adx server for count ads of the slot; without a receiver they join the queue. */
    static void fetch(final int slot, int count, final Loaded loaded) {
        // The request runs asynchronously; on success the "data" array of the JSON answer is
        // parsed into NativeAdItem objects.
        ApiClient.getInstance().api.getAdxAds(slot, count).enqueue(new ApiCallback() {
            @Override
            public void OnSucceed(String response) {
                List<NativeAdItem> ads = new ArrayList<>();
                try {
                    JSONArray data = new JSONObject(response).optJSONArray("data");
                    for (int i = 0; data != null && i < data.length(); i++) {
                        ads.add(NativeAdItem.fromJson(data.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (loaded != null) {
                    loaded.onLoaded(ads);
                } else {
                    // With a receiver the answer bypasses the queue and the receiver decides what
                    // to do with it; without one the ads join the slot's queue.
                    queue(slot).addAll(ads);
                }
            }

            @Override
            public void OnFailed(int code, String errorMsg) {
                // Without a receiver a failed request is dropped, and the queue stays as it was
                // until a later take asks again.
                if (loaded != null) {
                    loaded.onLoaded(new ArrayList<NativeAdItem>());
                }
            }
        });
    }

    private static NativeAdItem take(int slot) {
        List<NativeAdItem> queue = queue(slot);
        // Takes the oldest ad; an empty queue gives null at once, without waiting for a fetch.
        NativeAdItem item = queue.isEmpty() ? null : queue.remove(0);
        // Refills when fewer than two remain. For example, a queue of 2 drops to 1 after the take,
        // so 2 more are requested in the background while the taken ad is returned right away.
        if (queue.size() < 2) {
            fetch(slot, 2, null);
        }
        return item;
    }

    /** Runs then once the configured slots have ads queued: slots with none are asked for first. */
    public static void whenQueued(int[] slots, final Runnable then) {
        // pending starts at 1 as a guard, so then cannot run while the loop is still starting
        // fetches. Each fetched slot adds one, each answer subtracts one, and the decrement after
        // the loop releases the guard. For example, with two empty slots pending reaches 3, drops
        // to 2 after the loop, and the two answers bring it to 0, so then runs once. If no slot
        // needs fetching, then runs at once on the calling thread.
        final int[] pending = {1};
        for (final int slot : slots) {
            if (AdManager.hasAdsForSlot(slot) && queue(slot).isEmpty()) {
                pending[0]++;
                fetch(slot, 2, ads -> {
                    // The receiver queues the ads itself, since a fetch with a receiver does not.
                    // A failed request adds nothing but still counts down, so then still runs.
                    queue(slot).addAll(ads);
                    if (--pending[0] == 0) {
                        then.run();
                    }
                });
            }
        }
        if (--pending[0] == 0) {
            then.run();
        }
    }

    /** The next queued ad of the slot, or null (the queue refills in the background). */
    public static AdData2 pollAd(int slot) {
        NativeAdItem item = take(slot);
        // Each poll gets a fresh uuid from wrapAd, even for the same item.
        return item == null ? null : wrapAd(slot, item);
    }

    public static AdData2 pollAdWithPayload(int slot, String payload) {
        AdData2 data = pollAd(slot);
        if (data != null) {
            data.scene = payload;
        }
        return data;
    }

    public static AdData2 wrapAd(int slot, NativeAdItem item) {
        // The adx item's style selects the AdData2 type, and a new random uuid marks this one
        // display, so wrapping the same item twice gives two uuids.
        AdData2 data = new AdData2(item.getStyle());
        data.adxItem = item;
        data.slotId = slot;
        data.uuid = UUID.randomUUID().toString();
        return data;
    }

    public static void trackExposure(final NativeAdItem item, final int slot) {
        if (item == null || item.getAdmnative() == null || item.getAdmnative().getImptrackers() == null) {
            return;
        }
        // Impression trackers go out through the same thread-and-format path as the completion
        // trackers.
        sendCompleteTrackers(item.getAdmnative().getImptrackers(), slot);
    }

    public static void exposeAds(int slot) {
        AdEventReporter.reportAdSlot(slot, "adx_expose");
    }

    public static String formatTracker(String url, int slot) {
        // Fills the placeholders. For example, "s=__SLOT_ID__&t=__TS__" for slot 150 becomes
        // "s=150&t=" followed by the current milliseconds; null stays null.
        return url == null ? null : url.replace("__SLOT_ID__", String.valueOf(slot))
                .replace("__TS__", String.valueOf(System.currentTimeMillis()));
    }

    public static void sendCompleteTrackers(final List<String> urls, final int slot) {
        if (urls == null) {
            return;
        }
        // All urls are sent on one new thread, keeping the network calls off the caller's thread,
        // and each url gets its timestamp as it is sent.
        TaskRunner.newThread("adx_trackers", () -> {
            for (String url : urls) {
                TrackReporter.report(formatTracker(url, slot), GlobalConfig.getInstance().getUserAgent());
            }
        }).start();
    }

    /** Own splash: image with a skip label counting down; the first source to fail hands over. */
    public static void loadSplashAd(final int slot, final AdManager.SplashAdListener listener, final int interval,
                                    long timeout, String reqId) {
        // The adx answer races the other splash sources through the listener's state: 1 means one
        // source has already failed, and 2 means one already took the splash.
        fetch(slot, 1, ads -> {
            if (ads.isEmpty() || ads.get(0).getAdmnative() == null) {
                AdEventReporter.reportAdNoFill(slot, "adx", System.currentTimeMillis() - AdManager.requestStartTime, -1, "adx no fill");
                // If another source already failed, this failure skips the splash; otherwise state
                // 1 is set so that the other failure triggers the jump.
                if (listener.getState() == 1) {
                    listener.onJump();
                } else {
                    listener.setState(1);
                }
                return;
            }
            NativeAdItem item = ads.get(0);
            // Another source already showed, so this ad is only reported as dropped.
            if (listener.getState() == 2) {
                AdEventReporter.reportAdEvent(slot, "ad_drop_", item);
                return;
            }
            // The splash is claimed before the views are built, so any later answer sees state 2.
            listener.setState(2);
            Context context = AppBoxApplication.getAppContext();
            FrameLayout root = new FrameLayout(context);
            ImageView image = new ImageView(context);
            image.setId(R.id.iv_content);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundResource(R.color.ad_splash_bg);
            root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Only the first asset's image is shown; without one, the background colour stays.
            NativeAdItem.AdImage img = item.getAdmnative().getAssets().isEmpty() ? null : item.getAdmnative().getAssets().get(0).getImg();
            if (img != null) {
                ImageLoader.loadImage(image, img.getUrl(), R.drawable.feed_default_bg);
            }
            TextView skip = new TextView(context);
            skip.setId(R.id.ad_splash_skip);
            skip.setBackgroundResource(R.drawable.ad_splash_skip_bg);
            skip.setTextColor(0xffffffff);
            skip.setPadding(24, 8, 24, 8);
            root.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            AdConfig.SplashCallback callback = new AdConfig.SplashCallback() {
                @Override
                public void onClick() {
                    listener.onClick();
                }

                @Override
                public void onJump() {
                    listener.onJump();
                }
            };
            String waitText = context.getString(R.string.ad_splash_skip);
            // The countdown always lasts 5000 ms, and a non-positive interval ticks every 1000 ms.
            CountDownTimerCompat timer = new SplashCountDownTimer(5000, interval > 0 ? interval : 1000, 5000, waitText,
                    skip, slot, item, callback);
            skip.setOnClickListener(new SplashSkipClickListener(slot, item, timer, callback));
            image.setOnClickListener(new SplashImageClickListener(timer, callback, image, slot, item));
            // The show is reported and the impression trackers sent before the view goes to the
            // listener and the timer starts.
            AdEventReporter.reportAdEvent(slot, "ad_show_", item);
            trackExposure(item, slot);
            listener.onShow(root);
            timer.start();
        });
    }

    public static void loadRewardVideo(int slot, int orientation, AdManager.RewardVideoListener listener,
                                       Activity activity, String payload, String scenes) {
        showReward(slot, orientation, listener, activity, payload, scenes);
    }

    public static void loadPluginRewardVideo(int slot, int orientation, AdManager.RewardVideoListener listener,
                                             Context context, String payload, String scenes, String from) {
        showReward(slot, orientation, listener, context, payload, scenes);
    }

    /** Opens the own reward page on an ad of the slot (landscape for orientation 0). */
    private static void showReward(final int slot, final int orientation, final AdManager.RewardVideoListener listener,
                                   final Context context, final String payload, final String scenes) {
        // An ad without native content or assets counts as no fill, and onError fires only if a
        // listener exists.
        Loaded show = ads -> {
            if (ads.isEmpty() || ads.get(0).getAdmnative() == null || ads.get(0).getAdmnative().getAssets().isEmpty()) {
                AdEventReporter.reportAdNoFill(slot, "adx", System.currentTimeMillis() - AdManager.rewardStartTime, -1, "adx no fill");
                if (listener != null) {
                    listener.onError("no ad");
                }
                return;
            }
            // Kept in the shared state for the reward page; a newer reward, or a video click,
            // replaces currentAd.
            currentAd = ads.get(0);
            rewardCallback = listener;
            NativeAdItem.Asset asset = currentAd.getAdmnative().getAssets().get(0);
            // Orientation 0 opens the landscape activity, and any other value the portrait one.
            Intent intent = new Intent(context, orientation == 0 ? RewardVideoLandscapeActivity.class : RewardVideoActivity.class);
            intent.putExtra("payload", payload);
            intent.putExtra("scenes", scenes);
            intent.putExtra("orientation", orientation);
            intent.putExtra("title", asset.getTitle());
            intent.putExtra("data", asset.getData());
            // The plugin path may pass a non-activity context, which can only start an activity
            // with NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        };
        // A queued ad is used when there is one, which also starts a refill; otherwise one ad is
        // requested and shown when it arrives.
        NativeAdItem queued = take(slot);
        if (queued != null) {
            List<NativeAdItem> one = new ArrayList<>();
            one.add(queued);
            show.onLoaded(one);
        } else {
            fetch(slot, 1, show);
        }
    }

    public static NativeAdItem getCurrentAd() {
        return currentAd;
    }

    public static NativeAdItem getRewardAd() {
        return currentAd;
    }

    public static void setCurrentAd(AdData2 data) {
        currentAd = data == null ? null : data.adxItem;
    }

    public static AdManager.RewardVideoListener getRewardCallback() {
        return rewardCallback;
    }

    public static void clearRewardState() {
        currentAd = null;
        rewardCallback = null;
    }

    /** Draw ads for small-video feeds. */
    public static void fetchAdsForSlot(final int slot, int rootWidth, int adWidth, int count, final AdLoadListener listener) {
        // The ads go straight to the listener and never join the queue.
        fetch(slot, count, ads -> {
            if (ads.isEmpty()) {
                listener.onLoadFailed(-1, "adx no fill");
                return;
            }
            List<DrawAdWrapper> list = new ArrayList<>();
            for (int i = 0; i < ads.size(); i++) {
                DrawAdWrapper wrapper = new DrawAdWrapper();
                wrapper.setNativeAdItem(ads.get(i));
                wrapper.setAdxName(ads.get(i).getAdSystem());
                // Position 1 marks an own (adx) ad, which the feeds play from its first asset.
                wrapper.setPosition(1);
                list.add(wrapper);
            }
            listener.onLoadSuccess(list);
        });
    }

    public static void requestAdForSlot(String promotionCoin, double price, final AdManager.AdLoadListener listener, final int slot) {
        // Only the first returned ad is wrapped.
        fetch(slot, 1, ads -> {
            if (ads.isEmpty()) {
                listener.onAdFailed();
            } else {
                listener.onAdSuccess(wrapAd(slot, ads.get(0)));
            }
        });
    }

    /** An ad card in a list: fills the texts, reports the show once and handles the tap. */
    public static void bindAdView(View view, AdDisplay.BaseViewHolder holder, AdData2 ad) {
        bindAdViewWithListener(view, holder, ad, null);
    }

    public static void bindAdViewWithListener(View view, AdDisplay.BaseViewHolder holder, final AdData2 ad,
                                              final AdManager.AdClickListener listener) {
        if (ad == null || ad.adxItem == null || ad.adxItem.getAdmnative() == null) {
            return;
        }
        NativeAdItem.Asset asset = ad.adxItem.getAdmnative().getAssets().isEmpty() ? null
                : ad.adxItem.getAdmnative().getAssets().get(0);
        if (asset != null) {
            // When the asset has data, the data becomes the title and the asset title the source
            // line; otherwise the asset title is the title and the link's app name the source
            // line.
            boolean hasData = !TextUtils.isEmpty(asset.getData());
            if (holder.titleText != null) {
                holder.titleText.setText(hasData ? asset.getData() : asset.getTitle());
            }
            if (holder.sourceText != null) {
                holder.sourceText.setText(hasData ? asset.getTitle() : ad.adxItem.getAdmnative().getLink().getAppName());
            }
            if (holder.actionText != null && !TextUtils.isEmpty(asset.getCtatext())) {
                holder.actionText.setText(asset.getCtatext());
            }
        }
        // showReported lives on the AdData2, so rebinding the same card reports once, while a new
        // wrap of the same item reports again.
        if (!ad.showReported) {
            ad.showReported = true;
            AdEventReporter.reportAdEvent(ad.slotId, "ad_show_", ad.adxItem);
            trackExposure(ad.adxItem, ad.slotId);
        }
        // The listener hears the click before it is handled as type 0.
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClick();
            }
            handleAdClick(0, v, ad, ad.slotId);
        });
    }

    public static void bindClickListeners(View view, final AdBindInfo info, final String payload, final int type) {
        if (info == null || info.adxItem == null) {
            return;
        }
        // isShown guards the exposure per AdBindInfo, and its position serves as the slot for the
        // trackers and for the wrapped ad.
        if (!info.isShown) {
            info.isShown = true;
            trackExposure(info.adxItem, info.position);
        }
        view.setOnClickListener(v -> {
            // Every click wraps the item afresh, so each click gets a new uuid.
            info.isClicked = true;
            AdData2 data = wrapAd(info.position, info.adxItem);
            data.scene = payload;
            handleAdClick(type, v, data, info.position);
        });
    }

    /** Binds a feed ad's action button and the second button of its detail card to the ad's click. */
    public static void bindClickListenersWithView(View view, AdBindInfo info, String payload, int type, View secondView, int secondType) {
        bindClickListeners(view, info, payload, type);
        // Both calls share info, so the second finds isShown already set and only adds its click
        // handler.
        bindClickListeners(secondView, info, payload, secondType);
    }

    /** A card for an adx ad of the slot, bound. */
    public static View createAdView(int slot, AdData2 ad) {
        return AdManager.getInstance().createAdView(AppBoxApplication.getAppContext(), slot, ad);
    }

    /**
     * A tap on an adx ad: reports it, sends its click trackers (AdxTrackerSender), then opens it: an app ad
     * (action 5) downloads through the system, a video ad opens its landing page, others the url.
     */
    public static void handleAdClick(int type, View view, AdData2 ad, int slot) {
        if (ad == null || ad.adxItem == null || ad.adxItem.getAdmnative() == null) {
            return;
        }
        NativeAdItem item = ad.adxItem;
        // Reporting and trackers come before the open checks, so a click on an ad with nothing to
        // open is still counted.
        AdEventReporter.reportAdEvent(slot, "ad_click_", item, ad.scene);
        TaskRunner.newThread("adx_click", new AdxTrackerSender(item, slot)).start();
        Context context = view.getContext();
        NativeAdItem.Link link = item.getAdmnative().getLink();
        Intent intent;
        String video = item.getAdmnative().getAssets().isEmpty() ? null : item.getAdmnative().getAssets().get(0).getVideoUrl();
        // The video landing page is chosen only when the first asset has a video and the link
        // action is not 5. Action 5, or no video, falls back to the link url, so an action-5 ad
        // with a video still opens the url. The landing case points currentAd at this ad,
        // replacing any reward ad held there.
        if (link.getAction() != 5 && !TextUtils.isEmpty(video)) {
            currentAd = item;
            intent = new Intent(context, VideoLandingActivity.class);
            intent.putExtra("ad_slot_id", slot);
        } else if (!TextUtils.isEmpty(link.getUrl())) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.getUrl()));
        } else {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Offers to install the apks that ad clicks downloaded and that are still not installed. */
    public static void checkDownloadedAds() {
        // Needs a current activity to host the dialog, and handles only the first entry of
        // downloadedApks per call.
        final Activity activity = ActivityStack.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        final Iterator<Map.Entry<String, File>> iterator = downloadedApks.entrySet().iterator();
        if (!iterator.hasNext()) {
            return;
        }
        final Map.Entry<String, File> entry = iterator.next();
        final File file = entry.getValue();
        // A vanished file drops its entry and offers nothing this call; a later call looks at the
        // next entry.
        if (!file.exists()) {
            iterator.remove();
            return;
        }
        final HashMap<String, String> params = new HashMap<>();
        params.put("package", entry.getKey());
        // The dialog is posted to the main thread because this method may run on any thread. The
        // button listener gets the iterator, entry and file, matching the arguments of
        // installDownloadedApk.
        mainHandler.post(() -> DialogHelper.showLeftAndRightBtnDialog(activity,
                activity.getString(R.string.ad_install_title), activity.getString(R.string.ad_install_content),
                activity.getString(R.string.ad_install_now), activity.getString(R.string.ad_install_later), 0,
                new InstallDialogDismissListener(), new InstallDialogButtonListener(params, iterator, entry, file)));
    }

    public static void installDownloadedApk(Iterator iterator, Map.Entry entry, File file) {
        Context context = AppBoxApplication.getAppContext();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Opens the package installer on the apk with the apk mime type; NEW_TASK is needed
        // because it starts from the application context.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The entry leaves downloadedApks through checkDownloadedAds' iterator even when the
        // installer failed to open, so each apk is offered for install only once.
        iterator.remove();
    }
}
