/*
 * Adapts StandardVideoPlayer for short videos that loop. Each automatic completion reports a
 * finish, increments playCount and restarts the same URL. Taps on the touch area pause playback.
 * Taps on the start overlay toggle it, but non-local media on a non-Wi-Fi connection first needs
 * AppState.mobilePlayAllowed, which the network dialog's resume button sets. startVideo has its
 * own path when currentScreen is 2: it prepares the texture view and JZMediaManager directly
 * instead of calling the base start. AdLogger runs while playing and is stopped on pause, error
 * and preparing. onVideoSizeChanged scales the texture to fit the view.
 */
package c.l.a.video.smallvideo;

import IxdaLor.AdLogger;
import IxdaLor.NetworkUtils;
import IxdaLor.ToastUtils;
import IxdaLor.SmallVideoReporter;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import IxdaLor.AppState;
import IxdaLor.StandardVideoPlayer;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import c.l.a.R;
import c.l.a.video.smallvideo.bean.SmallVideoEntity;
import c.l.a.views.DialogUtil;

import java.util.HashMap;
import java.util.Map;

public class SmallVideoPlayer extends StandardVideoPlayer {

    private RelativeLayout touchHelpLayout;
    /**
     * Play overlay, shown while paused or waiting and hidden once playback is running.
     */
    public LinearLayout startLayout;
    public SmallVideoEntity dataSourceEntity;
    /**
     * Created on first use in showWifiDialog and reused afterwards; startVideo dismisses it if it
     * is showing.
     */
    public Dialog networkDialog;
    public int playCount = 0; //小视频播放次数，从0开始计数，每次自动播放完成时加1

    public SmallVideoPlayer(Context context) {
        super(context);
    }

    public SmallVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAutoCompletion() {
        thumbImageView.setVisibility(View.GONE);
        // The finish is reported before the increment, so the first completion reports 0 and later
        // loops report 1, 2, and so on.
        SmallVideoReporter.reportFinish(dataSourceEntity, playCount);
        playCount++;
        if (currentScreen == 2) {
            onStateAutoComplete();
            // The same URL is set up again with the current screen mode kept, and startVideo below
            // restarts it, so the clip loops.
            setUp((String)getCurrentUrl(), 2, new Object[]{});
        } else {
            super.onAutoCompletion();
            setUp((String)getCurrentUrl(), 0, new Object[]{});
        }
        startVideo();
    }

