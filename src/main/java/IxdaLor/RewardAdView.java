/*
 * Floating reward badge that, when tapped while enabled, opens a full-screen dialog offering a
 * reward video. The constructor inflates the badge layout into this FrameLayout and colours its
 * progress ring and count text. onTouchEvent tells a tap from a drag with the touch slop, and a
 * tap with canClick set logs an event, calls showActionWindow with the texts from setRewardTexts
 * and notifies the StatusListener. The dialog shows a three-second countdown before its close
 * button appears; its button plays a reward video whose close triggers a reward request, and
 * dismissing the dialog requests another reward and disables further taps.
 */
package IxdaLor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import c.l.a.AppBoxApplication;
import c.l.a.R;
import c.l.a.views.customviews.RoundProgressView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardAdView extends FrameLayout {
    /**
     * Held as an Activity because showActionWindow needs its window's decor view as the popup
     * parent.
     */
    private Activity mContext;
    private View mView = null;
    //弹窗参数
    private int show_time = 3;
    /**
     * Static, so all instances share one dialog reference; each showActionWindow replaces it, and
     * the listeners inside call dismiss on whichever window it last held.
     */
    private static PopupWindow popupWindow;
    private String rewardTopText;
    private String videoButton;
    private String rewardBottomText;

    private float xInScreen;
    private float yInScreen;
    private float xInView;
    private float yInView;
    private float xDownInScreen;
    private float yDownInScreen;
    /**
     * Gates the dialog; it is set from outside and cleared after a claimed video reward or when
     * the dialog closes.
     */
    private boolean canClick = false;
    private String color = "#FF3629";

    public static int lastShownMode = -1;
    public static int lastShownState = -1;
    private StatusListener statusListener;

    private WindowManager windowManager;
    private int screenHeight;

    public RewardAdView(Activity context, String countColor) {
        super(context);
        this.mContext = context;
        // Any exception here, such as a colour string Color.parseColor rejects, is swallowed; if
        // it occurs before addView, the view stays empty.
        try {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            screenHeight = windowManager.getDefaultDisplay().getHeight();
            mView = LayoutInflater.from(context).inflate(context.getResources().getLayout(R.layout.read_time_window_layout_for_litemall_list), null);
            RoundProgressView roundProgressView = (RoundProgressView) mView.findViewById(R.id.roundProgress);
            if (roundProgressView != null) {
                // The ring's outside colour is fixed by the color field, while the count text uses
                // the caller's countColor.
                roundProgressView.setOutsideColor(Color.parseColor(this.color));
            }
            TextView textViewAnim = (TextView) mView.findViewById(R.id.read_count);
            if (textViewAnim != null) {
                textViewAnim.setTextColor(Color.parseColor(countColor));
            }
            this.addView(mView);
        } catch (Exception e) {
        }

    }

    public void setOnStatusChange(StatusListener listener) {
        this.statusListener = listener;
    }

    public void setRewardTexts(String rewardTopText, String buttonTv, String buttonBottomTv) {
        this.rewardTopText = rewardTopText;
        this.videoButton = buttonTv;
        this.rewardBottomText = buttonBottomTv;
    }

    public void setCanClick(Boolean canClick) {
        this.canClick = canClick;
    }

    public boolean isCanClick() {
        return canClick;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d("devtag", "onTouchEvent  isAnchoring=");
        switch (event.getAction()) {

            // Down records both the start and current raw positions, so a tap with no move event
            // compares equal and counts as a tap.
            case MotionEvent.ACTION_DOWN:
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();

                break;

            case MotionEvent.ACTION_UP:
                // A tap means both axes moved no more than the scaled touch slop; with a slop of
                // 16 px, a 10 px drift is still a tap and 20 px is a drag.
                if (Math.abs(xDownInScreen - xInScreen) <= ViewConfiguration.get(getContext()).getScaledTouchSlop() &&
                        Math.abs(yDownInScreen - yInScreen) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    // With canClick false a tap is ignored, but the event is still consumed.
                    if (canClick) {
                        {
                            HashMap<String, String> udata = new HashMap<>();
                            udata.put("entrance", "lite_mall_home_list");
                            Analytics.onEvent("u_litemall_reward_ad_show", udata);
                            showActionWindow(rewardTopText, videoButton, rewardBottomText);
                            if (statusListener!=null){
                                statusListener.onShow();
                            }
                        }


                    }
                }

                break;

            default:
                break;
        }

        // Returning true for every action keeps the gesture stream coming to this view after the
        // down event.
        return true;
    }


    //弹窗
    public void showActionWindow(final String flash_amount, final String buttonTv, final String buttonBottomTv) {

        String logtext = ">>>>>showActionWindow flash_amount " + flash_amount + " buttonTv " + buttonTv + " buttonBottomTv " + buttonBottomTv;
        Object token = null;
        // prepare and acquire run before inflation; the token is released in finally only when
        // acquire returned non-null, even if inflation or setup throws.
        ResourceHelper.prepare(mContext);
        try {
            token = ResourceHelper.acquire(mContext.getResources());
            final View contentView = LayoutInflater.from(mContext).inflate(mContext.getResources().getLayout(R.layout.dialog_checkin_video), null);
            // A new full-screen, focusable window is built on each call and stored in the shared
            // static field.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            ImageView imgClose = (ImageView) contentView.findViewById(R.id.img_close);
            TextView buttonTv1 = (TextView) contentView.findViewById(R.id.tv_rewardButton);
            TextView rewardTopTv = (TextView) contentView.findViewById(R.id.tv_rewardTop);
            TextView buttonBottomTv1 = (TextView) contentView.findViewById(R.id.tv_rewardBottom);
            TextView timeTv = (TextView) contentView.findViewById(R.id.tv_time);


            // Each text is parsed with Html.fromHtml, so tags in the strings set through
            // setRewardTexts are rendered as formatting.
            rewardTopTv.setText(Html.fromHtml(flash_amount));
            buttonTv1.setText(Html.fromHtml(buttonTv));
            buttonBottomTv1.setText(Html.fromHtml(buttonBottomTv));

            timeTv.setText(String.format("%d秒", 3));
            // Reset to 3 on each show because the field is shared with the countdown below.
            show_time = 3;

            // With Integer.MAX_VALUE millis the timer does not finish in practice; only the cancel
            // calls stop it.
            CountDownTimerCompat countdownTimer = new CountDownTimerCompat(Integer.MAX_VALUE, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String logtext = "show_time = " + show_time;
                    // Shows the current value, then decrements: the ticks show 3, 2, 1, 0, and on
                    // the 0 tick the label hides, the close icon appears and the timer cancels,
                    // leaving show_time at -1.
                    timeTv.setText(String.format("%d秒", show_time));
                    if (show_time == 0) {
                        timeTv.setVisibility(GONE);
                        imgClose.setVisibility(VISIBLE);
                        this.cancel();
                    }

                    show_time--;

                }

                @Override
                public void onFinish() {

                }
            };

            imgClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss also fires the dismiss listener set below, so the listener hears
                    // onDismiss twice from a close tap.
                    popupWindow.dismiss();
                    if (statusListener!=null){
                        statusListener.onDismiss();
                    }
                }
            });
            countdownTimer.start();

            buttonTv1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> udata = new HashMap<>();
                    udata.put("entrance", "lite_mall_home_list");
                    Analytics.onEvent("u_litemall_reward_ad_show_click", udata);


                    if (mContext != null) {
                        // Shows a reward video through AdManager with the fixed arguments 128 and
                        // 1, an empty JSON object and a tag; only onClose acts, and the other
                        // callbacks are empty.
                        AdManager.getInstance().showRewardVideo(128, 1, new AdManager.RewardVideoListener() {
                                    @Override
                                    public void onError(String s) {

                                    }

                                    @Override
                                    public void onClose(String s, String s1) {

                                        // After the video closes, calls getNewsReadReward for the
                                        // list entrance; this runs independently of the dialog,
                                        // which was already dismissed below.
                                        ApiClient.getInstance().api.getNewsReadReward("lite_mall_home_list").enqueue(new ApiCallback() {
                                            @Override
                                            public void OnSucceed(String result) {
                                                String logtext = "result = " + result;
                                                int code,flash_incentive=-1;
                                                try {
                                                    JSONObject jsonObject = new JSONObject(result);
                                                    code = jsonObject.optInt("code");
                                                    // Only code 1 grants the reward: the incentive_flash
                                                    // count goes into a toast, the badge's red-packet
                                                    // image is swapped and canClick is cleared; a
                                                    // missing data object or field throws JSONException
                                                    // and skips those steps.
                                                    if (code==1){
                                                        JSONObject data = jsonObject.getJSONObject("data");
                                                        flash_incentive = data.getInt("incentive_flash");
                                                        RewardToast.show(AppBoxApplication.getAppContext(),R.drawable.flash_cion_img_toast,"成功观看视频","获得+"+flash_incentive+"额外"+AppBoxApplication.getAppContext().getString(R.string.coin)+"奖励");
                                                        ((ImageView) findViewById(R.id.read_redpacket)).setImageResource(R.drawable.img_mid_circle);
                                                        canClick = false;//之后都不能再点
                                                    }

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                // Success, with any code, and failure both clear the
                                                // ReadRewardManager texts and count and call
                                                // enableRunning.
                                                ReadRewardManager.setRewardBottomText("");
                                                ReadRewardManager.setRewardTopText("");
                                                ReadRewardManager.setVideoButton("");
                                                ReadRewardManager.setRewardCount(0);
                                                ReadRewardManager.enableRunning();
                                            }

                                            @Override
                                            public void OnFailed(int err, String msg) {
                                                ReadRewardManager.setRewardBottomText("");
                                                ReadRewardManager.setRewardTopText("");
                                                ReadRewardManager.setVideoButton("");
                                                ReadRewardManager.setRewardCount(0);
                                                ReadRewardManager.enableRunning();
                                            }
                                        });


                                    }

                                    @Override
                                    public void onReward(String s) {

                                    }

                                    @Override
                                    public void pullupRewardedVideoSuccessed(String s) {

                                    }
                                }, mContext, new JSONObject().toString(),
                                "gyg");
                        // The dialog is dismissed right after the video is requested, without
                        // waiting for it to close; this also fires the dismiss listener.
                        popupWindow.dismiss();
                        if (statusListener!=null){
                            statusListener.onDismiss();
                        }
                    }
                }
            });


            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Every dismissal, from the close icon, the video button or otherwise, calls
                    // startUpShopData for the list entrance.
                    ApiClient.getInstance().api.startUpShopData("lite_mall_home_list").enqueue(new ApiCallback() {
                        @Override
                        public void OnSucceed(String result) {
                            String logtext = "result = " + result;
                            int code, flashAmount = -1;
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                code = jsonObject.optInt("code");
                                if (code == 1) {
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    // optInt yields 0 when flash_amount is missing, so the toast
                                    // then shows 0.
                                    flashAmount = data.optInt("flash_amount");
                                    ToastUtils.show(AppBoxApplication.getAppContext(), "恭喜获得奖励" + flashAmount + AppBoxApplication.getAppContext().getString(R.string.coin), Toast.LENGTH_SHORT);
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
                        public void OnFailed(int err, String msg) {
                            ReadRewardManager.setRewardBottomText("");
                            ReadRewardManager.setRewardTopText("");
                            ReadRewardManager.setVideoButton("");
                            ReadRewardManager.setRewardCount(0);
                            ReadRewardManager.enableRunning();
                        }
                    });
                    // The countdown is stopped here too, so closing before the close icon appears
                    // ends the ticks.
                    countdownTimer.cancel();
                    // Cleared on any dismissal, so the badge cannot reopen the dialog until
                    // canClick is set again.
                    canClick = false;//返回了不可点击
                    if (statusListener!=null){
                        statusListener.onDismiss();
                    }
                }
            });
            // Centred over the activity's decor view; any exception while building or showing is
            // printed, and the dialog may not appear.
            popupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.CENTER, 0, 0);


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (token != null) {
                ResourceHelper.release(mContext.getResources(), token);
            }
        }


    }

    /**
     * Told when the dialog opens from a tap and when it closes; onDismiss can arrive more than
     * once per dialog.
     */
    public interface StatusListener {
        void onShow();
        void onDismiss();
    }
}
