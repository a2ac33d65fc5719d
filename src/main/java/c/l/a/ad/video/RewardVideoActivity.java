/*
 * Shows a full-screen rewarded video for the ad returned by AdxManager.getCurrentAd(), with a
 * countdown sized from the first asset's duration, a mute toggle and a bottom bar whose content
 * depends on the ad's link action. The reward runs once, from whichever comes first: the player's
 * onVideoDestroy callback or the countdown's onFinish. Both set rewarded and ended, build an end
 * cover, and report reward and completion events. The cover is an image-based fly cover when an
 * ending URL was passed in, otherwise an app or info card. onResume starts the countdown the first
 * time and later resumes player and timer, while onPause pauses them, both only until the reward
 * is given. Every onResume also schedules a close after 60 seconds that onPause cancels, and
 * onDestroy cancels the timer, releases the player and clears AdxManager's reward state.
 */
package c.l.a.ad.video;

import IxdaLor.AdEventReporter;
import IxdaLor.AdBindInfo;
import IxdaLor.AdUtils;
import IxdaLor.AdxManager;
import IxdaLor.AppState;
import IxdaLor.CountDownTimerCompat;
import IxdaLor.ImageLoader;
import cn.jzvd.JZMediaManager;
import IxdaLor.StringUtils;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.l.a.R;
import c.l.a.model.NativeAdItem;
import c.l.a.views.AppBoxBaseActivity;
import c.l.a.views.customviews.ProportionImageView;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;

/**
 * Playback, countdown and cover state live in instance fields shared with the anonymous listeners
 * created in onCreate; those listeners read the fields at callback time, so fields assigned later
 * in onCreate (countdownContainer, muteButton, bottomBar) are only set for callbacks that fire
 * after those assignments.
 */
public class RewardVideoActivity extends AppBoxBaseActivity {
    /**
     * Player view from the layout; its playState field decides in onResume and onPause which
     * resume or pause path is taken.
     */
    RewardVideoPlayer videoPlayer;

    View countdownContainer;
    TextView countdownText;
    ImageView muteButton;

    View bottomBar;
    private View bottomBarApp;
    private View bottomBarInfo;
    private TextView bottomBarAction;

    /**
     * Built on the first end of playback; null until then and again after onDestroy.
     */
    RelativeLayout coverLayout;
    View coverApp;
    LinearLayout coverAdLayout;
    TextView coverAction;
    View closeWrapper;
    View closeButton;

    /**
     * Fly cover views, looked up inside the cover only when a non-empty ending URL was passed in.
     */
    RelativeLayout flyCover;
    ImageView flyTop;
    LinearLayout flyBottom;
    ImageView flyIcon;
    TextView flyTitle;
    TextView flyDesc;
    TextView flyBtn;
    /**
     * endingIcon, title and description come from intent extras and are used only on the fly
     * cover; description is read from the "data" extra.
     */
    String endingIcon;
    String title;
    String description;
    /**
     * Serializable extra; a non-null value with a non-empty URL switches the end cover to the fly
     * layout and lets the asset's CTA text replace the bottom bar label.
     */
    NativeAdItem.Ending ending;

    /**
     * Both flags are set together by onVideoDestroy and the countdown's onFinish; onVideoDestroy
     * returns early once ended is true and onFinish once rewarded is true, so reward and
     * completion reporting run only for the first of the two, and onResume and onPause stop
     * touching player and timer after either.
     */
    boolean rewarded;
    boolean ended;
    /**
     * Starts false; flipped only by the mute button's click handler and read by onVideoStart to
     * pick the icon.
     */
    boolean muted;
    /**
     * Makes onResume call start() on the countdown only the first time; later resumes call
     * resume() so the remaining time is kept instead of restarting the full duration.
     */
    private boolean timerStarted;

    /**
     * Main-thread handler used only for the 60-second auto close; onPause drops all its pending
     * callbacks.
     */
    private final Handler handler = new Handler();
    /**
     * Created in onCreate but first started in onResume, and set to null in onDestroy after
     * cancel, which is why every use checks for null.
     */
    private CountDownTimerCompat countDownTimer;

    NativeAdItem adItem;
    AdBindInfo adTracker;
    /**
     * Opaque string from the intent, passed unchanged to every reward callback and event report.
     */
    String payload;
    int slotId;
    /**
     * From the "scenes" extra; read only by putExtraInfo.
     */
    private String scenes;

