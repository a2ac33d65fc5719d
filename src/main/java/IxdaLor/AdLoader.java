/*
 * A contract for loading an ad video into a player and freeing it again.
 */
package IxdaLor;

import c.l.a.ad.video.ui.VideoPlayerView;

/** Loads an ad's video into a player; release frees it. */
public interface AdLoader<T> {
    void load(Object request, VideoPlayerView player, String url);

    void release();
}
