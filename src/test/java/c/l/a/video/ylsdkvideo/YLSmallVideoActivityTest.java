package c.l.a.video.ylsdkvideo;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import IxdaLor.AdSettings;
import boxserver.BoxServer;
import c.l.a.R;
import c.l.a.video.VideoTestSupport;

/** The Yilan feed: its list from the Yilan stand-in, each video's play URL asked for and set on its player. */
@RunWith(RobolectricTestRunner.class)
public class YLSmallVideoActivityTest {

    @Test
    public void showsTheYilanFeedAndSetsTheSignedPlayUrl() throws Exception {
        BoxServer.start();
        AdSettings.update(new JSONObject().put("feed_ad_ratio", "0"));
        YLSmallVideoActivity activity = Robolectric.buildActivity(YLSmallVideoActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.small_video_recycler);
        VideoTestSupport.waitFor(() -> list.getAdapter().getItemCount() >= 8 && list.getChildCount() > 0);
        assertEquals("宠物星球", ((TextView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.user_nick_name)).getText().toString());
        final YLSmallVideoPlayer player = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.small_video);
        VideoTestSupport.waitFor(() -> player.dataSourceObjects != null);
        assertEquals("http://video.media-host.example/yl/0.mp4", String.valueOf(player.getCurrentUrl()));
    }
}
