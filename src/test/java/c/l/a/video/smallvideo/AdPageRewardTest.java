/*
 * Calls AdReporter directly for a fresh user: it reads the ad timer, reports six shown ads, then
 * reads the timer again. Each of the first five reports must add 20 coins on the server, ending at
 * 100; the sixth must add none. The timer reads "0" before the limit and "1" after it.
 */
package c.l.a.video.smallvideo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import IxdaLor.AdReporter;
import boxserver.Users;
import c.l.a.video.VideoTestSupport;

/** Coins for watching an ad page of the feed: paid per page up to the day's limit; the banner timer follows it. */
@RunWith(RobolectricTestRunner.class)
public class AdPageRewardTest {

    @Test
    public void watchedAdPagesPayUntilTheDaysLimit() throws Exception {
        final Users.User user = VideoTestSupport.logIn(VideoTestSupport.newPhone(), 0, 0);
        final AtomicReference<String> timer = new AtomicReference<>();
        AdReporter.getInstance().requestAdTimer(callback(timer));
        VideoTestSupport.waitFor(() -> timer.get() != null);
        assertEquals("0", timer.get());

        for (int i = 1; i <= 5; i++) {
            // The expected running total after report i, e.g. 60 after the third.
            final int coins = 20 * i;
            AdReporter.getInstance().reportAdShown("ad-" + i, "small_video_adv");
            VideoTestSupport.waitFor(() -> user.coins == coins);
        }
        AdReporter.getInstance().reportAdShown("ad-6", "small_video_adv");
        // Nothing changes that could be waited for, so the test sleeps and then checks that the
        // balance stayed at 100.
        Thread.sleep(500);
        assertEquals(100, user.coins);

        // Cleared so that the wait below sees only the second answer.
        timer.set(null);
        AdReporter.getInstance().requestAdTimer(callback(timer));
        VideoTestSupport.waitFor(() -> timer.get() != null);
        assertEquals("1", timer.get());
    }

    /**
     * Both paths write to the same reference, so an error also ends the wait, as "error <code>",
     * and then fails the equality check.
     */
    private static AdReporter.AdTimerCallback callback(final AtomicReference<String> result) {
        return new AdReporter.AdTimerCallback() {
            @Override
            public void onSuccess(String value) {
                result.set(value);
            }

            @Override
            public void onError(int code, String msg) {
                result.set("error " + code);
            }
        };
    }
}
