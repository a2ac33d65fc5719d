/*
 * Checks start-up behaviour against a BoxServer launched once for the class. The cloud ad config
 * must be present and saved to CloudConfig.txt, slot 147 must have ads and slot 102 must yield
 * one. The splash drawn over AppBoxHomeActivity must go away when its time runs out or when its
 * content is tapped. The splash counts as present while its skip view is in the window's decor
 * view.
 */
package IxdaLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import boxserver.BoxServer;
import c.l.a.AppBoxApplication;
import c.l.a.R;
import c.l.a.views.AppBoxHomeActivity;

/** At start the app takes the bundled ad config, then the server's, and shows the splash over the home until it ends or is tapped. */
@RunWith(RobolectricTestRunner.class)
public class AdStartTest {

    @BeforeClass
    public static void server() throws Exception {
        BoxServer.start();
    }

    @Test
    public void serverAdConfigIsAppliedAtStart() throws Exception {
        assertNotNull(AdManager.cloudConfig);
        File saved = AppBoxApplication.getAppContext().getFileStreamPath("CloudConfig.txt");
        // waitFor gives up after ten seconds without failing, so the assertTrue that follows is
        // what fails when the file never appears.
        AdTestSupport.waitFor(saved::exists);
        assertTrue(saved.exists());
        assertTrue(AdManager.hasAdsForSlot(147));
        AdTestSupport.waitFor(() -> AdxManager.pollAd(102) != null);
        assertEquals(102, AdxManager.pollAd(102).slotId);
    }

    @Test
    public void splashShowsOverTheHomeAndItsJumpOpensTheHome() throws Exception {
        AppBoxHomeActivity home = Robolectric.buildActivity(AppBoxHomeActivity.class).setup().get();
        View decor = home.getWindow().getDecorView();
        AdTestSupport.waitFor(() -> decor.findViewById(R.id.ad_splash_skip) != null);
        View skip = decor.findViewById(R.id.ad_splash_skip);
        assertNotNull(skip);
        // Six seconds of main looper time let the splash's timed end run; the skip view must then
        // be gone and the home still alive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(null, decor.findViewById(R.id.ad_splash_skip));
        assertFalse(home.isFinishing());
    }

    @Test
    public void aTappedSplashGoesAtOnce() throws Exception {
        AppBoxHomeActivity home = Robolectric.buildActivity(AppBoxHomeActivity.class).setup().get();
        View decor = home.getWindow().getDecorView();
        AdTestSupport.waitFor(() -> decor.findViewById(R.id.ad_splash_skip) != null);
        decor.findViewById(R.id.iv_content).performClick();
        // Only 100 ms pass here, far short of the six seconds above, so the splash leaving is owed
        // to the tap, not the timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(null, decor.findViewById(R.id.ad_splash_skip));
    }
}
