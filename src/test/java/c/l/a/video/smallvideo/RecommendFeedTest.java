/*
 * Before each test a fresh user gets 5 server coins and 100 app coins, feed ads are turned off,
 * the home tabs are cleared, and SmallVideoActivity opens at position 0. Setup then waits until at
 * least four rows exist and one is laid out. A row is matched to BoxServer's catalogue by its
 * description text, which gives the tests the expected URL, author, like count and id. The tests
 * cover playing the first page and following its author, the like toggle, a tip refused and then
 * paid, and leaving while in full screen.
 */
package c.l.a.video.smallvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import IxdaLor.AdSettings;
import boxserver.BoxServer;
import boxserver.Users;
import boxserver.VideoRoutes;
import c.l.a.R;
import c.l.a.video.VideoTestSupport;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

/** The recommend feed of SmallVideoActivity: videos from the server, the visible one playing, like (a toggle), tip, follow. */
@RunWith(RobolectricTestRunner.class)
public class RecommendFeedTest {
    /**
     * The server's record of the logged-in user; tests read and set its coins directly.
     */
    private Users.User user;
    private RecyclerView list;
    /**
     * Kept so a test can drive the activity through pause and stop.
     */
    private ActivityController<SmallVideoActivity> controller;

    @Before
    public void openFeed() throws Exception {
        // The server balance of 5 and the app balance of 100 differ, so the tip test shows that
        // the server's balance decides.
        user = VideoTestSupport.logIn(VideoTestSupport.newPhone(), 5, 100);
        AdSettings.update(new JSONObject().put("feed_ad_ratio", "0"));
        // No home tabs from an earlier test: without a video tab the feed plays its first page at once.
        IxdaLor.MainTabConfig.tabItems.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmallVideoActivity.class).putExtra("position", 0);
        controller = Robolectric.buildActivity(SmallVideoActivity.class, intent).setup();
        SmallVideoActivity activity = controller.get();
        list = activity.findViewById(R.id.small_video_recycler);
        // list.getChildCount() > 0 makes sure page(0) finds a laid-out row.
        VideoTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 4 && list.getChildCount() > 0);
    }

    private View page() {
        return page(0);
    }

    /**
     * Null when the row at that position is not laid out.
     */
    private View page(int position) {
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The catalogue entry of the video on the first page (found by its title). */
    private JSONObject shownVideo() throws Exception {
        return shownVideo(0);
    }

    private JSONObject shownVideo(int position) throws Exception {
        // Matches by exact title and throws if no catalogue video has the shown title.
        String title = ((TextView) page(position).findViewById(R.id.tv_desc)).getText().toString();
        JSONArray videos = BoxServer.start().catalogue.getJSONObject("videos").getJSONArray("videos");
        for (int i = 0; i < videos.length(); i++) {
            if (title.equals(videos.getJSONObject(i).getString("title"))) {
                return videos.getJSONObject(i);
            }
        }
        throw new AssertionError("not a server video: " + title);
    }

    @Test
    public void playsTheVisiblePageAndFollowsItsAuthor() throws Exception {
        // The player must load the first entry of the video's video_url array.
        VideoTestSupport.waitForPlaying(shownVideo().getJSONArray("video_url").getString(0));

        final String author = shownVideo().getString("author_id");
        // The shown nick must be the one in the catalogue's authors map under the video's
        // author_id.
        assertEquals(BoxServer.start().catalogue.getJSONObject("videos").getJSONObject("authors").getJSONObject(author).getString("nick"),
                ((TextView) page().findViewById(R.id.user_nick_name)).getText().toString());
        page().findViewById(R.id.tv_attention).performClick();
        VideoTestSupport.waitFor(() -> VideoRoutes.follows(user.id, author));
        VideoTestSupport.waitFor(() -> "已关注".contentEquals(((TextView) page().findViewById(R.id.tv_attention)).getText()));

        // After the fade the rows are bound again; a row reused for another author shows its 关注 button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        list.setItemViewCacheSize(0); // rows go back to the pool at once, as on a long scroll
        // Positions 1 to 3 are scrolled to one at a time; each row reused from the pool must show
        // its own author's follow state.
        for (int i = 1; i < 4; i++) {
            final int position = i;
            list.scrollToPosition(position);
            VideoTestSupport.waitFor(() -> page(position) != null);
            TextView follow = page(position).findViewById(R.id.tv_attention);
            // A row of another author shows a full-opacity 关注 button; a row of the followed author
            // hides the button.
            if (!author.equals(shownVideo(position).getString("author_id"))) {
                assertTrue(follow.isShown());
                assertEquals("关注", follow.getText().toString());
                assertEquals(1f, follow.getAlpha(), 0f);
            } else {
                assertFalse(follow.isShown());
            }
        }
    }

    @Test
    public void aSecondLikeTakesTheLikeBack() throws Exception {
        final String id = shownVideo().getString("_id");
        // The expected count after one like, e.g. a like_count of 7 gives "8".
        final String liked = String.valueOf(shownVideo().getInt("like_count") + 1);
        page().findViewById(R.id.layout_like).performClick();
        VideoTestSupport.waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(VideoRoutes.liked(id, user.id));
        VideoTestSupport.waitFor(() -> liked.contentEquals(((TextView) page().findViewById(R.id.tv_like_count)).getText()));
        // The same layout_like acts as a toggle: the second click must undo the like on the
        // server.
        page().findViewById(R.id.layout_like).performClick();
        VideoTestSupport.waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(VideoRoutes.liked(id, user.id));
    }

    @Test
    public void aTipPastTheServerBalanceIsRefusedAndOneWithinItIsPaid() throws Exception {
        page().findViewById(R.id.iv_reward).performClick();
        VideoTestSupport.waitFor(() -> "支付失败:余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves the server balance at 5 even though the app caches 100.
        assertEquals(5, user.coins);
        user.coins = 30;
        page().findViewById(R.id.iv_reward).performClick();
        // A balance of 30 dropping to 20 shows that the tip costs 10 coins.
        VideoTestSupport.waitFor(() -> user.coins == 20);
    }

    @Test
    public void leavingWhileTheVideoIsFullScreenPausesTheFeed() throws Exception {
        VideoTestSupport.waitForPlaying(shownVideo().getJSONArray("video_url").getString(0));
        // The first-floor player is marked full screen directly, with no full-screen gesture.
        JZVideoPlayerManager.getFirstFloor().currentScreen = JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN;
        // The pause quits the full screen, and the page's own pause still runs.
        controller.pause().stop();
        // The fragment at index 0 is taken as the feed; after stop it must no longer be resumed.
        assertFalse(controller.get().getSupportFragmentManager().getFragments().get(0).isResumed());
    }
}
