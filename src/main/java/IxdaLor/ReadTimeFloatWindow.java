/*
 * Runs a draggable floating view, held in a separate window through WindowManager, that reacts to
 * taps by calling a content provider and showing reward or ad popups. Touches drive the window
 * position: a drag moves layoutParams directly, and a release that moved past the touch slop hands
 * off to snapToEdge, whose EdgeSnapAnimator glides the view to a side and saves the position
 * through the provider. A tap goes one of three ways: it opens an income screen, calls
 * showRewardDialog when updateState has marked a reward ready, or requests circle data that
 * showCircleDialog later turns into a coin or ad popup. The static savedX/savedY and the two
 * static PopupWindow fields are shared by every instance. setParams must be called before a drag
 * ends, and the activity must be set before either popup is shown.
 */
package IxdaLor;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import c.l.a.R;
import c.l.a.contentprovider.ApkContentProvider;
import c.l.a.model.NativeAdItem;
import c.l.a.views.LotteryViewForAd;
import c.l.a.views.customviews.ProportionImageView;
import c.l.a.views.customviews.RoundProgressView;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.HashMap;

import org.json.JSONObject;

public class ReadTimeFloatWindow extends FrameLayout implements View.OnClickListener {
    /**
     * The inflated layout, added as this frame's child; it stays null if inflation in the
     * constructor throws, because that exception is caught and ignored.
     */
    private View floatView = null;
    Activity activity;
    /**
     * Set by snapToEdge and cleared by EdgeSnapAnimator when its duration has run out; while it is
     * true, onTouchEvent consumes every event without moving or tapping.
     */
    private boolean isAnchoring = false;
    private WindowManager windowManager = null;
    /**
     * The window parameters this view was added with; the drag handler, the snap animator and
     * onConfigurationChanged all write x/y here and then push them with updateViewLayout.
     */
    private WindowManager.LayoutParams layoutParams = null;
    /**
     * Read once at construction; snapToEdge and onConfigurationChanged read the display size again
     * into locals of the same name instead of using this field.
     */
    private int screenHeight = 0;
    Context context;
    private boolean isMainApp = false;
    private boolean isTopLevel = false;
    /**
     * Latest raw screen coordinates; ACTION_MOVE updates them, and ACTION_UP compares them with
     * downRawX/downRawY to tell a tap from a drag.
     */
    private float lastRawX;
    private float lastRawY;
    private ContentResolver resolver;
    private static boolean landscapeMode = false;
    /**
     * Raw screen coordinates at ACTION_DOWN, the fixed reference for the tap test on release.
     */
    private float downRawX;
    private float downRawY;
    /**
     * Finger position inside the view at ACTION_DOWN; subtracting it from the raw position keeps
     * the point that was grabbed under the finger while dragging.
     */
    private float touchOffsetY;
    private float touchOffsetX;
    /**
     * When true, a plain tap (circleStatus 0) opens the reward dialog instead of the income screen
     * or the click callback; only updateState sets it.
     */
    private boolean rewardReady = false;
    String channelType;
    private String rewardTitle;
    private String rewardTopText;
    /**
     * Per-instance guard against building a second reward dialog while this one's dialog is open
     * or being built.
     */
    private boolean isDialogShowing = false;
    private String rewardBottomText;
    /**
     * Static, so a dialog opened by one window blocks showRewardDialog in every other instance
     * until it is dismissed.
     */
    private static PopupWindow rewardDialog;
    /**
     * Static and package-visible; ad click listeners and the reward-video button dismiss it, and
     * showCircleDialog refuses to open a second one while it is showing.
     */
    static PopupWindow adDialog;
    /**
     * Sent as "reward_flash" with method_without_video when the reward dialog is dismissed, then
     * zeroed; updateState only overwrites it with nonzero values.
     */
    private int rewardFlash;
    /**
     * Copied from the status argument of showCircleDialog; any nonzero value makes a tap request
     * circle data instead of taking the reward path.
     */
    private int circleStatus = 0;
    /**
     * Compared with "a" (tap opens the plugin income screen) and "b" (the reward button shows the
     * confirm text "确定" and only closes), in both cases only for plugin or app-wall channels.
     */
    private String pageType;
    /**
     * Chooses the plugin layout, keeps a 15 percent screen-width margin on right-edge snaps, and
     * stops position saves in the animator and on rotation.
     */
    private boolean isPluginLayout = false;
    /**
     * Passed as "video_flash" when a reward video is requested; zeroed by the reward dialog's
     * dismiss listener and only replaced by nonzero values in updateState.
     */
    int videoFlash;
    private String placement;

    /**
     * Must be the same params object used to add this view to the window, since updateViewLayout
     * is called with it on every move.
     */
    public void setParams(WindowManager.LayoutParams params) {
        this.layoutParams = params;
    }

    public void setIsShowing(boolean isShowing) {
    }

    /**
     * Gate for the circle flow: a tap sets it before asking the provider, showCircleDialog builds
     * nothing unless it is set, and the dismiss listener or the failure path clears it.
     */
    boolean circleRequesting = false;

    /**
     * After this call the circle tap and showCircleDialog dereference activity without a check, so
     * they need a non-null activity; the reward-button paths check for null and fall through to
     * their plugin branch.
     */
    public void releaseActivity() {
        activity = null;
    }

    /**
     * Builds the view in a single try block; any exception, such as a failed inflate, is
     * swallowed, which can leave floatView, resolver or windowManager unset.
     */
    public ReadTimeFloatWindow(Context context, Activity activity, boolean isMainApp, boolean isTopLevel, String placement, String channelType, boolean isPlugin) {
        super(context);
        this.context = context;
        this.activity = activity;

        this.isMainApp = isMainApp;
        this.isTopLevel = isTopLevel;
        this.placement = placement;
        this.channelType = channelType;
        isPluginLayout = isPlugin;

        // 使用保存的资源上下文
        ResourceHelper.prepare(context);
        // The token from ResourceHelper.acquire is handed back to release in the finally block,
        // and only when acquire returned non-null.
        Object savedResources = null;
        try {
            savedResources = ResourceHelper.acquire(context.getResources());
            windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            // Display height in pixels at creation time.
            screenHeight = windowManager.getDefaultDisplay().getHeight();
            LayoutInflater inflater = LayoutInflater.from(context);
            // The plugin flag picks one of the two layouts; both are expected to contain
            // roundProgress, though a missing view is tolerated.
            if (isPluginLayout) {
                floatView = inflater.inflate(context.getResources().getLayout(R.layout.read_time_window_plugin_layout), null);
            } else {
                floatView = inflater.inflate(context.getResources().getLayout(R.layout.read_time_window_layout), null);
            }
            RoundProgressView circleProgressBar = (RoundProgressView) floatView.findViewById(R.id.roundProgress);
            if (circleProgressBar != null)
                circleProgressBar.setOutsideColor(Color.parseColor("#F7453C"));
            resolver = context.getContentResolver();
            addView(floatView);
        } catch (Exception e) {
        } finally {
            // 恢复上下文
            if (savedResources != null) {
                ResourceHelper.release(context.getResources(), savedResources);
            }
        }
    }

