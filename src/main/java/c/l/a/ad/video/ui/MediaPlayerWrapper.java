/*
 * Holds only MediaPlayerListener, the callbacks a landing-page player uses to report progress,
 * start, pause, errors, buffering, completion and network type.
 */
package c.l.a.ad.video.ui;

/** The landing page player's events. */
public class MediaPlayerWrapper {
    public interface MediaPlayerListener {
        void onProgress(int currentSec, int totalSec);

        void onStart();

        void onPause();

        void onError(int what, int extra);

        void onBuffering(int percent);

        void onCompletion();

        void onWifiStateChanged(boolean isWifi);
    }
}
