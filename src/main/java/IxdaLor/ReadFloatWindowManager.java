/*
 * Manages one floating reward widget per activity. It asks a content provider whether and how to
 * show the widget, adds it as a window attached to the activity, and then refreshes it once a
 * second from the same provider. addReadTimeViewWithFlag has to run first, because the per-second
 * update only touches views already held in the activity-keyed map; startProgressTimer then drives
 * updateReadTimeViewProgress until stopReadTimer cancels it. Both paths turn the channel type and
 * provider flags into one of three packet sizes, choose matching images and labels, and show up to
 * three small packets whose count comes from can_click_num. The singleton's window manager, the
 * view map, a static timer and two animation flags are shared by all calls.
 */
package IxdaLor;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import c.l.a.R;
import c.l.a.contentprovider.ApkContentProvider;
import c.l.a.views.customviews.RoundProgressView;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Lazy singleton holding all widget state. The map and the animation flags are plain fields; only
 * updateReadTimeViewProgress is synchronized.
 */
public class ReadFloatWindowManager {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private volatile static ReadFloatWindowManager sInstance = null;
    private WindowManager mWindowManager = null;
    /**
     * Keyed by Activity.hashCode(), so each activity has at most one widget, and adding again for
     * the same activity first removes the old window.
     */
    private HashMap<Integer, ReadTimeFloatWindow> mReadTimeViews = new HashMap<>();
    /**
     * Static, so at most one countdown is referenced at a time; startProgressTimer cancels the
     * previous one before creating another.
     */
    static CountDownTimer mTimer = null;
    /**
     * Set when the tier-hint fade starts and cleared only once the hint condition goes away, so
     * the fade plays once per run of qualifying ticks instead of restarting every second.
     */
    private boolean mRedAnimating = false;
    /**
     * Guards the reward-text slide-out so that a tick arriving mid-animation does not restart it;
     * it is cleared when the slide-out ends, or when the text is found not visible.
     */
    private boolean mSlideOutRunning = false;

    private ReadFloatWindowManager() {
    }

