/*
 * Logs in a user with no coins, sets countdown mode B with a 600-second interval, opens
 * SmallVideoActivity at position 0 and waits for at least seven rows. It then visits each row of
 * view type 1, checks that its ad player is visible, plays it through the feed fragment and moves
 * the clock 6 seconds. Only the first ad page is expected to raise the server balance, to 20. The
 * later ones fall inside the same interval and must pay nothing.
 */
package c.l.a.video.smallvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import IxdaLor.AdSettings;
import IxdaLor.AppState;
import IxdaLor.SmallVideoFragment;
import IxdaLor.VideoListAdapter;
import boxserver.Users;
import c.l.a.R;
import c.l.a.video.VideoTestSupport;

/** Each draw-ad page of the feed shows its ad; watching one to its end pays coins, once per countdown interval. */
@RunWith(RobolectricTestRunner.class)
public class AdPageCoinsTest {

    /** Stops the ad pages' players, so that no progress tick of theirs reaches the next test. */
    @After
    public void releasePlayers() {
        // Runs after each test because AppState is static and a player left running would post
        // ticks into the next test's looper.
        AppState.releaseAllVideos();
    }

    @Test
    public void aWatchedAdPagePaysOncePerInterval() throws Exception {
        final Users.User user = VideoTestSupport.logIn(VideoTestSupport.newPhone(), 0, 0);
        AdSettings.update(new JSONObject().put("countdown_mode", "B").put("countdown_interval", "600"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmallVideoActivity.class).putExtra("position", 0);
        SmallVideoActivity activity = Robolectric.buildActivity(SmallVideoActivity.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(R.id.small_video_recycler);
        VideoTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 7);
        // Keeps the last SmallVideoFragment in the fragment list; if none exists feed stays null
        // and handlePlay below throws.
        SmallVideoFragment feed = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SmallVideoFragment) {
                feed = (SmallVideoFragment) fragment;
            }
        }
        int paid = 0;
        for (int position = 0; position < list.getAdapter().getItemCount() - 1; position++) {
            // Only rows of view type 1 are visited as ad pages.
            if (list.getAdapter().getItemViewType(position) != 1) {
                continue;
            }
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            // Every ad page plays the own ad it was given.
            assertEquals(View.VISIBLE, ((VideoListAdapter.AdViewHolder) list.findViewHolderForAdapterPosition(position)).adPlayer.getVisibility());
            // handlePlay starts the page now shown, and the 6 seconds of clock let its ad run to
            // the end.
            feed.handlePlay();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            // paid counts the ad pages visited; only the first one waits for the server, as it is
            // the only one expected to pay (0 to 20 coins).
            if (paid++ == 0) {
                VideoTestSupport.waitFor(() -> user.coins == 20);
            }
        }
        // A second paid page would have come back from the server by now.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // At least two ad pages must have been watched, or a single payment would prove nothing
        // about the interval.
        assertTrue(paid >= 2);
        assertEquals(20, user.coins);
    }
}
