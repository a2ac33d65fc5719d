/*
 * Asks AdManager for the reward video of slot 142 with a listener that records each callback as a
 * string. The main looper is then idled so that the posted callbacks run. The test expects exactly
 * two events in order, the reward and then the close, and both carry the payload passed in. An
 * error or the success callback of another ad network would add an extra entry and fail the list
 * comparison.
 */
package IxdaLor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The served config's InMobi slot (142, the reward box's landscape video) plays the interstitial: reward, then close. */
@RunWith(RobolectricTestRunner.class)
public class InMobiInterstitialTest {

    @Test
    public void imbSlotShowsInterstitialAndRewards() throws Exception {
        AdTestSupport.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        // The arguments are the slot, 0, the listener, the host activity, the JSON payload that
        // comes back in the callbacks, and the scene name "box".
        AdManager.getInstance().showRewardVideo(142, 0, new AdManager.RewardVideoListener() {
            @Override
            public void onError(String message) {
                events.add("error");
            }

            @Override
            public void onReward(String scenes) {
                // onReward receives the payload in its scenes argument; the expected string shows
                // that it is the JSON passed above, not "box".
                events.add("reward " + scenes);
            }

            @Override
            public void onClose(String payload, String scenes) {
                events.add("close " + payload);
            }

            @Override
            public void pullupRewardedVideoSuccessed(String variant) {
                events.add("tt");
            }
        }, activity, "{\"coin\":10}", "box");
        // Without idling the main looper, the callbacks posted by the ad stay queued and the
        // events list stays empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("reward {\"coin\":10}", "close {\"coin\":10}"), events);
    }
}
