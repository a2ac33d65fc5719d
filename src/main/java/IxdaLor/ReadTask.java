/*
 * Runs a reading-reward countdown on a RewardAdView. A CountDownTimer ticks once a second, fills a
 * progress ring and, when progress reaches the reply's total time, either shows ReadGate or
 * reports the read to the server. Each successful server reply replaces readInfo, broadcasts its
 * values locally, resets progress from the total and needed time, and then either restarts the
 * timer or marks the task finished and draws the final reward state. restart() begins a session
 * with an "entry" request, and the view's show and dismiss callbacks pause and resume the
 * countdown. finished and randomTag are static, so every instance shares them.
 */
package IxdaLor;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import c.l.a.AppBoxApplication;
import c.l.a.R;
import c.l.a.views.customviews.RoundProgressView;

import java.util.Random;

import org.json.JSONObject;

public class ReadTask {

    /**
     * Number of circles the session allows. It stays 2 until a reply carries a circle_times other
     * than -1.
     */
    private int maxCircle = 2;
    /**
     * Circles completed so far. restart sets it to 0, and it goes up by one only on replies whose
     * circle_times is -1.
     */
    private int currentCircle = 0;
    /**
     * Ring maximum in seconds, replaced by each reply's total_time and pushed to the ring on every
     * tick.
     */
    private int maxProgress = 60;
    private int progressOffset = 0;

    /**
     * Static, so it is shared by all instances. While it is true, ticks do not advance progress;
     * reset clears it.
     */
    public static boolean finished = false;
    /**
     * Seconds read in the current circle. Each reply sets it to total_time minus need_read_time,
     * so total 60 and need 45 resumes at 15.
     */
    private int progress = 0;
    private ReadRewardInfo readInfo;
    /**
     * Static read id sent with every request. Each new instance overwrites it with five random
     * characters, and reset blanks it.
     */
    private static String randomTag;

    private String source;

    private Context context;

    private RewardAdView readView;
    private TextView readText;
    private ImageView redPacketIcon;
    private TextView readCount;
    private TextView rewardText;
    private RoundProgressView roundProgress;
    private TextView redHintText;

    private CountDownTimer timer;

    /**
     * With a null view the constructor returns before looking up the child views or registering
     * the listener, so those fields stay null.
     */
    public ReadTask(RewardAdView v, Context context) {
        this.context = context;

        randomTag = generateRandomString(5);

        readView = v;

        if (readView == null) {
            return;
        }

        // Child views are looked up once here, and both the tick handler and the reply handler
        // reuse these references.
        roundProgress = (RoundProgressView) readView.findViewById(R.id.roundProgress);

        readCount = (TextView) readView.findViewById(R.id.read_count);
        redPacketIcon = (ImageView) readView.findViewById(R.id.read_redpacket);
        readText = (TextView) readView.findViewById(R.id.read_text);

        redHintText = (TextView) readView.findViewById(R.id.tv_red_hint);
        rewardText = (TextView) readView.findViewById(R.id.reward_text);

        // The countdown pauses when the view reports onShow. On dismiss it restarts, and the icon
        // and label return to the circle style chosen by AdSettings.
        readView.setOnStatusChange(new RewardAdView.StatusListener() {
            @Override
            public void onShow() {
                stopTimer();
            }

            @Override
            public void onDismiss() {
                startTimer();

                if (AdSettings.isSmallCircleStyle()) {
                    redPacketIcon.setImageResource(R.drawable.img_small_circle);
                    readText.setText("红包");
                } else {
                    redPacketIcon.setImageResource(R.drawable.img_mid_circle);
                    readText.setText("大红包");
                }
            }
        });
    }


    /**
     * Only used to choose between the two list labels sent with each request, via
     * StringUtils.isHome.
     */
    public void setSource(String source) {
        this.source = source;
    }

    public View getReadView() {
        return readView;
    }

    /**
     * Returns the static flag, so it reflects whichever instance last set or cleared it.
     */
    public Boolean getFinished() {
        return finished;
    }

