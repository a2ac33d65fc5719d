/*
 * Drives the live area through a room: the area lists two rooms, a tap opens AudienceActivity, and
 * the room's read circle runs on simulated time until it pays. A question popup follows, and a
 * right answer raises the coins again. The Users.User object is shared with the server, so its
 * coins field shows each payout directly. Each step waits on the state left by the step before, so
 * the order of the waits matters.
 */
package IxdaLor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import c.l.a.R;
import c.l.a.homemall.ui.activity.LivePrefectureActivity;
import c.l.a.netease.activity.AudienceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import boxserver.Users;

/** The live area lists the rooms; in a room a full read circle pays and brings a question; the right answer earns its coins and offers the circle's video. */
@RunWith(RobolectricTestRunner.class)
public class LiveQuizTest {
    @Test
    public void aRoomOfTheLiveAreaPaysItsCircleThenTheRightAnswer() throws Exception {
        final Users.User user = RewardTestSupport.logIn();
        LivePrefectureActivity area = Robolectric.buildActivity(LivePrefectureActivity.class).setup().get();
        final RecyclerView rooms = area.findViewById(R.id.recyclerview);
        // The room list fills only after the server answers; two rooms are expected for this
        // account.
        RewardTestSupport.waitFor(() -> rooms.getAdapter().getItemCount() == 2);
        assertEquals(2, rooms.getAdapter().getItemCount());
        // Lets the click guard pass, so the row tap below is not dropped as a double click.
        MallTestSupport.pause();
        MallTestSupport.row(rooms, 0).performClick();
        Intent opened = shadowOf(area).getNextStartedActivity();
        assertEquals(AudienceActivity.class.getName(), opened.getComponent().getClassName());

        // The room page is built from the very intent the tap produced, so it gets the room's
        // extras.
        Robolectric.buildActivity(AudienceActivity.class, opened).setup();
        RewardTestSupport.settle();
        // Advances up to 20 simulated seconds, one at a time, and stops once coins arrive; the
        // short real sleep gives background answers time to land between steps.
        for (int i = 0; i < 20 && user.coins == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(30);
        }
        RewardTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.live_questions_title) != null);
        // The full circle pays 10 coins before any answer is given.
        assertEquals(10, user.coins);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView title = popup.getContentView().findViewById(R.id.live_questions_title);
        assertEquals("主播刚才推荐的是哪件商品？", title.getText().toString());
        // The first option is the right answer here; it adds 15, so the total goes from 10 to 25.
        popup.getContentView().findViewById(R.id.live_question_option1).performClick();
        RewardTestSupport.waitFor(() -> user.coins == 25);
        assertEquals(25, user.coins);
        // The circle's video incentive is still to claim: the answer opens the reward dialog offering it.
        RewardTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.tv_rewardButton) != null);
        // The latest popup is now the reward dialog, no longer the question.
        TextView offer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_rewardButton);
        assertEquals("看视频再得20", offer.getText().toString());
    }
}
