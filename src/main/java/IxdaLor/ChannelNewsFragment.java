/*
 * Reads the channel list's options from its arguments once, in onCreate, after the superclass has
 * set itself up.
 */
package IxdaLor;

import android.os.Bundle;

/** The news list of one channel (arguments channel_tag, insert_ad, is_short_video). */
public class ChannelNewsFragment extends NewsListFragment {
    boolean insertAd;
    boolean shortVideo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Without a tag, channel keeps whatever value NewsListFragment gave it; both flags
            // fall back to false, also when there are no arguments at all.
            if (args.getString("channel_tag") != null) {
                channel = args.getString("channel_tag");
            }
            insertAd = args.getBoolean("insert_ad", false);
            shortVideo = args.getBoolean("is_short_video", false);
        }
    }
}
