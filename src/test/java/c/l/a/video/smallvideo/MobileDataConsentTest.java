/*
 * Tests the mobile-data dialog of SmallVideoPlayer and YLSmallVideoPlayer. onMobileData resets the
 * static AppState.mobilePlayAllowed flag and makes the connectivity shadow report a connected
 * mobile network, so each test starts without consent. The first test gives consent in one
 * player's dialog and expects no dialog from a second player of either kind. The second test
 * presses pause in each player's dialog and expects that player's play button to ask again.
 */
package c.l.a.video.smallvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import IxdaLor.AppState;
import c.l.a.video.VideoTestSupport;
import c.l.a.video.ylsdkvideo.YLSmallVideoPlayer;

/** Over mobile data the player asks first; the consent, once given, holds for every player. */
@RunWith(RobolectricTestRunner.class)
public class MobileDataConsentTest {

    /** A page on mobile data, before any consent. */
    private static Activity onMobileData() {
        // The flag is static and outlives each test, so it is reset every time a page is made.
        AppState.mobilePlayAllowed = false;
        // A plain Activity is enough to host the players.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is a connected TYPE_MOBILE network, which puts the players on the
        // mobile-data path.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        return activity;
    }

    @Test
    public void consentGivenInTheDialogHoldsForEveryPlayer() {
        Activity activity = onMobileData();
        SmallVideoPlayer player = new SmallVideoPlayer(activity);
        activity.setContentView(player);
        player.setUp("http://video.media-host.example/v/1000.mp4", 0);

        player.showWifiDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // Showing the dialog grants nothing; only its button does.
        assertFalse(AppState.mobilePlayAllowed);
        // Pressing 继续播放 must set the shared flag that every player reads.
        VideoTestSupport.findText(dialog.getWindow().getDecorView(), "继续播放").performClick();
        assertTrue(AppState.mobilePlayAllowed);

        // The dialog record is cleared, so a null latest dialog at the end means neither player
        // opened one.
        ShadowDialog.reset();
        SmallVideoPlayer other = new SmallVideoPlayer(activity);
        other.setUp("http://video.media-host.example/v/1001.mp4", 0);
        other.showWifiDialog();
        YLSmallVideoPlayer yilan = new YLSmallVideoPlayer(activity);
        yilan.setUpDataSource("http://video.media-host.example/yl/1.mp4", 0);
        yilan.showNetworkDialog();
        // Null because consent from the first player's dialog also covers both player types here.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void afterPauseInTheDialogThePlayButtonAsksAgain() {
        Activity activity = onMobileData();
        SmallVideoPlayer player = new SmallVideoPlayer(activity);
        player.setUp("http://video.media-host.example/v/1000.mp4", 0);
        player.showWifiDialog();
        // startLayout is the SmallVideoPlayer's button; llStart below is the YLSmallVideoPlayer's.
        pauseThenPlay(player.startLayout);
        YLSmallVideoPlayer yilan = new YLSmallVideoPlayer(activity);
        yilan.setUpDataSource("http://video.media-host.example/yl/1.mp4", 0);
        yilan.showNetworkDialog();
        pauseThenPlay(yilan.llStart);
    }

    /** 暂停播放 in the shown dialog, then the player's 播放 button: the dialog asks again. */
    private static void pauseThenPlay(View playButton) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        VideoTestSupport.findText(dialog.getWindow().getDecorView(), "暂停播放").performClick();
        // 暂停播放 must close the dialog and leave the player's play button visible.
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, playButton.getVisibility());
        playButton.performClick();
        // Pressing play again opens a new dialog, and consent stays withheld.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(AppState.mobilePlayAllowed);
    }
}