    /**
     * Blanks the shared tag, clears the shared finished flag, zeroes progress and stops ticking.
     * currentCircle and maxCircle keep their values.
     */
    public void reset() {
        randomTag = "";
        progress = 0;
        finished = false;
        stopTimer();
    }

    /**
     * Any earlier timer is cancelled first so two countdowns never tick on this instance. Without
     * readInfo, meaning no successful reply yet, nothing starts.
     */
    public void startTimer() {
        if (timer != null) {
            timer.cancel();
        }


        if (readInfo != null) {
            // Integer.MAX_VALUE milliseconds in 1000 ms steps runs for about 24.8 days, and
            // onFinish does nothing, so in practice only stopTimer ends it.
            timer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
                @Override
                public void onTick(long l) {
                    // Ticks keep arriving while finished or in the background, but progress does
                    // not advance, so that time is not counted.
                    if (finished || AppStateManager.getInstance().isBackground) {
                        return;
                    }

                    // One tick adds one second, the same unit as total_time.
                    progress += 1;


                    if (roundProgress != null) {
                        roundProgress.setMaxProgress(maxProgress);
                        roundProgress.setProgress(progress);
                    }


                    // When readCount reaches totalCount the label is clamped, so 7 of 5 shows
                    // "5/5". Otherwise the raw count is shown and the icon is refreshed.
                    int readCount = readInfo.getReadCount();
                    int totalCount = readInfo.getTotalCount();
                    if (readCount >= totalCount) {
                        redPacketIcon.setVisibility(View.VISIBLE);
                        ReadTask.this.readCount.setText(totalCount + "/" + totalCount);
                    } else {
                        redPacketIcon.setVisibility(View.VISIBLE);
                        ReadTask.this.readCount.setText(readCount + "/" + totalCount);

                        if (readText != null) {
                            // A clickable view, set by a reply that had video_button, shows the
                            // reward icon. Otherwise the AdSettings circle style decides the icon
                            // and label.
                            if (readView.isCanClick()) {
                                readText.setText("大红包");
                                redPacketIcon.setImageResource(R.drawable.icon_reward_mid);
                            } else {
                                if (AdSettings.isSmallCircleStyle()) {
                                    redPacketIcon.setImageResource(R.drawable.img_small_circle);
                                    readText.setText("红包");
                                } else {
                                    redPacketIcon.setImageResource(R.drawable.img_mid_circle);
                                    readText.setText("大红包");
                                }
                            }
                        }


                    }

                    // 每圈倒计时结束
                    if (currentCircle + 1 == maxCircle) {
                        // The last circle (for example currentCircle 1 with maxCircle 2) and
                        // earlier circles act the same way once progress reaches total_time: stop
                        // ticking, then show the gate or report the read.
                        if (progress >= readInfo.getTotalTime()) {
                            stopTimer();

                            // ReadGate is shown only when it is not blocked, the app is in the
                            // foreground and the gate setting is on. Otherwise the read is
                            // reported directly with state "reading" and the seconds counted.
                            if (!ReadGate.isBlocked() && !AppStateManager.getInstance().isBackground && AdSettings.readGateEnabled) {
                                ReadGate.show();
                            } else {
                                // The reply to this request resets progress and may start the next
                                // circle; the timer stays stopped until that reply arrives.
                                requestReadInfo(System.currentTimeMillis() + "", "c.l.d", "", "reading", progress + "", randomTag, StringUtils.isHome(source) ? "lite_mall_home_list" : "lite_mall_prefecture_goods_list");
                            }
                        }

                    } else if (currentCircle + 1 < maxCircle) {
                        if (progress >= readInfo.getTotalTime()) {
                            stopTimer();

                            if (!ReadGate.isBlocked() && !AppStateManager.getInstance().isBackground && AdSettings.readGateEnabled) {
                                ReadGate.show();
                            } else {
                                requestReadInfo(System.currentTimeMillis() + "", "c.l.d", "", "reading", progress + "", randomTag, StringUtils.isHome(source) ? "lite_mall_home_list" : "lite_mall_prefecture_goods_list");
                            }
                        }

                    } else if (currentCircle + 1 > maxCircle) {
                        // Past the last circle the timer just stops, without reporting anything.
                        stopTimer();
                    }
                }

                @Override
                public void onFinish() {

                }
            };
            timer.start();
        }
    }

    /**
     * Cancels without clearing the field, so a later startTimer cancels the same instance again
     * before creating a new one.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Resets the circle count and sends an "entry" request with process time -1. The reply sets
     * readInfo and starts the timer if Config.isVisible.
     */
    public void restart() {
        currentCircle = 0;

        requestReadInfo(System.currentTimeMillis() + "", "c.l.d", "", "entry", "-1", randomTag, StringUtils.isHome(source) ? "lite_mall_home_list" : "lite_mall_prefecture_goods_list");
    }


    /**
     * Always returns null. The result arrives asynchronously through the callback, which updates
     * the fields and views. When no user is logged in, no request is sent.
     */
    public ReadRewardInfo requestReadInfo(String reqtime, String type, String reqData, String state, String processTime, String readId, String source) {
        if (!UserManager.getInstance().isLoggedIn()) {
            return null;
        }

        // Sends the user token, the request fields, and 1 or 0 depending on
        // FeatureFlags.isYomobEnabled.
        ApiClient.getInstance().api.extractLiteMallFlow(UserManager.getInstance().getUserToken(), reqtime, type, FeatureFlags.isYomobEnabled() ? 1 : 0, reqData, state, processTime, readId, source)
                .enqueue(new ApiCallback() {
                    @Override
                    public void OnSucceed(String result) {
                        try {
                            JSONObject resultJson = new JSONObject(result);
                            int code = resultJson.getInt("code");
                            // Only code 1 updates readInfo. Any other code still reaches the coin
                            // display and user refresh below, which then use the previous
                            // readInfo.
                            if (code == 1) {
                                JSONObject dataJson = resultJson.getJSONObject("data");
                                ReadRewardInfo info = new ReadRewardInfo();
                                // A missing circle_times becomes -1 and a missing
                                // incentive_video_open becomes 0. The other missing keys become 0.
                                info.circleTimes = dataJson.optInt("circle_times", -1);
                                info.extractFlashCoin = dataJson.optInt("extract_flash_coin");
                                info.needReadTime = dataJson.optInt("need_read_time");
                                info.readCount = dataJson.optInt("read_count");
                                info.totalCount = dataJson.optInt("total_count");
                                info.totalTime = dataJson.optInt("total_time");
                                info.incentiveVideoOpen = dataJson.optInt("incentive_video_open", 0);

                                info.setTimeLeft(info.totalCount - info.needReadTime);

                                if (info != null) {
                                    readInfo = info;

                                    // The mall's circle (ReadRewardManager, which the goods page's
                                    // read window follows) is set from the same answer.
                                    Intent circle = new Intent("action_lite_mall_reward");
                                    circle.putExtra("coin_num", info.extractFlashCoin);
                                    circle.putExtra("need_read_time", info.needReadTime);
                                    circle.putExtra("total_time", info.totalTime);
                                    circle.putExtra("read_count", info.readCount);
                                    circle.putExtra("total_count", info.totalCount);
                                    circle.putExtra("circle_times", info.circleTimes);
                                    // behavior carries the request state, so receivers can tell
                                    // entry replies from reading replies.
                                    circle.putExtra("behavior", state);
                                    LocalBroadcastManager.getInstance(AppBoxApplication.getAppContext()).sendBroadcast(circle);

                                    // A reply with a circle count replaces maxCircle and leaves
                                    // currentCircle unchanged, while a -1 reply counts as one more
                                    // circle. With maxCircle 2 after restart, two -1 replies take
                                    // currentCircle to 2 and finish the task.
                                    if (readInfo.getCircleTimes() != -1) {
                                        maxCircle = readInfo.getCircleTimes();
                                    } else {
                                        currentCircle += 1;
                                    }

                                    // For example, total_time 60 and need_read_time 20 give
                                    // progress 40 of 60, so 20 more ticks end the circle.
                                    progress = readInfo.getTotalTime() - readInfo.getNeedReadTime();
                                    maxProgress = readInfo.getTotalTime();

                                    if (currentCircle < maxCircle) {

                                        // The timer starts only while Config.isVisible is true.
                                        // Otherwise it waits for another startTimer call, such as
                                        // the one from the view's dismiss callback.
                                        if (Config.isVisible) {
                                            startTimer();
                                        }

                                    } else {
                                        //完成状态
                                        finished = true;
                                        // Finished state uses the same count label and icon choice
                                        // as a tick, then empties the ring.
                                        int readCount = readInfo.getReadCount();
                                        int totalCount = readInfo.getTotalCount();
                                        if (readCount >= totalCount) {
                                            redPacketIcon.setVisibility(View.VISIBLE);
                                            ReadTask.this.readCount.setText(totalCount + "/" + totalCount);
                                        } else {
                                            redPacketIcon.setVisibility(View.VISIBLE);
                                            ReadTask.this.readCount.setText(ReadTask.this.readInfo.getReadCount() + "/" + ReadTask.this.readInfo.getTotalCount());

                                            if (readText != null) {
                                                if (readView.isCanClick()) {
                                                    readText.setText("大红包");
                                                    redPacketIcon.setImageResource(R.drawable.icon_reward_mid);
                                                } else {
                                                    if (AdSettings.isSmallCircleStyle()) {
                                                        redPacketIcon.setImageResource(R.drawable.img_small_circle);
                                                        readText.setText("红包");
                                                    } else {
                                                        redPacketIcon.setImageResource(R.drawable.img_mid_circle);
                                                        readText.setText("大红包");
                                                    }

                                                }

                                            }

                                        }

                                        roundProgress.setProgress(0);

                                    }

                                    // read_count_reward is optional. Without it, neither the view
                                    // texts nor the reward toast change.
                                    JSONObject jsonObject = dataJson.optJSONObject("read_count_reward");
                                    if (jsonObject != null) {
                                        String next_reward_info = jsonObject.optString("next_reward_info");
                                        int reward_flash = jsonObject.optInt("reward_flash");
                                        String rewardInfo = jsonObject.optString("reward_info");

                                        // With incentive video on, the view becomes clickable only
                                        // when video_button is present, and it takes reward_info,
                                        // video_button and the optional next_reward_info as its
                                        // texts. With it off, a RewardToast shows reward_info and
                                        // next_reward_info instead.
                                        if (readInfo.getIncentiveVideoOpen() == 1) {
                                            if (jsonObject.has("video_button")) {
                                                readView.setCanClick(true);
                                                redPacketIcon.setImageResource(R.drawable.icon_reward_mid);
                                                readView.setRewardTexts(jsonObject.getString("reward_info"),
                                                        jsonObject.getString("video_button"),
                                                        jsonObject.has("next_reward_info") ? jsonObject.getString("next_reward_info") : "");
                                            } else {
                                                readView.setCanClick(false);
                                                redPacketIcon.setImageResource(R.drawable.img_mid_circle);
                                            }


                                            // reward_num triggers a tier hint built from
                                            // reward_count and reward_num. getString throws if
                                            // reward_count is absent, and the catch below then
                                            // skips the rest of the handler.
                                            if (jsonObject.has("reward_num")) {
                                                redHintText.setText("您已转满" + jsonObject.getString("reward_count") + "圈，到达第" + jsonObject.getString("reward_num") + "阶梯奖励");

                                                redHintText.setVisibility(View.VISIBLE);

                                                // The hint fades in over 500 ms, then after a 2800
                                                // ms delay fades out over 500 ms, leaving the view
                                                // VISIBLE at alpha 0.
                                                ObjectAnimator animIn = ObjectAnimator.ofFloat(redHintText, "alpha", 0f, 1f);
                                                ObjectAnimator animOut = ObjectAnimator.ofFloat(redHintText, "alpha", 1f, 0f);
                                                animOut.setStartDelay(2800);
                                                AnimatorSet animSet = new AnimatorSet();
                                                animSet.play(animIn).before(animOut);
                                                animSet.setDuration(500);
                                                animSet.start();
                                            } else {
                                                redHintText.setVisibility(View.GONE);
                                            }


                                        } else {

                                            RewardToast.show(context, R.drawable.read_finished_icon, rewardInfo, next_reward_info);
                                        }


                                    }

                                }
                            }

                            // A nonzero extract_flash_coin is shown as a floating "+N" label in
                            // the view when incentive video is on, and as a coin toast otherwise.
                            if (readInfo != null && readInfo.getExtractFlashCoin() != 0) {
                                if (readInfo.getIncentiveVideoOpen() == 1) {
                                    if (rewardText != null) {
                                        // A label that already has an animation is hidden and
                                        // cleared rather than animated again, so overlapping
                                        // replies do not stack animations.
                                        if (rewardText.getAnimation() == null) {
                                            rewardText.setVisibility(View.VISIBLE);

                                            // Rises 100 px while fading from half to full opacity
                                            // over one second and holds its end state. When it
                                            // ends, the label is hidden one second later.
                                            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 100, 0);
                                            AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
                                            AnimationSet animationSet = new AnimationSet(true);
                                            animationSet.addAnimation(alphaAnimation);
                                            animationSet.addAnimation(translateAnimation);
                                            animationSet.setDuration(1000);
                                            animationSet.setRepeatCount(0);
                                            animationSet.setFillAfter(true);
                                            rewardText.setAnimation(animationSet);
                                            animationSet.setAnimationListener(new Animation.AnimationListener() {
                                                @Override
                                                public void onAnimationStart(Animation animation) {

                                                }

                                                @Override
                                                public void onAnimationEnd(Animation animation) {
                                                    rewardText.clearAnimation();
                                                    rewardText.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (rewardText != null) {
                                                                rewardText.setVisibility(View.INVISIBLE);
                                                            }
                                                        }
                                                    }, 1000);

                                                }

                                                @Override
                                                public void onAnimationRepeat(Animation animation) {

                                                }
                                            });
                                        } else {
                                            rewardText.setVisibility(View.INVISIBLE);
                                            rewardText.clearAnimation();
                                        }


                                        // The %d format turns 12 into "+12". The text is set after
                                        // the animation has been attached.
                                        rewardText.setText(String.format("+%d", readInfo.getExtractFlashCoin()));
                                    }
                                } else {
                                    RewardToast.show(context, R.drawable.flash_cion_img_toast, "+" + readInfo.getExtractFlashCoin() + AppBoxApplication.getAppContext().getString(R.string.coin), "认真浏览会有更多奖励哟");
                                }
                            }

                            // Runs after every parsed reply, including replies with a code other
                            // than 1, unless something above threw.
                            UserManager.getInstance().refreshUserInfo();
                        } catch (Exception e) {
                            // Parse failures and missing keys are only printed, and any fields or
                            // views already updated keep their new values.
                            e.printStackTrace();
                        }
                    }

                    // Failures are ignored: readInfo, progress and the timer stay as they were, so
                    // a timer stopped before the request stays stopped.
                    @Override
                    public void OnFailed(int errCode, String result) {
                    }
                });

        return null;
    }


    /**
     * Draws each of the length characters uniformly from the 62 letters and digits. A length of 0
     * gives an empty string.
     */
    public static String generateRandomString(int length) {
        String allChar = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(62); //0-61的随机数
            sb.append(allChar.charAt(number));
        }

        return sb.toString();
    }
}
