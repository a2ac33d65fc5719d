/*
 * Checks AppBoxSettingActivity's entries. A hidden "app config" entry appears after five taps on
 * the title, and each entry opens its own page. The agreement, privacy and cancellation entries
 * open URLs that come from the config answer. The second test logs a user in on the local
 * BoxServer and sends the config request through ApiClient with an AdConfigCallback. It builds the
 * activity only after AppConstants.USER_PRIVACY_URL has been filled.
 */
package c.l.a.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import IxdaLor.AdConfigCallback;
import IxdaLor.ApiClient;
import IxdaLor.AppConstants;
import IxdaLor.UserManager;
import boxserver.BoxServer;
import boxserver.Users;
import c.l.a.R;

@RunWith(RobolectricTestRunner.class)
public class AppBoxSettingActivityTest {

    /**
     * Finds a row by the label in its R.id.text view. A fixed 1000x2000 measure and layout first
     * attaches the rows as children; rows that would fall below that height are not found. Returns
     * null when no attached row has the label.
     */
    private View entry(RecyclerView list, String name) {
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (name.equals(((TextView) item.findViewById(R.id.text)).getText().toString())) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void fiveTitleTapsRevealTheAppConfigEntryWhichOpensItsPage() {
        AppBoxSettingActivity activity = Robolectric.buildActivity(AppBoxSettingActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // The entry is absent before the taps, so the five taps below are what make it appear.
        assertEquals(null, entry(list, "app config"));
        for (int i = 0; i < 5; i++) {
            activity.findViewById(R.id.title).performClick();
        }
        entry(list, "app config").performClick();
        assertEquals(TestAppBoxConfigActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        entry(list, "关于我们").performClick();
        assertEquals(AppBoxAboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theConfigAnswerShowsAgreementPrivacyAndCancellationAndAboutShowsTheVersion() throws Exception {
        Users.User user = BoxServer.start().users.login("13612345678");
        // The token of a BoxServer login is put into UserManager so the config request is sent as
        // that user.
        UserManager.getInstance().update(new JSONObject().put("user_id", user.id).put("token", user.token));
        ApiClient.getInstance().api.autoUpDateConfig("", "").enqueue(new AdConfigCallback());
        // Polls for up to 10 seconds of wall-clock time. Each round sleeps 20 ms, then runs what
        // is pending on the main looper, where the answer can be handed over. If the URL never
        // arrives, the loop ends at the deadline and the clicks below fail.
        long end = System.currentTimeMillis() + 10000;
        while (AppConstants.USER_PRIVACY_URL.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AppBoxSettingActivity activity = Robolectric.buildActivity(AppBoxSettingActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        entry(list, "用户协议").performClick();
        assertEquals("http://h5.reward-host.example/agreement.html", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        entry(list, "隐私政策").performClick();
        assertEquals("http://h5.reward-host.example/privacy.html", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        entry(list, "账户注销").performClick();
        assertEquals("http://h5.reward-host.example/account_cancel.html", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        // The about page's text is taken from the first child of its content view, and only its
        // version suffix is checked.
        TextView about = (TextView) ((ViewGroup) Robolectric.buildActivity(AppBoxAboutActivity.class).setup().get()
                .findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(about.getText().toString().endsWith("版本 1.0"));
    }
}
