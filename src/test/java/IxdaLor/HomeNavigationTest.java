/*
 * Checks the home's server-driven navigation grid of six rows. Tab rows switch the shown fragment,
 * the feed and web rows start activities, and local broadcasts pick pages. The two red-packet rows
 * claim their packets and ask again when the login changes. A page counts as shown only when its
 * fragment, found by tag, exists, is not hidden and has the user-visible hint; packet state is
 * read straight from RedPacketHourManager and RedPacketManager.
 */
package IxdaLor;

import static IxdaLor.MallTestSupport.logIn;
import static IxdaLor.MallTestSupport.row;
import static IxdaLor.MallTestSupport.settle;
import static IxdaLor.MallTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import c.l.a.R;
import c.l.a.views.AppBoxHomeActivity;
import c.l.a.views.NewFeedListActivity;
import c.l.a.views.x5webkit.X5WebViewActivity;

/** The home's navigation grid comes from the server; each kind of row does its own thing. */
@RunWith(RobolectricTestRunner.class)
public class HomeNavigationTest {

    /** Drops the toast a red-packet tap may leave, so the next test starts without it. */
    @After
    public void dropToast() {
        // Runs after every test, passing or failing.
        ToastUtils.cancel();
    }

    /** The home shows the page of this tab. */
    private static boolean shown(AppBoxHomeActivity home, String key) {
        // Hidden fragments stay added, so finding one by tag does not show it is the current tab;
        // the hidden flag and the visible hint are checked too.
        Fragment page = home.getSupportFragmentManager().findFragmentByTag(key);
        return page != null && !page.isHidden() && page.getUserVisibleHint();
    }

    private static String text(RecyclerView grid, int position) {
        // Used for the hourly packet row, whose label moves between its title and a countdown.
        return ((TextView) row(grid, position).findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void eachKindOfRowDoesWhatItCodes() throws Exception {
        logIn("13700000006");
        AppBoxHomeActivity home = Robolectric.buildActivity(AppBoxHomeActivity.class).setup().get();
        final RecyclerView grid = (RecyclerView) home.findViewById(R.id.home_navigation);
        waitFor(() -> grid.getAdapter() != null);
        // Positions as the test uses them: 0 mall tab, 1 feed, 2 small packet, 3 hourly packet, 4
        // web address, 5 small-video tab.
        assertEquals(6, grid.getAdapter().getItemCount());

        // A row naming a tab switches the home to it: 小视频, then 逛一逛 (the mall).
        row(grid, 5).performClick();
        waitFor(() -> shown(home, "key_video_page"));
        assertTrue(shown(home, "key_video_page") && !shown(home, "key_litemall"));
        // Switching back shows the change works both ways: the video page must be hidden again.
        row(grid, 0).performClick();
        waitFor(() -> shown(home, "key_litemall"));
        assertTrue(shown(home, "key_litemall") && !shown(home, "key_video_page"));
        // "feed": no feed tab, so the feed opens on its own page.
        row(grid, 1).performClick();
        assertEquals(NewFeedListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // A web address opens the web page.
        row(grid, 4).performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(X5WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://game.media-host.example/index", web.getStringExtra("url"));
        // A task row's page switch names a tab the home lacks: the home stays where it is.
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("action_home_select_page").putExtra("reason", "reason_select_tab_appwall"));
        // settle instead of waitFor, since nothing is meant to change; the mall tab must still be
        // shown.
        settle();
        assertTrue(shown(home, "key_litemall"));
        // A task row without a page to name asks for the task tab's packets.
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("action_novice_home_select_page").putExtra("red_task_scroll", true));
        // red_task_scroll alone, with no reason extra, must bring up the first-page tab.
        waitFor(() -> shown(home, "key_first_page"));
        assertTrue(shown(home, "key_first_page") && !shown(home, "key_litemall"));
    }

    @Test
    public void theRedPacketRowsOpenTheirPacketsOnceAndFollowTheLogin() throws Exception {
        // Nobody is logged in when the home is built, so the rows first load without a user.
        AppBoxHomeActivity home = Robolectric.buildActivity(AppBoxHomeActivity.class).setup().get();
        final RecyclerView grid = (RecyclerView) home.findViewById(R.id.home_navigation);
        waitFor(() -> grid.getAdapter() != null);
        // A user logs in (the login page's broadcast): the rows ask for that user's packets.
        logIn("13700000010");
        // This broadcast is what tells the home the account changed; logIn on its own is not
        // relied on.
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("action_refresh_account_state"));

        // The hourly packet: its row shows it can be had; a tap claims it, then it counts down.
        row(grid, 3);
        // Ready means claimable and not counting down; only then is the title label expected.
        waitFor(() -> RedPacketHourManager.getInstance().canReceive() && !RedPacketHourManager.getInstance().isWaiting());
        assertEquals("整点红包", text(grid, 3));
        row(grid, 3).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Only the presence of 30 in the claim dialog's message is checked.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("30"));
        // After the claim neither claimable nor waiting holds, and the label becomes two digits, a
        // colon and two digits.
        waitFor(() -> !RedPacketHourManager.getInstance().canReceive() && !RedPacketHourManager.getInstance().isWaiting());
        assertTrue(text(grid, 3).matches("\\d\\d:\\d\\d"));

        // The small packet: ready at once for a new user; a tap opens it, then the next one counts down.
        waitFor(() -> RedPacketManager.getInstance().isFinished() && RedPacketManager.remainingMillis == 0);
        // Waited for just above: the small packet is due when isFinished holds and remainingMillis
        // is 0.
        row(grid, 2).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow opened = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's content view is itself the TextView holding the +10 coin text.
        assertEquals("+10欢乐币", ((TextView) opened.getContentView()).getText().toString());
        // remainingMillis is a static field; turning positive shows the next packet's countdown
        // began.
        waitFor(() -> RedPacketManager.remainingMillis > 0);
        assertTrue(RedPacketManager.remainingMillis > 0);

        // Another user logs in: both rows ask again, and that user's packets are due.
        logIn("13700000011");
        // For the second user both rows must ask again; that user's packets are due, so the hourly
        // label is back to its title.
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("action_refresh_account_state"));
        waitFor(() -> RedPacketHourManager.getInstance().canReceive() && RedPacketManager.getInstance().isFinished());
        assertEquals("整点红包", text(grid, 3));
        assertTrue(RedPacketManager.getInstance().isFinished());
    }
}
