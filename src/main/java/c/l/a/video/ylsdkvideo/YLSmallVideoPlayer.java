/*
 * Drives a small-video player built on BaseVideoPlayer, where two overlay views pause and start
 * playback. Playback over mobile data waits for a confirmation dialog unless the source is local,
 * wifi is connected or the shared AppState.mobilePlayAllowed flag is set. The mediaInfo set
 * through setDataSourceEntity tags the analytics events sent on start, pause, play and finish.
 * Each completion counts a play, rebinds the same URL and calls startVideo again, so a clip
 * repeats. Screen type 2 takes its own start path that wires JZMediaManager by hand, and AdLogger
 * start and stop calls follow the playback callbacks.
 */
package c.l.a.video.ylsdkvideo;

import IxdaLor.AdLogger;
import IxdaLor.BaseVideoPlayer;
import cn.jzvd.JZMediaManager;
import IxdaLor.NetworkUtils;
import cn.jzvd.JZUtils;
import IxdaLor.AppState;
import IxdaLor.ToastUtils;
import IxdaLor.VideoEventReporter;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import c.l.a.R;
import c.l.a.views.DialogUtil;

import com.yilan.sdk.entity.MediaInfo;

public class YLSmallVideoPlayer extends BaseVideoPlayer {


    private RelativeLayout rlTouchHelp;
    /**
     * Created lazily by showNetworkDialog and then reused; startVideo dismisses it if it is still
     * showing.
     */
    public Dialog networkDialog;
    /**
     * Start overlay whose visibility is set by both click handlers, startVideo, showNetworkDialog
     * and onPlaying.
     */
    public LinearLayout llStart;
    /**
     * Incremented on every completion and never reset in this class.
     */
    public int playCount;

    /**
     * Null until setDataSourceEntity is called; start and finish events are skipped while it is
     * null, but the click reports pass it through as it is.
     */
    public MediaInfo mediaInfo;

    public YLSmallVideoPlayer(Context context) {
        super(context);
    }

