/*
 * Calls AdManager.showFeedAd for slot 107 twice, first with no cloud config and then with a config
 * whose only source is ssp, and expects each call to end in onLoadFailed with its own message.
 */
package IxdaLor;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The small-video feeds always hear back from showFeedAd: without a config, or when ssp wins, a failure. */
@RunWith(RobolectricTestRunner.class)
public class FeedAdCallbackTest {

    @Test
    public void noConfigAndAnSspWinnerAnswerWithAFailure() throws Exception {
        final List<String> heard = new ArrayList<>();
        AdLoadListener listener = new AdLoadListener() {
            @Override
            public void onLoadSuccess(List<DrawAdWrapper> loadAds) {
                heard.add("ads");
            }

            @Override
            public void onLoadFailed(int code, String error) {
                heard.add(error);
            }
        };
        AdManager.cloudConfig = null;
        AdManager.showFeedAd(107, 320, 480, 2, listener);
        AdManager.cloudConfig = AdConfig.fromJson(new JSONObject(
                "{\"sdks\":[\"ssp\"],\"groups\":[{\"type\":107,\"items\":[{\"source\":\"ssp\",\"weight\":1}]}]}"));
        AdManager.showFeedAd(107, 320, 480, 2, listener);
        // No wait comes before this check, so both failures must be reported during the showFeedAd
        // calls, in call order.
        assertEquals("[no ad config, ssp no draw ad]", heard.toString());
    }
}
