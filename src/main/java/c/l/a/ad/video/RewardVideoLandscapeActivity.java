/*
 * Plays a full-screen reward video ad taken from AdxManager's shared reward state, with a
 * countdown as long as the video, a mute toggle and a bottom bar whose content depends on the ad's
 * link action code. The reward is granted once, by whichever comes first: the player's
 * onVideoDestroy or the timer's onFinish. That path also builds the end cover with its close
 * button and sends the completion reports. Playback and timer are driven by onResume and onPause;
 * each resume schedules a 60-second auto-close, and each pause cancels it. The back key is
 * ignored, and onDestroy cancels the timer and clears the shared reward state.
 */
package c.l.a.ad.video;

import IxdaLor.AdBindInfo;
import IxdaLor.AdEventReporter;
import IxdaLor.AdUtils;
import IxdaLor.AdxManager;
import IxdaLor.AppState;
import IxdaLor.CountDownTimerCompat;
import IxdaLor.ImageLoader;
import cn.jzvd.JZMediaManager;
import IxdaLor.StringUtils;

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
 * 广告视频播放页
 */

public class RewardVideoLandscapeActivity extends AppBoxBaseActivity {

    /**
     * Taken from AdxManager in onCreate and set to null in onDestroy; every later path reads its
     * first asset, so the ad must carry at least one asset.
     */
    NativeAdItem adItem;
    /**
     * Binding of the ad and slot handed to AdxManager.bindClickListeners for both the cover and
     * the bottom bar.
     */
    AdBindInfo adReport;
    /**
     * Set together with videoFinished by whichever completion path runs first; onFinish checks
     * this flag to avoid granting the reward a second time.
     */
    boolean rewardGranted;
    /**
     * Checked by onVideoDestroy to skip a second completion; onResume and onPause also stop
     * driving the player and timer once it or rewardGranted is set.
     */
    boolean videoFinished;
    /**
     * Opaque value from the intent, passed back unchanged with every reward callback and every
     * reported ad event.
     */
    String payload;
    /**
     * Intent extra that putExtraInfo hands on under the key "scenes".
     */
    private String scenes;
    /**
     * Copied from the ad in onCreate and used as the slot for every reported event and for the
     * completion trackers.
     */
    int slotId;

    View bottomBar;
    private View bottomBarApp;
    private View bottomBarInfo;
    private TextView bottomBarAction;

    /**
     * Looked up only when the end cover is built; its empty click listener makes it clickable, so
     * taps on it are consumed instead of reaching views behind it.
     */
    View closeWrapper;
    View closeButton;
    ImageView muteButton;

    /**
     * 用于延时自动关闭页面
     */
    private final Handler handler = new Handler();

    View countdownContainer;

    TextView countdownText;
    /**
     * Built in onCreate with the video's length; started on the first onResume and paused or
     * resumed afterwards.
     */
    private CountDownTimerCompat countDownTimer;
    /**
     * Tells onResume whether to call start (first time) or resume (later times) on the countdown.
     */
    private boolean timerStarted;

    /**
     * Stays null until the end cover is first built, so a null value doubles as the "cover not yet
     * built" test in both completion paths.
     */
    RelativeLayout coverLayout;

    View coverAppView;

    TextView coverActionText;

    LinearLayout coverFlyRoot;

    ImageView coverImage;

    TextView coverDescText;

    TextView coverTitleText;

    ImageView endingIconView;

    TextView coverButtonText;

    LinearLayout commentLayout;

    RewardVideoPlayer videoPlayer;
    /**
     * Optional intent extra; when it has a non-empty URL, the end cover shows the image layout
     * instead of the app or detail layout.
     */
    NativeAdItem.Ending ending;
    String endingIcon;
    String endingTitle;

    String adData;

    /**
     * Starts false; only the mute button's click handler changes it, and onVideoStart reads it to
     * pick the icon.
     */
    boolean muted;


    /**
     * The short-circuit keeps isDestroyed, which only exists from API 17, from being called on
     * older devices; every callback below bails out when this is true.
     */
    public boolean isActivityGone() {
        return isFinishing() || Build.VERSION.SDK_INT >= 17 && isDestroyed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar before the layout is set so the video fills the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ad_reward_land_video);
        setShowReadFloatWindow(false);

