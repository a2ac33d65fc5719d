/*
 * Drops the static surface and texture references that JZMediaManager holds after a video page
 * closes. clean is just another name for cleanUp.
 */
package IxdaLor;

import cn.jzvd.JZMediaManager;

/** Frees the player's surface and texture when a video page closes. */
public class ResourceCleaner {
    public static void cleanUp() {
        JZMediaManager.savedSurfaceTexture = null;
        JZMediaManager.textureView = null;
        // Only the Surface is released explicitly. The texture fields are only cleared.
        if (JZMediaManager.surface != null) {
            JZMediaManager.surface.release();
            JZMediaManager.surface = null;
        }
    }

    public static void clean() {
        cleanUp();
    }
}
