/*
 * Wraps JZVideoPlayerStandard so the feed code calls correctly spelled methods. Each misspelled
 * library hook is overridden to call the spelled method. The spelled method in turn calls the
 * superclass, so subclasses can override the spelled name without a loop. Starting and pausing go
 * through AppState rather than the library's own start.
 */
package IxdaLor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.JZVideoPlayerStandard;

/**
 * JZVideoPlayerStandard under the app's names: setAllControlsVisibility, dismissControlView,
 * onProgress and the play/startPlay/pauseVideo/showMobileNetworkTip calls of the feed adapters.
 */
public class StandardVideoPlayer extends JZVideoPlayerStandard {

    public ImageView coverImage;

    public StandardVideoPlayer(Context context) {
        super(context);
    }

    public StandardVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // coverImage is set only after super.init has run, and it points at the library's
        // thumbImageView.
        coverImage = thumbImageView;
    }

    /** JZ's media interface stays the one the manager holds (one MediaPlayer for all players). */
    public static void setMediaInterface(JZMediaInterface mediaInterface) {
    }

    public void play(String url, int screen) {
        setUp(url, screen);
    }

    /** JZ's startVideo, with the app's players torn down through AppState.completeAll. */
    @Override
    public void startVideo() {
        // super.startVideo is not called here; AppState.startVideo receives this player and
        // decides how it starts.
        AppState.startVideo(this);
    }

    public void startPlay() {
        startVideo();
    }

    public void pauseVideo() {
        AppState.pause();
    }

    public void showMobileNetworkTip() {
        showWifiDialog();
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int thumbImg, int coverImg, int bottomPro) {
        // The library calls the misspelled name, and forwarding it lets subclasses override the
        // spelled one instead.
        setAllControlsVisibility(topCon, bottomCon, startBtn, loadingPro, thumbImg, coverImg, bottomPro);
    }

    public void setAllControlsVisibility(int topCon, int bottomCon, int startBtn, int loadingPro, int thumbImg, int coverImg, int bottomPro) {
        // This calls super directly, not the override above, so the two methods do not recurse.
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, thumbImg, coverImg, bottomPro);
    }

    @Override
    public void dissmissControlView() {
        dismissControlView();
    }

    public void dismissControlView() {
        super.dissmissControlView();
    }

    @Override
    public void setProgressAndText(int progress, long position, long duration) {
        super.setProgressAndText(progress, position, duration);
        // onProgress runs after the library has updated its bar and text, on every progress
        // update. It is empty here so that subclasses can react.
        onProgress(progress, position);
    }

    public void onProgress(int progress, long position) {
    }
}
