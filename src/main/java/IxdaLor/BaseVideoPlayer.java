/*
 * Extends JZVideoPlayerStandard so app players can override plain-named hooks while JZ drives
 * playback. Each JZ callback is overridden to call an app hook, and that hook calls the JZ super
 * method and then sync(). A subclass that overrides a hook without calling super therefore cuts
 * out JZ's own handling. sync() copies JZ's screen, state, data source, URL index, rotation and
 * the shared surface into public fields. Start, pause, resume and stop go through AppState's
 * static calls, which act on the shared media manager.
 */
package IxdaLor;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayerStandard;

/**
 * The app's player base: JZVideoPlayerStandard with the app's names for its hooks and fields.
 * JZ's state callbacks are handed to the app's hooks (onStart = preparing, onPlaying, onPause,
 * onStop = error, onBuffering = normal, showEndPanel/onDestroy = auto-complete, playNext/onCompletion
 * = the clip finished, onRelease/onCompleted = teardown, onLayoutChanged = control visibility).
 */
public abstract class BaseVideoPlayer extends JZVideoPlayerStandard {

    /**
     * Another name for JZ's static focus listener, read once when the class loads.
     */
    public static AudioManager.OnAudioFocusChangeListener audioFocusListener = onAudioFocusChangeListener;

    // Views under the app's names (set once in init).
    public ImageView thumbView, coverImage, playerView, controlLayout;
    public ProgressBar loadingLayout;
    public ViewGroup textureContainer;
    // State under the app's names, kept equal to JZ's fields by sync().
    public int screenType, currentScreenType, state, playState, urlParams, rotation;
    public Object[] currentUrl;
    public Surface currentSurface;

    public BaseVideoPlayer(Context context) {
        super(context);
    }

