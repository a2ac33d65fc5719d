package IxdaLor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A reward slot whose source is InMobi ("imb") plays the interstitial: reward, then close. */
@RunWith(RobolectricTestRunner.class)
public class InMobiInterstitialTest {

    @Test
    public void imbSlotShowsInterstitialAndRewards() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.applyConfig(AdConfig.fromJson(new JSONObject("{\"sdks\":[\"imb\"],\"groups\":[{\"type\":124,"
                + "\"items\":[{\"source\":\"imb\",\"weight\":1,\"code_id\":\"1500000000124\"}]}]}")), 0);
        final List<String> events = new ArrayList<>();
        AdManager.getInstance().showRewardVideo(124, 1, new AdManager.RewardVideoListener() {
            @Override
            public void onError(String message) {
                events.add("error");
            }

            @Override
            public void onReward(String scenes) {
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
        }, activity, "{\"coin\":10}", "yomob");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("reward {\"coin\":10}", "close {\"coin\":10}"), events);
    }
}
