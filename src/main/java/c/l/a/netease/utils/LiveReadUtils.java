/*
 * Drives a reading-time loop in a live room. A circular progress view fills over a server-given
 * number of seconds, then the elapsed time is posted, and the reply either restarts the circle or
 * supplies a two-option question shown in a popup. Answering posts the chosen option through
 * AnswerCallback, which may open a reward dialog offering a reward video. The timers, popups and
 * callbacks share fields such as readingProgress, totalTime, question and the requesting flag.
 * Goods, room and product data should be set before the first report because each request reads
 * them; release stops the timers and drops the activity so later callbacks return early.
 */
package c.l.a.netease.utils;

import IxdaLor.AdManager;
import IxdaLor.ApiCallback;
import IxdaLor.ApiClient;
import IxdaLor.Analytics;
import IxdaLor.DensityUtil;
import IxdaLor.LiveQuestion;
import IxdaLor.LoadingManager;
import IxdaLor.ReadRewardManager;
import IxdaLor.ResourceHelper;
import IxdaLor.RewardToast;
import IxdaLor.StringUtils;
import IxdaLor.UserManager;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import c.l.a.AppBoxApplication;
import c.l.a.R;
import c.l.a.views.customviews.RoundProgressView;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveReadUtils {
    private View rootView;
    /**
     * Static, so it is shared across instances; it holds the most recent reward dialog so that its
     * click handlers can dismiss it.
     */
    static PopupWindow checkinPopup;
    private View anchorView;
    PopupWindow questionPopup;
    RoundProgressView roundProgress;
    Activity activity;
    String goodsId;
    String broadcastRoomId;
    TextView readCountView;
    TextView countDownView;
    LiveQuestion question;
    /**
     * Seconds already filled on the circle. Each timer tick adds one, and each server reply resets
     * it to totalTime minus need_read_time.
     */
    int readingProgress;
    /**
     * Seconds for a full circle, taken from total_time with a default of 15.
     */
    int totalTime;
    int needReadTime;
    private CountDownTimer progressTimer;
    private CountDownTimer closeTimer;
    int totalCount;
    int readCount;
    private String recTraceId;
    String productName;
    String roomId;
    String roomName;
    String roomGoodsType;

    /**
     * Guards reportReadingTime so that only one reading-time request is pending at a time; a call
     * made meanwhile is dropped, not queued.
     */
    boolean requesting = false;
    /**
     * True from the moment the question popup is shown until it is dismissed. The close timer uses
     * it to decide whether to report a natural timeout.
     */
    boolean popupShowing = false;
    /**
     * 失败自动重试次数
     */
    private int maxRetryCount = 3;
    /**
     * Holds the delayed loading-indicator runnable. It is cleared on a new click, on an ad error
     * and in release.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Counts attempts for the current report. It is reset to 1 on success and compared with
     * maxRetryCount on failure.
     */
    int currentTryTime = 1;
    /**
     * 题目标题
     */
    private TextView questionTitleView;
    /**
     * Starts at 0, which is Location.LEFT.ordinal(), and nothing in this class changes it, so the
     * LEFT branches in showQuestionPopup are the ones taken.
     */
    private int popupLocation = 0;

    public LiveReadUtils(View rootView, Activity activity, View anchorView) {
        this.rootView = rootView;
        this.activity = activity;
        this.anchorView = anchorView;

        // The progress timer's ticks dereference roundProgress, so they need a non-null root view
        // here.
        if (rootView != null) {
            roundProgress = rootView.findViewById(R.id.roundProgress);
            readCountView = rootView.findViewById(R.id.read_count);
        }
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRoomInfo(String roomId, String roomName, String roomGoodsType) {
        this.roomId = roomId;
        this.roomName = roomName;
        this.roomGoodsType = roomGoodsType;
    }

    public enum Location {
        LEFT, RIGHT, TOP, BOTTOM
    }

    /**
     * Restarts the circle for leftSeconds seconds. Passing -1 makes it work out the remaining time
     * from totalTime and readingProgress. Any running timer is cancelled first so only one counts
     * at a time.
     */
    public void startProgressTimer(int leftSeconds) {
        if (progressTimer != null) {
            progressTimer.cancel();
        }


        if (leftSeconds == -1) {
            int _time = 0;

            /**
             * 阅读时长 = 总时长 - 已读时长
             */
            if (readingProgress == 0) {
                _time = totalTime;
            } else if (readingProgress > 0) {
                _time = totalTime - readingProgress;
            }

            leftSeconds = _time;
        }

        // The duration is leftSeconds plus 200 ms, with a tick each second: 10 seconds become a
        // 10200 ms timer.
        progressTimer = new CountDownTimer(leftSeconds * 1000 + 200, 1000) {
            public void onTick(long millisUntilFinished) {
                // The maximum is set again on every tick, so a totalTime changed by a server reply
                // is picked up on the next tick.
                readingProgress++;
                roundProgress.setMaxProgress(totalTime);
                if (readingProgress > 0) {
                    roundProgress.setProgress(readingProgress);
                } else {
                    readingProgress = 0;
                    roundProgress.setProgress(readingProgress);
                }
            }

            public void onFinish() {
                // Finishing counts one more second and then posts the full totalTime as the read
                // time; the reply either restarts the circle or brings a question.
                readingProgress++;
                roundProgress.setMaxProgress(totalTime);
                if (readingProgress > 0) {
                    roundProgress.setProgress(readingProgress);
                } else {
                    readingProgress = 0;
                    roundProgress.setProgress(readingProgress);
                }

                cancelProgressTimer();

                //转圈结束,停留时长到达,获取最新一条回答问题,
                reportReadingTime(totalTime, goodsId, broadcastRoomId, 1, "转圈到终点，请求问题接口");
            }
        };
        progressTimer.start();
    }

    /**
     * Counts down the question popup's lifetime from question.getTimeout() in seconds, falling
     * back to 8 seconds when that is 0. question must be non-null before this runs.
     */
    public void startCloseTimer(){
        if (closeTimer != null) {
            closeTimer.cancel();
        }

        int totalShowTime = question.getTimeout();
        if (totalShowTime == 0){
            totalShowTime = 8 * 1000;
        } else {
            totalShowTime = totalShowTime * 1000;
        }

        closeTimer = new CountDownTimer(totalShowTime, 1000) {
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left, truncated: 7400 ms shows 7.
                int second = (int) (millisUntilFinished / 1000);
                if (countDownView != null) {
                    countDownView.setText("(" + second + "s后关闭)");
                }
            }

            public void onFinish() {
                // Reports only while the popup is still up. The dismiss below then fires the
                // dismiss listener, whose own report is dropped while this one is still
                // requesting.
                if (popupShowing) {
                    reportReadingTime(-1, goodsId, broadcastRoomId, 2, "弹窗自然消失");
                }
                if (questionPopup != null) {
                    questionPopup.dismiss();
                }
            }
        };
        closeTimer.start();
    }

    public void cancelCloseTimer(){
        if (closeTimer != null) {
            closeTimer.cancel();
        }
    }

    public void setBroadcastRoomId(String broadcastRoomId) {
        this.broadcastRoomId = broadcastRoomId;
    }

    public void cancelProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
        }
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    /**
     * Posts a read time of -1, which fetches the current counts and possibly a question without
     * the circle having been filled.
     */
    public void reportInitialRead(){
        reportReadingTime(-1, goodsId, broadcastRoomId, 3, "初始化");
    }

    /**
     * Posts the read time together with user, goods and room fields. It is skipped when a request
     * is pending or the activity is gone. The reply sets totalTime, totalCount, readCount,
     * needReadTime and readingProgress, then either restarts the timer or shows the question
     * popup.
     */
    public void reportReadingTime(int time, String goodsId, String broadcastRoomId, int fromWhere, String message) {
        if (requesting) return;
        if (isActivityGone(activity)) {
            return;
        }


        // Set before the body is built, so any call made during the request returns at the check
        // above. Both callbacks clear it.
        requesting = true;
        JSONObject params = new JSONObject();
        try {
            params.put("user_id", UserManager.getInstance().getUserId());
            params.put("reading_time", time);
            params.put("goods_id", goodsId);
            params.put("broad_cast_room_id", broadcastRoomId);
            /**
             * 记录用户是从哪个直播间进来的
             */
            params.put("room_id", roomId);
            params.put("room_name", roomName);
            params.put("room_goods_type", roomGoodsType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody body =
            RequestBody.create(MediaType.parse("application/json;charset=utf-8"),
                params.toString());

        ApiClient.getInstance().setProductName(productName).api.getAdChannelOneData(body).enqueue(new ApiCallback() {
            @Override public void OnSucceed(String result) {
                String resultLog = "getLiveQuestions --->" + result;

                currentTryTime = 1;
                requesting = false;
                try {
                    // Checked after requesting is cleared, so a reply arriving after release still
                    // frees the guard but changes no views.
                    if (isActivityGone(activity)) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        int needReadTime = data.optInt("need_read_time");
                        int readCount = data.optInt("read_count");
                        int totalCount = data.optInt("total_count");
                        // total_time falls back to 15 seconds; the other counts fall back to 0.
                        int totalTime = data.optInt("total_time", 15);

                        LiveReadUtils.this.totalTime = totalTime;
                        LiveReadUtils.this.totalCount = totalCount;
                        LiveReadUtils.this.readCount = readCount;
                        LiveReadUtils.this.needReadTime = needReadTime;
                        // Example: total_time 15 and need_read_time 6 give readingProgress 9, so
                        // the circle resumes at 9 of 15.
                        readingProgress = LiveReadUtils.this.totalTime - needReadTime;

                        if (readCountView != null) {
                            // Same capping as in AnswerCallback: 7 read out of 5 shows "5/5".
                            if (readCount >= totalCount) {
                                readCountView.setText(totalCount + "/" + LiveReadUtils.this.totalCount);
                            } else {
                                readCountView.setText(LiveReadUtils.this.readCount + "/" + LiveReadUtils.this.totalCount);
                            }
                        }

                        // getJSONObject throws when broadcast_problem is missing. The catch then
                        // skips both the timer restart and the popup.
                        LiveQuestion newQuestion = LiveQuestion.parse(data.getJSONObject("broadcast_problem"));
                        // A null parse keeps the earlier question in the field, but the popup is
                        // not shown for it.
                        if (newQuestion != null) {
                            question = newQuestion;
                        }

                        // With no question the timer restarts for what is left of the circle
                        // (needReadTime when it lies between 0 and totalTime, else the full
                        // totalTime), while readingProgress keeps the value set above.
                        if (newQuestion == null) {
                            startProgressTimer(needReadTime > 0 && needReadTime < totalTime ? needReadTime : totalTime);
                        } else {
                            showQuestionPopup();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override public void OnFailed(int code, String error) {
                try {
                    if (isActivityGone(activity)) {
                        return;
                    }

                    requesting = false;
                    // Retries resend totalTime while currentTryTime stays within maxRetryCount.
                    // The first failure makes it 2 and retries, the second makes it 3 and retries,
                    // and the third makes it 4 and stops, so two retries follow the first attempt.
                    currentTryTime++;

                    if (currentTryTime <= maxRetryCount) {
                        reportReadingTime(totalTime, goodsId, broadcastRoomId, 1, "questtion ===> error");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Cancels and drops both timers, clears the views and the activity, and removes pending
     * handler work. After this, isActivityGone(activity) is true, so reports and reply handling
     * return early.
     */
    public void release() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (closeTimer != null) {
            closeTimer.cancel();
            closeTimer = null;
        }
        rootView = null;
        activity = null;
        anchorView = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Builds the question popup lazily once and reuses it. Every call re-measures it, shows it
     * above anchorView, restarts the close timer, and rebinds the text and click listeners to the
     * current question.
     */
    protected void showQuestionPopup() {
        if (activity == null) {
            return;
        }

        if (questionPopup == null) {
            View popupView =
                LayoutInflater.from(activity).inflate(R.layout.layout_for_live_questions_pop, null);
            questionPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        }
        View contentView = questionPopup.getContentView();
        // The popup was made with WRAP_CONTENT, so both specs come out unspecified and the content
        // reports its natural height for the offset below.
        contentView.measure(toMeasureSpec(questionPopup.getWidth()),
            toMeasureSpec(questionPopup.getHeight()));

        if (Location.LEFT.ordinal() == popupLocation) {
            questionPopup.setAnimationStyle(R.style.AnimationLeftFade);
        }

        // 设置好参数之后再show
        questionPopup.setBackgroundDrawable(new BitmapDrawable());//要为popWindow设置一个背景才有效
        //点击popWindow外屏幕其它地方不关闭pop
        questionPopup.setOutsideTouchable(false);
        //设置弹出时不拉起虚拟按键
        questionPopup.setFocusable(false);

        questionPopup.update();

        int xOffset = 0;
        // The negative offset lifts the popup above the anchor by its own height plus 178 dp,
        // converted to pixels for this screen.
        int yOffset = -(questionPopup.getContentView().getMeasuredHeight() +
            DensityUtil.dpToPx(activity, 178.0F));

        if (Location.LEFT.ordinal() == popupLocation) {
            questionPopup.showAsDropDown(anchorView, xOffset, yOffset);
            popupShowing = true;
        }
        // The close timer needs question to be set. From reportReadingTime this holds, since the
        // popup is opened only after a non-null parse.
        startCloseTimer();

        countDownView = contentView.findViewById(R.id.count_down_tv);
        TextView option1 = contentView.findViewById(R.id.live_question_option1);
        TextView option2 = contentView.findViewById(R.id.live_question_option2);
        TextView rewardTv = contentView.findViewById(R.id.popup_reward_tv);

        questionTitleView = contentView.findViewById(R.id.live_questions_title);

        // The options array is read at indexes 0 and 1, so a question must carry at least two
        // options.
        if (questionTitleView != null && question != null){
            String title = question.getTitle();
            questionTitleView.setText(title);
            String[] options = question.getOptions();
            String op1 = options[0];
            String op2 = options[1];

            option1.setText(op1);
            option2.setText(op2);

            rewardTv.setText(question.getRewardText());
        }

        // The two option handlers differ only in the index sent: this one posts options[0] and the
        // other posts options[1]. The reply goes to AnswerCallback.
        option1.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (question != null) {
                    String selectOption = "";
                    /**
                     * 答案
                     */
                    String[] options = question.getOptions();
                    /**
                     * 问题
                     */
                    int recordId = question.getRecordId();

                    //拍脑袋--选第一个
                    int _selectOption = 0;

                    if (_selectOption == 0) {
                        selectOption = options[_selectOption];
                    } else if (_selectOption == 1) {
                        selectOption = options[_selectOption];
                    }

                    // Empty option text sends nothing, but the read report, the timer cancel and
                    // the dismiss below still run.
                    if (StringUtils.isNotEmpty(selectOption)) {
                        JSONObject params = new JSONObject();
                        try {
                            params.put("user_id", UserManager.getInstance().getUserId());
                            params.put("select_option", selectOption);
                            params.put("problem_record_id", recordId);
                            /**
                             * 记录用户是从哪个直播间进来的
                             */
                            params.put("room_id", roomId);
                            params.put("room_name", roomName);
                            params.put("room_goods_type", roomGoodsType);
                            /**
                             * 请求流标识
                             */
                            params.put("rec_trace_id", recTraceId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        RequestBody body =
                            RequestBody.create(MediaType.parse("application/json;charset=utf-8"),
                                params.toString());

                        ApiClient.getInstance().setProductName(productName).api.getAdChannelTwoData(body)
                            .enqueue(new AnswerCallback(LiveReadUtils.this));
                    }
                }

                /**
                 * 回答问题了，停止触发读取时长埋点
                 */
                reportReadingTime(-1, goodsId, broadcastRoomId,5, "回答问题");
                // The report just above sets requesting, so the report from the dismiss listener
                // triggered next is dropped while that request is pending.
                cancelCloseTimer();
                questionPopup.dismiss();
            }
        });
        option2.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (question != null) {
                    String selectOption = "";
                    /**
                     * 答案
                     */
                    String[] options = question.getOptions();
                    /**
                     * 问题
                     */
                    int recordId = question.getRecordId();

                    //选第二个
                    int _selectOption = 1;

                    if (_selectOption == 0) {
                        selectOption = options[_selectOption];
                    } else if (_selectOption == 1) {
                        selectOption = options[_selectOption];
                    }

                    if (StringUtils.isNotEmpty(selectOption)) {
                        JSONObject params = new JSONObject();
                        try {
                            params.put("user_id", UserManager.getInstance().getUserId());
                            params.put("select_option", selectOption);
                            params.put("problem_record_id", recordId);
                            /**
                             * 记录用户是从哪个直播间进来的
                             */
                            params.put("room_id", roomId);
                            params.put("room_name", roomName);
                            params.put("room_goods_type", roomGoodsType);
                            /**
                             * 请求流标识
                             */
                            params.put("rec_trace_id", recTraceId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        RequestBody body =
                            RequestBody.create(MediaType.parse("application/json;charset=utf-8"),
                                params.toString());

                        ApiClient.getInstance().setProductName(productName).api.getAdChannelTwoData(body)
                            .enqueue(new AnswerCallback(LiveReadUtils.this));
                    }
                }

                /**
                 * 回答问题了，停止触发读取时长埋点
                 */
                reportReadingTime(-1, goodsId, broadcastRoomId,5, "回答问题");
                cancelCloseTimer();
                questionPopup.dismiss();
            }
        });
        // Dismissal by any path clears popupShowing and the close timer and posts a -1 report. The
        // listener is set on each show, so only the latest one acts.
        questionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override public void onDismiss() {
                popupShowing = false;
                cancelCloseTimer();
                /**
                 * 关闭弹窗的被动关闭
                 */
                reportReadingTime(-1, goodsId, broadcastRoomId,4, "关闭弹窗的被动关闭");
            }
        });
    }

    /**
     * Turns a PopupWindow size into a MeasureSpec. -2 (WRAP_CONTENT) gives mode 0, unspecified;
     * any other value gives 1 << 30, exactly. The size bits are taken from the value itself.
     */
    private static int toMeasureSpec(int size) {
        int result = size == -2 ? 0 : 1 << 30;
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(size), result);
    }

    /**
     * True when there is no activity or it is finishing or destroyed. reportReadingTime and its
     * callbacks check it before touching the network or views.
     */
    public boolean isActivityGone(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Seconds left before the reward dialog's close button appears. The close click shares this
     * field and passes it on to startProgressTimer.
     */
    int rewardCountdown = 3;

    /**
     * Shows a full-screen reward dialog with the coin amount and an HTML button text. The close
     * button appears after a 3-second countdown, and the button starts a reward video. Resources
     * are acquired from ResourceHelper for the inflation and released in finally, but only when
     * acquisition returned non-null.
     */
    public void showRewardDialog(String rewardCoinText, String rewardVideoText) {
        Object tweak = null;
        ResourceHelper.prepare(activity);
        try {
            tweak = ResourceHelper.acquire(activity.getResources());
            View view = LayoutInflater.from(activity)
                .inflate(activity.getResources().getLayout(R.layout.dialog_checkin_video), null);
            checkinPopup =
                new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

            checkinPopup.setOutsideTouchable(true);
            checkinPopup.setFocusable(true);

            ImageView ivClose = view.findViewById(R.id.img_close);
            TextView tvGet = view.findViewById(R.id.tv_rewardButton);
            TextView rewardTop = view.findViewById(R.id.tv_rewardTop);
            TextView rewardBottom = view.findViewById(R.id.tv_rewardBottom);
            TextView showTimeTv = view.findViewById(R.id.tv_time);

            rewardTop.setText(("恭喜你获得答题红包\n+" + rewardCoinText + AppBoxApplication.getAppContext()
                .getString(R.string.coin)));
            tvGet.setText(Html.fromHtml(rewardVideoText));

            rewardBottom.setText("继续互动得更多奖励哟~");

            showTimeTv.setText(String.format("%d秒", 3));
            rewardCountdown = 3;
            // Integer.MAX_VALUE makes the timer effectively endless, so only the cancel at 0 stops
            // it. Ticks show 3, 2, 1, 0; at 0 the countdown is hidden, the close button is shown,
            // and the field then drops to -1.
            CountDownTimer showTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
                public void onTick(long millisUntilFinished) {
                    showTimeTv.setText(String.format("%d秒", rewardCountdown));

                    if (rewardCountdown == 0) {
                        showTimeTv.setVisibility(View.GONE); // 计时器
                        ivClose.setVisibility(View.VISIBLE); // 关闭按钮
                        cancel();
                    }
                    rewardCountdown--;
                }

                public void onFinish() {
                }
            };
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    // After the countdown, rewardCountdown is -1, so the restart below takes
                    // startProgressTimer's branch that resumes from readingProgress.
                    checkinPopup.dismiss();

                    //重新开始阅读计时
                    startProgressTimer(rewardCountdown);
                }
            });

            showTimer.start();
            tvGet.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("room_id", roomId);
                    map.put("room_name", roomName);
                    map.put("room_goods_type", roomGoodsType);
                    map.put("product_name", productName);
                    map.put("entrance", "lite_mall_broad_cast");
                    Analytics.onEvent("u_litemall_reward_ad_show_click", map);

                    // Clearing first drops any loading runnable still pending from an earlier
                    // click, so only one is queued.
                    mainHandler.removeCallbacksAndMessages(null);
                    //1秒后打开loading加载框
                    mainHandler.postDelayed(new Runnable() {
                        @Override public void run() {
                            LoadingManager.getInstance().setLoading(true);
                        }
                    }, 1000);
                    if (activity != null) {
                        // The loading indicator is turned off on error or on close. Dismissing the
                        // dialog right after this call also fires its dismiss report.
                        AdManager.getInstance().showRewardVideo(129, 1, new AdManager.RewardVideoListener() {
                            @Override public void onError(String error) {
                                mainHandler.removeCallbacksAndMessages(null);
                                LoadingManager.getInstance().setLoading(false);
                            }

                            @Override public void onReward(String result) {
                            }

                            @Override public void onClose(String rewardCount, String rewardVerify) {
                                LoadingManager.getInstance().setLoading(false);

                                ApiClient.getInstance()
                                    .api
                                    .getNewsReadReward("broad_cast_flow")
                                    .enqueue(new ApiCallback() {
                                        @Override public void OnSucceed(String result) {
                                            String resultLog = "result = " + result;

                                            try {
                                                JSONObject jsonObject = new JSONObject(result);
                                                int code = jsonObject.optInt("code");

                                                if (code == 1) {
                                                    // The toast appears only for code 1;
                                                    // ReadRewardManager is reset below whatever the
                                                    // reply.
                                                    JSONObject data = jsonObject.getJSONObject("data");
                                                    int flash = data.getInt("incentive_flash");

                                                    RewardToast.show(AppBoxApplication.getAppContext(), R.drawable.flash_cion_img_toast,
                                                        "成功观看视频", "获得+" + flash + "额外" + AppBoxApplication.getAppContext().getString(R.string.coin) + "奖励");
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            /**
                                             * 还原
                                             */
                                            ReadRewardManager.setRewardBottomText("");
                                            ReadRewardManager.setRewardTopText("");
                                            ReadRewardManager.setVideoButton("");
                                            ReadRewardManager.setRewardCount(0);
                                            ReadRewardManager.enableRunning();
                                        }

                                        @Override public void OnFailed(int code,
                                            String error) {

                                            /**
                                             * 还原
                                             */
                                            ReadRewardManager.setRewardBottomText("");
                                            ReadRewardManager.setRewardTopText("");
                                            ReadRewardManager.setVideoButton("");
                                            ReadRewardManager.setRewardCount(0);
                                            ReadRewardManager.enableRunning();
                                        }
                                    });
                            }

                            @Override public void pullupRewardedVideoSuccessed(String result) {
                            }
                        },
                            activity, new JSONObject().toString(), "gyg");

                        checkinPopup.dismiss();
                    }
                }
            });

            // Every dismissal of the reward dialog posts a -1 report, which fetches fresh counts
            // and possibly another question.
            checkinPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override public void onDismiss() {
                    reportReadingTime(-1, goodsId, broadcastRoomId, 6, "关闭奖励弹窗");
                }
            });

            // Centred on the activity's decor view, so activity must still be set. An exception
            // here is logged, and the resources are still released.
            checkinPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } catch (Exception localException) {
            localException.printStackTrace();
        } finally {
            if (tweak != null) {
                ResourceHelper.release(activity.getResources(), tweak);
            }
        }
    }
}
