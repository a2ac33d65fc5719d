/*
 * Plays an ad video with the reward layout, keeps the thumbnail hidden whenever layout changes or
 * playback is prepared, and reports start, destroy and error events to one optional listener. On
 * error it also shows a long failure toast unless the screen type is 7. Destroying the player
 * notifies the listener and then drops it, so a listener must be set again before reuse.
 */
package c.l.a.ad.video;

import IxdaLor.BaseVideoPlayer;
import IxdaLor.ToastUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import c.l.a.R;

public class RewardVideoPlayer extends BaseVideoPlayer {

    /**
     * Optional and single: setting a new one replaces the old, and every callback checks it for
     * null before use.
     */
    private VideoStateListener videoStateListener;

    public RewardVideoPlayer(Context context) {
        super(context);
    }

    public RewardVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_reward_video_layout;
    }

    @Override
    public void onLayoutChanged(int left, int top, int right, int bottom, int width, int height, int statusBarHeight) {
        super.onLayoutChanged(left,top,right,bottom, width, height, statusBarHeight);
        // The base call runs first so the base layout pass finishes before the thumbnail is
        // hidden.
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

    @Override
    public void onStart() {
        super.onStart();
        if(videoStateListener != null){
            videoStateListener.onVideoStart();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if(videoStateListener != null){
            videoStateListener.onVideoDestroy();
        }
        // Cleared after notifying, so a destroyed player sends no further callbacks to the old
        // listener.
        videoStateListener = null;
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);

        if(videoStateListener != null){
            videoStateListener.onVideoError();
        }

        // The listener is told about the error before the toast, and it is told even when screen
        // type 7 suppresses the toast.
        if (currentScreenType != 7) {
            String error = "------> RewardVideoPlayer Error:" + what;
            error += " extra:" + extra;
            ToastUtils.show(getContext(),"播放失败", Toast.LENGTH_LONG);
        }
    }

    public void setVideoStateListenerListener(VideoStateListener videoStateListener){
        this.videoStateListener =videoStateListener;
    }

    public interface VideoStateListener{
        void onVideoStart();
        void onVideoDestroy();
        void onVideoError();
    }

}
