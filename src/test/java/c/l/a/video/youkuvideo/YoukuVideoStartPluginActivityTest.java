/*
 * Checks that YoukuVideoStartPluginActivity opens its youku_url only after a delay, passing the
 * "item" extra along. A ResolveInfo is registered with the shadow PackageManager so that a VIEW
 * intent for the URL resolves to a player. The main looper is then advanced by 500 ms of looper
 * time.
 */
package c.l.a.video.youkuvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class YoukuVideoStartPluginActivityTest {

    @Test
    public void opensTheVideoAfterItsDelay() {
        String url = "youku://play?vid=42";
        ResolveInfo player = new ResolveInfo();
        player.activityInfo = new android.content.pm.ActivityInfo();
        player.activityInfo.packageName = "com.youku.phone";
        player.activityInfo.name = "com.youku.phone.Player";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), player);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YoukuVideoStartPluginActivity.class)
                .putExtra("item", "电视剧").putExtra("youku_url", url);
        YoukuVideoStartPluginActivity splash = Robolectric.buildActivity(YoukuVideoStartPluginActivity.class, intent).setup().get();
        // Nothing has been started right after setup, so the launch is not made in onCreate. The
        // next assertion shows it happens within 500 ms of looper time.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent opened = shadowOf(splash).getNextStartedActivity();
        assertEquals(Uri.parse(url), opened.getData());
        assertEquals("电视剧", opened.getStringExtra("item"));
    }
}
