/*
 * Checks that tapping the hourly red-packet row in the task centre starts the page-switch action
 * and asks that page for the small packet window. It relies on RewardTestSupport to sign in and
 * open the task list.
 */
package IxdaLor;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The hourly packet task opens the page that shows the small red packet window. */
@RunWith(RobolectricTestRunner.class)
public class HourPacketTest {
    @Test
    public void hourPacketRowOpensThePacketPage() throws Exception {
        RewardTestSupport.logIn();
        RecyclerView list = RewardTestSupport.openTaskCentre();
        RewardTestSupport.row(list, "开小时红包").performClick();
        // The row click only starts an activity; the shadow records that intent, so nothing is
        // actually launched.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("c.l.d.goto.page", intent.getAction());
        // The default 0 means a missing extra fails the check; the row must put 1 in it.
        assertEquals(1, intent.getIntExtra("show_small_redPacket", 0));
    }
}