        // The extras are read before the ad check so that payload is available for the success
        // callback below.
        payload = getIntent().getStringExtra("payload");
        scenes = getIntent().getStringExtra("scenes");
        //加载Reward视频
        adItem = AdxManager.getRewardAd();
        ending = (NativeAdItem.Ending)getIntent().getSerializableExtra("ending");
        endingIcon = getIntent().getStringExtra("endingIcon");
        endingTitle = getIntent().getStringExtra("title");
        adData = getIntent().getStringExtra("data");

        // Without an ad there is nothing to play: finish() does not end onCreate, so the return is
        // needed to keep the code below from dereferencing the null ad.
        if (adItem != null) {
            slotId = adItem.getSlotId();
            adReport = new AdBindInfo(adItem, slotId);
            if (AdxManager.getRewardCallback() != null) {
                //提交视频请求成功
                AdxManager.getRewardCallback().pullupRewardedVideoSuccessed(payload);
            }
        } else {
            finish();
            return;
        }

        // Stops any playback that AppState is still running before this player loads its video.
        AppState.stop();

        // Static field shared by every RewardVideoPlayer, reset here before the player view is
        // used.
        RewardVideoPlayer.VIDEO_IMAGE_DISPLAY_TYPE = 0;
        videoPlayer = (RewardVideoPlayer)findViewById(R.id.reward_ad_video);

