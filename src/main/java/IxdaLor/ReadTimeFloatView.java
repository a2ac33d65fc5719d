/*
 * Draggable overlay view added through the WindowManager: a tap opens one of two screens through a
 * content-provider call, or, while a reward is pending, shows a full-screen check-in popup, and a
 * drag moves the window and on release animates it to a side edge. The owner must pass the
 * window's LayoutParams to setParams before any touch, since dragging, snapping and rotation
 * handling all change that object and push it back with updateViewLayout. The settled position is
 * kept in the static savedX/savedY and sent to the provider after each snap and rotation.
 * setRewardParams supplies the popup texts, and closing the popup resumes the reward timer.
 */
package IxdaLor;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.util.Log;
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
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import c.l.a.AppBoxApplication;
import c.l.a.R;
import c.l.a.contentprovider.ApkContentProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadTimeFloatView extends FrameLayout implements View.OnClickListener {
    private WindowManager.LayoutParams layoutParams;
    private View contentView;
    private Context appContext;
    private WindowManager windowManager;

    private int screenWidth;
    private int screenHeight;
    private float touchDownX;
    private float touchDownY;
    private float lastRawX;
    private float lastRawY;
    private float downRawX;
    private float downRawY;
    private int downParamX;
    private int downParamY;
    private boolean isLitemallGuide;
    /**
     * Starts true; it is recomputed only by the snap animation, by comparing savedX with half of
     * screenWidth.
     */
    private boolean leftSide = true;
    private boolean hasReward;
    /**
     * Static, so the last saved position is shared by every instance; -1 until a snap or rotation
     * has stored a position.
     */
    public static int savedX = -1;
    public static int savedY = -1;
    private String rewardButtonText;
    private String rewardTopText;
    private String rewardBottomText;
    /**
     * Static, so setRewardParams on any instance can dismiss the popup opened by another.
     */
    private static PopupWindow checkinPopup;
    private DrawerLayout drawerLayout;
    private Activity activity;
    private int videoFlash;
    private String rewardType;
    private boolean dialogShown;
    private String channelType;
    private int incentiveValue;
    private ContentResolver resolver;
    private int countdown = 3;

    /**
     * Inflates the layout while the value returned by ResourceHelper.acquire is held, and releases
     * it in finally even if inflation throws. An exception inside the try leaves the remaining
     * fields, windowManager included, unset.
     */
    public ReadTimeFloatView(Context context, Activity activity, boolean isLitemallGuide, String channelType) {
        super(context);
        this.channelType = channelType;
        appContext = context;
        this.activity = activity;
        this.isLitemallGuide = isLitemallGuide;
        Object hookValue = null;
        ResourceHelper.prepare(appContext);
        try {
            hookValue = ResourceHelper.acquire(appContext.getResources());
            windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            screenHeight = windowManager.getDefaultDisplay().getHeight();
            contentView = LayoutInflater.from(appContext).inflate(appContext.getResources().getLayout(R.layout.read_time_window_layout_for_litemall), null);
            resolver = appContext.getContentResolver();
            addView(contentView);

            // Read once here; the snap animation decides leftSide against half this width, and it
            // is not refreshed on rotation.
            screenWidth = windowManager.getDefaultDisplay().getWidth();

            drawerLayout = (DrawerLayout) contentView.findViewById(R.id.drawerLayout);
        } catch (Exception e) {
        } finally {
            if (hookValue != null) {
                ResourceHelper.release(appContext.getResources(), hookValue);
            }
        }

    }

    /**
     * With activity null, the reward button skips the video branch, and showAtLocation in
     * showCheckinDialog throws into its catch.
     */
    public void releaseActivity() {
        activity = null;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    public void setParams(WindowManager.LayoutParams params) {
        layoutParams = params;
    }

    /**
     * Re-applies the current layoutParams to the window. updateViewLayout throws
     * IllegalArgumentException when this view is not attached to the window manager; that case is
     * only printed.
     */
    @Override
    public void postInvalidate() {
        try {
            windowManager.updateViewLayout(this, layoutParams);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public void setIsShowing(boolean isShowing) {

    }


    private boolean isAnchoring = false;//判断当前是否正在执行吸附动画

    /**
     * While a snap animation runs, touches are consumed and ignored. Returning true keeps the
     * whole gesture coming to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d("example_dev", "onTouchEvent  isAnchoring=" + isAnchoring);
        if (!isAnchoring) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN://点击按钮时需记录状态，方便区分拖动 还是 点击
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    // The window origin at DOWN is the base that MOVE adds the finger's travel to.
                    downParamX = layoutParams.x;
                    downParamY = layoutParams.y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    // Placed by the whole travel since DOWN, so no rounding adds up over the events.
                    layoutParams.x = downParamX + (int) (lastRawX - downRawX);
                    layoutParams.y = downParamY + (int) (lastRawY - downRawY);
                    windowManager.updateViewLayout(this, layoutParams);
                    break;
                case MotionEvent.ACTION_UP:
                    // It is a tap only if both total displacements stay within the touch slop.
                    // With a slop of 24px, a move of 10 right and 30 down counts as a drag and
                    // snaps. Without any MOVE, lastRaw still equals the DOWN values, so the
                    // gesture is a tap.
                    if (Math.abs(downRawX - lastRawX) <= ViewConfiguration.get(getContext()).getScaledTouchSlop() && Math.abs(downRawY - lastRawY) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {//若是拖动按钮则吸附边界，否则是点击事件
                        if (!hasReward) {
                            if (isLitemallGuide) {
                                // With no pending reward, the tap asks the provider to open the
                                // guide screen or the read-income screen, depending on the
                                // constructor flag.
                                ProviderCaller.call(appContext.getContentResolver(), Uri.parse(ApkContentProvider.contentUri), "method_open_litemall_guide_activty", null, null);
                            } else {
                                ProviderCaller.call(appContext.getContentResolver(), Uri.parse(ApkContentProvider.contentUri), "method_open_read_income_activty", null, null);
                            }
                        } else {
                            // With a pending reward, a broadcast is sent before the popup opens.
                            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent().setAction("action_litemall_detail_good_ad_show"));
                            showCheckinDialog();
                        }
                    } else {
                        snapToEdge();//拖动处理
                    }
                    break;
            }
        }
        return true;
    }

    /**
     * Re-docks the window after rotation. y is savedY scaled by the new display's height/width
     * with integer math, multiplying first. Example: savedY=800 on a new 1920x1080 display gives
     * 800*1080/1920 = 450. A savedY of -1 gives 0.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        String log = "onConfigurationChanged mParams.x:" + layoutParams.x;
        String log2 = "onConfigurationChanged mParams.y:" + layoutParams.y;
        int displayWidth = windowManager.getDefaultDisplay().getWidth();
        int displayHeight = windowManager.getDefaultDisplay().getHeight();

        int x = layoutParams.x + displayWidth / 2;
        int middleline;
        // The split line is half the new height in landscape and half the new width otherwise; x
        // is compared against it to pick the left or right edge.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //当设备处于竖屏方向变为横屏时
            middleline = displayHeight / 2;
        } else {
            //当设备处于横屏方向变为竖屏时
            middleline = displayWidth / 2;
        }

        String string = "onConfigurationChanged screenMiddleX:" + middleline;
        int x1 = savedY * displayHeight / displayWidth;


        if (layoutParams.x < middleline) {
            layoutParams.x = 0;
            layoutParams.y = x1;
        } else {
            layoutParams.x = displayWidth;
            layoutParams.y = x1;
        }
        // A y past the bottom is pulled up to 200dp above it, rounded. At density 3 that is 600.5
        // → 600px, so on a 1080px-high display y becomes 480.
        if (layoutParams.y >= displayHeight) {
            layoutParams.y = displayHeight - (int) (appContext.getResources().getDisplayMetrics().density * 200 + 0.5f);
        }
        savedX = layoutParams.x;
        savedY = layoutParams.y;
        String s1 = "" + savedX;
        String s2 = "" + savedY;
        Bundle params = new Bundle();
        params.putInt("x_pos", savedX);
        params.putInt("y_pos", savedY);
        // The docked position is both stored in the statics and persisted through the provider
        // before the window is updated.
        ProviderCaller.call(appContext.getContentResolver(), Uri.parse(ApkContentProvider.contentUri), "method_update_read_float_position", null, params);
        String x2 = "onConfigurationChanged mParams.x1:" + layoutParams.x;
        String y2 = "onConfigurationChanged mParams.y1:" + layoutParams.y;
        windowManager.updateViewLayout(this, layoutParams);
    }


    /**
     * Computes the distance to move, not a target point. A centre in the left half moves to x=0;
     * any other centre puts the right edge on the screen width. Vertically, the window is pulled
     * back only if it sits above the top or past the bottom.
     */
    public void snapToEdge() {

        // Set before posting, so that no touch moves the window until the animation's last frame
        // clears it.
        isAnchoring = true;
        int appScreenWidth = windowManager.getDefaultDisplay().getWidth();
        int appScreenHeight = windowManager.getDefaultDisplay().getHeight();
        int endX;
        int endY;
        int middleX = layoutParams.x + getWidth() / 2;
        if (middleX <= getWidth() / 2) {
            endX = 0 - layoutParams.x;
        } else if (middleX <= appScreenWidth / 2) {//靠左吸附
            endX = 0 - layoutParams.x;
        } else if (middleX >= (appScreenWidth - getWidth() / 2)) {//靠右吸附
            endX = appScreenWidth - layoutParams.x - getWidth();
        } else {
            endX = appScreenWidth - layoutParams.x - getWidth();
        }
        if (layoutParams.y < 0) {
            endY = 0 - layoutParams.y;
        } else if (layoutParams.y + getHeight() >= appScreenHeight) {
            endY = appScreenHeight - layoutParams.y - getHeight();
        } else {
            endY = 0;
        }
        // Duration scales with the larger move component: 600ms for a full screen width, 900ms for
        // a full height, with ties taking the vertical formula. Example: x=300, width 100, screen
        // 1080 gives endX=-300, then -300/1080*600 = -166, and abs gives 166ms. With no move at
        // all the duration is 0 and the first run finishes at once.
        int duration;
        if (Math.abs(endX) > Math.abs(endY)) {
            duration = (int) ((float) endX / appScreenWidth * 600f);
        } else {
            duration = (int) ((float) endY / appScreenHeight * 900f);
        }
        post(new EdgeSnapRunnable(Math.abs(duration), endX, endY, System.currentTimeMillis()));
    }

    /**
     * Frame-by-frame snap. The start position is captured when the runnable is built, and each
     * frame sets start plus the eased fraction of the delta, re-posting itself until the duration
     * has elapsed.
     */
    class EdgeSnapRunnable implements Runnable {

        private int duration;
        private long startTime;
        private Interpolator interpolator;
        private int deltaX;
        private int deltaY;
        private int startX;
        private int startY;

        public EdgeSnapRunnable(int duration, int deltaX, int deltaY, long startTime) {
            this.duration = duration;
            this.startTime = startTime;
            interpolator = new AccelerateDecelerateInterpolator();
            this.deltaX = deltaX;
            this.deltaY = deltaY;
            startX = layoutParams.x;
            startY = layoutParams.y;
        }

        @Override
        public void run() {
            // On the finishing run no new position is applied; the values saved and sent are those
            // set by the last frame.
            if (System.currentTimeMillis() >= startTime + duration) {
                isAnchoring = false;
                String s1 = "" + savedX;
                String s2 = "" + savedY;
                if (savedX < (screenWidth / 2)) {
                    leftSide = true;
                } else {
                    leftSide = false;
                }
                Bundle params = new Bundle();
                params.putInt("x_pos", savedX);
                params.putInt("y_pos", savedY);
                ProviderCaller.call(appContext.getContentResolver(), Uri.parse(ApkContentProvider.contentUri), "method_update_read_float_position", null, params);
            } else {
                // The elapsed fraction stays below 1 in this branch, and a zero duration never
                // reaches it. Example: 83ms into 166ms gives 0.5, AccelerateDecelerate maps that
                // to 0.5, and a deltaX of -300 gives newX=-150.
                float percent = interpolator.getInterpolation((System.currentTimeMillis() - startTime) / (float) duration);
                int newX = (int) (deltaX * percent);
                int newY = (int) (deltaY * percent);
                if (savedX < (screenWidth / 2)) {
                    leftSide = true;
                } else {
                    leftSide = false;
                }
                layoutParams.x = startX + newX;
                layoutParams.y = startY + newY;
                // Updated every frame, so a rotation mid-animation and the final provider call
                // both see the latest position.
                savedX = layoutParams.x;
                savedY = layoutParams.y;
                windowManager.updateViewLayout(ReadTimeFloatView.this, layoutParams);
                // A 16ms delay gives roughly 60 updates per second.
                postDelayed(this, 16);
            }
        }
    }

    public boolean getLeftOrRight() {
        return leftSide;
    }


    /**
     * Ignored when the drawer view was not found or construction failed.
     */
    public void setDrawerLayoutVisible(int visible) {
        if (drawerLayout != null) {
            drawerLayout.setVisibility(visible);
        }
    }

    /**
     * Texts, type and hasReward are always replaced, but a 0 keeps the earlier videoFlash or
     * incentive value. Clearing hasReward re-arms showCheckinDialog and closes any open popup,
     * which runs its dismiss listener.
     */
    public void setRewardParams(boolean hasReward, String rewardButtonText, String rewardTopText, String rewardBottomText, int videoFlash,
                                int incenceValue, String rewardType) {
        this.hasReward = hasReward;
        this.rewardButtonText = rewardButtonText;
        this.rewardTopText = rewardTopText;
        this.rewardBottomText = rewardBottomText;
        this.rewardType = rewardType;
        if (videoFlash != 0) {
            this.videoFlash = videoFlash;
        }
        if (incenceValue != 0) {
            this.incentiveValue = incenceValue;
        }
        if (!hasReward) {
            dialogShown = false;
            if (checkinPopup != null) {
                if (checkinPopup.isShowing()) {
                    checkinPopup.dismiss();
                }
            }
        }
    }

    /**
     * dialogShown blocks a second popup. It is reset only by this method's catch or by
     * setRewardParams with hasReward false, not by dismissing. The reward timer paused here is
     * resumed by the dismiss listener or by the catch.
     */
    public void showCheckinDialog() {
        Object orig = null;
        if (dialogShown) {
            return;
        }
        ReadRewardManager.pauseTimer();
        dialogShown = true;
        ResourceHelper.prepare(appContext);
        try {
            orig = ResourceHelper.acquire(appContext.getResources());
            View contentView = LayoutInflater.from(appContext).inflate(
                    appContext.getResources().getLayout(R.layout.dialog_checkin_video), null);
            // Full-screen and focusable, so it takes input until it is dismissed.
            checkinPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            checkinPopup.setOutsideTouchable(true);
            checkinPopup.setFocusable(true);
            final TextView timeText = (TextView) contentView.findViewById(R.id.tv_time);
            final ImageView closeButton = (ImageView) contentView.findViewById(R.id.img_close);
            TextView rewardButton = (TextView) contentView.findViewById(R.id.tv_rewardButton);
            TextView rewardTopView = (TextView) contentView.findViewById(R.id.tv_rewardTop);
            TextView rewardBottomView = (TextView) contentView.findViewById(R.id.tv_rewardBottom);
            rewardButton.setText(Html.fromHtml(rewardButtonText));
            rewardTopView.setText(Html.fromHtml(rewardTopText));
            rewardBottomView.setText(Html.fromHtml(rewardBottomText));
            ProviderCaller.call(appContext.getContentResolver(), Uri.parse(ApkContentProvider.contentUri), "stop_read_timer", null, null);
            timeText.setText(String.format("%d秒", 3));
            countdown = 3;
            // With Integer.MAX_VALUE ms the timer runs until the dismiss listener cancels it. Each
            // tick shows countdown and then decrements it: 3, 2, 1, 0, and on the 0 tick the label
            // is replaced by the close button.
            final CountDownTimerCompat countdownTimer = new CountDownTimerCompat(Integer.MAX_VALUE, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    timeText.setText(String.format("%d秒", countdown));
                    if (countdown == 0) {
                        timeText.setVisibility(View.GONE);
                        closeButton.setVisibility(View.VISIBLE);
                    }
                    countdown--;
                }

                @Override
                public void onFinish() {
                }
            };
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkinPopup.dismiss();
                }
            });


            // Three outcomes. The plugin channel with type "b" only closes the popup. An activity
            // with the fixed package name plays a reward video through AdManager. Anything else
            // asks the provider for a video dialog.
            rewardButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent().setAction("action_litemall_detail_good_ad_button_click"));

                    if ("app_plugin".equals(channelType) && "b".equals(rewardType)) {
                        checkinPopup.dismiss();
                    } else if (activity != null && activity.getPackageName().equals("c.l." + "d")) {
                        AdManager.getInstance().showRewardVideo(130, 1, new AdManager.RewardVideoListener() {
                            @Override
                            public void pullupRewardedVideoSuccessed(String source) {

                            }

                            @Override
                            public void onError(String error) {

                            }

                            @Override
                            public void onReward(String source) {

                            }

                            @Override
                            public void onClose(String s, String source) {

                                // Success and failure both clear the ReadRewardManager texts and
                                // count and re-enable it; the toast appears only for code 1.
                                // Example: {"code":1,"data":{"incentive_flash":20}} shows +20.
                                ApiClient.getInstance().api.getNewsReadReward("lite_mall_flow").enqueue(new ApiCallback() {
                                    @Override
                                    public void OnSucceed(String result) {
                                        String result1 = "result = " + result;
                                        try {
                                            JSONObject object = new JSONObject(result);
                                            int code = object.optInt("code");
                                            if (code == 1) {
                                                int incentiveFlush = object.getJSONObject("data").getInt("incentive_flash");
                                                RewardToast.show(AppBoxApplication.getAppContext(), R.drawable.flash_cion_img_toast, "成功观看视频", "获得+" + incentiveFlush + "额外" + AppBoxApplication.getAppContext().getString(R.string.coin) + "奖励");
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        ReadRewardManager.setRewardBottomText("");
                                        ReadRewardManager.setRewardTopText("");
                                        ReadRewardManager.setVideoButton("");
                                        ReadRewardManager.setRewardCount(0);
                                        ReadRewardManager.enableRunning();

                                    }

                                    @Override
                                    public void OnFailed(int status, String error) {
                                        String error1 = "error = " + error;
                                        ReadRewardManager.setRewardBottomText("");
                                        ReadRewardManager.setRewardTopText("");
                                        ReadRewardManager.setVideoButton("");
                                        ReadRewardManager.setRewardCount(0);
                                        ReadRewardManager.enableRunning();
                                    }
                                });

                                // Runs as soon as the request is queued, without waiting for the
                                // response.
                                ReadRewardManager.resumeTimer();

                            }

                        }, activity, new JSONObject().toString(), "gyg");
                        // Dismissed right after the video is requested, so the dismiss listener
                        // runs before onClose.
                        checkinPopup.dismiss();
                    } else {
                        Bundle params = new Bundle();
                        params.putInt("video_flash", videoFlash);

                        params.putString("package", "plugin");
                        params.putString("type", "old");
                        // The empty-channel default is written into the field, so later clicks
                        // also send "feed_flow".
                        if (StringUtils.isEmpty(channelType)) {
                            channelType = "feed_flow";
                        }
                        params.putString("channel_type", channelType);
                        ProviderCaller.call(appContext.getContentResolver(), Uri.parse(ApkContentProvider.contentUri),
                                "method_show_video_dialog", null, params);
                        checkinPopup.dismiss();
                    }
                }
            });
            // Runs for every dismissal: the close button, an outside touch, setRewardParams
            // clearing the reward, or any reward-button branch. A shop request is made only when a
            // button text exists, and its result resets ReadRewardManager the same way as the
            // video reward.
            checkinPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (StringUtils.isNotEmpty(rewardButtonText)) {
                        ApiClient.getInstance().api.startUpShopData("lite_mall_flow").enqueue(new ApiCallback() {
                            @Override
                            public void OnSucceed(String result) {
                                String result1 = "result = " + result;
                                try {
                                    JSONObject object = new JSONObject(result);
                                    int code = object.optInt("code");
                                    if (code == 1) {
                                        int incentiveFlush = object.getJSONObject("data").optInt("flash_amount");
                                        ToastUtils.show(AppBoxApplication.getAppContext(), "恭喜获得奖励" + incentiveFlush + AppBoxApplication.getAppContext().getResources().getString(R.string.coin), Toast.LENGTH_SHORT);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                ReadRewardManager.setRewardBottomText("");
                                ReadRewardManager.setRewardTopText("");
                                ReadRewardManager.setVideoButton("");
                                ReadRewardManager.setRewardCount(0);
                                ReadRewardManager.enableRunning();
                            }

                            @Override
                            public void OnFailed(int status, String error) {
                                String error1 = "error = " + error;
                                ReadRewardManager.setRewardBottomText("");
                                ReadRewardManager.setRewardTopText("");
                                ReadRewardManager.setVideoButton("");
                                ReadRewardManager.setRewardCount(0);
                                ReadRewardManager.enableRunning();
                            }
                        });
                    }
                    // Cancelling stops the ticks, which otherwise would not end on their own.
                    countdownTimer.cancel();
                    ReadRewardManager.resumeTimer();
                }
            });

            // Needs a live activity; a null one throws into the catch below. The countdown starts
            // only after the popup has been shown.
            checkinPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            countdownTimer.start();

        } catch (Exception e) {
            // Undoes the state set above, so a later tap can try again with the timer running.
            e.printStackTrace();
            dialogShown = false;
            ReadRewardManager.resumeTimer();
        } finally {
            if (orig != null) {
                ResourceHelper.release(appContext.getResources(), orig);
            }
        }
    }

}
