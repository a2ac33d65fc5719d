/*
 * Sign-in tests run against a fresh BoxServer user. The first test lays out the task list and
 * clicks the sign button. It waits for the reward dialog, checks the coins credited on the server
 * and the video button in the dialog, and then waits for the account row and the title to show the
 * new balance. The second test sends getCashFlow twice, one after the other, and checks that only
 * the first call succeeds and the coins stay at 10.
 */
package IxdaLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import c.l.a.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import boxserver.Users;

/** The week sign-in row's button checks in: the day's coins, and a reward dialog with the video option. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Test
    public void signButtonChecksInAndOffersTheVideo() throws Exception {
        Users.User user = RewardTestSupport.logIn();
        RecyclerView list = RewardTestSupport.openTaskCentre();
        // Lays the list out so the sign-in row is a child and its button can be found by id.
        RewardTestSupport.row(list, "");
        list.findViewById(R.id.red_pack_signed_btn).performClick();
        RewardTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // user.coins is the server's record for this user, checked once the dialog shows that the
        // check-in answer has come back.
        assertEquals(10, user.coins);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The reward dialog must show its video button.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_rewardButton).getVisibility());
        // The account row and the title show the server's new balance.
        RewardTestSupport.waitFor(() -> "0.00元 | 10 | 10欢乐币".equals(RewardTestSupport.balance(list)));
        assertEquals("0.00元 | 10 | 10欢乐币", RewardTestSupport.balance(list));
    }

    @Test
    public void secondSignInTheSameDayIsRefused() throws Exception {
        final Users.User user = RewardTestSupport.logIn();
        final String[] answers = new String[2];
        // Each request waits for its answer before the next is sent, so answers[0] is always the
        // first check-in and answers[1] the second.
        for (int i = 0; i < 2; i++) {
            // A final copy of the index for the anonymous callback to capture.
            final int n = i;
            ApiClient.getInstance().api.getCashFlow().enqueue(new ApiCallback() {
                @Override
                public void OnSucceed(String result) {
                    answers[n] = result;
                }

                @Override
                public void OnFailed(int code, String msg) {
                }
            });
            RewardTestSupport.waitFor(() -> answers[n] != null);
        }
        // Code 1 marks the accepted check-in; the second answer of the same day must have some
        // other code.
        assertEquals(1, new JSONObject(answers[0]).getInt("code"));
        assertNotEquals(1, new JSONObject(answers[1]).getInt("code"));
        assertEquals(10, user.coins);
    }
}
