/*
 * Runs the mall list ring on simulated time. A ReadTask restarts the ring's circle, the counter
 * starts at 0 of 8, and idling the main looper second by second fills the circle until coins
 * arrive. A tap on the ring opens its reward popup, and dismissing that popup claims the circle's
 * reward. Both payouts are read from the shared server user.
 */
package IxdaLor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import c.l.a.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import boxserver.Users;

/** The mall list ring: its read circle runs second by second, a full circle earns its coins, and its popup claims the circle reward. */
@RunWith(RobolectricTestRunner.class)
public class MallRingTest {
    @Test
    public void fullCircleEarnsCoins() throws Exception {
        final Users.User user = RewardTestSupport.logIn();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The ring is built on a bare activity with a white colour, so it does not need the mall
        // page.
        RewardAdView ring = new RewardAdViewCreator(activity, "#ffffff").createView();
        new ReadTask(ring, activity).restart();
        // The counter shows 0/8 only once the read task's answer has arrived; starting the clock
        // before that could miss the first circle.
        RewardTestSupport.waitFor(() -> "0/8".equals(((TextView) ring.findViewById(R.id.read_count)).getText().toString()));
        // Up to 40 simulated seconds, stopping at the first payout; the real sleep lets the
        // server's answers land.
        for (int i = 0; i < 40 && user.coins == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(30);
        }
        RewardTestSupport.settle();
        // One full circle pays 15 coins and moves the counter to 1/8.
        assertEquals(15, user.coins);
        assertEquals("1/8", ((TextView) ring.findViewById(R.id.read_count)).getText().toString());

        // A tap on the ring shows its reward popup; closing it claims the circle's reward.
        ring.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // A DOWN and an UP 10 ms apart at the same point form a tap, not a drag.
        ring.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Dismissing the popup, not a button in it, claims the reward: 15 more, so 30 in all.
        popup.dismiss();
        RewardTestSupport.waitFor(() -> user.coins == 30);
        assertEquals(30, user.coins);
    }
}