    @Override
    public void init(Context context) {
        super.init(context);
        try {
            setMediaInterface(JZMediaManager.instance().jzMediaInterface);
            touchHelpLayout = (RelativeLayout) findViewById(R.id.rl_touch_help);
            startLayout = (LinearLayout) findViewById(R.id.ll_start);
            // -1 is MATCH_PARENT, so the thumbnail fills the player.
            thumbImageView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
            touchHelpLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do nothing without a network connection.
                    if(!NetworkUtils.isNetworkAvailable(getContext())){
                        return;
                    }
                    // This area can only pause; resuming happens through startLayout.
                    if (isPlayingState()) {
                        startLayout.setVisibility(View.VISIBLE);
                        AppState.pausePlayback();
                        SmallVideoReporter.reportEvent("u_click_smallvideo_suspend", dataSourceEntity, null);
                    }
                }

            });
            startLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetworkUtils.isNetworkAvailable(getContext())) {
                        return;
                    }
                    if (isPlayingState()) {
                        startLayout.setVisibility(View.VISIBLE);
                        AppState.pausePlayback();
                    } else {
                        startLayout.setVisibility(View.GONE);
                        // Playback starts directly when the source string begins with "file" or
                        // "/", when Wi-Fi is connected, or when mobile playback was already
                        // allowed; otherwise the network dialog is shown.
                        if (JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex).toString().startsWith("file") ||
                                JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex).toString().startsWith("/") ||
                                JZUtils.isWifiConnected(getContext()) || AppState.mobilePlayAllowed) {

                            // In state 5 the shared AppState resume is used instead of a fresh
                            // start.
                            if (currentState == 5) {
                                AppState.resumePlayback();
                            } else {
                                startVideo();
                            }
                            SmallVideoReporter.reportPlay(dataSourceEntity, false);
                        } else {
                            showWifiDialog();
                        }
                    }
                }
            });
        } catch (Exception e) {
            String message = "init error:" + e.getMessage();
        }
    }

    @Override
    public void startVideo() {
        try {
            // Any start, including one triggered by the dialog's own button, closes a dialog that
            // is still showing.
            if (networkDialog != null && networkDialog.isShowing()) {
                networkDialog.dismiss();
            }
            // When currentScreen is 2, this path keeps startLayout visible after preparing, while
            // the base path hides it.
            if (currentScreen == 2) {
                initTextureView();
                addTextureView();
                ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE))
                        .requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                JZUtils.scanForActivity(getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                JZMediaManager.setDataSource(dataSourceObjects);
                JZMediaManager.setCurrentDataSource(JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex));
                JZMediaManager.instance().positionInList = positionInList;
                onStatePreparing();
                startLayout.setVisibility(View.VISIBLE);
            } else {
                super.startVideo();
                startLayout.setVisibility(View.GONE);
            }
            //点击播放上报
            SmallVideoEntity mVideo = dataSourceEntity;
            if (mVideo != null) {
                Map<String, String> params = new HashMap<>();
                // "True" only before the first automatic completion, because onAutoCompletion
                // increments playCount before it restarts.
                params.put("is_first_play", playCount == 0 ? "True" : "False");
                SmallVideoReporter.reportEvent("u_smallvideo_start", mVideo, params);
            }
        } catch (Exception e) {
            String message = "startVideo error:" + e.getMessage();
            // A failed start also stops AdLogger, which would otherwise keep running.
            AdLogger.stop();
        }
    }

    @Override
    public void onVideoSizeChanged() {
        try {
            if (JZMediaManager.textureView != null) {
                if (videoRotation != 0) {
                    JZMediaManager.textureView.setRotation(videoRotation);
                }
                int videoWidth = JZMediaManager.instance().currentVideoWidth;
                int videoHeight = JZMediaManager.instance().currentVideoHeight;
                int screenHeight = getHeight();
                int screenWidth = getWidth();
                // Integer math. For a 1080x1920 view and 1920x1080 video, the height becomes
                // 1080*1080/1920 = 607. For a 500x2400 video, the width becomes 500*1920/2400 =
                // 400. For a 720x1280 video, the last branch gives a height of 1080*1280/720 =
                // 1920.
                if (videoWidth >= screenWidth) {
                    screenHeight = screenWidth * videoHeight / videoWidth;
                } else if (videoHeight >= screenHeight) {
                    screenWidth = videoWidth * screenHeight / videoHeight;
                } else {
                    screenHeight = screenWidth * videoHeight / videoWidth;
                }
                JZMediaManager.textureView.setVideoSize(screenWidth, screenHeight);
            }
        } catch (Exception e) {
            String message = "onVideoSizeChanged error:" + e.getMessage();
        }
    }

    private boolean isPlayingState() {
        String message = "currentState:" + currentState;
        // States 3 and -1 are the only ones treated as playing by the tap handlers and the network
        // dialog.
        return currentState == 3 || currentState == -1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_small_video_layout;
    }

    @Override
    public void onProgress(int time, long loadedTime) {
        super.onProgress(time, loadedTime);
    }

    @Override
    public void setAllControlsVisibility(int cacheType, int progress, int position, int duration, int currentState, int networkSpeed, int percentage) {
        super.setAllControlsVisibility(cacheType, progress, position, duration, currentState, networkSpeed, percentage);
        // The bottom progress bar is hidden again after every base update, so it never shows on
        // this player.
        bottomProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void dismissControlView() {
        super.dismissControlView();
        bottomProgressBar.setVisibility(GONE);
    }

    @Override
    public void onError(int event, int time) {
        super.onError(event, time);
        // The failure toast is skipped when currentState is 7.
        if (currentState != 7) {
            String message = "SmallVideoPlayer Error:" + event + " extra:" + time;
            ToastUtils.show(getContext(), "播放失败", Toast.LENGTH_LONG);
        }
    }

    @Override
    public void showWifiDialog() {
        try {
            // Nothing happens on Wi-Fi or once mobile playback is allowed; otherwise playback is
            // paused first and the overlay is shown.
            if (!JZUtils.isWifiConnected(getContext()) && !AppState.mobilePlayAllowed) {
                if (isPlayingState()) {
                    AppState.pausePlayback();
                }
                startLayout.setVisibility(View.VISIBLE);
                if (networkDialog == null) {
                    networkDialog = DialogUtil.getNetworkDialogType(getContext(), getResources().getString(R.string.short_video_network_note), getResources().getString(R.string.pause_video), getResources().getString(R.string.resume_video), null, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            networkDialog.dismiss();
                        }
                    }, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The flag is set on the shared AppState, so every player skips the
                            // dialog afterwards.
                            networkDialog.dismiss();
                            onEvent(103);
                            startVideo();
                            AppState.mobilePlayAllowed = true;
                        }
                    });
                }
                if (!networkDialog.isShowing()) {
                    networkDialog.show();
                }
            }
        } catch (Exception e) {
            String message = "showWifiDialog error:" + e.getMessage();
        }
    }

    public void setDataSourceEntity(SmallVideoEntity dataSourceEntity) {
        this.dataSourceEntity = dataSourceEntity;
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        startLayout.setVisibility(View.GONE);
        // AdLogger restarts each time playback enters the playing state.
        AdLogger.start();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        AdLogger.stop();
    }

    @Override
    public void onStateError() {
        super.onStateError();
        AdLogger.stop();
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        AdLogger.stop();
    }

    @Override
    public void onCompletion() {
        // Deliberately does nothing.
    }
}