    @Override
    @SuppressLint("StringFormatInvalid")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ad_reward_video);
        setShowReadFloatWindow(false);
        // Missing extras leave these fields null; the "ending" extra is cast to
        // NativeAdItem.Ending, so the sender must put that type under that key.
        this.payload = getIntent().getStringExtra("payload");
        this.scenes = getIntent().getStringExtra("scenes");
        this.ending = (NativeAdItem.Ending)
                getIntent().getSerializableExtra("ending");
        this.endingIcon = getIntent().getStringExtra("endingIcon");
        this.title = getIntent().getStringExtra("title");
        this.description = getIntent().getStringExtra("data");
        // Without a current ad the activity finishes before any view is bound; Android then goes
        // straight to onDestroy without onResume or onPause, so those never meet the unset
        // videoPlayer.
        adItem = AdxManager.getCurrentAd();
        if (adItem == null) {
            finish();
            return;
        }
        this.slotId = adItem.getSlotId();
        // One tracker shared by the cover and bottom bar calls to bindClickListeners.
        this.adTracker = new AdBindInfo(adItem, slotId);
        // Notifies the reward callback, when one is registered, that the video screen came up,
        // before playback begins.
        if (AdxManager.getRewardCallback() != null) {
            AdxManager.getRewardCallback().pullupRewardedVideoSuccessed(payload);
        }
        AppState.releasePlayer();
        // Static field, so the value applies to every RewardVideoPlayer, not only this one.
        RewardVideoPlayer.VIDEO_IMAGE_DISPLAY_TYPE = 1;
        videoPlayer = findViewById(R.id.reward_ad_video);
        // Countdown length in whole seconds, rounded up from the first asset's duration, e.g. 14.2
        // becomes 15 and the timer below runs 15000 ms. The activity assumes the asset list is
        // non-empty and reads element 0 throughout.
        int duration = (int) Math.ceil(adItem.getAdmnative().getAssets().get(0).getDuration());
        videoPlayer.setVideoStateListenerListener(new RewardVideoPlayer.VideoStateListener() {

            @Override
            public void onVideoStart() {
                // Restores the mute icon when playback starts: muted shows ad_video_mute_off and
                // unmuted shows ad_video_mute_on, the same mapping the mute button's click handler
                // uses.
                if (isDestroyedOrFinishing()) return;
                if (muted) {
                    muteButton.setImageResource(R.drawable.ad_video_mute_off);
                } else {
                    muteButton.setImageResource(R.drawable.ad_video_mute_on);
                }
            }

            @Override
            public void onVideoDestroy() {
                // End of playback: guarded by ended so it runs at most once, and skipped entirely
                // if the countdown's onFinish already ran, since that also sets ended.
                if (isDestroyedOrFinishing() || ended) return;
                rewarded = true;
                ended = true;
                // The ad_reward_ event is reported only when a reward callback is registered.
                if (AdxManager.getRewardCallback()!=null){
                    AdxManager.getRewardCallback().onReward(payload);
                    AdEventReporter.reportAdEventWithPayload(slotId, "ad_reward_", adItem, payload);
                }
                // Any exception while building or showing the cover is caught and printed, so the
                // completion events after the try are still reported.
                try {
                    // The cover is looked up and wired only once; coverLayout stays non-null until
                    // onDestroy.
                    if (coverLayout == null) {
                        int linkAction = adItem.getAdmnative().getLink().getAction();
                        coverLayout = findViewById(R.id.reward_ad_cover);
                        // A passed-in ending with an image URL selects the fly cover; otherwise
                        // the app or info card inside the same cover is filled according to the
                        // link action.
                        if(ending!=null && !TextUtils.isEmpty(ending.getUrl())){

                            flyCover = coverLayout.findViewById(R.id.rl_ad_fly_cover);
                            flyTop = coverLayout.findViewById(R.id.iv_fly_top);
                            flyBottom = coverLayout.findViewById(R.id.ll_fly_bottom);
                            flyIcon = coverLayout.findViewById(R.id.iv_fly_icon);
                            flyTitle = coverLayout.findViewById(R.id.tv_fly_title);
                            flyDesc = coverLayout.findViewById(R.id.tv_fly_desc);
                            flyBtn = coverLayout.findViewById(R.id.tv_fly_btn);

                            flyCover.setVisibility(View.VISIBLE);
                            ImageLoader.loadImage(flyTop, ending.getUrl());
                            ImageLoader.loadImage(flyIcon,endingIcon);
                            if(!TextUtils.isEmpty(title)){
                                flyTitle.setText(title);
                            }
                            if(!TextUtils.isEmpty(description)){
                                flyDesc.setText(description);
                            }
                            // The button label falls back to a fixed string when the first asset
                            // has no CTA text.
                            if(TextUtils.isEmpty(adItem.getAdmnative().getAssets().get(0).getCtatext())) {
                                flyBtn.setText("立即前往");
                            }else{
                                flyBtn.setText(adItem.getAdmnative().getAssets().get(0).getCtatext());
                            }
                        }else {
                            coverApp = coverLayout.findViewById(R.id.reward_ad_cover_app);
                            coverAdLayout = coverLayout.findViewById(R.id.ll_ad_cover);
                            coverAction = coverLayout.findViewById(R.id.reward_ad_cover_action);
                            // ll_ad_cover is null-checked before use, unlike the other cover
                            // views.
                            if(coverAdLayout != null){
                                coverAdLayout.setVisibility(View.VISIBLE);
                            }
                            // Action 5 shows icon, app name, star rating and comment count; 9 and
                            // 10 show fixed icons with the asset's getWechat value and data text;
                            // any other action hides the app row and leaves only the detail
                            // button.
                            if (linkAction == 5) {
                                ProportionImageView appIcon = coverLayout.findViewById(R.id.reward_ad_cover_app_icon);
                                String iconUrl = adItem.getAdmnative().getAssets().get(0).getIconUrl();
                                // An empty icon URL hides the icon instead of loading the
                                // placeholder.
                                if (StringUtils.isEmpty(iconUrl)) {
                                    appIcon.setVisibility(View.GONE);
                                } else {
                                    ImageLoader.loadImage(appIcon, iconUrl, R.drawable.feed_default_bg);
                                }

                                ((TextView) coverLayout.
                                        findViewById(R.id.reward_ad_cover_app_name)).
                                        setText(adItem.getAdmnative().getLink().getAppName());
                                ImageView appScore = findViewById(R.id.reward_ad_cover_app_score);
                                // The score is truncated to int before being mapped to a star
                                // drawable, e.g. 4.7 becomes 4.
                                appScore.setImageResource(AdUtils.getStarDrawableRes((int) adItem.getAdmnative().getAssets().get(0).getScore()));
                                appScore.setVisibility(View.VISIBLE);
                                ((TextView) coverLayout.
                                        findViewById(R.id.reward_ad_cover_app_comment)).
                                        setText(String.format(getString(R.string.ad_comment_number), adItem.getAdmnative().getAssets().get(0).getCommentNum()));

                                coverApp.setVisibility(View.VISIBLE);
                                coverAction.setText(R.string.free_download);
                                coverAction.setTextColor(getResources().getColor(R.color.rippelColor));
                                coverAction.setBackgroundResource(R.drawable.bg_user_verify_comfirm_btn);
                            } else if (linkAction == 9) {
                                ((ProportionImageView) coverLayout.
                                        findViewById(R.id.reward_ad_cover_app_icon)).
                                        setImageResource(R.drawable.withdraw_wx);
                                ((TextView) coverLayout.
                                        findViewById(R.id.reward_ad_cover_app_name)).
                                        setText(getResources().getString(R.string.ad_video_wx_number) + " " + adItem.getAdmnative().getAssets().get(0).getWechat());
                                // The score view is looked up on the activity rather than the
                                // cover, and hidden for this action.
                                findViewById(R.id.reward_ad_cover_app_score).setVisibility(View.GONE);
                                ((TextView) coverLayout.
                                        findViewById(R.id.reward_ad_cover_app_comment)).
                                        setText(adItem.getAdmnative().getAssets().get(0).getData());

                                coverApp.setVisibility(View.VISIBLE);
                                coverAction.setText(R.string.add_now);
                                coverAction.setTextColor(getResources().getColor(R.color.rippelColor));
                                coverAction.setBackgroundResource(R.drawable.ad_reward_video_wx_cover_btn_bg);
                            } else if (linkAction == 10) {
                                ((ProportionImageView) coverLayout.
                                        findViewById(R.id.reward_ad_cover_app_icon)).
                                        setImageResource(R.drawable.withdraw_alipay);
                                ((TextView) coverLayout.
                                        findViewById(R.id.reward_ad_cover_app_name)).
                                        setText(getResources().getString(R.string.ad_video_alipay_number) + " " + adItem.getAdmnative().getAssets().get(0).getWechat());
                                findViewById(R.id.reward_ad_cover_app_score).setVisibility(View.GONE);
                                ((TextView) coverLayout.
                                        findViewById(R.id.reward_ad_cover_app_comment)).
                                        setText(adItem.getAdmnative().getAssets().get(0).getData());

                                coverApp.setVisibility(View.VISIBLE);
                                coverAction.setText(R.string.add_now);
                                coverAction.setTextColor(getResources().getColor(R.color.rippelColor));
                                coverAction.setBackgroundResource(R.drawable.ad_reward_video_alipay_cover_btn_bg);
                            } else {
                                // Other actions leave only the action button, labelled to view
                                // details.
                                coverApp.setVisibility(View.GONE);
                                coverAction.setText(R.string.view_detail);
                                coverAction.setTextColor(getResources().getColor(R.color.rippelColor));
                                coverAction.setBackgroundResource(R.drawable.bg_user_verify_comfirm_btn);
                            }
                        }
                        closeWrapper = findViewById(R.id.reward_ad_close_wrapper);
                        // Registering even an empty listener makes the wrapper clickable, so taps
                        // on it stop there instead of reaching views beneath it.
                        closeWrapper.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //empty
                            }
                        });
                        closeButton = findViewById(R.id.reward_ad_close);
                        // Reports ad_close_, calls onClose with the payload and ad id when a
                        // callback exists, and posts any exception to CrashReport; finish sits in
                        // finally so the screen closes even if reporting throws.
                        closeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    AdEventReporter.reportAdEventWithPayload(slotId, "ad_close_", adItem, payload);
                                    if (AdxManager.getRewardCallback()!=null){
                                        AdxManager.getRewardCallback().onClose(payload, adItem.getAdmnative().getAdId());
                                    }
                                }catch (Exception e){
                                    CrashReport.postCatchedException(e);
                                }finally {
                                    finish();
                                }
                            }
                        });
                        // The whole cover is registered for click handling with 1 as the last
                        // argument, while the bottom bar button uses 0.
                        AdxManager.bindClickListeners(coverLayout, adTracker, payload, 1);
                    }
                    // Switches from playback to the cover: hides the countdown, mute button and
                    // bottom bar and shows the cover, only while the cover is still GONE.
                    if (coverLayout != null && coverLayout.getVisibility() == View.GONE) {
                        countdownContainer.setVisibility(View.GONE);
                        muteButton.setVisibility(View.GONE);
                        bottomBar.setVisibility(View.GONE);
                        coverLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Completion is reported and the finish-play trackers sent after the cover step,
                // whether or not that step threw.
                AdEventReporter.reportAdEventWithPayload(slotId, "ad_complete_", adItem, payload);
                AdxManager.sendCompleteTrackers(adItem.getAdmnative().getLink().getFinishplaytrackers(), slotId);
            }

            @Override
            public void onVideoError() {
                // Playback error: calls onError when a callback exists and finishes without a
                // reward or a cover.
                if (isDestroyedOrFinishing()) return;
                if (AdxManager.getRewardCallback() != null)
                    AdxManager.getRewardCallback().
                            onError(payload);
                finish();
            }
        });
        // Playback starts here, before countdownContainer, muteButton and bottomBar are assigned
        // below; the end-of-playback code reads those inside its try.
        videoPlayer.play(adItem.getAdmnative().getAssets().get(0).getVideoUrl(), 0, "");
        countdownContainer = findViewById(R.id.reward_ad_countdown_container);
        countdownContainer.setVisibility(View.VISIBLE);
        countdownText = findViewById(R.id.reward_ad_countdown);
        // Ticks every 1000 ms over the rounded-up duration.
        countDownTimer = new CountDownTimerCompat(duration * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isDestroyedOrFinishing()) return;
                // Whole seconds left by integer division, e.g. 14600 ms shows 14.
                String content = String.format(getString(R.string.red_packet_dialog_timer), millisUntilFinished / 1000);
                countdownText.setText(content);
            }

            @Override
            public void onFinish() {
                // Same once-only guard as onVideoDestroy, but keyed on rewarded; both paths set
                // both flags, so whichever runs first wins.
                if (isDestroyedOrFinishing() || rewarded) return;
                rewarded = true;
                ended = true;

                if (AdxManager.getRewardCallback() != null) {
                    AdxManager.getRewardCallback().onReward(payload);
                    AdEventReporter.reportAdEventWithPayload(slotId, "ad_reward_", adItem, payload);
                }

                // Builds and shows the same end cover as onVideoDestroy; the two copies are
                // separate, so a change to one needs the same change in the other.
                try {
                    // Skipped when onVideoDestroy already built the cover.
                    if (coverLayout == null) {
                        int linkAction = adItem.getAdmnative().getLink().getAction();
                        coverLayout = findViewById(R.id.reward_ad_cover);
                        if(ending!=null && !TextUtils.isEmpty(ending.getUrl())){

                            flyCover = coverLayout.findViewById(R.id.rl_ad_fly_cover);
                            flyTop = coverLayout.findViewById(R.id.iv_fly_top);
                            flyBottom = coverLayout.findViewById(R.id.ll_fly_bottom);
                            flyIcon = coverLayout.findViewById(R.id.iv_fly_icon);
                            flyTitle = coverLayout.findViewById(R.id.tv_fly_title);
                            flyDesc = coverLayout.findViewById(R.id.tv_fly_desc);
                            flyBtn = coverLayout.findViewById(R.id.tv_fly_btn);

                            flyCover.setVisibility(View.VISIBLE);
                            ImageLoader.loadImage(flyTop, ending.getUrl());
                            ImageLoader.loadImage(flyIcon,endingIcon);
                            if(!TextUtils.isEmpty(title)){
                                flyTitle.setText(title);
                            }
                            if(!TextUtils.isEmpty(description)){
                                flyDesc.setText(description);
                            }
                            if(TextUtils.isEmpty(adItem.getAdmnative().getAssets().get(0).getCtatext())) {
                                flyBtn.setText("立即前往");
                            }else{
                                flyBtn.setText(adItem.getAdmnative().getAssets().get(0).getCtatext());
                            }
                        }else {
                            coverApp = coverLayout.findViewById(R.id.reward_ad_cover_app);
                            coverAdLayout = coverLayout.findViewById(R.id.ll_ad_cover);
                            coverAction = coverLayout.findViewById(R.id.reward_ad_cover_action);
                            if(coverAdLayout != null){
                                coverAdLayout.setVisibility(View.VISIBLE);
                            }
                            if (linkAction == 5) {
                                ProportionImageView appIcon = coverLayout.findViewById(R.id.reward_ad_cover_app_icon);
                                String iconUrl = adItem.getAdmnative().getAssets().get(0).getIconUrl();
                                if (StringUtils.isEmpty(iconUrl)) {
                                    appIcon.setVisibility(View.GONE);
                                } else {
                                    ImageLoader.loadImage(appIcon, iconUrl, R.drawable.feed_default_bg);
                                }

                                ((TextView) coverLayout.
                                        findViewById(R.id.reward_ad_cover_app_name)).
                                        setText(adItem.getAdmnative().getLink().getAppName());
                                ImageView appScore = findViewById(R.id.reward_ad_cover_app_score);
                                appScore.setImageResource(AdUtils.getStarDrawableRes((int) adItem.getAdmnative().getAssets().get(0).getScore()));
                                appScore.setVisibility(View.VISIBLE);
                                ((TextView) coverLayout.
                                        findViewById(R.id.reward_ad_cover_app_comment)).
                                        setText(String.format(getString(R.string.ad_comment_number), adItem.getAdmnative().getAssets().get(0).getCommentNum()));

                                coverApp.setVisibility(View.VISIBLE);
                                coverAction.setText(R.string.free_download);
                                coverAction.setTextColor(getResources().getColor(R.color.rippelColor));
                                coverAction.setBackgroundResource(R.drawable.bg_user_verify_comfirm_btn);
                            } else if (linkAction == 9) {
                                ((ProportionImageView) coverLayout.
                                        findViewById(R.id.reward_ad_cover_app_icon)).
                                        setImageResource(R.drawable.withdraw_wx);
                                ((TextView) coverLayout.
                                        findViewById(R.id.reward_ad_cover_app_name)).
                                        setText(getResources().getString(R.string.ad_video_wx_number) + " " + adItem.getAdmnative().getAssets().get(0).getWechat());
                                findViewById(R.id.reward_ad_cover_app_score).setVisibility(View.GONE);
                                ((TextView) coverLayout.
                                        findViewById(R.id.reward_ad_cover_app_comment)).
                                        setText(adItem.getAdmnative().getAssets().get(0).getData());

                                coverApp.setVisibility(View.VISIBLE);
                                coverAction.setText(R.string.add_now);
                                coverAction.setTextColor(getResources().getColor(R.color.rippelColor));
                                coverAction.setBackgroundResource(R.drawable.ad_reward_video_wx_cover_btn_bg);
                            } else if (linkAction == 10) {
                                ((ProportionImageView) coverLayout.
                                        findViewById(R.id.reward_ad_cover_app_icon)).
                                        setImageResource(R.drawable.withdraw_alipay);
                                ((TextView) coverLayout.
                                        findViewById(R.id.reward_ad_cover_app_name)).
                                        setText(getResources().getString(R.string.ad_video_alipay_number) + " " + adItem.getAdmnative().getAssets().get(0).getWechat());
                                findViewById(R.id.reward_ad_cover_app_score).setVisibility(View.GONE);
                                ((TextView) coverLayout.
                                        findViewById(R.id.reward_ad_cover_app_comment)).
                                        setText(adItem.getAdmnative().getAssets().get(0).getData());

                                coverApp.setVisibility(View.VISIBLE);
                                coverAction.setText(R.string.add_now);
                                coverAction.setTextColor(getResources().getColor(R.color.rippelColor));
                                coverAction.setBackgroundResource(R.drawable.ad_reward_video_alipay_cover_btn_bg);
                            } else {
                                coverApp.setVisibility(View.GONE);
                                coverAction.setText(R.string.view_detail);
                                coverAction.setTextColor(getResources().getColor(R.color.rippelColor));
                                coverAction.setBackgroundResource(R.drawable.bg_user_verify_comfirm_btn);
                            }
                        }
                        closeWrapper = findViewById(R.id.reward_ad_close_wrapper);
                        closeWrapper.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //empty
                            }
                        });
                        closeButton = findViewById(R.id.reward_ad_close);
                        closeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    AdEventReporter.reportAdEventWithPayload(slotId, "ad_close_", adItem, payload);
                                    if (AdxManager.getRewardCallback()!=null){
                                        AdxManager.getRewardCallback().onClose(payload, adItem.getAdmnative().getAdId());
                                    }
                                }catch (Exception e){
                                    CrashReport.postCatchedException(e);
                                }finally {
                                    finish();
                                }
                            }
                        });
                        AdxManager.bindClickListeners(coverLayout, adTracker, payload, 1);
                    }
                    if (coverLayout != null && coverLayout.getVisibility() == View.GONE) {
                        countdownContainer.setVisibility(View.GONE);
                        muteButton.setVisibility(View.GONE);
                        bottomBar.setVisibility(View.GONE);
                        coverLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reports completion and sends the finish-play trackers as onVideoDestroy does.
                AdEventReporter.reportAdEventWithPayload(slotId, "ad_complete_", adItem, payload);
                AdxManager.sendCompleteTrackers(adItem.getAdmnative().getLink().getFinishplaytrackers(), slotId);

                // Unlike the player path, the countdown end also stops the player and releases it,
                // ignoring any failure.
                try {
                    videoPlayer.stop();
                    AppState.releasePlayer();
                } catch (Exception e) {
                    // empty
                }
            }
        };
        muteButton = findViewById(R.id.reward_ad_mute);
        muteButton.setImageResource(muted ? R.drawable.ad_video_mute_on : R.drawable.ad_video_mute_off);
        // Toggles muted and sets left and right volume together through JZMediaManager's media
        // interface: muting sets 0, unmuting 1. A failing volume call is swallowed, so flag and
        // icon still change even if the call throws.
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float volume;
                if (muted) {
                    volume = 1;
                    muted = false;
                    muteButton.setImageResource(R.drawable.ad_video_mute_on);
                } else {
                    volume = 0;
                    muted = true;
                    muteButton.setImageResource(R.drawable.ad_video_mute_off);
                }
                try {
                    JZMediaManager.instance().jzMediaInterface.setVolume(volume, volume);
                } catch (Exception e) {
                    // empty
                }
            }
        });

        // The bottom bar uses the same link-action split as the cover, but with its own icons,
        // colours and backgrounds.
        int linkAction = adItem.getAdmnative().getLink().getAction();
        this.bottomBar = findViewById(R.id.reward_ad_bottom_bar);
        this.bottomBarApp = this.bottomBar.findViewById(R.id.reward_ad_bottom_bar_app);
        this.bottomBarInfo = this.bottomBar.findViewById(R.id.reward_ad_ad_bottom_bar_info);
        this.bottomBarAction = bottomBar.findViewById(R.id.reward_ad_bottom_bar_action);
        if (linkAction == 5) {
            ProportionImageView appIcon = bottomBar.findViewById(R.id.reward_ad_bottom_bar_app_icon);
            String iconUrl = adItem.getAdmnative().getAssets().get(0).getIconUrl();
            if (StringUtils.isEmpty(iconUrl)) {
                appIcon.setVisibility(View.GONE);
            } else {
                ImageLoader.loadImage(appIcon, iconUrl, R.drawable.feed_default_bg);
                // Unlike the cover, the bottom bar icon is made visible explicitly when a URL is
                // present.
                appIcon.setVisibility(View.VISIBLE);
            }

            ((TextView) bottomBar.
                    findViewById(R.id.reward_ad_bottom_bar_app_name)).
                    setText(adItem.getAdmnative().getLink().getAppName());
            ImageView appScore = findViewById(R.id.reward_ad_bottom_bar_app_score);
            appScore.setImageResource(AdUtils.getStarDrawableRes((int) adItem.getAdmnative().getAssets().get(0).getScore()));
            appScore.setVisibility(View.VISIBLE);
            ((TextView) bottomBar.
                    findViewById(R.id.reward_ad_bottom_bar_app_comment)).
                    setText(String.format(getString(R.string.ad_comment_number), adItem.getAdmnative().getAssets().get(0).getCommentNum()));

            this.bottomBarApp.setVisibility(View.VISIBLE);
            this.bottomBarInfo.setVisibility(View.GONE);
            bottomBarAction.setText(R.string.free_download);
            bottomBarAction.setTextColor(getResources().getColor(R.color.color_7363ff));
            bottomBarAction.setBackgroundResource(R.drawable.color_7363ff_stroke_corner_rect_bg);
        } else if (linkAction == 9) {
            ((ProportionImageView) bottomBar.
                    findViewById(R.id.reward_ad_bottom_bar_app_icon)).
                    setImageResource(R.drawable.ad_video_wx_app_icon);
            bottomBar.findViewById(R.id.reward_ad_bottom_bar_app_icon).setVisibility(View.VISIBLE);
            ((TextView) bottomBar.
                    findViewById(R.id.reward_ad_bottom_bar_app_name)).
                    setText(R.string.ad_video_wx_number);
            // Score hidden; the name line shows the fixed wx number label and the comment line
            // carries the getWechat value.
            findViewById(R.id.reward_ad_bottom_bar_app_score).setVisibility(View.GONE);
            ((TextView) bottomBar.
                    findViewById(R.id.reward_ad_bottom_bar_app_comment)).
                    setText(adItem.getAdmnative().getAssets().get(0).getWechat());
            this.bottomBarApp.setVisibility(View.VISIBLE);
            this.bottomBarInfo.setVisibility(View.GONE);
            bottomBarAction.setText(R.string.add_now);
            bottomBarAction.setTextColor(getResources().getColor(R.color.color_weixin));
            bottomBarAction.setBackgroundResource(R.drawable.ad_reward_video_wx_add_btn_bg);
        } else if (linkAction == 10) {
            ((ProportionImageView) bottomBar.
                    findViewById(R.id.reward_ad_bottom_bar_app_icon)).
                    setImageResource(R.drawable.ad_video_alipay_app_icon);
            bottomBar.findViewById(R.id.reward_ad_bottom_bar_app_icon).setVisibility(View.VISIBLE);
            ((TextView) bottomBar.
                    findViewById(R.id.reward_ad_bottom_bar_app_name)).
                    setText(R.string.ad_video_alipay_number);
            findViewById(R.id.reward_ad_bottom_bar_app_score).setVisibility(View.GONE);
            ((TextView) bottomBar.
                    findViewById(R.id.reward_ad_bottom_bar_app_comment)).
                    setText(adItem.getAdmnative().getAssets().get(0).getWechat());
            this.bottomBarApp.setVisibility(View.VISIBLE);
            this.bottomBarInfo.setVisibility(View.GONE);
            bottomBarAction.setText(R.string.add_now);
            bottomBarAction.setTextColor(getResources().getColor(R.color.color_3facf2));
            bottomBarAction.setBackgroundResource(R.drawable.ad_reward_video_alipay_add_btn_bg);
        } else {
            // Other actions use the info layout. With non-empty data, the title line shows data
            // and the description shows the ad_text label in parentheses followed by the title.
            // Without data, the title line shows the title and the description only ad_text.
            TextView adName = bottomBar.findViewById(R.id.reward_ad_ad_bottom_bar_info_title);
            TextView adDesc = bottomBar.findViewById(R.id.reward_ad_ad_bottom_bar_info_description);
            String adNetWork = adItem.getAdSystem();
            if (StringUtils.isNotEmpty(adNetWork)) {
                adNetWork = "(" + adItem.getAdSystem() + ")";
            }
            if (!TextUtils.isEmpty(adItem.getAdmnative().getAssets().get(0).getData())) {
                adName.setText(adItem.getAdmnative().getAssets().get(0).getData());
                adDesc.setText("(" + getString(R.string.ad_text) + ")" + adItem.getAdmnative().getAssets().get(0).getTitle());
            } else {
                adName.setText(adItem.getAdmnative().getAssets().get(0).getTitle());
                adDesc.setText("" + getString(R.string.ad_text));
            }

            this.bottomBarApp.setVisibility(View.GONE);
            this.bottomBarInfo.setVisibility(View.VISIBLE);
            bottomBarAction.setText(R.string.view_detail);
            bottomBarAction.setTextColor(getResources().getColor(R.color.color_7363ff));
            bottomBarAction.setBackgroundResource(R.drawable.color_7363ff_stroke_corner_rect_bg);
        }
        // With a fly ending and non-empty CTA text, the CTA text replaces whichever label the
        // branch above set.
        if (ending != null && !TextUtils.isEmpty(ending.getUrl()) && !TextUtils.isEmpty(adItem.getAdmnative().getAssets().get(0).getCtatext())) {
            bottomBarAction.setText(adItem.getAdmnative().getAssets().get(0).getCtatext());
        }
        // Only the action button of the bottom bar is handed to bindClickListeners.
        AdxManager.bindClickListeners(bottomBarAction, adTracker, payload, 0);
    }

    @Override
    protected void onResume() {
        // A missing extra defaults to SCREEN_ORIENTATION_PORTRAIT (1), and only 0 selects
        // landscape, e.g. 0 gives landscape while 1 or any other value gives portrait; the
        // orientation is requested before super.onResume.
        int direction = getIntent().getIntExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setRequestedOrientation(direction == 0 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onResume();
        // Player and timer are resumed only until the reward is given; afterwards the cover stays
        // up and nothing restarts.
        if (!rewarded && !ended) {
            // With playState 5, playback continues through AppState.resumePlayback and the timer
            // is resumed; in every other state the timer is started or resumed and
            // videoPlayer.resume is called, with its failures ignored.
            if (videoPlayer.playState == 5) {
                try {
                    AppState.resumePlayback();
                } catch (Exception e) {
                    // empty
                }
                if (countDownTimer != null) {
                    countDownTimer.resume();
                }
            } else {
                if (countDownTimer != null) {
                    if (!timerStarted) {
                        countDownTimer.start();
                        timerStarted = true;
                    } else {
                        countDownTimer.resume();
                    }
                }
                try {
                    videoPlayer.resume();
                } catch (Exception e) {
                    // empty
                }
            }
        }

        // closes the ad page by itself 60 seconds after it was resumed
        handler.postDelayed(new Runnable() {
            // Reports and notifies exactly like the cover's close button. Because onPause removes
            // this callback, the 60 seconds restart on each resume, e.g. leaving after 40 s and
            // coming back gives a new full 60 s. It runs whether or not the reward was given.
            @Override
            public void run() {
                try {
                    AdEventReporter.reportAdEventWithPayload(slotId, "ad_close_", adItem, payload);
                    if (AdxManager.getRewardCallback()!=null){
                        AdxManager.getRewardCallback().onClose(payload, adItem.getAdmnative().getAdId());
                    }
                }catch (Exception e){
                    CrashReport.postCatchedException(e);
                }finally {
                    finish();
                }
            }
        }, 60000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume and runs only before the reward. With playState 3, playback is paused
        // through AppState.pausePlayback; otherwise the player is released. The timer is paused in
        // both cases.
        if (!rewarded && !ended) {
            if (videoPlayer.playState == 3) {
                try {
                    AppState.pausePlayback();
                } catch (Exception e) {
                    // empty
                }
                if (countDownTimer != null) {
                    countDownTimer.pause();
                }
            } else {
                try {
                    AppState.releasePlayer();
                } catch (Exception e) {
                    // empty
                }
                if (countDownTimer != null) {
                    countDownTimer.pause();
                }
            }
        }
        // Passing null removes every pending callback and message on this handler, which cancels
        // the scheduled auto close.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer keeps further ticks and onFinish from reaching the destroyed
        // activity; the player is then released with failures ignored.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        try {
            AppState.releasePlayer();
        }catch (Exception e){

        }
        // Timer, ad, tracker and cover references are dropped; callbacks that still arrive return
        // early through isDestroyedOrFinishing.
        countDownTimer = null;

        adItem = null;
        adTracker = null;

        coverLayout = null;
        // Runs on every exit path that reaches onDestroy, including the early finish when no
        // current ad exists.
        AdxManager.clearRewardState();
    }

    /**
     * Back presses are consumed without calling super, so the back key does not close this
     * activity.
     */
    @Override
    public void onBackPressed() {
        //empty
    }
    /**
     * Fixed page id for this screen.
     */
    @Override
    protected String getPageId() {
        return "p_ad_reward_video";
    }

    /**
     * isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices rely on isFinishing
     * alone; the lint suppression covers that version-guarded call.
     */
    @SuppressLint("NewApi")
    public boolean isDestroyedOrFinishing() {
        return isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed());
    }

    /**
     * Adds the scenes extra to the caller's map and ignores forOld; a null map is skipped, and
     * scenes is itself null when the intent lacked it.
     */
    @Override
    public void putExtraInfo(boolean forOld, HashMap<String, String> params) {
        if (params != null) {
            params.put("scenes", scenes);
        }
    }
}
