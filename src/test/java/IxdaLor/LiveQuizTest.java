package IxdaLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import c.l.a.R;
import c.l.a.netease.utils.LiveReadUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import boxserver.Users;

/** A live-room quiz round: a full read circle brings a question; the right answer earns its coins. */
@RunWith(RobolectricTestRunner.class)
public class LiveQuizTest {
    @Test
    public void readCircleThenAnswerTheQuestion() throws Exception {
        final Users.User user = RewardTestSupport.logIn();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout page = new LinearLayout(activity);
        View ring = LayoutInflater.from(activity).inflate(R.layout.read_time_window_layout_for_litemall_list, page, false);
        page.addView(ring);
        activity.setContentView(page);
        LiveReadUtils utils = new LiveReadUtils(ring, activity, ring);
        utils.setRoomInfo("1001", "小美的好物直播", "goods");
        utils.reportInitialRead();
        RewardTestSupport.settle();
        utils.startProgressTimer(-1);
        for (int i = 0; i < 20 && user.coins == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(30);
        }
        RewardTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        assertEquals(10, user.coins);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        TextView title = popup.getContentView().findViewById(R.id.live_questions_title);
        assertEquals("主播刚才推荐的是哪件商品？", title.getText().toString());
        popup.getContentView().findViewById(R.id.live_question_option1).performClick();
        RewardTestSupport.waitFor(() -> user.coins == 25);
        assertEquals(25, user.coins);
    }
}