    /**
     * Static, so it fills the shared savedX/savedY before any window exists. With anchoring set it
     * takes the defaults without asking the provider; otherwise it reads x_pos/y_pos, and -1 for
     * either coordinate means no saved position, so both defaults are used. For example x_pos 20
     * with y_pos missing gives the default pair, not (20, default).
     */
    public static void restorePosition(Context context, int defaultX, int defaultY,boolean isAnchoring) {

        if (isAnchoring){
            savedX = defaultX;
            savedY = defaultY;
            return;
        }
        Bundle bundle = ProviderCaller.call(context.getContentResolver(), Uri.parse(ApkContentProvider.contentUri), "method_get_read_float_position", null, null);
        int x = bundle.getInt("x_pos", -1);
        int y = bundle.getInt("y_pos", -1);
        if (x == -1 || y == -1) {
            savedX = defaultX;
            savedY = defaultY;
        } else {
            savedX = x;
            savedY = y;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    /**
     * Shared by all instances and written by restorePosition, dragging, each animation frame and
     * rotation; -1 until one of these sets it.
     */
    public static int savedX = -1;
    public static int savedY = -1;

    /**
     * Starts at 1, goes up by one on each reward-button click, and is reported as "type" when the
     * reward dialog closes; only the reward button changes it.
     */
    private int clickCount = 1;
    /**
     * One countdown shared by both dialogs' timers; each dialog resets it to 3 before its timer
     * starts.
     */
    int countdown = 3;

    public void setPluginLayout(boolean pluginLayout) {
        isPluginLayout = pluginLayout;
    }

    /**
     * Returns true for every event so the window keeps the whole gesture, except that a tap while
     * the guide is shown returns false after dismissing the guide.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isAnchoring) {
            return true;
        }

        switch (event.getAction()) {
            // Records the grab point and seeds the last position with the down position, so a
            // touch with no ACTION_MOVE counts as a tap.
            case MotionEvent.ACTION_DOWN:
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // The tap test uses the scaled touch slop on both axes; with a slop of 16 px, a 10
                // px wobble counts as a tap, while a 20 px move on either axis counts as a drag
                // and snaps the window to an edge.
                if (Math.abs(downRawX - lastRawX) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        && Math.abs(downRawY - lastRawY) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    // If the provider reports the guide as displayed, the tap only dismisses that
                    // pop and does nothing else.
                    boolean flag = ProviderCaller.call(context.getContentResolver(), Uri.parse(ApkContentProvider.contentUri), "method_get_guide_status", null, null).getBoolean("guide_display", false);
                    if (flag) {
                        ProviderCaller.call(context.getContentResolver(), Uri.parse(ApkContentProvider.contentUri), "method_dissmiss_pop", null, null);
                        return false;
                    }
                    // Circle status 0 takes the reward/income path; any other status sends a
                    // circle-data request instead.
                    if (circleStatus == 0) {
                        if (!rewardReady) {
                            // Without a registered FloatClickCallback the tap opens an income
                            // activity through the provider; with one, the callback gets this view
                            // and no provider call is made.
                            if (clickCallback == null) {
                                Bundle callPluginBundle = new Bundle();
                                // channelType must be non-null here, because a switch on a null
                                // String throws NullPointerException.
                                switch (channelType) {
                                    case "app_plugin":
                                    case "app_wall":
                                        // Only plugin or app-wall channels with pageType "a" open
                                        // the plugin income screen; all other cases open the read
                                        // income screen with the channel attached.
                                        if ("a".equals(pageType)) {
                                            ProviderCaller.call(context.getContentResolver(), Uri.parse(ApkContentProvider.contentUri), "method_open_plugin_income_activty", null, null);
                                        } else {
                                            callPluginBundle.putString("channel_type", channelType);
                                            ProviderCaller.call(context.getContentResolver(), Uri.parse(ApkContentProvider.contentUri),
                                                    "method_open_read_income_activty", null, callPluginBundle);
                                        }
                                        break;
                                    default:
                                        callPluginBundle.putString("channel_type", channelType);
                                        ProviderCaller.call(context.getContentResolver(), Uri.parse(ApkContentProvider.contentUri),
                                                "method_open_read_income_activty", null, callPluginBundle);
                                        break;
                                }
                            } else {
                                clickCallback.onFloatClick(this);
                            }
                        } else {
                            // Reached only after updateState marked a reward ready;
                            // showRewardDialog still does nothing if the title is empty or a
                            // reward dialog is already showing.
                            showRewardDialog();
                        }
                    } else {
                        // Setting circleRequesting first blocks repeat taps from sending more
                        // requests until the circle dialog is dismissed or fails to build.
                        if (!circleRequesting) {
                            circleRequesting = true;
                            Bundle bundle = new Bundle();
                            bundle.putString("channel_type", channelType);

                            bundle.putString("package_name", activity.getPackageName());
                            // The returned bundle is not read here; showCircleDialog later fetches
                            // the data to display with method_show_circle_data.
                            ProviderCaller.call(context.getContentResolver(),
                                    Uri.parse(ApkContentProvider.contentUri), "method_get_circle_data",
                                    null, bundle);
                            HashMap<String, String> statMap = new HashMap<>();
                            statMap.put("channel_type", channelType);
                            Analytics.onEvent("red_click", statMap);
                        }
                    }
                } else {
                    // A release that moved beyond the slop starts the edge snap, which needs
                    // layoutParams from setParams.
                    snapToEdge();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                if (layoutParams != null) {
                    // Places the window so the grab point stays under the finger: a raw X of 500
                    // with an offset of 30 gives x 470.
                    layoutParams.x = (int) (lastRawX - touchOffsetX);
                    layoutParams.y = (int) (lastRawY - touchOffsetY);
                    // Each move also updates the shared saved position, so a window created later
                    // starts where this one was dragged.
                    savedX = layoutParams.x;
                    savedY = layoutParams.y;
                    windowManager.updateViewLayout(this, layoutParams);
                }
                break;
        }
        return true;
    }

    /**
     * Reports false when the context or its resources are null, and true only when the current
     * configuration is ORIENTATION_LANDSCAPE.
     */
    public static boolean isLandscape(Context context) {
        boolean isLand = true;
        if (context != null && context.getResources() != null) {
            int ori = context.getResources().getConfiguration().orientation;
            if (ori != Configuration.ORIENTATION_LANDSCAPE) {
                isLand = false;
            }
        } else {
            isLand = false;
        }
        return isLand;
    }

    /**
     * Binds only the first ad source that is set, checked in the order ttAd, adxItem, baiduAd,
     * gdtAd; a null data or one with no source leaves the views alone. Each branch registers a
     * click listener that dismisses adDialog, so tapping the ad closes the popup.
     */
    private void bindAd(final AdData2 data, AdViewHolder holder, final View content, final View view) {
        if (data != null) {
            if (data.ttAd != null) {
                final TTFeedAd ad = data.ttAd;
                AdDisplay.bindFeedAdViewWithClick(content, holder, data, data.slotId,
                        new AdManager.AdClickListener() {
                            @Override
                            public void onAdClick() {
                                if (adDialog != null && adDialog.isShowing()) {
                                    adDialog.dismiss();
                                }
                            }
                        });
                // Only the first image of the feed ad is loaded, and only when it reports itself
                // valid; feed_default_bg is the placeholder.
                if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
                    TTImage image = ad.getImageList().get(0);
                    if (image != null && image.isValid()) {
                        ImageLoader.loadImage(holder.image, image.getImageUrl(), R.drawable.feed_default_bg);
                    }
                }
                if (AdManager.shouldShowTtLogo()) {
                    holder.logoImage.setImageResource(R.drawable.ad_source_logo_tt);
                    holder.logoImage.setVisibility(View.VISIBLE);
                }
            } else if (data.adxItem != null) {
                NativeAdItem adItem = data.adxItem;
                AdxManager.bindAdViewWithListener(content, holder, data,
                        new AdManager.AdClickListener() {
                            @Override
                            public void onAdClick() {
                                if (adDialog != null && adDialog.isShowing()) {
                                    adDialog.dismiss();
                                }
                            }
                        });
                // Uses the first asset only; scale type 2 maps to FIT_XY, 3 to CENTER_CROP and any
                // other value to FIT_CENTER, applied before the image loads.
                if (adItem.getAdmnative() != null
                        && adItem.getAdmnative().getAssets() != null
                        && adItem.getAdmnative().getAssets().size() > 0) {
                    NativeAdItem.AdImage mImage = ((NativeAdItem.Asset) adItem.getAdmnative().getAssets().get(0)).getImg();
                    if (mImage != null) {
                        switch (((NativeAdItem.Asset) adItem.getAdmnative().getAssets().get(0)).getScaleType()) {
                            case 2:
                                holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
                                break;
                            case 3:
                                holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                break;
                            default:
                                holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                break;
                        }
                        ImageLoader.loadImage(holder.image, mImage.getUrl(), R.drawable.feed_default_bg);
                    }
                }
                // Logo choice: an ad system of "jiguang" or "huzhong" gets its own logo, otherwise
                // shouldShowJiguangLogo decides between that logo and hiding the view; nothing
                // changes when shouldShowAltLogos is false.
                if (AdManager.shouldShowAltLogos()) {
                    if (StringUtils.isEqual("jiguang", data.adxItem.getAdSystem())) {
                        holder.logoImage.setImageResource(R.drawable.ad_source_logo_jg);
                        holder.logoImage.setVisibility(View.VISIBLE);
                    } else if (StringUtils.isEqual("huzhong", data.adxItem.getAdSystem())) {
                        holder.logoImage.setImageResource(R.drawable.ad_source_logo_hz);
                        holder.logoImage.setVisibility(View.VISIBLE);
                    } else if (AdManager.shouldShowJiguangLogo()) {
                        holder.logoImage.setImageResource(R.drawable.ad_source_logo_jg);
                        holder.logoImage.setVisibility(View.VISIBLE);
                    } else {
                        holder.logoImage.setVisibility(View.GONE);
                    }
                }
            } else if (data.baiduAd != null) {
                NativeResponse ad = data.baiduAd;
                SspAdManager.bindAdWithListener(content, holder, data, new AdManager.AdClickListener() {
                    @Override
                    public void onAdClick() {
                        if (adDialog != null && adDialog.isShowing()) {
                            adDialog.dismiss();
                        }
                    }
                });
                String imageUrl;
                // Prefers ʾ() when it is non-empty and falls back to ʽ(); a null result skips
                // loading.
                if (StringUtils.isNotEmpty(ad.ʾ())) {
                    imageUrl = ad.ʾ();
                } else {
                    imageUrl = ad.ʽ();
                }
                if (imageUrl != null) {
                    ImageLoader.loadImage(holder.image, imageUrl, R.drawable.feed_default_bg);
                }

                if (AdManager.shouldShowTtLogo()) {
                    holder.logoImage.setImageResource(R.drawable.ad_source_logo_bd);
                    holder.logoImage.setVisibility(View.VISIBLE);
                }
            } else if (data.gdtAd != null) {
                // This source gets a separate template inflated into its own holder; the dialog's
                // standard ad_content block is hidden and ad_content_gdt, found in the dialog view
                // rather than in content, is shown to hold the template.
                AdDisplay.NativeViewHolder holder1 = new AdDisplay.NativeViewHolder();
                View view1 = LayoutInflater.from(context).inflate(R.layout.circle_gdt_ad_template, null);
                holder1.titleText = (TextView) view1.findViewById(R.id.title);
                holder1.sourceText = (TextView) view1.findViewById(R.id.from_text);
                holder1.adContainer = (NativeAdContainer) view1.findViewById(R.id.native_ad_container);
                holder1.coverImage = (ProportionImageView) view1.findViewById(R.id.image);
                holder1.mediaView = (MediaView) view1.findViewById(R.id.video);
                holder1.videoView = view1.findViewById(R.id.img_container);
                holder1.imageOne = (ProportionImageView) view1.findViewById(R.id.image1);
                holder1.imageTwo = (ProportionImageView) view1.findViewById(R.id.image2);
                holder1.imageThree = (ProportionImageView) view1.findViewById(R.id.image3);
                holder1.actionText = (TextView) view1.findViewById(R.id.action);
                view.findViewById(R.id.ad_content).setVisibility(GONE);
                FrameLayout container = (FrameLayout) view.findViewById(R.id.ad_content_gdt);
                container.setVisibility(VISIBLE);
                container.addView(view1);
                GdtAdHelper.bindNativeAdWithListener(view1, holder1, data, new AdManager.AdClickListener() {
                    @Override
                    public void onAdClick() {
                        if (adDialog != null && adDialog.isShowing()) adDialog.dismiss();
                    }
                });
            }

        }
    }

    /**
     * Builds and shows the reward dialog only when rewardTitle is non-empty; otherwise it returns
     * without touching isDialogShowing. Showing it stops the read timer, and dismissing it reports
     * through method_without_video and clears the reward texts and flash values.
     */
    public void showRewardDialog() {
        if (isDialogShowing) {
            return;
        }
        // rewardDialog is static, so at most one reward dialog shows across all windows.
        // isDialogShowing is per instance: it is set before the dialog is built and cleared in the
        // dismiss listener, or when building or showing the dialog fails.
        if (rewardDialog == null || !rewardDialog.isShowing()) {
            // An empty title, which the dismiss listener sets, stops the dialog from appearing
            // again until updateState supplies new text.
            if (!StringUtils.isEmpty(rewardTitle)) {
                isDialogShowing = true;
                ResourceHelper.prepare(context);
                Object savedResources = null;
                try {
                    savedResources = ResourceHelper.acquire(context.getResources());
                    LayoutInflater inflater = LayoutInflater.from(context);
                    View view1 = inflater.inflate(context.getResources().getLayout(R.layout.dialog_checkin_video), null);

                    rewardDialog = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                    rewardDialog.setOutsideTouchable(true);
                    rewardDialog.setFocusable(true);
                    TextView timeView = (TextView) view1.findViewById(R.id.tv_time);
                    ImageView closeView = (ImageView) view1.findViewById(R.id.img_close);
                    TextView rewardButton = (TextView) view1.findViewById(R.id.tv_rewardButton);
                    TextView tvRewardTop = (TextView) view1.findViewById(R.id.tv_rewardTop);
                    TextView tvRewardBottom = (TextView) view1.findViewById(R.id.tv_rewardBottom);
                    // For plugin channels on page "b" the button shows a fixed confirm label and
                    // only closes the dialog; otherwise it shows the HTML title and requests a
                    // reward video.
                    if ("app_plugin".equals(channelType) && "b".equals(pageType)) {
                        rewardButton.setText("确定");
                    } else {
                        rewardButton.setText(Html.fromHtml(rewardTitle));
                    }
                    tvRewardTop.setText(Html.fromHtml(rewardTopText));
                    tvRewardBottom.setText(Html.fromHtml(rewardBottomText));

                    // The provider is told to stop the read timer before the dialog shows; the
                    // dismiss listener's method_without_video call is the matching report.
                    ProviderCaller.call(context.getContentResolver(), Uri.parse(ApkContentProvider.contentUri),
                            "stop_read_timer", null, null);

                    HashMap<String, String> statMap = new HashMap<>();
                    statMap.put("channel_type", channelType);
                    Analytics.onEvent("show_read_reward_video", statMap);

                    // Starts at 3 and drops by one per one-second tick; the tick that sees 0 hides
                    // the countdown text and shows the close button. The Integer.MAX_VALUE
                    // duration, about 24.8 days, means the timer in practice ends only through
                    // cancel in the dismiss listener.
                    countdown = 3;
                    timeView.setText(String.format("%d秒", countdown));
                    final CountDownTimerCompat timer = new CountDownTimerCompat(Integer.MAX_VALUE, 1000) {
                        @Override
                        public void onTick(long l) {
                            timeView.setText(String.format("%d秒", countdown));
                            if (countdown == 0) {
                                timeView.setVisibility(GONE);
                                closeView.setVisibility(VISIBLE);
                            }
                            countdown--;

                        }

                        @Override
                        public void onFinish() {

                        }
                    };
                    // Closing runs the dismiss listener and then logs the close event.
                    closeView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            rewardDialog.dismiss();
                            HashMap<String, String> statMap2 = new HashMap<>();
                            statMap2.put("channel_type", channelType);
                            Analytics.onEvent("close_show_read_reward_video", statMap2);

                        }
                    });
                    rewardButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Counts clicks on the reward button; the total is reported as "type"
                            // when the dialog is dismissed.
                            clickCount = clickCount + 1;

                            HashMap<String, String> statMap3 = new HashMap<>();
                            statMap3.put("channel_type", channelType);
                            Analytics.onEvent("click_read_reward_video", statMap3);

                            if ("app_plugin".equals(channelType) && "b".equals(pageType)) {
                                rewardDialog.dismiss();
                            } else {
                                // Apps whose package is "c.l.d" play the reward video through
                                // AdManager; any other package, or a null activity, hands the
                                // request to the provider as a plugin request. The channel maps to
                                // an ad id, then to a type number, then to a page key; for example
                                // "comic" gives id 126, type 7 and page key "comic".
                                if (activity != null && activity.getPackageName().equals("c.l.d")) {
                                    int id;
                                    switch (channelType) {
                                        case "ssgames":
                                        case "game_module":
                                        case "fishman":
                                        case "emperor_legend":
                                        case "doudizhu":
                                            id = 127;
                                            break;
                                        case "video_group":
                                        case "comic":
                                        case "novel":
                                        case "toutiao_news":
                                        case "wyyl":
                                        case "youku_video":
                                        case "video_group_youku":
                                            id = 126;
                                            break;
                                        case "feed_flow":
                                            id = 125;
                                            break;
                                        case "small_video":
                                            id = 131;
                                            break;
                                        default:
                                            id = 126;
                                            break;
                                    }
                                    // A channel with no case gets type -1, which the next switch
                                    // turns into page key "other".
                                    int type;
                                    switch (channelType) {
                                        case "ssgames":
                                            type = 0;
                                            break;
                                        case "feed_flow":
                                            type = 12;
                                            break;
                                        case "fishman":
                                            type = 2;
                                            break;
                                        case "small_video":
                                            type = 13;
                                            break;
                                        case "game_module":
                                            type = 1;
                                            break;
                                        case "wyyl":
                                            type = 9;
                                            break;
                                        case "comic":
                                            type = 7;
                                            break;
                                        case "novel":
                                            type = 8;
                                            break;
                                        case "app_wall":
                                            type = 14;
                                            break;
                                        case "app_plugin":
                                            type = 15;
                                            break;
                                        case "toutiao_news":
                                            type = 11;
                                            break;
                                        case "youku_video":
                                            type = 10;
                                            break;
                                        case "doudizhu":
                                            type = 4;
                                            break;
                                        case "video_group":
                                            type = 5;
                                            break;
                                        case "video_group_youku":
                                            type = 6;
                                            break;
                                        case "emperor_legend":
                                            type = 3;
                                            break;
                                        default:
                                            type = -1;
                                            break;
                                    }
                                    String pageKey;
                                    switch (type) {
                                        case 0:
                                        case 1:
                                        case 2:
                                        case 3:
                                        case 4:
                                            pageKey = "game";
                                            break;
                                        case 5:
                                        case 6:
                                            pageKey = "video_group";
                                            break;
                                        case 7:
                                            pageKey = "comic";
                                            break;
                                        case 8:
                                            pageKey = "novel";
                                            break;
                                        case 9:
                                        case 10:
                                            pageKey = "wyyl";
                                            break;
                                        case 11:
                                        case 12:
                                            pageKey = "feed";
                                            break;
                                        case 13:
                                            pageKey = "video";
                                            break;
                                        case 14:
                                        case 15:
                                            pageKey = "plugin";
                                            break;
                                        default:
                                            pageKey = "other";
                                            break;
                                    }
                                    // Captured before the dismiss on the next lines, because the
                                    // dismiss listener zeroes videoFlash; onClose, which runs when
                                    // the video closes, then still reports the value the dialog
                                    // was shown with.
                                    final int shownVideoFlash = videoFlash;
                                    AdManager.getInstance().showRewardVideo(id, 1, new AdManager.RewardVideoListener() {
                                        @Override
                                        public void onReward(String s) {
                                        }

                                        @Override
                                        public void onClose(String s, String extra) {
                                            Bundle showVideoBundle = new Bundle();
                                            showVideoBundle.putInt("video_flash", shownVideoFlash);
                                            showVideoBundle.putString("package", "main");
                                            showVideoBundle.putString("channel_type", channelType);
                                            showVideoBundle.putString("type", "old");
                                            ProviderCaller.call(context.getContentResolver(), Uri.parse(ApkContentProvider.contentUri), "method_show_video_dialog", null, showVideoBundle);
                                        }

                                        @Override
                                        public void onError(String s) {
                                            ToastUtils.show(context, "网络异常，请稍后再试", Toast.LENGTH_LONG);
                                        }

                                        @Override
                                        public void pullupRewardedVideoSuccessed(String s) {
                                        }
                                    }, activity, new JSONObject().toString(), pageKey);
                                    // Dismissing right after the request runs the dismiss
                                    // listener, so method_without_video is sent as well, carrying
                                    // the updated clickCount.
                                    rewardDialog.dismiss();
                                } else {
                                    Bundle showVideoBundle = new Bundle();
                                    showVideoBundle.putInt("video_flash", videoFlash);
                                    showVideoBundle.putString("package", "plugin");
                                    // The feed_flow default is written into the field itself, so
                                    // later calls on this window also see it.
                                    if (StringUtils.isEmpty(channelType)) {
                                        channelType = "feed_flow";
                                    }

                                    showVideoBundle.putString("type", "old");
                                    showVideoBundle.putString("channel_type", channelType);
                                    ProviderCaller.call(context.getContentResolver(), Uri.parse(ApkContentProvider.contentUri), "method_show_video_dialog", null, showVideoBundle);
                                    rewardDialog.dismiss();
                                }
                            }
                        }
                    });
                    // Resets everything the dialog used: it clears the texts so the dialog cannot
                    // reopen without new data, reports rewardFlash before zeroing it, and cancels
                    // the endless timer.
                    rewardDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            isDialogShowing = false;
                            rewardTitle = "";
                            rewardTopText = "";
                            rewardBottomText = "";
                            videoFlash = 0;
                            Bundle withoutVideoBundle = new Bundle();
                            withoutVideoBundle.putInt("reward_flash", rewardFlash);
                            rewardFlash = 0;
                            withoutVideoBundle.putInt("type", clickCount);
                            withoutVideoBundle.putString("channel_type", channelType);
                            ProviderCaller.call(context.getContentResolver(), Uri.parse(ApkContentProvider.contentUri), "method_without_video", null, withoutVideoBundle);
                            if (timer != null) {
                                timer.cancel();
                            }
                        }
                    });
                    // The dialog is anchored to the activity's decor view, so activity must be
                    // set. A failure here is caught below, which clears isDialogShowing.
                    rewardDialog.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    // The timer starts only after showAtLocation succeeds, so a failed show leaves
                    // no timer running.
                    timer.start();
                    UserManager.getInstance().setRewardDialogShown(true);
                } catch (Exception e) {
                    isDialogShowing = false;
                    e.printStackTrace();
                } finally {
                    if (savedResources != null) {
                        ResourceHelper.release(context.getResources(), savedResources);
                    }
                }
            }
        }
    }

    /**
     * Moves the window from its position at construction by deltaX/deltaY over duration
     * milliseconds, re-posting itself about every 16 ms. startX/startY are read from layoutParams
     * in the constructor, so drags between construction and the first run are overwritten.
     */
    class EdgeSnapAnimator implements Runnable {
        private int startX;
        private int startY;
        private int deltaX;
        private long startTime;
        private int duration;
        private int deltaY;
        private Interpolator interpolator;

        public EdgeSnapAnimator(int duration, int deltaX, int deltaY, long startTime) {
            this.duration = duration;
            this.startTime = startTime;
            this.interpolator = new AccelerateDecelerateInterpolator();
            this.deltaX = deltaX;
            this.deltaY = deltaY;
            this.startX = layoutParams.x;
            this.startY = layoutParams.y;
        }

        @Override
        public void run() {
            // Once the duration has passed it stops re-posting, clears isAnchoring so touches work
            // again, and, for the non-plugin layout, saves savedX/savedY to the provider once.
            if (System.currentTimeMillis() >= startTime + duration) {
                isAnchoring = false;
                //保存位置一次
                Bundle bundle = new Bundle();
                bundle.putInt("x_pos", savedX);
                bundle.putInt("y_pos", savedY);
                if (!isPluginLayout) {
                    ProviderCaller.call(context.getContentResolver(), Uri.parse(ApkContentProvider.contentUri), "method_update_read_float_position", null, bundle);
                }
            } else {
                // Progress is the elapsed fraction passed through an accelerate-decelerate curve;
                // at 150 ms of 300 the fraction is 0.5, the curve also gives 0.5, so a deltaX of
                // -200 puts x 100 px left of the start.
                float elapsed = System.currentTimeMillis() - startTime;
                float elapsedRatio = elapsed / duration;
                float value = interpolator.getInterpolation(elapsedRatio);
                int newX = (int) (deltaX * value);
                int newY = (int) (deltaY * value);
                layoutParams.x = startX + newX;
                layoutParams.y = startY + newY;
                savedX = layoutParams.x;
                savedY = layoutParams.y;
                windowManager.updateViewLayout(ReadTimeFloatWindow.this, layoutParams);
                // Re-posting on this view's handler keeps the frames on the UI thread, which
                // updateViewLayout needs.
                postDelayed(this, 16L);
            }
        }
    }

    /**
     * Holds the views of the ad popup layout that bindAd and the ad binders fill in.
     */
    class AdViewHolder extends AdDisplay.ImageViewHolder {
        private AdViewHolder() {
        }

        public void bindViews(View view) {
            titleText = (TextView) view.findViewById(R.id.tv_ad_title);
            logoImage = (ImageView) view.findViewById(R.id.logo);
            sourceText = (TextView) view.findViewById(R.id.tv_ad_name);
            image = (ProportionImageView) view.findViewById(R.id.ad_img);
            actionText = (TextView) view.findViewById(R.id.action);
        }
    }

    /**
     * Picks the nearest horizontal edge and a vertical correction, then animates there. A centre
     * in the left half sends x to 0; otherwise x goes to the right edge, less 15 percent of the
     * screen width for the plugin layout. Example: screen 1080, view 120 wide, x 700 gives centre
     * 760, so deltaX = 1080 - 700 - 120 = 260, or 260 - 162 = 98 for the plugin layout.
     */
    public void snapToEdge() {
        isAnchoring = true;
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        int middleX = layoutParams.x + getWidth() / 2;
        int deltaX = 0;
        int deltaY = 0;
        if (middleX <= getWidth() / 2) {
            deltaX = -layoutParams.x;
        } else if (middleX <= screenWidth / 2) { // 靠近左侧
            deltaX = -layoutParams.x;
        } else if (middleX >= screenWidth - getWidth() / 2) { // 靠近右侧
            if (isPluginLayout) {
                deltaX = (int) (screenWidth - layoutParams.x - getWidth() - screenWidth * 0.15);

            } else {
                deltaX = screenWidth - layoutParams.x - getWidth();
            }
        } else {
            if (isPluginLayout) {
                deltaX = (int) (screenWidth - layoutParams.x - getWidth() - screenWidth * 0.15);
            } else {
                deltaX = screenWidth - layoutParams.x - getWidth();
            }
        }


        // Vertical movement happens only when the window sticks out above the top or below the
        // bottom, and then just enough to bring it back inside.
        if (layoutParams.y < 0) {
            deltaY = -layoutParams.y;
        } else if (layoutParams.y + getHeight() >= screenHeight) {
            deltaY = screenHeight - layoutParams.y - getHeight();
        }


        // 动画时长按移动距离占屏幕的比例计算
        int duration;

        // Duration scales with the larger move: 600 ms for a full screen width, 900 ms for a full
        // height. A deltaX of 260 on a 1080 px screen gives 260 / 1080 * 600 = 144 ms.
        if (Math.abs(deltaX) > Math.abs(deltaY)) {
            duration = (int) ((float) deltaX / screenWidth * 600);
        } else {
            duration = (int) ((float) deltaY / screenHeight * 900);
        }

        // A leftward or upward delta makes the duration negative, hence the abs; a duration of 0
        // finishes on the first run, which only saves the position.
        post(new EdgeSnapAnimator(Math.abs(duration), deltaX, deltaY, System.currentTimeMillis()));

    }

    /**
     * Replaces the tap's default provider navigation when registered through setOnClickListener.
     */
    public interface FloatClickCallback {
        public void onFloatClick(View view);
    }

    private FloatClickCallback clickCallback;

    /**
     * An overload that takes a FloatClickCallback; it stores the callback used on taps and leaves
     * the View's own click listener untouched.
     */
    public void setOnClickListener(FloatClickCallback clickCallback2) {
        clickCallback = clickCallback2;
    }

    public static void setLand(boolean isLand) {
        landscapeMode = isLand;
    }

    /**
     * Records status first, then returns early when status is not positive, number is negative or
     * no count remains (for example number 5 with maxNumber 5), or when an ad popup is already
     * showing. It also needs circleRequesting, so it only builds a dialog after a circle tap. Any
     * exception while building resets circleRequesting and restarts the provider's circle timer.
     */
    public void showCircleDialog(int status, String content, int number, int maxNumber) {
        circleStatus = status;
        if (status <= 0 || maxNumber - number <= 0 || number < 0) {
            return;
        }
        if (adDialog != null && adDialog.isShowing()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("channel_type", channelType);

        bundle.putString("package_name", activity.getPackageName());
        // A null reply only restarts the circle timer, and circleRequesting stays set.
        Bundle bundle1 = ProviderCaller.call(context.getContentResolver(), Uri.parse(ApkContentProvider.contentUri), "method_show_circle_data", null, bundle);
        if (bundle1 == null) {
            ProviderCaller.call(context.getContentResolver(), Uri.parse(ApkContentProvider.contentUri), "method_start_circle_timer", null, null);
            return;
        }
        String top_text = bundle1.getString("top_text");
        String read_count = bundle1.getString("read_count");
        int showAd = bundle1.getInt("need_show_ad");
        // Missing texts or no pending tap end the call with no dialog and no timer restart.
        if (TextUtils.isEmpty(top_text) || TextUtils.isEmpty(read_count) || !circleRequesting) {
            return;
        }
        ResourceHelper.prepare(context);
        Object savedResources = null;
        try {
            savedResources = ResourceHelper.acquire(context.getResources());
            LayoutInflater inflater = LayoutInflater.from(context);
            final View view1;
            // need_show_ad 0 uses the plain coin layout with a single OK button; any other value
            // uses the ad layout, with an ad, a lottery view and a watch-video button.
            if (showAd == 0) {
                view1 = inflater.inflate(context.getResources().getLayout(R.layout.dialog_read), null);
                TextView tvFlash = (TextView) view1.findViewById(R.id.tv_flash_num);
                tvFlash.setText(top_text + context.getResources().getString(R.string.coin_name));
                View btnOk = view1.findViewById(R.id.btn_ok);
                btnOk.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        adDialog.dismiss();
                    }
                });
            } else {
                view1 = inflater.inflate(context.getResources().getLayout(R.layout.dialog_ad_read), null);
                final LinearLayout adContent = (LinearLayout) view1.findViewById(R.id.ad_content);
                final LotteryViewForAd lotteryView = (LotteryViewForAd) view1.findViewById(R.id.lotteryview);
                final AdViewHolder holder = new AdViewHolder();
                holder.bindViews(view1);
                // In the "c.l.d" package the ad comes from AdManager: data returned at once is
                // bound now, and the asynchronous result is bound, or the ad block hidden, only
                // while adDialog is showing.
                if (activity.getPackageName().equals("c.l.d")) {
                    AdData2 data = AdManager.getInstance().getAd(102, true, new AdManager.AdLoadListener() {
                        @Override
                        public void onAdSuccess(AdData2 adData2) {
                            if (adDialog != null && adDialog.isShowing()) {
                                if (adData2 != null) {
                                    HashMap<String, String> statMap2 = new HashMap<>();
                                    statMap2.put("channel_type", channelType);
                                    Analytics.onEvent("red_feed_ad", statMap2);
                                    bindAd(adData2, holder, adContent, view1);
                                } else {
                                    adContent.setVisibility(View.GONE);
                                }
                            }
                        }

                        @Override
                        public void onAdFailed() {
                            if (adDialog != null && adDialog.isShowing()) adContent.setVisibility(View.GONE);
                        }
                    });
                    if (data != null) {
                        HashMap<String, String> statMap2 = new HashMap<>();
                        statMap2.put("channel_type", channelType);
                        Analytics.onEvent("red_feed_ad", statMap2);
                        bindAd(data, holder, adContent, view1);
                    } else {
                        adContent.setVisibility(View.GONE);

                    }
                } else {
                    // Other packages receive the ad as JSON in the provider reply, and only its
                    // adxItem part is bound; anything else leaves the ad views empty, and a null
                    // parse hides the ad block.
                    AdData2 adData2 = AdData2.fromJson(bundle1.getString("ad_data"));
                    if (adData2 != null) {
                        HashMap<String, String> statMap2 = new HashMap<>();
                        statMap2.put("channel_type", channelType);
                        Analytics.onEvent("red_feed_ad", statMap2);
                        if (adData2.adxItem != null) {
                            NativeAdItem adItem = adData2.adxItem;
                            AdxManager.bindAdViewWithListener(adContent, holder, adData2, new AdManager.AdClickListener() {
                                @Override
                                public void onAdClick() {
                                    if (adDialog != null && adDialog.isShowing()) {
                                        adDialog.dismiss();
                                    }
                                }
                            });
                            if (adItem.getAdmnative() != null
                                    && adItem.getAdmnative().getAssets() != null
                                    && adItem.getAdmnative().getAssets().size() > 0) {
                                NativeAdItem.AdImage mImage = ((NativeAdItem.Asset) adItem.getAdmnative().getAssets().get(0)).getImg();
                                if (mImage != null) {
                                    switch (((NativeAdItem.Asset) adItem.getAdmnative().getAssets().get(0)).getScaleType()) {
                                        case 2:
                                            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
                                            break;
                                        case 3:
                                            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                            break;
                                        default:
                                            holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                            break;
                                    }
                                    ImageLoader.loadImage(holder.image, mImage.getUrl(), R.drawable.feed_default_bg);
                                }
                            }
                            if (AdManager.shouldShowAltLogos()) {
                                if (StringUtils.isEqual("jiguang", adData2.adxItem.getAdSystem())) {
                                    holder.logoImage.setImageResource(R.drawable.ad_source_logo_jg);
                                    holder.logoImage.setVisibility(View.VISIBLE);
                                } else if (StringUtils.isEqual("huzhong", adData2.adxItem.getAdSystem())) {
                                    holder.logoImage.setImageResource(R.drawable.ad_source_logo_hz);
                                    holder.logoImage.setVisibility(View.VISIBLE);
                                } else if (AdManager.shouldShowJiguangLogo()) {
                                    holder.logoImage.setImageResource(R.drawable.ad_source_logo_jg);
                                    holder.logoImage.setVisibility(View.VISIBLE);
                                } else {
                                    holder.logoImage.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        adContent.setVisibility(View.GONE);
                    }
                }
                TextView circleText = (TextView) view1.findViewById(R.id.tv_circle_num);
                circleText.setText("恭喜您获得转圈红包奖励");
                TextView textView = (TextView) view1.findViewById(R.id.tv_flash_num);
                textView.setText(top_text + context.getString(R.string.coin_name));
                // The button is optional in the layout; clicking it resets the lottery view, logs
                // the event, requests a reward video and closes the popup.
                TextView btnWatchVideo = (TextView) view1.findViewById(R.id.btn_watch_video);
                if (btnWatchVideo != null) {
                    btnWatchVideo.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (lotteryView != null) {
                                lotteryView.reset();
                            }
                            HashMap<String, String> statMap2 = new HashMap<>();
                            statMap2.put("channel_type", channelType);
                            Analytics.onEvent("red_video_ad", statMap2);

                            if (activity != null && activity.getPackageName().equals("c.l.d")) {
                                int id;
                                switch (channelType) {
                                    case "ssgames":
                                    case "game_module":
                                    case "fishman":
                                    case "emperor_legend":
                                    case "doudizhu":
                                        // Most channels have separate portrait and landscape ad
                                        // ids, chosen by the activity's current orientation;
                                        // comic, novel, feed_flow and small_video use one id each.
                                        if (isLandscape(activity)) {
                                            id = 170;
                                        } else {
                                            id = 169;
                                        }
                                        break;
                                    case "youku_video":
                                        if (isLandscape(activity)) {
                                            id = 192;
                                        } else {
                                            id = 191;
                                        }
                                        break;
                                    case "video_group_youku":
                                    case "video_group":
                                    case "show":
                                        if (isLandscape(activity)) {
                                            id = 172;
                                        } else {
                                            id = 171;
                                        }
                                        break;
                                    case "comic":
                                        id = 181;
                                        break;
                                    case "novel":
                                        id = 185;
                                        break;
                                    case "tv":
                                        if (isLandscape(activity)) {
                                            id = 176;
                                        } else {
                                            id = 175;
                                        }
                                        break;
                                    case "movie":
                                        if (isLandscape(activity)) {
                                            id = 174;
                                        } else {
                                            id = 173;
                                        }
                                        break;
                                    case "feed_flow":
                                        id = 177;
                                        break;
                                    case "small_video":
                                        id = 179;
                                        break;
                                    case "app_wall":
                                    case "app_plugin":
                                        if (isLandscape(activity)) {
                                            id = 184;
                                        } else {
                                            id = 183;
                                        }
                                        break;
                                    default:
                                        id = 172;
                                        break;
                                }
                                int type;
                                switch (channelType) {
                                    case "ssgames":
                                        type = 0;
                                        break;
                                    case "feed_flow":
                                        type = 12;
                                        break;
                                    case "fishman":
                                        type = 2;
                                        break;
                                    case "small_video":
                                        type = 13;
                                        break;
                                    case "game_module":
                                        type = 1;
                                        break;
                                    case "wyyl":
                                        type = 9;
                                        break;
                                    case "comic":
                                        type = 7;
                                        break;
                                    case "novel":
                                        type = 8;
                                        break;
                                    case "app_wall":
                                        type = 14;
                                        break;
                                    case "app_plugin":
                                        type = 15;
                                        break;
                                    case "toutiao_news":
                                        type = 11;
                                        break;
                                    case "youku_video":
                                        type = 10;
                                        break;
                                    case "doudizhu":
                                        type = 4;
                                        break;
                                    case "video_group":
                                        type = 5;
                                        break;
                                    case "video_group_youku":
                                        type = 6;
                                        break;
                                    case "emperor_legend":
                                        type = 3;
                                        break;
                                    default:
                                        type = -1;
                                        break;
                                }
                                String pageKey;
                                switch (type) {
                                    case 0:
                                    case 1:
                                    case 2:
                                    case 3:
                                    case 4:
                                        pageKey = "game";
                                        break;
                                    case 5:
                                    case 6:
                                        pageKey = "video_group";
                                        break;
                                    case 7:
                                        pageKey = "comic";
                                        break;
                                    case 8:
                                        pageKey = "novel";
                                        break;
                                    case 9:
                                    case 10:
                                        pageKey = "wyyl";
                                        break;
                                    case 11:
                                    case 12:
                                        pageKey = "feed";
                                        break;
                                    case 13:
                                        pageKey = "video";
                                        break;
                                    case 14:
                                    case 15:
                                        pageKey = "plugin";
                                        break;
                                    default:
                                        pageKey = "other";
                                        break;
                                }
                                // Unlike the reward dialog, onClose here reads the videoFlash
                                // field at close time and marks the request type as "new".
                                AdManager.getInstance().showRewardVideo(id, 1, new AdManager.RewardVideoListener() {
                                    @Override
                                    public void onReward(String s) {

                                    }

                                    @Override
                                    public void onClose(String s, String extra) {

                                        Bundle showVideoBundle = new Bundle();
                                        showVideoBundle.putInt("video_flash", videoFlash);
                                        showVideoBundle.putString("package", "main");
                                        showVideoBundle.putString("type", "new");
                                        showVideoBundle.putString("channel_type", channelType);
                                        ProviderCaller.call(context.getContentResolver(), Uri.parse(ApkContentProvider.contentUri), "method_show_video_dialog", null, showVideoBundle);
                                    }

                                    @Override
                                    public void onError(String s) {
                                        ToastUtils.show(context, "网络异常，请稍后再试", Toast.LENGTH_LONG);
                                    }

                                    @Override
                                    public void pullupRewardedVideoSuccessed(String s) {

                                    }
                                }, activity, new JSONObject().toString(), pageKey);
                                adDialog.dismiss();
                            } else {
                                Bundle showVideoBundle = new Bundle();
                                showVideoBundle.putInt("video_flash", videoFlash);
                                showVideoBundle.putString("package", "plugin");
                                showVideoBundle.putString("type", "new");
                                if (StringUtils.isEmpty(channelType)) {
                                    channelType = "feed_flow";
                                }
                                // The plugin request carries the current orientation, because the
                                // receiving side chooses the video itself.
                                showVideoBundle.putBoolean("isLandscape", isLandscape(activity));
                                showVideoBundle.putString("channel_type", channelType);
                                ProviderCaller.call(context.getContentResolver(), Uri.parse(ApkContentProvider.contentUri), "method_show_video_dialog", null, showVideoBundle);
                                adDialog.dismiss();
                            }
                        }
                    });
                }
            }
            // Both layouts must contain tv_time, which is used without a null check; the close
            // button is optional.
            final TextView timeView = (TextView) view1.findViewById(R.id.tv_time);
            final ImageView closeView = (ImageView) view1.findViewById(R.id.img_close);
            timeView.setText(String.format("%d秒", 3));
            countdown = 3;
            final CountDownTimerCompat timer = new CountDownTimerCompat(Integer.MAX_VALUE, 1000) {
                @Override
                public void onTick(long l) {
                    timeView.setText(String.format("%d秒", countdown));
                    // With <= 0 the close button shows on the tick that reads 0 and stays shown as
                    // countdown keeps going down.
                    if (countdown <= 0) {
                        timeView.setVisibility(GONE);
                        closeView.setVisibility(VISIBLE);
                    }
                    countdown--;

                }

                @Override
                public void onFinish() {

                }
            };
            if (closeView != null) {
                closeView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        adDialog.dismiss();
                    }
                });
            }
            // Created after the content is fully built; assigning the static field is what makes
            // the showing check at the top of this method apply to every window.
            adDialog = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            adDialog.setOutsideTouchable(true);
            adDialog.setFocusable(true);
            // Showing needs the activity's decor view as the anchor; a failure here goes to the
            // catch block, which resets the circle state.
            adDialog.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            timer.start();
            // The listener is attached after showing; dismissing cancels the timer, allows the
            // next circle tap and restarts the provider's circle timer.
            adDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (timer != null) {
                        timer.cancel();
                    }
                    circleRequesting = false;
                    ProviderCaller.call(context.getContentResolver(), Uri.parse(ApkContentProvider.contentUri), "method_start_circle_timer", null, null);
                }
            });
        } catch (Exception e) {
            circleRequesting = false;
            ProviderCaller.call(context.getContentResolver(), Uri.parse(ApkContentProvider.contentUri), "method_start_circle_timer", null, null);
        } finally {
            if (savedResources != null) {
                ResourceHelper.release(context.getResources(), savedResources);
            }
        }
    }

    /**
     * Stores the reward texts every time, but the flash values only when nonzero, so passing 0
     * keeps the value stored before. When isPlugin is false it tries to show the reward dialog at
     * once, which does nothing if the title is empty.
     */
    public void updateState(boolean rewardReady, String title, String rewardTopText, String rewardBottomText, int videoFlash, int rewardFlash, String pageType, boolean isPlugin) {
        this.rewardReady = rewardReady;
        this.rewardTitle = title;
        this.rewardTopText = rewardTopText;
        this.rewardBottomText = rewardBottomText;
        this.pageType = pageType;
        if (videoFlash != 0) {
            this.videoFlash = videoFlash;
        }
        if (rewardFlash != 0) {
            this.rewardFlash = rewardFlash;

        }
        if (!isPlugin) {
            showRewardDialog();
        }
    }

    /**
     * Re-anchors the window after a configuration change: x goes to 0 or to screenWidth, depending
     * on whether it was left of the threshold, and y is scaled by the new height-to-width ratio.
     * The result is stored in savedX/savedY, saved to the provider for the non-plugin layout, and
     * applied.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        int middleX = layoutParams.x + screenWidth / 2;
        int screenMiddleX;
        // In landscape the threshold is half the display height, otherwise half the width.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenMiddleX = screenHeight / 2;
        } else {
            screenMiddleX = screenWidth / 2;
        }
        // Integer scaling of the old y: with a 1920 x 1080 display and savedY 1000, newY = 1000 *
        // 1080 / 1920 = 562.
        int newY = savedY * screenHeight / screenWidth;
        if (layoutParams.x < screenMiddleX) {
            layoutParams.x = 0;
            layoutParams.y = newY;
        } else {
            layoutParams.x = screenWidth;
            layoutParams.y = newY;
        }
        // A y at or past the bottom is pulled up by 200 dp in pixels, rounded by adding 0.5: at
        // density 3 that is 600 px, so y becomes the screen height minus 600.
        if (layoutParams.y >= screenHeight) {
            layoutParams.y = screenHeight - (int) (context.getResources().getDisplayMetrics().density * 200 + 0.5f);
        }
        savedX = layoutParams.x;
        savedY = layoutParams.y;

        Bundle bundle = new Bundle();
        bundle.putInt("x_pos", savedX);
        bundle.putInt("y_pos", savedY);
        if (!isPluginLayout) {
            ProviderCaller.call(context.getContentResolver(), Uri.parse(ApkContentProvider.contentUri), "method_update_read_float_position", null, bundle);
        }
        windowManager.updateViewLayout(ReadTimeFloatWindow.this, layoutParams);
    }
}
