/*
 * Plays Youku clips on BaseVideoPlayer and records viewing progress and events into the YoukuData
 * given through setDataSourceEntity. The playing, completion, pause and seekbar callbacks update
 * watched time or report through YoukuEventReporter, and the vids that have been played go into
 * its shared map. The end panel shows a hint when the data has an Android URL. A tap on that hint,
 * or the auto_yk flag at completion, hands the data to YoukuNavigator. Screen type 2 starts
 * through its own setup, which reuses the media manager's current data source.
 */
package c.l.a.video.youkuvideo;

import IxdaLor.YoukuEventReporter;
import IxdaLor.YoukuNavigator;
import cn.jzvd.JZMediaManager;
import IxdaLor.BaseVideoPlayer;
import cn.jzvd.JZUtils;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import c.l.a.R;

import java.util.HashMap;

public class YoukuVideoPlayer extends BaseVideoPlayer {

    /**
     * Multiplies the duration when watched time is totalled; for example duration 60000, index 2
     * and position 15000 give 135000.
     */
    public int segmentIndex = 0;
    private YoukuData videoData;
    private PlayListener playListener;
    private TextView fullVideoHint;


    public YoukuVideoPlayer(Context context) {
        super(context);
    }

    public YoukuVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPlaying() {
        super.onPlaying();
        if (playListener != null) {
            // Called every time playback reaches the playing callback, not only at the end of a
            // clip.
            playListener.onPlayFinished();
        }
        if (videoData != null) {
            // remember the vids that have been played
            if (YoukuEventReporter.sharedParams == null) {
                YoukuEventReporter.sharedParams = new HashMap<>();
            }
            String vid = videoData.getVid();
            YoukuEventReporter.sharedParams.put(vid, vid);
            // The show flag is true only when a show exists with a non-empty Android URL;
            // completion and the end panel run the same test.
            boolean show = (videoData.getShow() != null && !TextUtils.isEmpty(videoData.getShow().getAndroid_url()));
            YoukuEventReporter.reportStart(videoData, show);
        }
        fullVideoHint.setVisibility(View.GONE);
    }

    @Override
    public void showEndPanel() {
        super.showEndPanel();
        controlLayout.setVisibility(View.VISIBLE);
        // Outside screen type 2, the hint appears only for data with that URL, and its text falls
        // back to a fixed default when end_sentence is empty.
        if (screenType != 2 && (videoData.getShow() != null && !TextUtils.isEmpty(videoData.getShow().getAndroid_url()))) {
            fullVideoHint.setText(TextUtils.isEmpty(videoData.getEnd_sentence()) ? "点我看正片" : videoData.getEnd_sentence());
            fullVideoHint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUpDataSource(String currentVid, int screen, Object... objects) {
        super.setUpDataSource(currentVid, screen, objects);
        // In screen type 2 the controls stay visible after rebinding.
        if (screenType == 2) {
            controlLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBufferStart() {
        super.onBufferStart();
    }

    @Override
    public void onStart() {
        super.onStart();
        fullVideoHint.setVisibility(View.GONE);
    }


    @Override
    public void onCompletion() {
        if (screenType == 2) {
            showEndPanel();
        } else {
            super.onCompletion();
        }
        // State 6 is set after either branch.
        setState(6);
        if (videoData != null) {
            boolean show = (videoData.getShow() != null && !TextUtils.isEmpty(videoData.getShow().getAndroid_url()));
            YoukuEventReporter.reportFinish(videoData, show);
            // Recording the full duration as the watched time marks the clip as watched to the
            // end.
            videoData.updateViewTime(getDuration(), getDuration());
            // When auto_yk is set, completion navigates with no tap.
            if (videoData.isAuto_yk())
                YoukuNavigator.navigate(getContext(), videoData);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_youku_player;
    }


    @Override
    public void init(Context context) {
        super.init(context);
        fullVideoHint = (TextView) findViewById(R.id.tv_player_positive);
        fullVideoHint.setOnClickListener(this);
        // Overrides the inherited orientation values used for fullscreen and normal mode.
        FULLSCREEN_ORIENTATION = 0;
        NORMAL_ORIENTATION = 1;
        this.setVideoImageDisplayType(1);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
        if (videoData != null) {
            // Every progress callback, whether from the user or not, refreshes watched time with
            // the same formula as onPause.
            long videoTime = getDuration() * segmentIndex + getCurrentPositionWhenPlaying();
            videoData.updateViewTime(getDuration(), videoTime);
            Log.d("JiaoZiVideoPlayer", "onProgressChanged: " + progress);
        }
    }

    @Override
    public void startVideo() {
        // Read before the branch, but only the screen type 2 path uses it; that path passes the
        // manager's existing source back in rather than currentUrl.
        Object[] params = JZMediaManager.getDataSource();
        if (screenType == 2) {
            Log.d("JiaoZiVideoPlayer", "startVideo [" + this.hashCode() + "] ");
            requestFocusHelper();
            showFullscreenWindow();
            AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            am.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            JZUtils.scanForActivity(getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            JZMediaManager.setDataSource(params);
            JZMediaManager.surface = currentSurface;
            onStart();
        } else {
            super.startVideo();
        }
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onClickStart() {
        super.onClickStart();
        controlLayout.setVisibility(View.VISIBLE);
    }

    public void setPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }

    public void setDataSourceEntity(YoukuData videoData) {
        this.videoData = videoData;
    }


    public boolean isPlayingState() {
        return currentState == 3 || (currentState == -1);
    }


    @Override
    public void onPause() {
        super.onPause();
        // The pause event is sent only while videoLeave is 0, but watched time is updated on every
        // pause.
        if (videoData != null && videoData.videoLeave == 0) {
            YoukuEventReporter.sendEvent("u_click_youkuvideo_pause", videoData, null);
        }

        if (videoData != null) {
            long videoTime = getDuration() * segmentIndex + getCurrentPositionWhenPlaying();
            videoData.updateViewTime(getDuration(), videoTime);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A tap on the hint reports a click tagged play_finish_show and then navigates; with no
        // data, the tap does nothing.
        if (v.getId() == R.id.tv_player_positive) {
            if (videoData != null) {
                YoukuEventReporter.reportPositiveClick(videoData, "play_finish_show");
                YoukuNavigator.navigate(getContext(), videoData);
            }
        }


    }

    /**
     * Despite its name, onPlayFinished is invoked from onPlaying.
     */
    public interface PlayListener {
        public void onPlayFinished();
    }
}
