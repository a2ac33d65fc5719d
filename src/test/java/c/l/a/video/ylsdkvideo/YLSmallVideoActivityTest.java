/*
 * Drives YLSmallVideoActivity under Robolectric against the local BoxServer. openFeed runs before
 * every test and builds a fresh activity, and BoxServer.start() hands back the server that is
 * already running. The tests go on only once VideoTestSupport.waitFor sees at least 8 items in the
 * adapter and a laid-out child. Each test then works on the shared list field. restOn is how a
 * page becomes current without touch events: it forces a layout at a position, then fires the idle
 * scroll state by reflection.
 */
package c.l.a.video.ylsdkvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import IxdaLor.AdSettings;
import IxdaLor.AppState;
import IxdaLor.MainTabConfig;
import boxserver.BoxServer;
import c.l.a.R;
import c.l.a.video.VideoTestSupport;

/** The Yilan feed: its list from the Yilan stand-in, each video's signed play URL, the current page playing, more pages. */
@RunWith(RobolectricTestRunner.class)
public class YLSmallVideoActivityTest {
    private RecyclerView list;

    @Before
    public void openFeed() throws Exception {
        BoxServer.start();
        // The ad ratio, the preloaded tabs and the mobile-play flag are all set before
        // buildActivity, so they are already in place when the activity's setup() runs.
        AdSettings.update(new JSONObject().put("feed_ad_ratio", "0"));
        // The home's tabs, its video tab among them; mobile data was allowed before.
        MainTabConfig.preloadTabItems();
        AppState.mobilePlayAllowed = true;
        YLSmallVideoActivity activity = Robolectric.buildActivity(YLSmallVideoActivity.class).setup().get();
        list = activity.findViewById(R.id.small_video_recycler);
        // Both conditions matter. title() and findViewByPosition(0) need laid-out rows, and the
        // adapter count can be reached before any child is attached.
        VideoTestSupport.waitFor(() -> list.getAdapter().getItemCount() >= 8 && list.getChildCount() > 0);
    }

    private String title(int position) {
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.tv_desc)).getText().toString();
    }

    /** A finger leaves the list on the page: it is laid out there and comes to rest before the looper runs again. */
    private void restOn(int position) throws Exception {
        list.scrollToPosition(position);
        // Measuring with the list's own size as EXACTLY specs and laying it out at its current
        // bounds applies the pending scrollToPosition at once, without waiting for a frame.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // dispatchOnScrollStateChanged is not public in RecyclerView, so it is reached by
        // reflection. Calling it with SCROLL_STATE_IDLE notifies the scroll listeners as a list
        // coming to rest would.
        Method idle = RecyclerView.class.getDeclaredMethod("dispatchOnScrollStateChanged", int.class);
        idle.setAccessible(true);
        idle.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
    }

    @Test
    public void showsTheYilanFeedAndPlaysTheFirstVideosSignedPlayUrl() throws Exception {
        assertEquals("宠物星球", ((TextView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.user_nick_name)).getText().toString());
        // The test passes only once VideoTestSupport reports item 0's URL as the one playing.
        VideoTestSupport.waitForPlaying("http://video.media-host.example/yl/0.mp4");
    }

    @Test
    public void aPageLeftBeforeItsPlayUrlCamePlaysWhenItComes() throws Exception {
        // Resting on position 2 straight after openFeed expects the player to switch to item 2's
        // URL, even if that URL was not yet known when the page became current.
        restOn(2);
        VideoTestSupport.waitForPlaying("http://video.media-host.example/yl/2.mp4");
    }

    @Test
    public void loadingMoreBringsTheNextPage() throws Exception {
        // start() returns the running server, so this is the same catalogue the feed was served
        // from. Its videos.yilan array gives the expected titles.
        JSONArray yilan = BoxServer.start().catalogue.getJSONObject("videos").getJSONArray("yilan");
        restOn(4);
        // The first wait required at least 8 items; a count of at least 16 after resting on item 4
        // shows a further page was appended.
        VideoTestSupport.waitFor(() -> list.getAdapter().getItemCount() >= 16);
        list.scrollToPosition(8);
        VideoTestSupport.waitFor(() -> list.getLayoutManager().findViewByPosition(8) != null);
        // Item 8 must match catalogue entry 8 and differ from entry 0, so the appended page is not
        // the first page repeated.
        assertEquals(yilan.getJSONObject(8).getString("title"), title(8));
        assertNotEquals(title(8), yilan.getJSONObject(0).getString("title"));
    }
}
