/*
 * Opens the channel clip page for a feed card or a topic row's "more" link, and raises a static
 * flag when it does. Only the channel name is passed on to the page.
 */
package IxdaLor;

import android.content.Context;

import c.l.a.gson.VideoListBean;
import c.l.a.video.youkuvideo.YoukuVideoActivity;

/** Opens the video pages from the feed's video cards; feedOpened tells that a card was opened. */
public class ActionRouter {
    /**
     * Both openers set this to true, and nothing here sets it back, so whoever reads it must clear
     * it.
     */
    public static boolean feedOpened;

    /** A card opens the clips of its channel. */
    public static void openVideo(Context context, VideoListBean bean, String from, String extra, String fromId) {
        feedOpened = true;
        YoukuVideoActivity.launch(context, bean.getVideo_channel_name());
    }

    /** "More" of a topic row opens the clips of its channel. */
    public static void openMoreVideos(Context context, String channel, String from, String title, String topicName, String fromId) {
        feedOpened = true;
        YoukuVideoActivity.launch(context, channel);
    }
}
