/*
 * Runs the fishing game's coin flow against the server. startGame opens the game page and queues
 * two events at level 1, uploadSequence sends the batch, and exchangeCoins asks through a dialog
 * before turning coins into cash. The second test uploads with nobody signed in, so the batch is
 * refused, then expects those events to count with the next upload.
 */
package IxdaLor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import boxserver.Users;

/** The fishing game: its events are uploaded (coins follow), then its coins are exchanged for cash. */
@RunWith(RobolectricTestRunner.class)
public class GameCoinTest {
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the game page with a new batch of two events (3000 and 500 coins) at level 1. */
    private static Activity startGame() {
        Activity activity = Robolectric.buildActivity(c.l.a.views.MinGameLandscapeX5Activity.class).setup().get();
        GameCoinManager.reset();
        GameCoinManager.setLevel("1");
        // The tests expect 2500 coins from these two events, that is 3000 less 500, not their sum.
        GameCoinManager.addLog("hit:3000");
        GameCoinManager.addLog("shot:500");
        return activity;
    }

    @Test
    public void uploadThenExchange() throws Exception {
        final Users.User user = RewardTestSupport.logIn();
        Activity activity = startGame();
        GameCoinManager.uploadSequence(activity);
        // getGameCoin reaching 2500 shows the upload's answer has arrived; the server's user must
        // hold the same amount.
        RewardTestSupport.waitFor(() -> c.l.a.views.MinGameLandscapeX5Activity.getGameCoin() == 2500);
        assertEquals(2500, user.coins);

        UserManager.getInstance().exchangeTip = "兑换全部欢乐币为现金？";
        // The dialog exchangeCoins shows is read below as an AlertDialog and confirmed with its
        // positive button.
        GameCoinManager.exchangeCoins(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        RewardTestSupport.waitFor(() -> user.cash > 0);
        // 2500 coins become 25 cash and leave 0 coins, a rate of 100 coins to 1.
        assertEquals(25, user.cash);
        assertEquals(0, user.coins);
    }

    @Test
    public void eventsOfARefusedUploadGoWithTheNextOne() throws Exception {
        UserManager.getInstance().logout();
        Activity activity = startGame();
        // Nobody is signed in, so the server refuses this batch.
        GameCoinManager.uploadSequence(activity);
        // settle lets the refusal come back before the login, so the two uploads do not overlap.
        RewardTestSupport.settle();
        final Users.User user = RewardTestSupport.logIn();
        GameCoinManager.uploadSequence(activity);
        RewardTestSupport.waitFor(() -> user.coins == 2500);
        assertEquals(2500, user.coins);
    }
}