    public YLSmallVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        try {
            // Binds this player to the media interface held by JZMediaManager.instance().
            this.setMediaInterface(JZMediaManager.instance().jzMediaInterface);
            rlTouchHelp = (RelativeLayout) findViewById(R.id.rl_touch_help);
            llStart = (LinearLayout) findViewById(R.id.ll_start);
            // Stretches the control layer over the whole player.
            controlLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rlTouchHelp.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do nothing offline, and outside a playing state this handler also does
                    // nothing.
                    if (!NetworkUtils.isNetworkAvailable(getContext())) {
                        return;
                    }
                    if (isPlayingState()) {
                        // Shows the start overlay so the next tap on it can resume.
                        llStart.setVisibility(View.VISIBLE);
                        AppState.pause();

                        VideoEventReporter.reportEvent("u_click_smallvideo_suspend", mediaInfo, null);
                    }
                }
            });
            llStart.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!NetworkUtils.isNetworkAvailable(getContext())) {
                        return;
                    }
                    // Works as a toggle: a playing state pauses, and any other state starts or
                    // resumes.
                    if (isPlayingState()) {
                        llStart.setVisibility(View.VISIBLE);
                        AppState.pause();
                    } else {
                        llStart.setVisibility(View.GONE);
                        // local files, wifi or an accepted mobile-data prompt play directly
                        if (JZUtils.getCurrentFromDataSource(currentUrl, urlParams).toString().startsWith("file") ||
                                JZUtils.getCurrentFromDataSource(currentUrl, urlParams).toString().startsWith("/") ||
                                JZUtils.isWifiConnected(getContext()) || AppState.mobilePlayAllowed) {

                            // State 5 resumes through AppState; any other state starts again from
                            // the data source.
                            if (currentState == 5) {
                                AppState.resume();
                            } else {
                                startVideo();
                            }
                            // A play event is reported after both a resume and a fresh start.
                            VideoEventReporter.reportPlay(mediaInfo, false);
                        } else {
                            // llStart was already hidden above, and showNetworkDialog makes it
                            // visible again while the prompt waits.
                            showNetworkDialog();
                        }
                    }
                }
            });
        } catch (Exception e) {
            // initialisation errors are ignored
        }
    }

    @Override
    public void onCompletion() {
        // Hides the controls, counts the play and sends the finish event, then rebinds the current
        // URL and starts again, so playback repeats until something else stops it.
        controlLayout.setVisibility(GONE);
        playCount += 1;
        if (mediaInfo != null) {
            VideoEventReporter.reportEvent("u_smallvideo_finish", mediaInfo, null);
        }
        // In screen type 2 the end panel replaces the base completion, and the source is rebound
        // with screen 2 rather than 0.
        if (screenType == 2) {
            showEndPanel();
            setUpDataSource((String) getCurrentUrl(), 2);
        } else {
            super.onCompletion();
            setUpDataSource((String) getCurrentUrl(), 0);
        }
        // The restart runs in both branches.
        this.startVideo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_small_video_layout;
    }

    @Override
    public void startVideo() {
        try {
            // Any open network prompt is closed first, because reaching this point means playback
            // goes ahead.
            if (networkDialog != null && networkDialog.isShowing()) {
                networkDialog.dismiss();
            }
            // Screen type 2 skips the base start and does the setup inline: focus, fullscreen
            // window, transient audio focus and keep-screen-on, then hands the data source and
            // surface to JZMediaManager before onStart.
            if (screenType == 2) {
                requestFocusHelper();
                showFullscreenWindow();
                AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                am.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                JZUtils.scanForActivity(getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                JZMediaManager.setDataSource(currentUrl);
                JZMediaManager.setCurrentDataSource(JZUtils.getCurrentFromDataSource(currentUrl, urlParams));
                JZMediaManager.surface = currentSurface;
                onStart();

                // In this path the start overlay stays visible; the other path hides it.
                llStart.setVisibility(View.VISIBLE);
            } else {
                super.startVideo();
                llStart.setVisibility(View.GONE);
            }

            if (mediaInfo != null) {
                VideoEventReporter.reportEvent("u_smallvideo_start", mediaInfo, null);
            }
        } catch (Exception e) {
            // Any exception during start is logged as an AdLogger stop.
            AdLogger.recordStop();
        }
    }

    @Override
    public void onVideoSizeChanged() {
        try {
            // With no texture view there is nothing to resize.
            if (JZMediaManager.textureView == null) {
                return;
            }
            if (rotation != 0) {
                JZMediaManager.textureView.setRotation(rotation);
            }
            int vWidth = JZMediaManager.instance().currentVideoWidth;
            int vHeight = JZMediaManager.instance().currentVideoHeight;
            int currentHeight = getHeight();
            int currentWidth = getWidth();

            // scale the video to fit the view while keeping its aspect ratio
            if (vWidth > currentWidth) {
                // Example: in a 1080x1920 view, a 1920x1080 video gets height 1080*1080/1920 = 607
                // by integer division, and width 1080.
                vHeight = vHeight * currentWidth / vWidth;
                vWidth = currentWidth;
            } else if (vHeight > currentHeight) {
                // Reached only when the width fits but the height does not, so the width shrinks
                // by the same ratio as the height.
                vWidth = vWidth * currentHeight / vHeight;
                vHeight = currentHeight;
            } else {
                // When both dimensions fit, the video is scaled up to the view width, so 720x1280
                // in a 1080x1920 view becomes 1080x1920; a zero video width makes this division
                // throw, and the catch below swallows it.
                vHeight = vHeight * currentWidth / vWidth;
                vWidth = currentWidth;
            }
            JZMediaManager.textureView.setVideoSize(vWidth, vHeight);
        } catch (Exception e) {
            // size errors are ignored
        }
    }

    /**
     * Returns true for states 3 and -1; both click handlers and showNetworkDialog use it to decide
     * whether to pause.
     */
    private boolean isPlayingState() {
        return currentState == 3 || (currentState == -1);
    }

    @Override
    public void onProgress(int progress, long position) {
        super.onProgress(progress, position);
    }

    @Override
    public void onLayoutChanged(int width, int height, int pivotX, int pivotY, int flags, int videoWidth, int videoHeight) {
        super.onLayoutChanged(width, height, pivotX, pivotY, flags, videoWidth, videoHeight);
        // The loading layout is hidden after every layout change, and again in onPrepared.
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        // After the base handler runs, a failure toast is shown unless the player is left in state
        // 7.
        if (currentState != 7) {
            ToastUtils.show(getContext(), "播放失败", Toast.LENGTH_LONG);
        }
    }

    @Override
    public void showNetworkDialog() {
        try {
            // Returns without a prompt on wifi or once mobile playback has been accepted, so the
            // call does nothing in those cases.
            if (JZUtils.isWifiConnected(getContext()) || AppState.mobilePlayAllowed) {
                return;
            }
            if (isPlayingState()) {
                pause();
            }
            llStart.setVisibility(View.VISIBLE);
            // Built once and reused. The first button only dismisses. The second fires event 103,
            // starts the video and sets AppState.mobilePlayAllowed, so later taps on llStart skip
            // the prompt.
            if (networkDialog == null) {
                networkDialog = DialogUtil.getNetworkDialogType(getContext(), getResources().getString(R.string.short_video_network_note),
                        getResources().getString(R.string.pause_video),
                        getResources().getString(R.string.resume_video), null, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                networkDialog.dismiss();
                            }
                        }, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                networkDialog.dismiss();
                                onEvent(103);
                                startVideo();
                                AppState.mobilePlayAllowed = true;
                            }
                        });
            }
            // show() is skipped when the dialog is already visible, so repeated calls do not show
            // it twice.
            if (!networkDialog.isShowing()) {
                networkDialog.show();
            }
        } catch (Exception e) {
            // dialog errors are ignored
        }
    }

    /**
     * Must be set before playback, or the start and finish events are not reported.
     */
    public void setDataSourceEntity(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    @Override
    public void onPlaying() {
        super.onPlaying();
        llStart.setVisibility(View.GONE);
        // Ad time logging starts only here; onStop, onPause and onStart each call recordStop.
        AdLogger.recordStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        AdLogger.recordStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        AdLogger.recordStop();
    }

    @Override
    public void onBuffering() {
        super.onBuffering();
    }

    @Override
    public void onStart() {
        super.onStart();
        AdLogger.recordStop();
    }

    /**
     * Overrides the release hook with no action.
     */
    @Override
    public void onRelease() {
    }

}