        // The asset duration is rounded up to whole seconds for the countdown, e.g. 14.2 becomes
        // 15 and the timer runs 15000 ms.
        int duration = (int)Math.ceil(adItem.getAdmnative().getAssets().get(0).getDuration());
        videoPlayer.setVideoStateListenerListener(new RewardVideoPlayer.VideoStateListener() {
            @Override
            public void onVideoStart() {
                // Resets the mute icon each time playback starts, based on the current muted flag.
                if (isActivityGone()) {
                    return;
                }
                if (muted) {
                    muteButton.setImageResource(R.drawable.ad_video_mute_off);
                } else {
                    muteButton.setImageResource(R.drawable.ad_video_mute_on);
                }
            }

            @Override
            public void onVideoDestroy() {
                if (isActivityGone()) {
                    return;
                }
                if (videoFinished) {
                    return;
                }
                rewardGranted = true;
                videoFinished = true;
                // The reward callback and the "ad_reward_" event are both skipped when no callback
                // is registered, while the "ad_complete_" event further down is always sent.
                if (AdxManager.getRewardCallback() != null) {
                    //广告播放完成，给予奖励
                    AdxManager.getRewardCallback().onReward(payload);
                    //上传视频播放完成埋点
                    AdEventReporter.reportAdEventWithPayload(slotId, "ad_reward_", adItem, payload);
                }
                // The cover is inflated from the layout only once; the ending-image variant is
                // used when an ending URL exists, otherwise a variant chosen by the link action
                // code.
                if (coverLayout == null) {
                    int action = adItem.getAdmnative().getLink().getAction();
                    coverLayout = (RelativeLayout)findViewById(R.id.reward_ad_cover);
                    coverLayout.setVisibility(View.VISIBLE);
                    // Image variant: title and description are set only when their intent extras
                    // are non-empty, so the layout's own text stays otherwise.
                    if (ending != null && !TextUtils.isEmpty(ending.getUrl())) {
                        coverFlyRoot = (LinearLayout)coverLayout.findViewById(R.id.ll_fly_root);
                        coverImage = (ImageView)coverLayout.findViewById(R.id.iv_content);
                        coverTitleText = (TextView)coverLayout.findViewById(R.id.tv_title);
                        coverDescText = (TextView)coverLayout.findViewById(R.id.tv_desc);
                        endingIconView = (ImageView)coverLayout.findViewById(R.id.iv_icon);
                        coverButtonText = (TextView)coverLayout.findViewById(R.id.tv_btn);
                        coverLayout.setBackgroundResource(R.color.white);
                        coverFlyRoot.setVisibility(View.VISIBLE);
                        ImageLoader.loadImage(coverImage, ending.getUrl());
                        ImageLoader.loadImage(endingIconView, endingIcon);
                        if(!TextUtils.isEmpty(endingTitle)){
                            coverTitleText.setText(endingTitle);
                        }
                        if(!TextUtils.isEmpty(adData)){
                            coverDescText.setText(adData);
                        }
                        // The button takes the first asset's call-to-action text, or a fixed
                        // fallback label when that text is empty.
                        if(!TextUtils.isEmpty(adItem.getAdmnative().getAssets().get(0).getCtatext())){
                            coverButtonText.setText(adItem.getAdmnative().getAssets().get(0).getCtatext());
                        }else{
                            coverButtonText.setText("立即前往");
                        }
                    } else {
                        coverAppView = coverLayout.findViewById(R.id.reward_ad_cover_app);
                        coverActionText = (TextView)coverLayout.findViewById(R.id.reward_ad_cover_action);
                        commentLayout = (LinearLayout)coverLayout.findViewById(R.id.ll_comment);
                        commentLayout.setVisibility(View.VISIBLE);
                        // Action code 5 shows the app icon, name, a star image derived from the
                        // truncated score (e.g. 4.7 becomes 4) and a formatted comment count.
                        if (action == 5) {
                            ProportionImageView iconImageView = (ProportionImageView)coverLayout.findViewById(R.id.reward_ad_cover_app_icon);
                            String iconUrl = adItem.getAdmnative().getAssets().get(0).getIconUrl();
                            if (StringUtils.isEmpty(iconUrl)) {
                                iconImageView.setVisibility(View.GONE);
                            } else {
                                ImageLoader.loadImage(iconImageView, iconUrl,
                                        R.drawable.feed_default_bg);
                            }
                            ((TextView)coverLayout.findViewById(R.id.reward_ad_cover_app_name)).setText(adItem.getAdmnative().getLink().getAppName());
                            // The score view is looked up from the whole activity, not from
                            // coverLayout like its siblings.
                            ImageView scoreImage = (ImageView)findViewById(R.id.reward_ad_cover_app_score);
                            scoreImage.setImageResource(AdUtils.getStarDrawableRes((int)adItem.getAdmnative().getAssets().get(0).getScore()));
                            scoreImage.setVisibility(View.VISIBLE);
                            ((TextView)coverLayout.findViewById(R.id.reward_ad_cover_app_comment)).setText(
                                    String.format(getString(R.string.ad_comment_number),
                                            adItem.getAdmnative().getAssets().get(0).getCommentNum()));
                            coverAppView.setVisibility(View.VISIBLE);
                            coverActionText.setText(R.string.free_download);
                            coverActionText.setTextColor(getResources().getColor(R.color.rippelColor));
                            coverActionText.setBackgroundResource(R.drawable.bg_user_verify_comfirm_btn);
                        } else if (action == 9) {
                            ProportionImageView iconImageView = (ProportionImageView)coverLayout.findViewById(R.id.reward_ad_cover_app_icon);
                            iconImageView.setImageResource(R.drawable.withdraw_wx);
                            ((TextView)coverLayout.findViewById(R.id.reward_ad_cover_app_name))
                                    .setText(getResources().getString(R.string.ad_video_wx_number) + " " +
                                            adItem.getAdmnative().getAssets().get(0).getWechat());
                            ImageView scoreImage = (ImageView)findViewById(R.id.reward_ad_cover_app_score);
                            scoreImage.setVisibility(View.GONE);
                            ((TextView)coverLayout.findViewById(R.id.reward_ad_cover_app_comment)).setText(adItem.getAdmnative().getAssets().get(0).getData());
                            coverAppView.setVisibility(View.VISIBLE);
                            coverActionText.setText(R.string.add_now);
                            coverActionText.setTextColor(getResources().getColor(R.color.rippelColor));
                            coverActionText.setBackgroundResource(R.drawable.ad_reward_video_wx_cover_btn_bg);
                        } else if (action == 10) {
                            ProportionImageView iconImageView = (ProportionImageView)coverLayout.findViewById(R.id.reward_ad_cover_app_icon);
                            iconImageView.setImageResource(R.drawable.withdraw_alipay);
                            ((TextView)coverLayout.findViewById(R.id.reward_ad_cover_app_name)).setText(getResources().getString(R.string.ad_video_alipay_number) + " " +
                                    adItem.getAdmnative().getAssets().get(0).getWechat());
                            ImageView scoreImage = (ImageView)findViewById(R.id.reward_ad_cover_app_score);
                            scoreImage.setVisibility(View.GONE);
                            ((TextView)coverLayout.findViewById(R.id.reward_ad_cover_app_comment)).setText(adItem.getAdmnative().getAssets().get(0).getData());
                            coverAppView.setVisibility(View.VISIBLE);
                            coverActionText.setText(R.string.add_now);
                            coverActionText.setTextColor(getResources().getColor(R.color.rippelColor));
                            coverActionText.setBackgroundResource(R.drawable.ad_reward_video_alipay_cover_btn_bg);
                        } else {
                            coverAppView.setVisibility(View.GONE);
                            coverActionText.setText(R.string.view_detail);
                            coverActionText.setTextColor(getResources().getColor(R.color.rippelColor));
                            coverActionText.setBackgroundResource(R.drawable.bg_user_verify_comfirm_btn);
                        }
                    }

                    closeWrapper = findViewById(R.id.reward_ad_close_wrapper);
                    // The listener is empty; it is set only so the wrapper consumes taps.
                    closeWrapper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    closeButton = findViewById(R.id.reward_ad_close);
                    // The close button reports "ad_close_" and notifies the callback with the ad
                    // id; a failure there is sent to the crash reporter, and finish() still runs.
                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                AdEventReporter.reportAdEventWithPayload(slotId, "ad_close_", adItem, payload);
                                if (AdxManager.getRewardCallback() != null) {
                                    AdxManager.getRewardCallback().onClose(payload, adItem.getAdmnative().getAdId());
                                }
                            } catch (Exception e) {
                                CrashReport.postCatchedException(e);
                            }

                            finish();
                        }
                    });


