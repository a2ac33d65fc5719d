/*
 * Singleton whose endSession and release both stop all videos through AppState and then clear the
 * JZMediaManager surface references through ResourceCleaner, in that order.
 */
package IxdaLor;

/** The viewing session of a video page: ending it stops and frees the players. */
public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public void release() {
        AppState.releaseAllVideos();
        ResourceCleaner.cleanUp();
    }

    public void endSession() {
        release();
    }
}
