/*
 * Opens the home screen, clicks its second tab and checks that the fragment under key_video_page
 * is a SmallVideoFragment whose list fills from the server. Mobile-play consent is reset in the
 * static AppState and feed ads are turned off, so the first row is a video. The test then waits
 * for the mobile-data dialog and presses its continue button. Last, it waits until the first row's
 * player plays its URL.
 */
package c.l.a.video;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import IxdaLor.AdSettings;
import IxdaLor.AppState;
import IxdaLor.SmallVideoFragment;
import boxserver.BoxServer;
import c.l.a.R;
import c.l.a.video.smallvideo.SmallVideoPlayer;
import c.l.a.views.AppBoxHomeActivity;

/** The video tab of the home (key_video_page) shows the recommend feed and, over mobile data after consent, plays its first video. */
@RunWith(RobolectricTestRunner.class)
public class HomeVideoTabTest {

    @Test
    public void theVideoTabShowsTheRecommendFeedAndPlaysItsFirstVideo() throws Exception {
        BoxServer.start();
        // The flag is static, so consent given in an earlier test would skip the dialog this test
        // waits for.
        AppState.mobilePlayAllowed = false;
        // A ratio of "0" keeps ad rows out, so position 0 is a video row holding a small_video
        // player.
        AdSettings.update(new JSONObject().put("feed_ad_ratio", "0"));
        AppBoxHomeActivity home = Robolectric.buildActivity(AppBoxHomeActivity.class).setup().get();
        ((LinearLayout) home.findViewById(R.id.home_tabs)).getChildAt(1).performClick();
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag("key_video_page");
        assertTrue(tab instanceof SmallVideoFragment);
        final RecyclerView list = tab.getView().findViewById(R.id.small_video_recycler);
        VideoTestSupport.waitFor(() -> list.getAdapter().getItemCount() >= 4);

        // The host's network is mobile data: once the rows are in, the shown page asks first.
        VideoTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && VideoTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续播放") != null);
        SmallVideoPlayer player = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.small_video);
        // While the dialog waits for an answer, the player must not show its retry layout.
        assertFalse(player.mRetryLayout.isShown());
        VideoTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续播放").performClick();
        // String.valueOf turns a null URL into "null", which waitForPlaying then never matches, so
        // it ends in its AssertionError.
        VideoTestSupport.waitForPlaying(String.valueOf(player.getCurrentUrl()));
    }
}
