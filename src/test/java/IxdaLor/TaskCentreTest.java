/*
 * Tests the home's task tab. One test checks the tab's rows for a logged-in user. Another follows
 * the tab through a logged-out start, a login announced by the action_refresh_account_state
 * broadcast, and a logout: the list shrinks to one row and the balance goes back to dashes. The
 * last clicks the novice packet row and waits for its reward to show in the account row and the
 * title.
 */
package IxdaLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import c.l.a.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import c.l.a.views.AppBoxHomeActivity;

/** The home's task tab lists the account row, the packets, the task rows and the week sign-in. */
@RunWith(RobolectricTestRunner.class)
public class TaskCentreTest {
    @Test
    public void taskTabShowsTheTaskRows() throws Exception {
        RewardTestSupport.logIn();
        RecyclerView list = RewardTestSupport.openTaskCentre();
        assertEquals(2, list.getAdapter().getItemViewType(0));
        TextView button = (TextView) RewardTestSupport.row(list, "每日红包").findViewById(R.id.action_btn);
        // The daily packet row's button must offer the claim label.
        assertEquals("领取", button.getText().toString());
        assertNotNull(RewardTestSupport.row(list, "绑定手机"));
        assertNotNull(list.findViewById(R.id.red_pack_signed_btn));
    }

    @Test
    public void theTabFollowsALoginAndALogout() throws Exception {
        MallTestSupport.logOut();
        AppBoxHomeActivity home = Robolectric.buildActivity(AppBoxHomeActivity.class,
                new Intent().putExtra("selectedTab", "key_first_page")).setup().get();
        final RecyclerView list = home.findViewById(R.id.red_packet_list);
        // Logged out there is nothing to wait for, so settle gives the app a fixed half second to
        // finish loading.
        RewardTestSupport.settle();
        assertEquals(1, list.getAdapter().getItemCount());
        // The title part is empty when logged out, while the account row shows dashes for cash and
        // coins.
        assertEquals("－－ | －－ | ", RewardTestSupport.balance(list));

        // The login page's broadcast: the tab lists the user's tasks and balance.
        RewardTestSupport.logIn();
        // logIn only updates UserManager; this broadcast is what the tab is expected to react to
        // by reloading.
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("action_refresh_account_state"));
        RewardTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 5);
        assertNotNull(RewardTestSupport.row(list, "每日红包"));
        // A new user starts at 0.00 cash and 0 coins in both the row and the title.
        assertEquals("0.00元 | 0 | 0欢乐币", RewardTestSupport.balance(list));

        // A logout: the user's list and balance go.
        LoginHelper.getInstance().logout();
        // No broadcast is sent after the logout, so logout by itself must bring the list back to
        // one row.
        RewardTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertNull(RewardTestSupport.row(list, "每日红包"));
        assertEquals("－－ | －－ | ", RewardTestSupport.balance(list));
    }

    @Test
    public void theNovicePacketsRewardShowsInTheAccountRowAndTheTitle() throws Exception {
        RewardTestSupport.logIn();
        final RecyclerView list = RewardTestSupport.openTaskCentre();
        RewardTestSupport.row(list, "新手红包").performClick();
        RewardTestSupport.waitFor(() -> "1.00元 | 100 | 100欢乐币".equals(RewardTestSupport.balance(list)));
        assertEquals("1.00元 | 100 | 100欢乐币", RewardTestSupport.balance(list));
    }
}
