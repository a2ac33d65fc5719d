/*
 * Static controller for a small floating box drawn over the current Activity and moved across the
 * screen as a reward offer. show attaches one RewardFloatView per activity, keyed by the
 * activity's hash code, and dismiss detaches it and makes the most recently registered remaining
 * view current. startPolling asks a content provider once per second whether a box should appear;
 * if so, showRewardAnimation slides the current view along a sine path for ten seconds and wires
 * its click to a video-ad or normal reward. When the run ends without a click, it reports the box
 * as expired. All state is static and shared: show creates the layoutParams that the animation
 * later writes into, so show must run before an animation can move anything.
 */
package IxdaLor;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import c.l.a.AppBoxApplication;
import c.l.a.R;
import c.l.a.ad.video.RewardVideoActivity;
import c.l.a.ad.video.RewardVideoLandscapeActivity;
import c.l.a.contentprovider.ApkContentProvider;

import com.baidu.mobads.AppActivity;
import com.bytedance.sdk.openadsdk.activity.TTRewardVideoActivity;
import com.qq.e.ads.ADActivity;
import com.qq.e.ads.LandscapeADActivity;
import com.qq.e.ads.PortraitADActivity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class FloatingRewardBox {

    /**
     * Fetched lazily from the first activity shown, then reused for every later add, remove and
     * layout update.
     */
    public static WindowManager windowManager;
    /**
     * Replaced on each show; the animation writes x and y into this shared instance, so it moves
     * the current view using the params from the latest show.
     */
    private static WindowManager.LayoutParams layoutParams;
    private static ValueAnimator animator;
    /**
     * The view that the animation moves and whose clicks are handled; dismiss clears it and then
     * picks a replacement.
     */
    private static RewardFloatView currentRewardView;
    /**
     * Insertion order is kept, so the last entry belongs to the most recently shown activity; a
     * repeated show for the same activity replaces the value but keeps the entry's original
     * position.
     */
    private static LinkedHashMap<Integer, RewardFloatView> rewardViews = new LinkedHashMap<>();
    /**
     * Baseline added to the sine wave, so the box's y stays between 100 and 300 pixels.
     */
    private static int yOffset = 200;
    /**
     * Only one poll runs at a time; startPolling cancels any earlier timer before making a new
     * one.
     */
    private static CountDownTimer pollTimer = null;

    public static void show(final Activity activity, Context context) {
        String showMessage = activity.getComponentName().getClassName() + " === show";
        // Activities that play reward videos or host the ad SDKs' screens are skipped, so the box
        // is never added over an ad.
        if (activity != null &&
                !(activity instanceof RewardVideoActivity)
                && !(activity instanceof RewardVideoLandscapeActivity)
                && !(activity instanceof ADActivity)
                && !(activity instanceof PortraitADActivity)
                && !(activity instanceof LandscapeADActivity)
                && !(activity instanceof AppActivity)
                && !(activity instanceof TTRewardVideoActivity)
        ) {
            try {
                // The previous view is only hidden here; it stays attached and in rewardViews
                // until its own activity is dismissed.
                if (currentRewardView != null) {
                    currentRewardView.hideReward();
                }
                String sizeMessage = rewardViews.size() + " ";
                currentRewardView = new RewardFloatView(activity, context, null);
                String hashMessage = "show currentRewardView hashcode=" + currentRewardView.hashCode();
                // Keyed by the activity's hash code so that dismiss(activity) can find and remove
                // exactly this view.
                rewardViews.put(activity.hashCode(), currentRewardView);
                if (windowManager == null) {
                    windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                }
                layoutParams = new WindowManager.LayoutParams();
                // Not focusable and not touch-modal: touches outside the 100x64 dp box pass to the
                // activity below, and keyboard focus and the input method stay with the app.
                layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL; //->为了不让悬浮窗口获取焦点

                // A sub-panel is tied to the activity's window through the token set below, so it
                // lives only as long as that window.
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;

                // This 100 dp width is also subtracted in showRewardAnimation to find where the
                // slide ends; the two values must change together.
                layoutParams.width = DensityUtil.dpToPx(activity, 100);
                layoutParams.height = DensityUtil.dpToPx(activity, 64);
                layoutParams.format = PixelFormat.TRANSLUCENT;

                // With LEFT|TOP gravity, x and y are pixel offsets from the top-left corner, which
                // the animation sets directly.
                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                layoutParams.token = activity.getWindow().getDecorView().getWindowToken();
                layoutParams.packageName = activity.getPackageName();
                windowManager.addView(currentRewardView, layoutParams);
            } catch (Exception e) {
                String errorMessage = "show e=" + e.getMessage();
            }
        }
    }

    /**
     * Removes this activity's view from the window and the map, then always clears
     * currentRewardView, even if it belonged to another activity, before choosing a new one.
     */
    public static void dismiss(Activity activity) {
        String dismissMessage = activity.getComponentName().getClassName() + "=== dismiss";
        try {
            if (rewardViews.containsKey(activity.hashCode())) {
                RewardFloatView rewardView = rewardViews.remove(activity.hashCode());
                String removeMessage = "dismiss remove hashcode=" + rewardView.hashCode();
                windowManager.removeView(rewardView);
                rewardView.releaseContext();
            }

            if (currentRewardView != null) {
                currentRewardView.releaseContext();
                currentRewardView = null;
            }

            // The entry returned by getLastEntry, if any, becomes current again, so a box on an
            // earlier activity in the stack can be animated after this one closes.
            Map.Entry<Integer, RewardFloatView> entry = AdReflectUtil.getInstance().getLastEntry(rewardViews);
            if (null != entry) {
                currentRewardView = entry.getValue();
            }
        } catch (Exception e) {
            String errorMessage = "dismiss e=" + e.getMessage();
        }
    }

    public static void startPolling(final Context context,final String pluginName) {
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        // A countdown of Integer.MAX_VALUE ms (about 24.8 days) ticking every 1000 ms serves as a
        // repeating one-second poll; onFinish is left empty.
        pollTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                //查看开启
                Bundle bDetail = ProviderCaller.call(context.getContentResolver(),
                        Uri.parse(ApkContentProvider.contentUri), "method_show_plugin_box", null, null);
                String status = bDetail.getString("status");
                int currentStamp = bDetail.getInt("currentStamp");
                boolean isShow = bDetail.getBoolean("isShow");
                boolean isLogin = bDetail.getBoolean("isLogin");
                if (isShow) {
                    showRewardAnimation(context, status,currentStamp,pluginName,isLogin);
                }
                // Runs on every tick, whether or not a box was shown, and passes no extras.
                ProviderCaller.call(context.getContentResolver(),Uri.parse(ApkContentProvider.contentUri),"method_set_plugin_box_status",null,null);
            }

            @Override
            public void onFinish() {

            }
        };
        pollTimer.start();
    }

    /**
     * Cancels the timer but keeps the reference; cancelling it again in startPolling has no
     * further effect.
     */
    public static void stopPolling() {
        if (pollTimer != null) {
            pollTimer.cancel();
        }
    }

    /**
     * Resources are prepared and acquired around the whole setup; the finally block releases them
     * only when acquire returned a non-null object, even if setup threw.
     */
    public static void showRewardAnimation(final Context context, final String status, final int currentStamp, final String pluginName, final boolean isLogin) {
        ResourceHelper.prepare(context);
        Object obj = null;
        try {
            obj = ResourceHelper.acquire(context.getResources());
            HashMap<String,String> map = new HashMap<>();
            // "" + boolean gives "true" or "false"; isPlugin is "true" for every pluginName except
            // "c.l.d".
            map.put("isPlugin",""+("c.l.d".equals(pluginName)?false:true));
            Analytics.onEvent("u_show_box_count",map);
            // Cancelling a running animator fires its onAnimationCancel and then its
            // onAnimationEnd. The previous run's listener therefore hides the current view and may
            // report an unclicked box before this run starts.
            if (animator != null) {
                animator.cancel();
            }
            // The slide goes from x = 0 to the screen width minus the box width, so the box ends
            // flush with the right edge. For example, at 1080 px width and density 3, 100 dp is
            // 300 px, and x runs from 0 to 780.
            animator = ValueAnimator.ofFloat(0, ScreenUtil.getScreenWidth(AppBoxApplication.getAppContext()) - DensityUtil.dpToPx(AppBoxApplication.getAppContext(), 100));
            // The animation lasts ten seconds with a linear interpolator, so x advances at a
            // constant rate.
            animator.setDuration(10000);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    try {
                        float value = (float) animation.getAnimatedValue();

                        layoutParams.x = (int) value;

                        // The pixel x is used as an angle in degrees, so y repeats every 360 px of
                        // travel. At x = 90, y = 100 + 200 = 300; at x = 270, y = -100 + 200 =
                        // 100.
                        layoutParams.y = (int) (100 * Math.sin(Math.PI / 180 * value)) + yOffset;//get sine


                        // Frames are applied only while the view is attached. A view hidden as
                        // GONE is made visible again on the first frame of a new run.
                        if (currentRewardView != null && currentRewardView.isAttachedToWindow()) {
                            if (currentRewardView.getVisibility() == View.GONE) {
                                String visibleMessage = "addUpdateListener    111111 currentRewardView=" + currentRewardView.hashCode();
                                currentRewardView.setVisibility(View.VISIBLE);
                            }
                            // A new listener is installed on every frame; it captures status,
                            // currentStamp, pluginName and isLogin from the poll that started this
                            // run.
                            currentRewardView.setRewardFloatListener(new RewardFloatView.RewardClickListener() {
                                @Override
                                public void onRewardClick(View v) {
                                    // The network check and then the login check run before any
                                    // click analytics are sent; either failure shows a toast and
                                    // stops.
                                    if (!NetworkUtils.isNetworkAvailable(AppBoxApplication.getAppContext())) {
                                        ToastUtils.show(AppBoxApplication.getAppContext(), "网络连接不可用!", Toast.LENGTH_SHORT);
                                        return;
                                    }
                                    if (!isLogin) {
                                        ToastUtils.show(AppBoxApplication.getAppContext(), "请先登录后再领取宝箱!", Toast.LENGTH_SHORT);
                                        return;
                                    }

                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("isPlugin", "" + ("c.l.d".equals(pluginName) ? false : true));
                                    Analytics.onEvent("u_click_box_count", map);
                                    // The status is a string: "2" means a video-ad box, "1" a
                                    // normal box, and any other value shows the empty-box toast.
                                    if ("2".equals(status)) {//视频广告
                                        HashMap<String, String> map2 = new HashMap<String, String>();
                                        map2.put("isPlugin", "" + ("c.l.d".equals(pluginName) ? false : true));
                                        Analytics.onEvent("u_click_box_count_reward", map2);

                                        // An empty pluginName stops here, after the click events
                                        // have already been logged.
                                        if (TextUtils.isEmpty(pluginName)) {
                                            return;
                                        }
                                        // For "c.l.d" the ad is shown directly: slot 143 in
                                        // portrait, 142 otherwise, with an orientation flag of 1
                                        // or 0. onReward reports currentStamp with arguments "1"
                                        // and "1".
                                        if (pluginName.equals("c.l.d")) {
                                            int slotId = 143;
                                            boolean isPortret = ActivityStack.getInstance().getCurrentActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
                                            if (!isPortret) {
                                                slotId = 142;
                                            }
                                            ToastUtils.show(AppBoxApplication.getAppContext(), "看完视频可获得1000" + AppBoxApplication.getAppContext().getString(R.string.coin) + "奖励哦", Toast.LENGTH_SHORT);

                                            AdManager.getInstance().showRewardVideo(slotId,isPortret ? 1 : 0, new AdManager.RewardVideoListener() {
                                                @Override
                                                public void onError(String errorCode) {
                                                    ToastUtils.show(AppBoxApplication.getAppContext(), "视频调起失败", Toast.LENGTH_SHORT);
                                                }

                                                @Override
                                                public void onClose(String errorCode, String name) {

                                                }

                                                @Override
                                                public void onReward(String name) {
                                                    //调接口
                                                    RewardApi.getInstance().reportReward(currentStamp + "", "1", "1", true);
                                                }

                                                @Override
                                                public void pullupRewardedVideoSuccessed(String name) {

                                                }
                                            }, ActivityStack.getInstance().getCurrentActivity(), new AdReportContext().toString(), "box");
                                        } else {
                                            // Any other plugin hands off to the provider with type
                                            // 1, slot 143 and flag 1, whatever the orientation.
                                            Bundle bDetail = new Bundle();
                                            bDetail.putInt("slotId", 143);
                                            bDetail.putInt("type", 1);
                                            bDetail.putInt("flag", 1);
                                            bDetail.putInt("currentStamp", currentStamp);
                                            ProviderCaller.call(context.getContentResolver(), Uri.parse(ApkContentProvider.contentUri), "method_show_reward_video", null, bDetail);
                                        }
                                    } else if ("1".equals(status)) {//普通宝箱
                                        HashMap<String, String> map1 = new HashMap<String, String>();
                                        map1.put("isPlugin", "" + ("c.l.d".equals(pluginName) ? false : true));
                                        Analytics.onEvent("u_click_box_count_normal", map1);
                                        if (TextUtils.isEmpty(pluginName)) {
                                            return;
                                        }
                                        if (pluginName.equals("c.l.d")) {
                                            // For "c.l.d" the normal box is reported at once with
                                            // "0" and "1"; other plugins go through the provider
                                            // with type 2.
                                            RewardApi.getInstance().reportReward(currentStamp + "", "0", "1", true);
                                        } else {
                                            Bundle bDetail = new Bundle();
                                            bDetail.putInt("type", 2);
                                            bDetail.putInt("currentStamp", currentStamp);
                                            ProviderCaller.call(context.getContentResolver(), Uri.parse(ApkContentProvider.contentUri), "method_show_reward_video", null, bDetail);
                                        }
                                    } else {
                                        ToastUtils.show(AppBoxApplication.getAppContext(), "这个宝箱是空的", Toast.LENGTH_SHORT);
                                    }
                                }
                            });
                            // Each frame pushes the new x and y to the window manager, and that
                            // call is what actually moves the box.
                            windowManager.updateViewLayout(currentRewardView, layoutParams);
                        }
                    } catch (Exception e) {
                        String errorMessage = "22 " + e.getMessage();
                    }

                }
            });

            animator.start();
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Also runs after a cancel. The box is hidden; if it was not clicked and
                    // RewardApi still marks the box active, expiry is reported. For "c.l.d" this
                    // uses RewardApi's own stamp; for other plugins it uses provider type 3 with
                    // the captured currentStamp.
                    if (currentRewardView != null) {
                        currentRewardView.hideReward();
                        if(!currentRewardView.clicked && RewardApi.getInstance().boxActive){
                            if ("c.l.d".equals(pluginName)) {
                                RewardApi.getInstance().reportReward(RewardApi.getInstance().getCurrentStamp(),"3","0",true);
                            }
                            else{
                                Bundle bDetail = new Bundle();
                                bDetail.putInt("type", 3);
                                bDetail.putInt("currentStamp", currentStamp);
                                ProviderCaller.call(context.getContentResolver(), Uri.parse(ApkContentProvider.contentUri), "method_show_reward_video", null, bDetail);
                            }
                        }else {
                            // Resets the clicked flag so the next run starts unclicked; this
                            // branch also runs when the box was not clicked but is no longer
                            // active.
                            currentRewardView.clicked = false;
                        }
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Only hides here; the end callback that follows a cancel handles any expiry
                    // report.
                    if (currentRewardView != null) {
                        currentRewardView.hideReward();
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } catch (Exception e) {
            String errorMessage = "11 " + e.getMessage();
        }finally {
            if(obj != null){
                ResourceHelper.release(context.getResources(),obj);
            }
        }
    }

    /**
     * end() jumps to the final position and fires the end callbacks, including the expiry report;
     * the cancel() that follows then has nothing running to stop.
     */
    public static void stopAnimation() {
        if (animator != null) {
            animator.end();
            animator.cancel();
        }
    }

    /**
     * Hides every registered view but leaves each one attached and in rewardViews.
     */
    public static void clearAll() {
        try {
            Set<Map.Entry<Integer, RewardFloatView>> entries = rewardViews.entrySet();
            for (Map.Entry<Integer, RewardFloatView> entry : entries) {
                if (entry.getValue() != null) {
                    entry.getValue().hideReward();
                }
                String removeMessage = "clearAll remove key=" + entry.getKey();
            }
        } catch (Exception e) {
            String errorMessage = "clearAll e=" + e.getMessage();
        }
    }
}
