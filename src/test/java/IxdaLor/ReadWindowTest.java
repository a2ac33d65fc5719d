/*
 * Robolectric tests for the reading-reward windows, driven through a logged-in account and helpers
 * that wait for background work. They check that a video page gets the channel's ring window, that
 * the mall tab gets its ring, and that a goods page gets a draggable float view. They also check
 * that a small-video circle dialog leads through a reward video to a coin gain, that the feed
 * channel's counter advances, and that tapping the ring on the app's own page shows an ad dialog.
 * Whether a window exists is read straight from the window managers' private maps by reflection.
 */
package IxdaLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import c.l.a.R;
import c.l.a.ad.video.RewardVideoActivity;
import c.l.a.homemall.ui.activity.LiteMallItemDetailActivity2;
import c.l.a.video.smallvideo.videolist.SmallVideoListActivity;
import c.l.a.video.youkuvideo.YoukuVideoActivity;

import boxserver.BoxServer;
import boxserver.Users;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/**
 * The read-time windows: the channel's ring on a video page (counting the server's circle, its circle dialog);
 * the mall's ring, and its float view on a goods page.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadWindowTest {
    /**
     * Reads a private field by its name through reflection, so renaming mReadTimeViews or
     * readTimeViews in the managers breaks these tests at run time rather than at compile time.
     */
    private static Map<?, ?> views(Object manager, String field) throws Exception {
        Field f = manager.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return (Map<?, ?>) f.get(manager);
    }

    @Test
    public void videoPageShowsTheChannelRing() throws Exception {
        RewardTestSupport.logIn();
        Activity page = Robolectric.buildActivity(SmallVideoListActivity.class).setup().get();
        RewardTestSupport.settle();
        // ReadFloatWindowManager keys its windows by the activity's hashCode().
        Object window = views(ReadFloatWindowManager.getInstance(), "mReadTimeViews").get(page.hashCode());
        assertTrue(window instanceof ReadTimeFloatWindow);
    }

    @Test
    public void theMallRingShowsAndItsCircleBringsTheGoodsPageFloatView() throws Exception {
        RewardTestSupport.logIn();
        ReadRewardManager.startReadTimer(0, 0, 0, 0, 0);
        // The account's mall categories (the user's info) bring the ring; its read task's answer sets the circle.
        UserManager.getInstance().refreshUserInfo();
        RewardTestSupport.waitFor(() -> AccountInfo.getInstance().getCategoryCount() > 0);
        final HomeMallFragment mall = MallTabTest.openMallTab();
        // Waits for both the float view and a positive total time, which the read task's answer
        // supplies.
        RewardTestSupport.waitFor(() -> mall.floatView != null && ReadRewardManager.getTotalTime() > 0);
        assertTrue(mall.floatView.getReadView().isShown());
        assertEquals(30, ReadRewardManager.getTotalTime());
        Activity page = Robolectric.buildActivity(LiteMallItemDetailActivity2.class,
                new Intent().putExtra("id", "1").putExtra("is_lite_mall_page", true)).setup().get();
        RewardTestSupport.settle();
        // FloatWindowManager keys its views by the activity's component name string, unlike the
        // hashCode key used for the video page.
        Object view = views(FloatWindowManager.getInstance(), "readTimeViews").get(page.getComponentName().toString());
        assertTrue(view instanceof ReadTimeFloatView);

        // The float view follows a dragging finger.
        ReadTimeFloatView floatView = (ReadTimeFloatView) view;
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) floatView.getLayoutParams();
        int x = params.x;
        int y = params.y;
        floatView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        floatView.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 10.5f, 10.5f, 0));
        floatView.onTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 301, 401, 0));
        // The view must move by the finger's whole travel from the down point: 301 - 10 = 291 and
        // 401 - 10 = 391, so the small first move to 10.5 adds nothing to the final offset.
        assertEquals(x + 291, params.x);
        assertEquals(y + 391, params.y);
    }

    private static Bundle feedStatus() {
        // Queries the app's content provider through call(); the returned Bundle carries
        // read_max_time and read_left_time.
        return RuntimeEnvironment.getApplication().getContentResolver().call(
                Uri.parse("content://c.l.d.contentprovider.ApkContentProvider"), "method_read_time_status", null, null);
    }

    /**
     * Joins every TextView's text depth-first, each followed by "|"; Buttons count because they
     * are TextViews, and any other view that is not a group adds nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** A page of the app with the feed channel's read window (its player is released by the test's end). */
    private static ActivityController<YoukuVideoActivity> feedPage() {
        // setup() runs create, start and resume; the returned controller is what the tests later
        // pause, stop and destroy.
        return Robolectric.buildActivity(YoukuVideoActivity.class, new Intent().putExtra("channel_type", "feed_flow")).setup();
    }

    @Test
    public void aSmallVideoCircleOffersAVideoThatPaysMore() throws Exception {
        Users.User user = AdTestSupport.start();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Requests a small_video reading task; the test waits for the dialog this brings, whose
        // neutral button starts the reward video.
        RedPacketManager.getInstance().requestPluginTask("", "c.l.a", "reading", "45", "small_video", null);
        RewardTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Coins are read after the dialog appears, so only the reward earned through the video is
        // measured.
        int coins = user.coins;
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        final Intent[] video = new Intent[1];
        // The assignment inside the condition keeps the started intent once it appears, so the
        // player can be launched with it.
        RewardTestSupport.waitFor(() -> (video[0] = shadowOf(page).getNextStartedActivity()) != null);
        ActivityController<?> player = Robolectric.buildActivity(RewardVideoActivity.class, video[0]).setup();
        // Six seconds of main-looper time pass before the close tap, so the player's timers can
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        player.get().findViewById(R.id.reward_ad_close).performClick();
        RewardTestSupport.waitFor(() -> user.coins > coins);
        // The extra reward must be exactly 1000 coins over the count taken before the tap.
        assertEquals(coins + 1000, user.coins);
    }

    @Test
    public void feedWindowCountsTheCircleTheServerGave() throws Exception {
        RewardTestSupport.logIn();
        ActivityController<YoukuVideoActivity> page = feedPage();
        // The server's circle length of 60 must reach the provider before the timing starts.
        RewardTestSupport.waitFor(() -> feedStatus().getLong("read_max_time") == 60);
        long read = feedStatus().getLong("read_left_time");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds of main-looper time must add at least 2 to read_left_time, which leaves
        // one second of slack.
        assertTrue(feedStatus().getLong("read_left_time") >= read + 2);
        page.pause().stop().destroy();
    }

    @Test
    public void circleTapOnTheAppsOwnPageOffersTheSlotAdInItsDialog() throws Exception {
        // Sets the circle_flag ad setting to "C" before the user logs in or the page opens.
        AdSettings.update(new JSONObject().put("circle_flag", "C"));
        // The number is "135" plus an 8-digit part: 10000000 plus at most 89999998 always stays
        // within 8 digits, giving 11 digits in all, so separate runs are unlikely to reuse a user.
        Users.User user = BoxServer.start().users.login("135" + (10000000 + (int) (Math.random() * 89999999)));
        user.coins = 10;
        UserManager.getInstance().update(new JSONObject().put("user_id", user.id).put("token", user.token));
        RewardTestSupport.waitFor(() -> "no_need".equals(AppConstants.guideStatus));
        ActivityController<YoukuVideoActivity> controller = feedPage();
        Activity page = controller.get();
        // Waits until a circle click count exists, then lets two more seconds pass before looking
        // up the page's window.
        RewardTestSupport.waitFor(() -> ReadStateManager.circleClickNum > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View window = (View) views(ReadFloatWindowManager.getInstance(), "mReadTimeViews").get(page.hashCode());
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart, dispatched through the view so its own
        // touch handling treats them as a tap.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Waits for the static dialog to exist and for its text to include the ad's marker string.
        RewardTestSupport.waitFor(() -> ReadTimeFloatWindow.adDialog != null && texts(ReadTimeFloatWindow.adDialog.getContentView()).contains("adx-102-"));
        assertTrue(ReadTimeFloatWindow.adDialog.isShowing());
        assertTrue(texts(ReadTimeFloatWindow.adDialog.getContentView()).contains("恭喜您获得转圈红包奖励"));
        // The dialog is dismissed and the page destroyed so the static adDialog and the window do
        // not carry over into other tests.
        ReadTimeFloatWindow.adDialog.dismiss();
        controller.pause().stop().destroy();
    }
}
