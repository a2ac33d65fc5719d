/*
 * A VideoView that forwards completion and errors to one MediaPlayerListener and calls its onStart
 * whenever play is asked.
 */
package c.l.a.ad.video.ui;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

/** The landing page's video: plays a url and tells its listener of start, end and errors. */
public class VideoPlayerView extends VideoView {
    private MediaPlayerWrapper.MediaPlayerListener listener;

    public VideoPlayerView(Context context) {
        super(context);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayerListener(MediaPlayerWrapper.MediaPlayerListener listener) {
        this.listener = listener;
        // The lambdas read the field when they fire, so a null listener silences the callbacks
        // without removing them.
        setOnCompletionListener(mp -> {
            if (this.listener != null) {
                this.listener.onCompletion();
            }
        });
        setOnErrorListener((mp, what, extra) -> {
            if (this.listener != null) {
                this.listener.onError(what, extra);
            }
            // Returning true marks the error as handled, so VideoView does not show its own error
            // dialog.
            return true;
        });
    }

    public void play(String url) {
        setVideoURI(Uri.parse(url));
        start();
        if (listener != null) {
            // Fires right after start(), possibly before the video has prepared.
            listener.onStart();
        }
    }
}
