/*
 * Timed packet tests. The first test clicks the daily packet's row. This must start a current task
 * with status "ongoing". Reporting 600 as its used time must then produce a finished task and
 * change the row's button, and a second click must claim the packet, open a dialog and credit 50
 * coins and 30 cash on the server. The second test starts "p2" and opens it twice in sequence. The
 * third test switches between the mall tab and the task tab and reads TaskLogger's pack state and
 * count.
 */
package IxdaLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import c.l.a.R;
import c.l.a.views.AppBoxHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import boxserver.Users;

/**
 * A timed packet: started from its row, its used time reported, then claimed from its row; a second claim is refused.
 * Leaving the mall pauses its counting, coming back goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class TimedPacketTest {
    @Test
    public void startReportAndClaimOnce() throws Exception {
        Users.User user = RewardTestSupport.logIn();
        final RecyclerView list = RewardTestSupport.openTaskCentre();
        RewardTestSupport.row(list, "每日红包").performClick();
        RewardTestSupport.waitFor(() -> RedPacketManager.getInstance().getCurrentTask() != null);
        // Clicking the row starts the task on the server and makes it RedPacketManager's current
        // task.
        assertEquals("ongoing", RedPacketManager.getInstance().getCurrentTask().getStatus());

        RedPacketManager.getInstance().reportTaskTime(600, "daily", false);
        RewardTestSupport.waitFor(() -> RedPacketManager.getInstance().getFinishedTask() != null);
        // The finished task shows up before the list has been rebound, so settle gives the row
        // time to show its new button label.
        RewardTestSupport.settle();
        TextView button = (TextView) RewardTestSupport.row(list, "每日红包").findViewById(R.id.action_btn);
        assertEquals("拆红包", button.getText().toString());

        RewardTestSupport.row(list, "每日红包").performClick();
        RewardTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertEquals(50, user.coins);
        // Cash of 30 shows as "0.30元", so the display divides the server's value by 100.
        assertEquals(30, user.cash);
        // Whichever answer comes first, the account row and the title end on the server's balance.
        RewardTestSupport.waitFor(() -> "0.30元 | 50 | 50欢乐币".equals(RewardTestSupport.balance(list)));
        assertEquals("0.30元 | 50 | 50欢乐币", RewardTestSupport.balance(list));

    }

    @Test
    public void secondClaimOfAPacketIsRefused() throws Exception {
        Users.User user = RewardTestSupport.logIn();
        final String[] answers = new String[3];
        // Starts "p2" first; answers[0] only records that the start answered, whether it succeeded
        // or failed, and it is never checked.
        RedPacketManager.getInstance().receiveReward("p2", new RedPacketManager.ReceiveCallback() {
            @Override
            public void onSucceed() {
                answers[0] = "started";
            }

            @Override
            public void onFailed(String message) {
                answers[0] = message;
            }
        });
        RewardTestSupport.waitFor(() -> answers[0] != null);
        // Each open waits for its own answer before the next is sent, so answers[1] is the first
        // claim and answers[2] the second.
        for (int i = 1; i < 3; i++) {
            final int n = i;
            RedPacketManager.getInstance().openRedPacket("p2", new RedPacketManager.OpenCallback() {
                @Override
                public void onSucceed(double amount, String details, long crit, long coin, int diamond, int yomob, long cashCoin, boolean guide) {
                    // Of all the values the callback receives, only the coins are recorded, e.g.
                    // "claimed 100".
                    answers[n] = "claimed " + coin;
                }

                @Override
                public void onFailed(String message) {
                    answers[n] = message;
                }
            });
            RewardTestSupport.waitFor(() -> answers[n] != null);
        }
        assertEquals("claimed 100", answers[1]);
        assertEquals("红包已领取", answers[2]);
        // The refused second claim must not add coins, so the total stays at the 100 from the
        // first.
        assertEquals(100, user.coins);
    }

    @Test
    public void leavingTheMallPausesTheCountAndComingBackGoesOn() throws Exception {
        RewardTestSupport.logIn();
        final RecyclerView list = RewardTestSupport.openTaskCentre();
        AppBoxHomeActivity home = AppBoxHomeActivity.getHomeActivity();
        RewardTestSupport.row(list, "每日红包").performClick();
        RewardTestSupport.waitFor(() -> RedPacketManager.getInstance().getCurrentTask() != null);

        // Switching to the mall tab while the task runs must move the pack state to 1.
        home.selectTab("key_litemall");
        RewardTestSupport.waitFor(() -> TaskLogger.getPackState() == 1);
        assertEquals(1, TaskLogger.getPackState());
        home.selectTab("key_first_page");
        // This is asserted right after selectTab, with no wait, so leaving the mall must set state
        // 3 within the tab switch itself.
        assertEquals(3, TaskLogger.getPackState());
        home.selectTab("key_litemall");
        // After coming back, TaskLogger.counted must pass 1 while the state is 1 again.
        RewardTestSupport.waitFor(() -> TaskLogger.getPackState() == 1 && TaskLogger.counted > 1);
        assertEquals(1, TaskLogger.getPackState());
        assertTrue(TaskLogger.counted > 1);
    }
}