                    // Click handling for the whole cover is handed to AdxManager with flag 1; the
                    // bottom bar uses flag 0.
                    AdxManager.bindClickListeners(coverLayout, adReport, payload, 1);
                }
                // Runs only when a cover already exists but is hidden; it then hides the
                // countdown, mute button and bottom bar and shows the cover. A cover built just
                // above is already visible, so this is skipped.
                if ((coverLayout != null) && coverLayout.getVisibility() == View.GONE) {
                    countdownContainer.setVisibility(View.GONE);
                    muteButton.setVisibility(View.GONE);
                    bottomBar.setVisibility(View.GONE);
                    coverLayout.setVisibility(View.VISIBLE);
                }
                //上传视频播放完成埋点
                AdEventReporter.reportAdEventWithPayload(slotId, "ad_complete_", adItem, payload);
                // Fires the ad's finish-play tracker URLs for this slot.
                AdxManager.sendCompleteTrackers(adItem.getAdmnative().getLink().getFinishplaytrackers(), slotId);
            }

            @Override
            public void onVideoError() {
                if (isActivityGone()) {
                    return;
                }
                if (AdxManager.getRewardCallback() != null) {
                    AdxManager.getRewardCallback().onError(payload);
                }
                finish();
            }
        });
        // Loads the first asset's video; play() is called later, from onResume.
        videoPlayer.load(adItem.getAdmnative().getAssets().get(0).getVideoUrl(), 0, new Object[]{""});
        countdownContainer = findViewById(R.id.reward_ad_countdown_container);
        countdownContainer.setVisibility(View.VISIBLE);
        countdownText = (TextView) findViewById(R.id.reward_ad_countdown);
        // Runs for the rounded duration and ticks every second; it provides the timer side of
        // completion.
        countDownTimer = new CountDownTimerCompat(duration * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isActivityGone()) {
                    return;
                }
                // Shows whole seconds left, e.g. 14500 ms remaining gives 14.
                String desc = String.format(getString(R.string.red_packet_dialog_timer), millisUntilFinished / 1000);
                countdownText.setText(desc);
            }

            @Override
            public void onFinish() {
                if (isActivityGone()) {
                    return;
                }
                if (rewardGranted) {
                    return;
                }
                rewardGranted = true;
                videoFinished = true;
                if (AdxManager.getRewardCallback() != null) {
                    //广告播放完成，给予奖励
                    AdxManager.getRewardCallback().onReward(payload);
                    //上传视频播放完成埋点
                    AdEventReporter.reportAdEventWithPayload(slotId, "ad_reward_", adItem, payload);
                }
                // Same lazy, one-time cover build as in onVideoDestroy, with the same branches on
                // the ending URL and the action code.
                if (coverLayout == null) {
                    int action = adItem.getAdmnative().getLink().getAction();
                    coverLayout = (RelativeLayout)findViewById(R.id.reward_ad_cover);
                    coverLayout.setVisibility(View.VISIBLE);
                    if (ending != null && !TextUtils.isEmpty(ending.getUrl())) {
                        coverFlyRoot = (LinearLayout)coverLayout.findViewById(R.id.ll_fly_root);
                        coverImage = (ImageView)coverLayout.findViewById(R.id.iv_content);
                        coverTitleText = (TextView)coverLayout.findViewById(R.id.tv_title);
                        coverDescText = (TextView)coverLayout.findViewById(R.id.tv_desc);
                        endingIconView = (ImageView)coverLayout.findViewById(R.id.iv_icon);
                        coverButtonText = (TextView)coverLayout.findViewById(R.id.tv_btn);
                        coverLayout.setBackgroundResource(R.color.white);
                        coverFlyRoot.setVisibility(View.VISIBLE);
                        ImageLoader.loadImage(coverImage, ending.getUrl());
                        ImageLoader.loadImage(endingIconView, endingIcon);
                        if(!TextUtils.isEmpty(endingTitle)){
                            coverTitleText.setText(endingTitle);
                        }
                        if(!TextUtils.isEmpty(adData)){
                            coverDescText.setText(adData);
                        }
                        if(!TextUtils.isEmpty(adItem.getAdmnative().getAssets().get(0).getCtatext())){
                            coverButtonText.setText(adItem.getAdmnative().getAssets().get(0).getCtatext());
                        }else{
                            coverButtonText.setText("立即前往");
                        }
                    } else {
                        coverAppView = coverLayout.findViewById(R.id.reward_ad_cover_app);
                        coverActionText = (TextView)coverLayout.findViewById(R.id.reward_ad_cover_action);
                        commentLayout = (LinearLayout)coverLayout.findViewById(R.id.ll_comment);
                        commentLayout.setVisibility(View.VISIBLE);
                        if (action == 5) {
                            ProportionImageView iconImageView = (ProportionImageView)coverLayout.findViewById(R.id.reward_ad_cover_app_icon);
                            String iconUrl = adItem.getAdmnative().getAssets().get(0).getIconUrl();
                            if (StringUtils.isEmpty(iconUrl)) {
                                iconImageView.setVisibility(View.GONE);
                            } else {
                                ImageLoader.loadImage(iconImageView, iconUrl,
                                        R.drawable.feed_default_bg);
                            }
                            ((TextView)coverLayout.findViewById(R.id.reward_ad_cover_app_name)).setText(adItem.getAdmnative().getLink().getAppName());
                            ImageView scoreImage = (ImageView)findViewById(R.id.reward_ad_cover_app_score);
                            scoreImage.setImageResource(AdUtils.getStarDrawableRes((int)adItem.getAdmnative().getAssets().get(0).getScore()));
                            scoreImage.setVisibility(View.VISIBLE);
                            ((TextView)coverLayout.findViewById(R.id.reward_ad_cover_app_comment)).setText(
                                    String.format(getString(R.string.ad_comment_number),
                                            adItem.getAdmnative().getAssets().get(0).getCommentNum()));
                            coverAppView.setVisibility(View.VISIBLE);
                            coverActionText.setText(R.string.free_download);
                            coverActionText.setTextColor(getResources().getColor(R.color.rippelColor));
                            coverActionText.setBackgroundResource(R.drawable.bg_user_verify_comfirm_btn);
                        } else if (action == 9) {
                            ProportionImageView iconImageView = (ProportionImageView)coverLayout.findViewById(R.id.reward_ad_cover_app_icon);
                            iconImageView.setImageResource(R.drawable.withdraw_wx);
                            ((TextView)coverLayout.findViewById(R.id.reward_ad_cover_app_name))
                                    .setText(getResources().getString(R.string.ad_video_wx_number) + " " +
                                            adItem.getAdmnative().getAssets().get(0).getWechat());
                            ImageView scoreImage = (ImageView)findViewById(R.id.reward_ad_cover_app_score);
                            scoreImage.setVisibility(View.GONE);
                            ((TextView)coverLayout.findViewById(R.id.reward_ad_cover_app_comment)).setText(adItem.getAdmnative().getAssets().get(0).getData());
                            coverAppView.setVisibility(View.VISIBLE);
                            coverActionText.setText(R.string.add_now);
                            coverActionText.setTextColor(getResources().getColor(R.color.rippelColor));
                            coverActionText.setBackgroundResource(R.drawable.ad_reward_video_wx_cover_btn_bg);
                        } else if (action == 10) {
                            ProportionImageView iconImageView = (ProportionImageView)coverLayout.findViewById(R.id.reward_ad_cover_app_icon);
                            iconImageView.setImageResource(R.drawable.withdraw_alipay);
                            ((TextView)coverLayout.findViewById(R.id.reward_ad_cover_app_name)).setText(getResources().getString(R.string.ad_video_alipay_number) + " " +
                                    adItem.getAdmnative().getAssets().get(0).getWechat());
                            ImageView scoreImage = (ImageView)findViewById(R.id.reward_ad_cover_app_score);
                            scoreImage.setVisibility(View.GONE);
                            ((TextView)coverLayout.findViewById(R.id.reward_ad_cover_app_comment)).setText(adItem.getAdmnative().getAssets().get(0).getData());
                            coverAppView.setVisibility(View.VISIBLE);
                            coverActionText.setText(R.string.add_now);
                            coverActionText.setTextColor(getResources().getColor(R.color.rippelColor));
                            coverActionText.setBackgroundResource(R.drawable.ad_reward_video_alipay_cover_btn_bg);
                        } else {
                            coverAppView.setVisibility(View.GONE);
                            coverActionText.setText(R.string.view_detail);
                            coverActionText.setTextColor(getResources().getColor(R.color.rippelColor));
                            coverActionText.setBackgroundResource(R.drawable.bg_user_verify_comfirm_btn);
                        }
                    }

                    closeWrapper = findViewById(R.id.reward_ad_close_wrapper);
                    closeWrapper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    closeButton = findViewById(R.id.reward_ad_close);
                    // Same close behaviour as the player path's close button: report, notify, then
                    // always finish.
                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                AdEventReporter.reportAdEventWithPayload(slotId, "ad_close_", adItem, payload);
                                if (AdxManager.getRewardCallback() != null) {
                                    AdxManager.getRewardCallback().onClose(payload, adItem.getAdmnative().getAdId());
                                }
                            } catch (Exception e) {
                                CrashReport.postCatchedException(e);
                            }

                            finish();
                        }
                    });


                    AdxManager.bindClickListeners(coverLayout, adReport, payload, 1);
                }
                // Shown-cover fallback, matching the player path: it only runs for an
                // already-built cover that is hidden.
                if ((coverLayout != null) && coverLayout.getVisibility() == View.GONE) {
                    countdownContainer.setVisibility(View.GONE);
                    muteButton.setVisibility(View.GONE);
                    bottomBar.setVisibility(View.GONE);
                    coverLayout.setVisibility(View.VISIBLE);
                }
                //上传视频播放完成埋点
                AdEventReporter.reportAdEventWithPayload(slotId, "ad_complete_", adItem, payload);
                AdxManager.sendCompleteTrackers(adItem.getAdmnative().getLink().getFinishplaytrackers(), slotId);
                // Unlike the player path, the timer path also stops the player and AppState,
                // because the video may still be playing when the timer runs out; any failure here
                // is ignored.
                try {
                    videoPlayer.stop();
                    AppState.stop();
                } catch (Exception ignored) {

                }
            }
        };

        muteButton = (ImageView) findViewById(R.id.reward_ad_mute);
        // Sets the initial icon from muted, which is false at this point.
        muteButton.setImageResource(muted ? R.drawable.ad_video_mute_on : R.drawable.ad_video_mute_off);
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between full volume (1.0) and silence (0.0) on the shared JZMediaManager
                // player. A failure is swallowed, so the flag and icon still flip even if the
                // volume does not change.
                float volume = 1.0f;
                if (muted) {
                    muted = false;
                    muteButton.setImageResource(R.drawable.ad_video_mute_on);
                } else {
                    volume = 0.0f;
                    muted = true;
                    muteButton.setImageResource(R.drawable.ad_video_mute_off);
                }
                try {
                    JZMediaManager.instance().jzMediaInterface.setVolume(volume, volume);
                } catch (Exception e) {

                }
            }
        });

        // The action code is read again here to set up the bottom bar, independently of the cover
        // code above.
        int action = adItem.getAdmnative().getLink().getAction();
        bottomBar = findViewById(R.id.reward_ad_bottom_bar);

        //底部条相关
        bottomBarApp = bottomBar.findViewById(R.id.reward_ad_bottom_bar_app);
        bottomBarInfo = bottomBar.findViewById(R.id.reward_ad_ad_bottom_bar_info);
        bottomBarAction = (TextView)bottomBar.findViewById(R.id.reward_ad_bottom_bar_action);
        // Action code 5 shows the app icon (hidden when there is no icon URL), name, star score
        // and comment count, and hides the info block.
        if (action == 5) {
            ProportionImageView iconImageView = (ProportionImageView)bottomBar.findViewById(R.id.reward_ad_bottom_bar_app_icon);
            String iconUrl = adItem.getAdmnative().getAssets().get(0).getIconUrl();
            if (StringUtils.isEmpty(iconUrl)) {
                iconImageView.setVisibility(View.GONE);
            } else {
                ImageLoader.loadImage(iconImageView, iconUrl,
                        R.drawable.feed_default_bg);
                iconImageView.setVisibility(View.VISIBLE);
            }
            ((TextView)bottomBar.findViewById(R.id.reward_ad_bottom_bar_app_name)).setText(adItem.getAdmnative().getLink().getAppName());
            ImageView scoreImage = (ImageView)findViewById(R.id.reward_ad_bottom_bar_app_score);
            scoreImage.setImageResource(AdUtils.getStarDrawableRes((int)adItem.getAdmnative().getAssets().get(0).getScore()));
            scoreImage.setVisibility(View.VISIBLE);
            ((TextView)bottomBar.findViewById(R.id.reward_ad_bottom_bar_app_comment)).setText(
                    String.format(getString(R.string.ad_comment_number),
                            adItem.getAdmnative().getAssets().get(0).getCommentNum()));
            bottomBarApp.setVisibility(View.VISIBLE);
            bottomBarInfo.setVisibility(View.GONE);
            bottomBarAction.setText(R.string.free_download);
            bottomBarAction.setTextColor(getResources().getColor(R.color.color_7363ff));
            bottomBarAction.setBackgroundResource(R.drawable.color_7363ff_stroke_corner_rect_bg);
        } else if (action == 9) {
            ProportionImageView iconImageView = (ProportionImageView)bottomBar.findViewById(R.id.reward_ad_bottom_bar_app_icon);
            iconImageView.setImageResource(R.drawable.ad_video_wx_app_icon);
            iconImageView.setVisibility(View.VISIBLE);
            ((TextView)bottomBar.findViewById(R.id.reward_ad_bottom_bar_app_name)).setText(R.string.ad_video_wx_number);
            ImageView scoreImage = (ImageView)findViewById(R.id.reward_ad_bottom_bar_app_score);
            scoreImage.setVisibility(View.GONE);
            ((TextView)bottomBar.findViewById(R.id.reward_ad_bottom_bar_app_comment)).setText(adItem.getAdmnative().getAssets().get(0).getWechat());
            bottomBarApp.setVisibility(View.VISIBLE);
            bottomBarInfo.setVisibility(View.GONE);
            bottomBarAction.setText(R.string.add_now);
            bottomBarAction.setTextColor(getResources().getColor(R.color.color_weixin));
            bottomBarAction.setBackgroundResource(R.drawable.ad_reward_video_wx_add_btn_bg);
        }else if (action == 10) {
            ProportionImageView iconImageView = (ProportionImageView)bottomBar.findViewById(R.id.reward_ad_bottom_bar_app_icon);
            iconImageView.setImageResource(R.drawable.ad_video_alipay_app_icon);
            iconImageView.setVisibility(View.VISIBLE);
            ((TextView)bottomBar.findViewById(R.id.reward_ad_bottom_bar_app_name)).setText(R.string.ad_video_alipay_number);
            ImageView scoreImage = (ImageView)findViewById(R.id.reward_ad_bottom_bar_app_score);
            scoreImage.setVisibility(View.GONE);
            ((TextView)bottomBar.findViewById(R.id.reward_ad_bottom_bar_app_comment)).setText(adItem.getAdmnative().getAssets().get(0).getWechat());
            bottomBarApp.setVisibility(View.VISIBLE);
            bottomBarInfo.setVisibility(View.GONE);
            bottomBarAction.setText(R.string.add_now);
            bottomBarAction.setTextColor(getResources().getColor(R.color.color_3facf2));
            bottomBarAction.setBackgroundResource(R.drawable.ad_reward_video_alipay_add_btn_bg);
        } else {
            // Other action codes show the info block. With non-empty data, the title is the data
            // and the description is the ad label in brackets followed by the asset title;
            // otherwise the title is the asset title and the description is the ad label alone.
            TextView titleText = (TextView)bottomBar.findViewById(R.id.reward_ad_ad_bottom_bar_info_title);
            TextView descriptionTextView = (TextView)bottomBar.findViewById(R.id.reward_ad_ad_bottom_bar_info_description);

            // Built from the ad system name but not read anywhere below.
            String titleVendor = StringUtils.isNotEmpty(adItem.getAdSystem()) ? "(" + adItem.getAdSystem() + ")" : "";
            if(!TextUtils.isEmpty(adItem.getAdmnative().getAssets().get(0).getData())){
                titleText.setText(adItem.getAdmnative().getAssets().get(0).getData());
                descriptionTextView.setText("(" + getString(R.string.ad_text) + ")" + adItem.getAdmnative().getAssets().get(0).getTitle());
            }else {
                titleText.setText(adItem.getAdmnative().getAssets().get(0).getTitle());
                descriptionTextView.setText(""+ getString(R.string.ad_text));
            }
            bottomBarApp.setVisibility(View.GONE);
            bottomBarInfo.setVisibility(View.VISIBLE);
            bottomBarAction.setText(R.string.view_detail);
            bottomBarAction.setTextColor(getResources().getColor(R.color.color_7363ff));
            bottomBarAction.setBackgroundResource(R.drawable.color_7363ff_stroke_corner_rect_bg);
        }

        // When an ending image exists and the asset has call-to-action text, that text replaces
        // the action label chosen above.
        if(ending != null && !TextUtils.isEmpty(ending.getUrl()) && !TextUtils.isEmpty(adItem.getAdmnative().getAssets().get(0).getCtatext())){
            bottomBarAction.setText(adItem.getAdmnative().getAssets().get(0).getCtatext());
        }
        // Flag 0 here, versus 1 for the cover.
        AdxManager.bindClickListeners(bottomBarAction, adReport, payload, 0);
    }

    @Override
    protected void onResume() {
        // Orientation comes from the intent: 0 gives landscape, anything else (default 1) gives
        // portrait.
        int orientation = getIntent().getIntExtra("orientation", 1);
        setRequestedOrientation(orientation == 0 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onResume();
        // Once the reward is granted or the video has finished, resuming does nothing to the
        // player or the timer.
        if (!rewardGranted && !videoFinished) {
            // In player state 5, AppState is resumed and the timer is resumed; in any other state
            // the player's play() is called and the timer is started the first time or resumed
            // later.
            if (videoPlayer.state == 5) {
                try {
                    AppState.resume();
                } catch (Exception ignored) {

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
                    videoPlayer.play();
                } catch (Exception ignored) {
                }
            }
        }
        // Each resume schedules an auto-close in 60000 ms that reports "ad_close_", notifies the
        // callback and finishes; onPause removes it, so the page closes 60 s after the latest
        // resume unless it is paused first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    AdEventReporter.reportAdEventWithPayload(slotId, "ad_close_", adItem, payload);
                    if (AdxManager.getRewardCallback() != null) {
                        AdxManager.getRewardCallback().onClose(payload, adItem.getAdmnative().getAdId());
                    }
                } catch (Exception e) {
                    CrashReport.postCatchedException(e);
                }

                finish();
            }
        }, 60000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The timer is paused in both branches; player state 3 pauses AppState, and any other
        // state stops it.
        if (!rewardGranted && !videoFinished) {
            if (videoPlayer.state == 3) {
                try {
                    AppState.pause();
                } catch (Exception ignored) {

                }
                if (countDownTimer != null) {
                    countDownTimer.pause();
                }
            } else {
                try {
                    AppState.stop();
                } catch (Exception ignored) {

                }
                if (countDownTimer != null) {
                    countDownTimer.pause();
                }
            }
        }
        // Removes every pending message on this handler, including the 60-second auto-close posted
        // in onResume.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops any further timer callbacks on the destroyed activity; the references
        // are then dropped and the shared reward state in AdxManager is cleared.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
        adItem = null;
        adReport = null;
        coverLayout = null;
        AdxManager.clearRewardState();
        try {
            AppState.stop();
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onBackPressed() {
        //屏蔽返回键
    }

    @Override
    protected String getPageId() {
        return "p_ad_reward_video_l";
    }

    @Override
    public void putExtraInfo(boolean isPause, HashMap<String, String> extraInfo) {
        if (extraInfo != null) {
            extraInfo.put("scenes", scenes);
        }
    }
}
