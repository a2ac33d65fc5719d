/*
 * Tests Yomob ad preloading. With BoxServer up, yomob_switch on and a user token stored,
 * openRandomItem called before init only shows a please-wait toast. After init preloads the SDK
 * and fetches the list, repeated calls to openRandomItem must, within 10 s, start an ACTION_VIEW
 * intent.
 */
package IxdaLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import boxserver.BoxServer;

/** With the yomob switch on, init preloads the SDK and fetches the ad list; openRandomItem opens one. */
@RunWith(RobolectricTestRunner.class)
public class YomobPreloadTest {

    @Test
    public void preloadFillsTheListThatOpenRandomItemOpens() throws Exception {
        BoxServer.start();
        // init reads this switch from "file_user_data"; it must be on before init is called.
        PrefsHelper.put("file_user_data", "yomob_switch", true);
        UserManager.getInstance().update(new JSONObject().put("user_id", "y1").put("token", "yomob-token"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Before init the list is empty, so the call can only show the waiting toast.
        YomobAdManager.getInstance().openRandomItem();
        assertEquals("正在获取数据，请稍后！", ShadowToast.getTextOfLatestToast());

        YomobAdManager.getInstance().init(activity);
        Intent opened = null;
        // Polls for up to 10 s of real time. Each round sleeps 50 ms so the background fetch can
        // run, idles the looper so its answer is handled, and then tries openRandomItem again.
        for (long end = System.currentTimeMillis() + 10000; opened == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // Clears the toast that an empty-list attempt may have left.
            ShadowToast.reset();
            YomobAdManager.getInstance().openRandomItem();
            opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(opened);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
    }
}