    /**
     * The first null check avoids locking once the instance exists; the second, inside the lock,
     * keeps two racing threads from both constructing one.
     */
    public static ReadFloatWindowManager getInstance() {
        if (sInstance == null) {
            synchronized (ReadFloatWindowManager.class) {
                if (sInstance == null) {
                    sInstance = new ReadFloatWindowManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Fetches the window manager only once; later calls with another context keep the first one.
     */
    public void initWindowManager(Context context) {
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
    }

    /**
     * Portrait-style entry point: delegates with isLand false, so the game_module channel keeps
     * isSupport true.
     */
    public void addReadTimeView(final Context context, final Activity activity, String channelType, boolean isSupport) {
        addReadTimeViewWithFlag(context, activity, channelType, isSupport, false);
    }

    /**
     * Queries the provider for the channel, decides the packet size and layout mode, builds a
     * ReadTimeFloatWindow, places it, adds it over the activity and fills its initial texts and
     * images. Any exception is printed and ends the method early. If the window was already added
     * by then, it stays in place.
     */
    public void addReadTimeViewWithFlag(final Context context, final Activity activity, String channelType, boolean isSupport, boolean isLand) {
        // Nothing is shown for a null or empty channel, which also means the channel is non-empty
        // in every later check.
        if (StringUtils.isEmpty(channelType)) {
            return;
        }
        ResourceHelper.prepare(context);
        Object enable = null;
        try {
            // The token from acquire must be handed back to release in the finally block, which
            // runs on every exit path, including the early returns below.
            enable = ResourceHelper.acquire(context.getResources());
            Bundle bundle = new Bundle();
            bundle.putString("channel_type", channelType);
            bundle.putString("package_name", activity.getPackageName());
            Uri uri = Uri.parse(ApkContentProvider.contentUri);
            ContentResolver resolver = context.getContentResolver();
            // A null bundle or need_add_readTime_floatView false means no widget is wanted, and
            // the method returns without touching any existing window.
            Bundle result = ProviderCaller.call(resolver, uri, "method_init_read_float_window", null, bundle);
            if (result == null) {
                return;
            }
            boolean needAdd = result.getBoolean("need_add_readTime_floatView", false);
            if (!needAdd) {
                return;
            }
            // Falls back to the activity's window manager when initWindowManager was never called.
            if (mWindowManager == null) {
                mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            }

            boolean isMarket = result.getBoolean("isMarket", false);
            String gameRedType = result.getString("game_red_type", "a");

            String redType;
            boolean showDailyRedpacket = result.getBoolean("showDailyRedpacket");
            // Since the channel is already known non-empty, only showDailyRedpacket false enters
            // the switch. For example, "fishman" with game_red_type "a" gives type_mid_circle and
            // forces isSupport true, while an unlisted channel gives type_small_circle and keeps
            // the caller's isSupport.
            if (!showDailyRedpacket && StringUtils.isNotEmpty(channelType)) {
                switch (channelType) {
                    case "game_module":
                        isSupport = true;
                        // For game_module, isSupport is forced true in portrait and false when
                        // isLand is set, overriding the caller's value either way.
                        if (isLand) {
                            isSupport = false;
                        }
                        if (gameRedType.equals("a")) {
                            redType = "type_mid_circle";
                        } else {
                            redType = "type_big_circle";
                        }
                        break;
                    case "feed_flow":
                        redType = "type_big_circle";
                        break;
                    case "red_game":
                    case "small_video":
                        redType = "type_mid_circle";
                        break;
                    case "fishman":
                    case "doudizhu":
                    case "ssgames":
                    case "emperor_legend":
                        if (gameRedType.equals("a")) {
                            redType = "type_mid_circle";
                        } else {
                            redType = "type_big_circle";
                        }
                        isSupport = true;
                        break;
                    default:
                        redType = "type_small_circle";
                        break;
                }
            } else {
                redType = "type_small_circle";
            }
            // Removes any earlier widget for this activity before building a new one, so two
            // windows never pile up under one key.
            if (mReadTimeViews.containsKey(activity.hashCode())) {
                removeReadTimeView(activity.hashCode());
            }
            int canClickNum = result.getInt("can_click_num", 0);
            String showAd = result.getString("need_show_ad", "0");
            String circleFlag = result.getString("circle_flag");
            String strBalanceUrl = result.getString("balance_url", "");
            boolean isMarketStyle = "type_big_circle".equals(redType);
            // The last argument is the red-circle mode: on only when isSupport holds and
            // circle_flag is not "C". The same test sets isRedCircle further down.
            ReadTimeFloatWindow readTimeView = new ReadTimeFloatWindow(context, activity, false, isMarketStyle, strBalanceUrl, channelType, isSupport && !"C".equals(circleFlag));

            ImageView red01 = readTimeView.findViewById(R.id.red1);
            ImageView red02 = readTimeView.findViewById(R.id.red2);
            ImageView red03 = readTimeView.findViewById(R.id.red3);

            String hashCode = circleFlag + "  " + canClickNum;

            // In "C" mode the circle dialog is shown without progress values (-1, -1), and the
            // three small packets reflect how many can be clicked.
            if ("C".equals(circleFlag)) {
                readTimeView.showCircleDialog(canClickNum, showAd, -1, -1);
                if (red01 != null && red02 != null && red03 != null) {
                    // canClickNum 0 hides all three packets, 1 keeps only red1, 2 keeps red1 and
                    // red2, and 3 or more leaves all three visible.
                    switch (canClickNum) {
                        case 0:
                            red01.setVisibility(View.GONE);
                            red02.setVisibility(View.GONE);
                            red03.setVisibility(View.GONE);
                            break;
                        case 1:
                            red02.setVisibility(View.GONE);
                            red03.setVisibility(View.GONE);
                            break;
                        case 2:
                            red03.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                    // Starts the frame animation on each packet still visible; the casts assume
                    // each drawable is an AnimationDrawable.
                    if (red01.getVisibility() == View.VISIBLE) {
                        AnimationDrawable animationDrawable = (AnimationDrawable) red01.getDrawable();
                        animationDrawable.start();
                    }
                    if (red02.getVisibility() == View.VISIBLE) {
                        AnimationDrawable animationDrawable = (AnimationDrawable) red02.getDrawable();
                        animationDrawable.start();
                    }
                    if (red03.getVisibility() == View.VISIBLE) {
                        AnimationDrawable animationDrawable = (AnimationDrawable) red03.getDrawable();
                        animationDrawable.start();
                    }
                }
            } else {
                // Outside "C" mode the small packets are hidden entirely.
                if (red01 != null && red02 != null && red03 != null) {
                    red01.setVisibility(View.GONE);
                    red02.setVisibility(View.GONE);
                    red03.setVisibility(View.GONE);
                }
            }

            // Screen size stays 0×0 when no window manager exists, and the positions below are
            // then computed from zero.
            int maxY = 0;
            int maxx = 0;
            if (mWindowManager != null) {
                maxY = mWindowManager.getDefaultDisplay().getHeight();
                maxx = mWindowManager.getDefaultDisplay().getWidth();
            }

            readTimeView.setTag(channelType);
            boolean isRedCircle = false;
            if (isSupport && !"C".equals(circleFlag)) {
                isRedCircle = true;
            }

            WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
            mParams.packageName = activity.getPackageName();
            mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // NOT_FOCUSABLE keeps key input with the activity, and NOT_TOUCH_MODAL lets touches
            // outside the widget reach the windows behind it.
            mParams.flags =
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                            | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
            // An attached-dialog type needs the activity's window token set below, so the widget
            // lives and dies with that activity's window.
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
            mParams.format = PixelFormat.RGBA_8888;
            // Top-left gravity makes x and y plain pixel offsets from the screen's top-left
            // corner.
            mParams.gravity = Gravity.TOP | Gravity.LEFT;

            // Red-circle mode starts 80% across the longer screen edge in landscape. For example,
            // with a 1920-high, 1080-wide report in landscape, x is 1920 − 384 = 1536; in portrait
            // with width 1080, x is 1080 − 216 = 864. The top margin comes from a dimension
            // resource.
            if (isRedCircle) {
                int orientation = activity.getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ReadTimeFloatWindow.setLand(true);
                    if (maxY > maxx) {
                        ReadTimeFloatWindow.restorePosition(context, (int) (maxY - maxY * 0.2), context.getResources().getDimensionPixelOffset(R.dimen.read_time_window_margin_top), isRedCircle);
                    } else {
                        ReadTimeFloatWindow.restorePosition(context, (int) (maxx - maxx * 0.2), context.getResources().getDimensionPixelOffset(R.dimen.read_time_window_margin_top), isRedCircle);
                    }
                } else {
                    ReadTimeFloatWindow.setLand(false);
                    ReadTimeFloatWindow.restorePosition(context, (int) (maxx - maxx * 0.2), context.getResources().getDimensionPixelOffset(R.dimen.read_time_window_margin_top), isRedCircle);
                }
            } else {
                // Otherwise the default is the bottom-left corner, lifted by the bottom margin.
                // The resulting saved position is sent back to the provider through
                // method_update_read_float_position.
                ReadTimeFloatWindow.restorePosition(context, 0, maxY - context.getResources().getDimensionPixelOffset(R.dimen.read_time_window_margin_bottom), isRedCircle);
                Bundle bundle2 = new Bundle();
                bundle2.putInt("x_pos", ReadTimeFloatWindow.savedX);
                bundle2.putInt("y_pos", ReadTimeFloatWindow.savedY);
                ProviderCaller.call(context.getContentResolver(), Uri.parse(ApkContentProvider.contentUri), "method_update_read_float_position", null, bundle2);
            }
            // The window is placed at ReadTimeFloatWindow's static savedX/savedY as they stand
            // after restorePosition, not at the defaults passed to it.
            mParams.x = ReadTimeFloatWindow.savedX;
            mParams.y = ReadTimeFloatWindow.savedY;
            String xy = mParams.x + "   " + mParams.y;
            // If the decor view is not yet attached, this token is null and addView throws, which
            // the catch below absorbs.
            mParams.token = activity.getWindow().getDecorView().getWindowToken();
            mWindowManager.addView(readTimeView, mParams);
            // The view gets the same params object that was used to add it, so later layout
            // updates can reuse it.
            readTimeView.setParams(mParams);
            String hashAndHash = activity.hashCode() + "  ";
            // Registered only after addView succeeds, so a failed add leaves no map entry for the
            // timer to update.
            mReadTimeViews.put(activity.hashCode(), readTimeView);
            String addSize = "reade_time addReadTimeView--------------------=" + activity.getComponentName().toString() + "  size=" + mReadTimeViews.size() + "   hashcode=" + mReadTimeViews.hashCode();

            int readCount = result.getInt("read_count");
            int totalCount = result.getInt("total_count");
            boolean needClick = result.getBoolean("need_click", true);
            String mRewardTopText = result.getString("rewardTopText");
            String mRewardBottomText = result.getString("rewardBottomText");
            String mRewardButtonText = result.getString("rewardButtonText");
            int showVideoFlash = result.getInt("video_flash", 0);
            int showRewardFlash = result.getInt("reward_flash", 0);
            String rewardTopText = "rewardTopText = " + mRewardTopText + "  rewardBottomText = " + mRewardBottomText + "  rewardButtonText = " + mRewardButtonText;
            TextView readCountText = (TextView) readTimeView.findViewById(R.id.read_count);
            ImageView readRedpacket = (ImageView) readTimeView.findViewById(R.id.read_redpacket);
            TextView mReadText = (TextView) readTimeView.findViewById(R.id.read_text);

            final String mWallShow = result.getString("app_wall_show");
            // Clamps the counter display: read_count 7 with total_count 5 shows "5/5".
            if (readCount > totalCount) {
                readCountText.setText(totalCount + "/" + totalCount);
            } else {
                readCountText.setText(readCount + "/" + totalCount);
            }

            // In support mode the "_little" image variants are used; the label text depends only
            // on the packet size.
            if (mReadText != null && readRedpacket != null) {
                if (isSupport) {
                    switch (redType) {
                        case "type_small_circle":
                            readRedpacket.setImageResource(R.drawable.img_small_circle_little);
                            mReadText.setText("普通红包");
                            break;
                        case "type_mid_circle":
                            readRedpacket.setImageResource(R.drawable.img_mid_circle_little);
                            mReadText.setText("大红包");
                            break;
                        case "type_big_circle":
                            readRedpacket.setImageResource(R.drawable.img_big_circle_little);
                            mReadText.setText("超级红包");
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (redType) {
                        case "type_small_circle":
                            readRedpacket.setImageResource(R.drawable.img_small_circle);
                            mReadText.setText("普通红包");
                            break;
                        case "type_mid_circle":
                            readRedpacket.setImageResource(R.drawable.img_mid_circle);
                            mReadText.setText("大红包");
                            break;
                        case "type_big_circle":
                            readRedpacket.setImageResource(R.drawable.img_big_circle);
                            mReadText.setText("超级红包");
                            break;
                        default:
                            break;
                    }
                }
            }

            // A non-empty reward button text switches the widget into its reward state. Otherwise
            // empty strings are passed, and the flash and wall flags are forwarded either way.
            if (StringUtils.isNotEmpty(mRewardButtonText)) {
                readTimeView.updateState(true, mRewardButtonText, mRewardTopText, mRewardBottomText, showVideoFlash, showRewardFlash, mWallShow, needClick);
            } else {
                readTimeView.updateState(false, "", "", "", showVideoFlash, showRewardFlash, mWallShow, needClick);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Returns the resource token only when acquire actually produced one, so a failure
            // before acquire skips release.
            if (enable != null) {
                ResourceHelper.release(context.getResources(), enable);
            }
        }
    }

    /**
     * Starts the per-second refresh with isHandTime false, which for game_module forces local
     * layout in each update.
     */
    public void startReadTimer(Context context, Activity activity, String flag, String channelType, boolean isLocal) {
        startProgressTimer(context, activity, flag, channelType, isLocal, false);
    }

    /**
     * Replaces any running countdown with a new one that refreshes this activity's widget every
     * second. The context, activity and flags are captured in finals for the callback.
     */
    public void startProgressTimer(Context context, Activity activity, String flag, String channelType, boolean isLocal, boolean isHandTime) {
        final Context finalContext = context;
        final Activity finalActivity = activity;
        final boolean finalIsLocal = isLocal;
        String time = flag + "====2147483647";
        final boolean finalIsHandTime = isHandTime;
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Integer.MAX_VALUE milliseconds is about 24.8 days, so in practice the timer ticks once a
        // second until it is cancelled. CountDownTimer delivers ticks on the looper of the thread
        // that created it.
        mTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateReadTimeViewProgress(finalContext, finalActivity, finalIsLocal, finalIsHandTime);
            }

            @Override
            public void onFinish() {
                // Reached only if the timer runs its full span; it just logs.
                Log.e("ReadFloatWindowManager", "onFinish");
            }
        };
        mTimer.start();
    }

    /**
     * Runs on each tick. It fetches fresh state for this activity's channel, recomputes the packet
     * size and layout mode, and updates progress, counters, images, the small packets and the
     * reward text. If no widget is registered for the activity, it does nothing except acquire and
     * release the resource token.
     */
    private synchronized void updateReadTimeViewProgress(final Context context, final Activity activity, boolean isLocal, boolean isHandTime) {
        ResourceHelper.prepare(context);
        Object enable = null;
        try {
            String hashCode = activity.hashCode() + "  updateReadTimeViewProgress";
            enable = ResourceHelper.acquire(context.getResources());
            ReadTimeFloatWindow readTimeView = mReadTimeViews.get(activity.hashCode());

            if (readTimeView != null) {
                // The channel comes from the tag set when the widget was added, not from the
                // caller.
                String channelType = (String) readTimeView.getTag();
                Bundle bundle = new Bundle();
                bundle.putString("channel_type", channelType);
                bundle.putString("package_name", activity.getPackageName());
                Uri uri = Uri.parse(ApkContentProvider.contentUri);
                ContentResolver resolver = context.getContentResolver();
                // The provider returning null ends this tick with no changes.
                Bundle result = ProviderCaller.call(resolver, uri, "method_update_read_float_window", null, bundle);
                if (result == null) {
                    return;
                }
                boolean isMarket = result.getBoolean("isMarket", false);
                boolean showDailyRedpacket = result.getBoolean("showDailyRedpacket");
                String gameRedType = result.getString("game_red_type", "a");

                String redType;
                // The mapping here differs from the one used when adding. game_module and the game
                // channels give type_mid_circle only for game_red_type "b" and type_big_circle
                // otherwise, while "red_game" joins the game group.
                if (!showDailyRedpacket && StringUtils.isNotEmpty(channelType)) {
                    switch (channelType) {
                        case "small_video":
                            redType = "type_mid_circle";
                            break;
                        case "game_module":
                            // For game_module the caller's isLocal is overridden: local layout
                            // unless the timer was started with isHandTime.
                            if (!isHandTime) {
                                isLocal = true;
                            } else {
                                isLocal = false;
                            }
                            if (gameRedType.equals("b")) {
                                redType = "type_mid_circle";
                            } else {
                                redType = "type_big_circle";
                            }
                            break;
                        case "feed_flow":
                            redType = "type_big_circle";
                            break;
                        case "fishman":
                        case "doudizhu":
                        case "ssgames":
                        case "emperor_legend":
                        case "red_game":
                            isLocal = true;
                            if (gameRedType.equals("b")) {
                                redType = "type_mid_circle";
                            } else {
                                redType = "type_big_circle";
                            }
                            break;
                        default:
                            redType = "type_small_circle";
                            break;
                    }
                } else {
                    redType = "type_small_circle";
                }
                // Applied on every tick, so the layout mode follows the channel rules above even
                // if the caller passed something else.
                readTimeView.setPluginLayout(isLocal);
                // The ring's maximum comes from read_max_time and its current value from
                // read_left_time; both longs are narrowed to int.
                int progress = (int) result.getLong("read_max_time");
                int maxProgress = (int) result.getLong("read_left_time");
                int readCount = result.getInt("read_count");
                int totalCount = result.getInt("total_count");
                int coinNum = result.getInt("coin_num");
                int novice = 0;//新手标示
                if (Objects.equals(channelType, "app_plugin")) {
                    novice = result.getInt("show_novice", 0);
                }

                int canClickNum = result.getInt("can_click_num", 0);
                String showAd = result.getString("need_show_ad", "0");
                String circleFlag = result.getString("circle_flag", "a");
                // In "C" mode the circle dialog receives the current progress values, unlike the
                // -1 placeholders used when adding.
                if ("C".equals(circleFlag)) {
                    readTimeView.showCircleDialog(canClickNum, showAd, maxProgress, progress);
                }

                final String mWallShow = result.getString("app_wall_show");
                String mRewardTopText = result.getString("rewardTopText");
                String mRewardBottomText = result.getString("rewardBottomText");
                String mRewardButtonText = result.getString("rewardButtonText");
                final int rewardCount = result.getInt("reward_count", 0);
                final int rewardNum = result.getInt("reward_num", 0);
                int showVideoFlash = result.getInt("video_flash", 0);
                int showRewardFlash = result.getInt("reward_flash", 0);
                boolean needClick = result.getBoolean("need_click", true);
                String mStatus = result.getString("status");
                String coin = coinNum + "";

                boolean ifneedshow_reward = result.getBoolean("ifneedshow_reward");
                // Zero coins while a reward should show, outside "C" mode, removes every widget
                // and stops this tick. Later ticks then find no view and do nothing.
                if (coinNum == 0 && ifneedshow_reward && !"C".equals(circleFlag)) {
                    removeAllReadTimeViews(context);
                    return;
                }
                if (StringUtils.isNotEmpty(mRewardButtonText)) {
                    readTimeView.updateState(true, mRewardButtonText, mRewardTopText, mRewardBottomText, showVideoFlash, showRewardFlash, mWallShow, needClick);
                } else {
                    readTimeView.updateState(false, "", "", "", showVideoFlash, showRewardFlash, mWallShow, needClick);
                }

                TextView regration = readTimeView.findViewById(R.id.tv_red_hint);
                String addSize = "reade_time updateReadTimeViewProgress--------------------size=" + mReadTimeViews.size() + "   hashcode=" + mReadTimeViews.hashCode() + "  maxProgress=" + progress + "   progress=" + maxProgress + "  readCount=" + readCount + "   totalCount=" + totalCount;

                RoundProgressView roundProgress = (RoundProgressView) readTimeView.findViewById(R.id.roundProgress);
                ImageView red01 = readTimeView.findViewById(R.id.red1);
                ImageView red02 = readTimeView.findViewById(R.id.red2);
                ImageView red03 = readTimeView.findViewById(R.id.red3);
                ImageView redImg = readTimeView.findViewById(R.id.read_redpacket);
                ImageView redImg1 = readTimeView.findViewById(R.id.read_redpacket1);
                // Each tick with a progress ring also calls method_start_read_timer on the
                // provider with the same channel bundle.
                if (roundProgress != null) {
                    roundProgress.setMaxProgress(progress);
                    roundProgress.setProgress(maxProgress);
                    ProviderCaller.call(context.getContentResolver(), Uri.parse(ApkContentProvider.contentUri), "method_start_read_timer", null, bundle);
                }
                TextView readCountText = (TextView) readTimeView.findViewById(R.id.read_count);
                TextView readCoinText = (TextView) readTimeView.findViewById(R.id.reward_text);
                TextView mReadText = readTimeView.findViewById(R.id.read_text);
                // The image is chosen by two choices. Local layout outside "C" mode uses the
                // "_little" variants, and an empty reward button text uses the img_* circle
                // images, otherwise the icon_reward_* images. mReadText is used without its own
                // null check.
                if (isLocal && !"C".equals(circleFlag)) {
                    if (StringUtils.isEmpty(mRewardButtonText)) {
                        if (readCoinText != null && redImg != null) {
                            switch (redType) {
                                case "type_small_circle":
                                    redImg.setImageResource(R.drawable.img_small_circle_little);
                                    mReadText.setText("普通红包");
                                    break;
                                case "type_mid_circle":
                                    redImg.setImageResource(R.drawable.img_mid_circle_little);
                                    mReadText.setText("大红包");
                                    break;
                                case "type_big_circle":
                                    redImg.setImageResource(R.drawable.img_big_circle_little);
                                    mReadText.setText("超级红包");
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else {
                        if (redImg != null && readCoinText != null) {
                            switch (redType) {
                                case "type_small_circle":
                                    mReadText.setText("普通红包");
                                    redImg.setImageResource(R.drawable.icon_reward_small_little);
                                    break;
                                case "type_mid_circle":
                                    mReadText.setText("大红包");
                                    redImg.setImageResource(R.drawable.icon_reward_mid_little);
                                    break;
                                case "type_big_circle":
                                    mReadText.setText("超级红包");
                                    redImg.setImageResource(R.drawable.icon_reward_little);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                } else {
                    if (StringUtils.isEmpty(mRewardButtonText)) {
                        if (readCoinText != null && redImg != null) {
                            switch (redType) {
                                case "type_small_circle":
                                    redImg.setImageResource(R.drawable.img_small_circle);
                                    mReadText.setText("普通红包");
                                    break;
                                case "type_mid_circle":
                                    redImg.setImageResource(R.drawable.img_mid_circle);
                                    mReadText.setText("大红包");
                                    break;
                                case "type_big_circle":
                                    redImg.setImageResource(R.drawable.img_big_circle);
                                    mReadText.setText("超级红包");
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else {
                        if (redImg != null && readCoinText != null) {
                            switch (redType) {
                                case "type_small_circle":
                                    mReadText.setText("普通红包");
                                    redImg.setImageResource(R.drawable.icon_reward_small);
                                    break;
                                case "type_mid_circle":
                                    mReadText.setText("大红包");
                                    redImg.setImageResource(R.drawable.icon_reward_mid);
                                    break;
                                case "type_big_circle":
                                    mReadText.setText("超级红包");
                                    redImg.setImageResource(R.drawable.icon_reward);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }

                // The tier hint shows only when both reward_count and reward_num are non-zero. It
                // fades in over 500 ms, waits 2800 ms, then fades out over 500 ms, about 3.8 s in
                // all.
                if (rewardCount != 0 && rewardNum != 0 && regration != null) {
                    regration.setVisibility(View.VISIBLE);
                    regration.setText(String.format("已转满%d圈，到达第%s阶梯奖励", rewardCount, ChineseNumberFormat.format(rewardNum)));
                    // Guarded by mRedAnimating, so while the hint condition stays true the fade
                    // runs once and later ticks only refresh the text.
                    if (!mRedAnimating) {
                        ObjectAnimator aalpha = ObjectAnimator.ofFloat(regration,
                                "alpha", 0f, 1f);
                        ObjectAnimator holdAlpha = ObjectAnimator.ofFloat(regration, "alpha", 1f, 0f);
                        holdAlpha.setStartDelay(2800);

                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.play(aalpha).before(holdAlpha);
                        animatorSet.setDuration(500);
                        animatorSet.start();
                        mRedAnimating = true;
                    }
                } else {
                    if (regration != null) {
                        regration.setVisibility(View.GONE);
                    }
                    // Resetting the flag here lets the fade play again the next time a tier is
                    // reached.
                    mRedAnimating = false;
                }
                if ("C".equals(circleFlag)) {
                    if (red01 != null && red02 != null && red03 != null) {
                        // Visibility is adjusted for the clickable count. Slot 1's packet is left
                        // as it was for count 1, and for counts 2 and 3 the lower slots are forced
                        // visible. The new top slot is left alone so the fly-in below can reveal
                        // it.
                        switch (canClickNum) {
                            case 0:
                                red01.setVisibility(View.GONE);
                                red01.clearAnimation();
                                red02.setVisibility(View.GONE);
                                red02.clearAnimation();
                                red03.setVisibility(View.GONE);
                                red03.clearAnimation();
                                break;
                            case 1:
                                red03.setVisibility(View.GONE);
                                red03.clearAnimation();
                                red02.setVisibility(View.GONE);
                                red02.clearAnimation();
                                break;
                            case 2:
                                red01.setVisibility(View.VISIBLE);
                                red03.setVisibility(View.GONE);
                                red03.clearAnimation();
                                break;
                            case 3:
                                red01.setVisibility(View.VISIBLE);
                                red02.setVisibility(View.VISIBLE);
                                break;
                            default:
                                break;
                        }
                        // A newly clickable slot that is still hidden gets the fly-in. Slot 1
                        // starts 44 px to the right, slot 2 straight below and slot 3 44 px to the
                        // left. Once shown, it stays visible, so the check fails on later ticks.
                        if (canClickNum == 1 && red01.getVisibility() == View.GONE) {
                            playRedPacketAnimation(redImg1, redImg, red01, red02, red03, 44f, channelType);
                        }
                        if (canClickNum == 2 && red02.getVisibility() == View.GONE) {
                            playRedPacketAnimation(redImg1, redImg, red02, red01, red03, 0f, channelType);
                        }
                        if (canClickNum == 3 && red03.getVisibility() == View.GONE) {
                            playRedPacketAnimation(redImg1, redImg, red03, red02, red01, -44f, channelType);
                        }
                    }
                } else {
                    // When a reward should show, the "+coins" text slides up from 100 px below
                    // while fading from 0.5 to full alpha, once per attached animation.
                    if (ifneedshow_reward) {
                        if (readCoinText != null) {
                            readCoinText.setVisibility(View.VISIBLE);
                            // Starting the slide-in only when no animation is attached keeps every
                            // tick from restarting it.
                            if (readCoinText.getAnimation() == null) {
                                TranslateAnimation transAnim = new TranslateAnimation(0, 0, 100, 0);
                                AlphaAnimation alphaAnim = new AlphaAnimation(0.5f, 1.0f);
                                AnimationSet set = new AnimationSet(true);
                                set.addAnimation(alphaAnim);
                                set.addAnimation(transAnim);
                                set.setDuration(500);
                                set.setRepeatCount(0);
                                set.setFillAfter(true); //动画执行完后是否停留在执行完的状态
                                readCoinText.setAnimation(set);
                                set.start();
                            }
                        }
                    } else {
                        // Otherwise a still-visible reward text slides up 100 px and fades to half
                        // alpha, once, guarded by mSlideOutRunning.
                        if (readCoinText != null && readCoinText.getVisibility() == View.VISIBLE) {
                            if (!mSlideOutRunning) {
                                mSlideOutRunning = true;
                                readCoinText.clearAnimation();
                                TranslateAnimation transAnim = new TranslateAnimation(0, 0, 0, -100);
                                AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.5f);
                                AnimationSet set = new AnimationSet(true);
                                set.addAnimation(alphaAnim);
                                set.addAnimation(transAnim);
                                set.setDuration(500);
                                set.setRepeatCount(0);
                                set.setFillAfter(true); //动画执行完后是否停留在执行完的状态
                                readCoinText.setAnimation(set);
                                set.start();
                                // When this listener on the translate part reports the end, the
                                // text is made INVISIBLE and the guard is cleared for the next
                                // slide-out.
                                transAnim.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        if (readCoinText != null) {
                                            readCoinText.setVisibility(View.INVISIBLE);
                                            readCoinText.clearAnimation();
                                        }
                                        mSlideOutRunning = false;
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                            }
                        } else {
                            // A text that is already hidden just has its animation cleared, so the
                            // next slide-in passes its getAnimation null check.
                            if (readCoinText != null) {
                                readCoinText.clearAnimation();
                                mSlideOutRunning = false;
                            }
                        }
                    }
                }
                // Counter display: 6 of 5 shows "5/5", 3 of 5 shows "3/5", and a total of 0 shows
                // just the read count, such as "3".
                if (readCount >= totalCount && totalCount != 0) {
                    readCountText.setText(String.format("%d/%d", totalCount, totalCount));
                } else {
                    if (totalCount != 0) {
                        readCountText.setText(String.format("%d/%d", readCount, totalCount));
                    } else {
                        readCountText.setText(String.format("%d", readCount));
                    }
                }
                // The reward text always shows the latest coin count with a plus sign, for example
                // "+20", whether or not it is visible.
                if (readCoinText != null) {
                    readCoinText.setText(String.format("+%d", coinNum));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (enable != null) {
                ResourceHelper.release(context.getResources(), enable);
            }
        }
    }

    /**
     * Flies a packet into a slot. The first three image arguments are the fly image, the main
     * packet and the target slot, and the last two are the other slots, whose frame animations are
     * paused and then resumed. startX is the horizontal offset the target slides in from.
     */
    public void playRedPacketAnimation(ImageView imgNorFly, ImageView readRedpacket, ImageView red01, ImageView red02, ImageView red03, final float startX, String channelType) {
        // The target having no attached animation keeps a second call from restarting a fly-in
        // already in progress.
        if (imgNorFly != null && readRedpacket != null && red01 != null && red01.getAnimation() == null) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("channel_type", channelType);
            // An analytics "red_show" event tagged with the channel is logged for each fly-in that
            // passes the guard.
            Analytics.onEvent("red_show", hashMap);
            AnimationDrawable animationNorFlyDrawable = (AnimationDrawable) imgNorFly.getDrawable();
            red01.clearAnimation();
            red02.clearAnimation();
            red03.clearAnimation();
            // All three slot frame animations are stopped so they can restart in step once the
            // fly-in ends.
            AnimationDrawable animationRed01Drawable = (AnimationDrawable) red01.getDrawable();
            if (animationRed01Drawable != null) {
                animationRed01Drawable.stop();
            }
            AnimationDrawable animationRed02Drawable = (AnimationDrawable) red02.getDrawable();
            if (animationRed02Drawable != null) {
                animationRed02Drawable.stop();
            }
            AnimationDrawable animationRed03Drawable = (AnimationDrawable) red03.getDrawable();
            if (animationRed03Drawable != null) {
                animationRed03Drawable.stop();
            }
            // The main packet is hidden and the fly image played in its place. Without a frame
            // drawable on the fly image, nothing further happens.
            if (animationNorFlyDrawable != null) {
                animationNorFlyDrawable.start();
                readRedpacket.setVisibility(View.GONE);
                imgNorFly.setVisibility(View.VISIBLE);
                // Posted to the main looper, so the second phase runs on the UI thread 500 ms
                // later, whatever thread called this.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        ScaleAnimation scaleAnim = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f);
                        // The target grows from half size, moves from (startX, 100) to its resting
                        // place and fades in from 0.2 alpha, all over 500 ms, while the main
                        // packet returns and the fly image hides.
                        TranslateAnimation transAnim = new TranslateAnimation(startX, 0, 100, 0);
                        AlphaAnimation alphaAnim = new AlphaAnimation(0.2f, 1.0f);
                        AnimationSet set = new AnimationSet(true);
                        set.addAnimation(scaleAnim);
                        set.addAnimation(transAnim);
                        set.addAnimation(alphaAnim);
                        set.setDuration(500);
                        red01.setAnimation(set);
                        red01.setVisibility(View.VISIBLE);
                        readRedpacket.setVisibility(View.VISIBLE);
                        imgNorFly.setVisibility(View.GONE);

                        // When the fly-in ends, all three slot frame animations start again.
                        set.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                AnimationDrawable animationRed01Drawable = (AnimationDrawable) red01.getDrawable();
                                if (animationRed01Drawable != null) {
                                    animationRed01Drawable.start();
                                }
                                AnimationDrawable animationRed02Drawable = (AnimationDrawable) red02.getDrawable();
                                if (animationRed02Drawable != null) {
                                    animationRed02Drawable.start();
                                }
                                AnimationDrawable animationRed03Drawable = (AnimationDrawable) red03.getDrawable();
                                if (animationRed03Drawable != null) {
                                    animationRed03Drawable.start();
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        set.start();
                    }
                }, 500);
            }
        }
    }

    /**
     * Stops the refresh countdown and the separate CheckTimerManager timer, then tells the
     * provider through stop_check_timer. The static mTimer reference is kept, and the next start
     * cancels it again.
     */
    public void stopReadTimer(Context context) {
        if (mTimer != null) {
            mTimer.cancel();
        }
        CheckTimerManager.stopTimer();
        Uri uri = Uri.parse(ApkContentProvider.contentUri);
        ProviderCaller.call(context.getContentResolver(), uri, "stop_check_timer", null, null);
    }

    /**
     * Takes the key an activity's hashCode() produced. The widget drops its activity, leaves the
     * screen, and then the map entry is removed. An unknown key is ignored.
     */
    public void removeReadTimeView(int hashCode) {
        try {
            String status = hashCode + "  removeReadTimeView";
            if (mReadTimeViews.containsKey(hashCode)) {
                ReadTimeFloatWindow readTimeView = mReadTimeViews.get(hashCode);
                if (readTimeView != null) {
                    readTimeView.releaseActivity();
                }
                if (mWindowManager != null && readTimeView != null) {
                    // removeViewImmediate detaches the window synchronously. If it throws, the
                    // catch skips the map removal and the entry stays.
                    mWindowManager.removeViewImmediate(readTimeView);
                }
                mReadTimeViews.remove(hashCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every widget and, only when at least one existed, tells the provider through
     * method_stop_red_circle.
     */
    public void removeAllReadTimeViews(Context context) {
        if (mReadTimeViews != null && mReadTimeViews.size() > 0) {
            // iterate over a copy, removeReadTimeView modifies the map
            for (Map.Entry<Integer, ReadTimeFloatWindow> entry : new HashMap<>(mReadTimeViews).entrySet()) {
                removeReadTimeView(entry.getKey());
            }
            // Clearing afterwards drops any entries that removeReadTimeView left behind after a
            // failed removal.
            mReadTimeViews.clear();
            ProviderCaller.call(context.getContentResolver(), Uri.parse(ApkContentProvider.contentUri), "method_stop_red_circle", null, null);
        }
    }
}
