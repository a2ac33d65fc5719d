/*
 * Starts playback at once and reports to the listener synchronously. It keeps the player so
 * release can stop it later.
 */
package IxdaLor;

import c.l.a.ad.video.ui.VideoPlayerView;

/** Plays the video url in the given player and reports the result to its listener. */
public class AdLoaderImpl<T> implements AdLoader<T> {
    private final AdLoadListener2 listener;
    private VideoPlayerView player;

    public AdLoaderImpl(AdLoadListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void load(Object request, VideoPlayerView player, String url) {
        // The player is stored before the checks, so release acts on whatever player was passed
        // last.
        this.player = player;
        boolean started = false;
        // A null player or a null or empty url plays nothing. The listener still hears
        // started=false.
        if (player != null && url != null && !url.isEmpty()) {
            player.play(url);
            started = true;
        }
        if (listener != null) {
            listener.onResult(new AdLoadResult(url, started));
        }
    }

    @Override
    public void release() {
        if (player != null) {
            player.stopPlayback();
            // Clearing the field makes a second release do nothing.
            player = null;
        }
    }
}