    public BaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // All four image names point to JZ's single thumbnail view.
        thumbView = coverImage = playerView = controlLayout = thumbImageView;
        loadingLayout = loadingProgressBar;
        textureContainer = textureViewContainer;
        // Syncing here gives the mirrored fields JZ's values before any state change.
        sync();
    }

    protected void sync() {
        screenType = currentScreen;
        // currentScreenType, state and playState all mirror currentState.
        currentScreenType = state = playState = currentState;
        currentUrl = dataSourceObjects;
        urlParams = currentUrlMapIndex;
        rotation = videoRotation;
        // The surface is JZ's shared static one, the same for every player.
        currentSurface = JZMediaManager.surface;
    }

    /** JZ's media interface stays the one the manager holds (one MediaPlayer for all players). */
    public static void setMediaInterface(JZMediaInterface mediaInterface) {
    }

    // ---- set up / start under the app's names ----
    public void setUpDataSource(String url, int screen, Object... objects) {
        super.setUp(url, screen, objects);
        // Every set-up alias below lands here, so the fields are synced after each new source.
        sync();
    }

    public void play(String url, int screen, String title) {
        setUpDataSource(url, screen, title);
    }

    public void play(String url, int screen) {
        setUpDataSource(url, screen);
    }

    public void load(String url, int screen, Object[] objects) {
        setUpDataSource(url, screen, objects);
    }

    public void setDataSource(String url, int screen, Object[] objects) {
        setUpDataSource(url, screen, objects);
    }

    /** Resumes a paused clip, otherwise starts it. */
    public void play() {
        // A paused clip goes to AppState.resume, which works through static calls rather than on
        // this instance; any other state starts this clip.
        if (currentState == CURRENT_STATE_PAUSE) {
            resume();
        } else {
            startVideo();
        }
    }

    public void startPlay() {
        startVideo();
    }

    /** JZ's startVideo, with the other players torn down through AppState.completeAll. */
    @Override
    public void startVideo() {
        AppState.startVideo(this);
    }

    public void requestFocusHelper() {
        initTextureView();
    }

    public void showFullscreenWindow() {
        addTextureView();
    }

    public void pauseVideo() {
        // pause() is static and goes to AppState, so it pauses the shared playback rather than
        // this instance in particular.
        pause();
    }

    public static void pause() {
        AppState.pause();
    }

    public static void pausePlayback() {
        AppState.pausePlayback();
    }

    public void resume() {
        AppState.resume();
    }

    public void stop() {
        // Stopping releases every clip, subject to AppState's 300 ms guard.
        AppState.releaseAll();
    }

    // ---- the mobile-data prompt ----
    public void showNetworkDialog() {
        // Calls JZ's dialog directly; calling the overridden showWifiDialog here would loop back
        // into this method.
        super.showWifiDialog();
    }

    @Override
    public void showWifiDialog() {
        showNetworkDialog();
    }

    public void showMobileNetworkTip() {
        showNetworkDialog();
    }

    public void showNetworkTip() {
        showNetworkDialog();
    }

    public void pauseForMobileNetwork() {
        showNetworkDialog();
    }

    // ---- JZ's state callbacks handed to the app's hooks ----
    @Override
    public void setState(int state, int urlMapIndex, int seekToInAdvance) {
        // The fields are synced after JZ's setState returns, and only then is onStateChanged
        // called, so the hook sees the new values.
        super.setState(state, urlMapIndex, seekToInAdvance);
        sync();
        onStateChanged();
    }

    public void onStateChanged() {
    }

    @Override
    public void onStatePreparing() {
        onStart();
    }

    public void onStart() {
        super.onStatePreparing();
        sync();
    }

    @Override
    public void onStatePlaying() {
        onPlaying();
    }

    public void onPlaying() {
        super.onStatePlaying();
        sync();
    }

    @Override
    public void onStatePause() {
        onPause();
    }

    public void onPause() {
        super.onStatePause();
        sync();
        // onPaused runs after the sync, so it sees the paused state in the mirrored fields.
        onPaused();
    }

    public void onPaused() {
    }

    public void onResumed() {
    }

    @Override
    public void onStateError() {
        onStop();
    }

    public void onStop() {
        super.onStateError();
        sync();
    }

    @Override
    public void onStateNormal() {
        onBuffering();
    }

    public void onBuffering() {
        super.onStateNormal();
        sync();
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
        // Only the buffering-start info code triggers onBufferStart; every other code is handled
        // by JZ alone.
        if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            onBufferStart();
        }
    }

    public void onBufferStart() {
    }

    @Override
    public void onStateAutoComplete() {
        // The auto-complete state passes through showEndPanel and then onDestroy before JZ's
        // handling, so overriding either without super skips it.
        showEndPanel();
    }

    public void showEndPanel() {
        onDestroy();
    }

    public void onDestroy() {
        super.onStateAutoComplete();
        sync();
    }

    /** The clip finished: playNext, then onCompletion, then JZ's auto-completion. */
    @Override
    public void onAutoCompletion() {
        playNext();
    }

    public void playNext() {
        onCompletion();
    }

    @Override
    public void onCompletion() {
        // JZ's onAutoCompletion runs only at the end of this chain. Here onCompletion means the
        // clip finished, while JZ's teardown meaning is reached through onRelease.
        super.onAutoCompletion();
    }

    /** Teardown when another clip starts or all are released (JZ's onCompletion). */
    public void onRelease() {
        onCompleted();
    }

    public void onCompleted() {
        // JZ's onCompletion teardown is reached only through this path, since onCompletion itself
        // is overridden.
        super.onCompletion();
        sync();
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int thumbImg, int coverImg, int bottomPro) {
        // Every visibility change goes through onLayoutChanged, so a subclass can alter any of the
        // seven values before JZ applies them.
        onLayoutChanged(topCon, bottomCon, startBtn, loadingPro, thumbImg, coverImg, bottomPro);
    }

    public void onLayoutChanged(int topCon, int bottomCon, int startBtn, int loadingPro, int thumbImg, int coverImg, int bottomPro) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, thumbImg, coverImg, bottomPro);
    }

    @Override
    public void setProgressAndText(int progress, long position, long duration) {
        super.setProgressAndText(progress, position, duration);
        // Both progress hooks run after JZ has updated its bar and text.
        onProgress(progress, position);
        onProgressChanged(progress, duration);
    }

    public void onProgress(int progress, long position) {
    }

    public void onProgressChanged(int progress, long duration) {
    }

    @Override
    public void onClick(View v) {
        // Only the start button is sent to onClickStart; other views keep JZ's click handling.
        if (v.getId() == cn.jzvd.R.id.start) {
            onClickStart();
        } else {
            super.onClick(v);
        }
    }

    public void onClickStart() {
        // Passes JZ's own start button, so JZ sees the same click it would have handled directly.
        super.onClick(startButton);
    }
}
