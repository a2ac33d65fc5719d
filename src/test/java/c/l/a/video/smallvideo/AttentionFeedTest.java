/*
 * A fresh user follows three authors on the server, the attention tab is switched on through
 * AdSettings, and the pager moves to item 1 to show AttentionVideoFragment. The list must grow by
 * pages: 11 rows, then 13 after scrolling to the end. The fragment is then hidden and shown again.
 * One more scroll must bring the empty-result toast and add no rows, so paging keeps its place
 * across the visibility change.
 */
package c.l.a.video.smallvideo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import IxdaLor.AdSettings;
import IxdaLor.AttentionVideoFragment;
import boxserver.Users;
import boxserver.VideoRoutes;
import c.l.a.R;
import c.l.a.video.VideoTestSupport;

/** The attention tab (AB switch "1"): the followed authors' videos, page by page. */
@RunWith(RobolectricTestRunner.class)
public class AttentionFeedTest {

    @Test
    public void followedVideosComeInPagesWithoutRepeats() throws Exception {
        Users.User user = VideoTestSupport.logIn(VideoTestSupport.newPhone(), 0, 0);
        for (String author : new String[]{"501", "502", "503"}) {
            VideoRoutes.follow(user.id, author);
        }
        AdSettings.update(new JSONObject().put("feed_ad_ratio", "0").put("attention_tab_switch", "1"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmallVideoActivity.class).putExtra("position", 0);
        SmallVideoActivity activity = Robolectric.buildActivity(SmallVideoActivity.class, intent).setup().get();
        ((ViewPager) activity.findViewById(R.id.vp_container)).setCurrentItem(1);
        AttentionVideoFragment attention = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AttentionVideoFragment) {
                attention = (AttentionVideoFragment) fragment;
            }
        }
        final RecyclerView list = attention.getView().findViewById(R.id.small_video_recycler);
        // Page 1 holds 10 of the 12 followed videos (plus the load-more row).
        VideoTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 11);
        // Scrolling to row 10, the load-more row, asks for page 2; its two videos take the count
        // from 11 to 13.
        list.scrollToPosition(10);
        VideoTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 13);
        // Turning the visible hint off and on again runs the fragment's hide-and-show handling,
        // which must not reset its paging.
        attention.setUserVisibleHint(false);
        attention.setUserVisibleHint(true);
        // Shown again, the feed goes on after page 2 (page 3 is empty) instead of adding page 1 again.
        list.scrollToPosition(12);
        VideoTestSupport.waitFor(() -> "没有关注的内容哦".equals(ShadowToast.getTextOfLatestToast()));
        // Still 13 rows, so page 1 was not appended a second time.
        assertEquals(13, list.getAdapter().getItemCount());
    }
}
