/*
 * Plays a short video ad in a loop of replays and reports each finished pass, together with how
 * many passes came before it. The player uses the shared JZMediaManager media interface and
 * texture view. It hides the thumbnail, fits the video into the view while keeping its aspect
 * ratio, and passes start, destroy and error events to one optional listener. Exceptions in init,
 * start and resizing are caught so a playback fault does not escape the view.
 */
package c.l.a.ad.video;

import IxdaLor.AdLogger;
import IxdaLor.BaseVideoPlayer;
import cn.jzvd.JZMediaManager;
import IxdaLor.PlayerState;
import IxdaLor.SmallVideoReporter;
import IxdaLor.ToastUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import c.l.a.R;
import c.l.a.video.smallvideo.bean.SmallVideoEntity;

public class SmallVideoAdPlayer extends BaseVideoPlayer{

    /**
     * Counts finished passes since the player was created; playNext reports the value before
     * incrementing, so the first report carries 0.
     */
    public int playCount = 0;

    public SmallVideoEntity videoEntity;

    public SmallVideoAdPlayer(Context context) {
        super(context);
    }

    public SmallVideoAdPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_reward_video_layout;
    }

    @Override
    public void playNext() {
        // The texture is hidden before replaying so the previous frame is not shown while the
        // video restarts.
        textureContainer.setVisibility(GONE);
        SmallVideoReporter.reportFinish(videoEntity, playCount);
        playCount++;
        // In state 2 the player is fully destroyed and replayed with mode 2; onDestroy also drops
        // the listener, so later start and error events reach no one unless it is set again.
        // Otherwise the base playNext runs and the replay uses mode 0.
        if (currentState == 2) {
            onDestroy();
            play((String) getCurrentUrl(),2);
        } else {
            super.playNext();
            play((String) getCurrentUrl(),0);
        }
        // Both branches end here, so each pass restarts playback right after the play call.
        startVideo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(videoStateListener != null){
            videoStateListener.onVideoDestroy();
        }
        videoStateListener = null;
    }


    @Override
    public void init(Context context) {
        super.init(context);
        try {
            // Binds this player to the shared media interface and clears the static loading flag
            // before the texture container is stretched to fill the view.
            setMediaInterface(JZMediaManager.instance().jzMediaInterface);
            PlayerState.isLoading = false;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            textureContainer.setLayoutParams(layoutParams);
        }catch (Exception e){
            String message = "init error:"+e.getMessage();
        }
    }

    @Override
    public void startVideo() {
        try {
            super.startVideo();
        }catch (Exception e){
            String message = "startVideo error:"+e.getMessage();
            // A failed start is logged and swallowed, so callers such as playNext continue without
            // an exception.
            AdLogger.logStackTrace();
        }
    }

    @Override
    public void onVideoSizeChanged() {

        try {
            if (JZMediaManager.textureView != null) {
                if (rotation != 0) JZMediaManager.textureView.setRotation(rotation);
                int videoWidth = JZMediaManager.instance().currentVideoWidth;
                int videoHeight = JZMediaManager.instance().currentVideoHeight;
                int screenHeight = getHeight();
                int screenWidth = getWidth();
                // Fit the video into the view while keeping its aspect ratio
                if (videoWidth * screenHeight >= videoHeight * screenWidth) {
                    screenHeight = screenWidth * videoHeight / videoWidth;
                } else if (videoHeight >= screenHeight) {
                    screenWidth = screenHeight * videoWidth / videoHeight;
                } else {
                    screenWidth = screenHeight * videoWidth / videoHeight;
                }
                JZMediaManager.textureView.setVideoSize(screenWidth, screenHeight);

            }
        }catch (Exception e){
            String message = "onVideoSizeChanged error:"+e.getMessage();
        }
    }

    @Override
    public void onProgressChanged(int percent, long duration) {
        super.onProgressChanged(percent,duration);
    }


    @Override
    public void onLayoutChanged(int left, int top, int right, int bottom, int width, int height, int statusBarHeight) {
        super.onLayoutChanged(left,top,right,bottom, width, height, statusBarHeight);
        if (thumbView != null) {
            thumbView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        try {
            if (thumbView != null) {
                thumbView.setVisibility(View.GONE);
            }
        }catch (Exception e){}
    }

    /**
     * Overridden without calling super, so the base completion handling does not run; replays are
     * driven through playNext.
     */
    @Override
    public void onCompleted() {
    }


    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);

        if(videoStateListener != null){
            videoStateListener.onVideoError();
        }

        if (currentScreenType != 7) {
            String error = "------> RewardVideoPlayer Error:" + what;
            error += " extra:" + extra;
            ToastUtils.show(getContext(),"播放失败", Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onStateChanged() {
        super.onStateChanged();
    }

    @Override
    public void onPaused() {
        super.onPaused();
    }

    @Override
    public void onResumed() {
        super.onResumed();
    }

    @Override
    public void onStart() {
        super.onStart();
        if(videoStateListener != null){
            videoStateListener.onVideoStart();
        }
    }

    @Override
    public void onSeekComplete() {
    }

    public void setVideoStateListenerListener(SmallVideoStateListener videoStateListener){
        this.videoStateListener =videoStateListener;
    }

    public interface SmallVideoStateListener {
        void onVideoStart();
        void onVideoDestroy();
        void onVideoError();
    }
    /**
     * Set through setVideoStateListenerListener and set to null by onDestroy.
     */
    private SmallVideoStateListener videoStateListener;

}
