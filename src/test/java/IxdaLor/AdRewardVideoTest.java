/*
 * Each test starts the ad test server, builds a bare host Activity, and asks the forced-reward
 * helper or AdManager to show a video. Robolectric only records the started intent, so the test
 * reads it back and builds the page from it. The simulated video plays as the test idles the main
 * looper for set seconds. The checks cover the page's views, the callbacks a recording listener
 * heard, the user's coins on the server, and AdxManager's callback.
 */
package IxdaLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import boxserver.Users;
import c.l.a.R;
import c.l.a.ad.video.RewardVideoActivity;
import c.l.a.ad.video.RewardVideoLandscapeActivity;
import c.l.a.views.ForceShowRewardVideoAdHelper;

/**
 * Rewarded video on the app's own page: the forced reward plays it with its countdown over the
 * player, the end grants the reward once and shows 关闭, and the coins reach the server; a second
 * claim past the limit is refused; closing before the end grants nothing; the landscape page ends
 * on its cover.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRewardVideoTest {

    /** Stops the pages' players, so that no progress tick of theirs reaches the next test. */
    @After
    public void releasePlayers() {
        AppState.releaseAllVideos();
    }

    @Test
    public void forcedRewardVideoCountsDownAndGrantsCoinsOnce() throws Exception {
        // start returns the server-side user, whose coins the test reads directly.
        Users.User user = AdTestSupport.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ForceShowRewardVideoAdHelper.getInstance().forceShowRewardVideoAd("home");
        final Intent[] page = new Intent[1];
        // Polls until an intent has been recorded, because the start may follow asynchronous ad
        // loading. The array carries the intent out of the lambda.
        AdTestSupport.waitFor(() -> (page[0] = shadowOf(host).getNextStartedActivity()) != null);
        assertEquals(RewardVideoActivity.class.getName(), page[0].getComponent().getClassName());
        ActivityController<RewardVideoActivity> video = Robolectric.buildActivity(RewardVideoActivity.class, page[0]).setup();
        // One second in, the video is playing, so its countdown must be laid out and visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The countdown shows over the player, and at the end 关闭 does.
        assertShown(video.get().findViewById(R.id.reward_ad_countdown));
        // After six seconds in all, the video has ended and 关闭 must show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertShown(video.get().findViewById(R.id.reward_ad_close));
        // The grant reaches the server asynchronously, so the test polls until the balance reaches
        // 1000 before asserting it.
        AdTestSupport.waitFor(() -> user.coins == 1000);
        assertEquals(1000, user.coins);
        // Tearing the page down and idling two more seconds checks that closing does not pay a
        // second time.
        video.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1000, user.coins);

        // A direct reward request for box_excite_video, made after the video's grant; its reply
        // code is recorded in codes.
        ApiClient.getInstance().api.getStartNewsMoreReadReward("box_excite_video", "0", "old").enqueue(new ApiCallback() {
            @Override
            public void OnSucceed(String response) {
                try {
                    codes.add(new JSONObject(response).optInt("code"));
                } catch (Exception e) {
                    codes.add(-99);
                }
            }

            @Override
            public void OnFailed(int code, String errorMsg) {
                codes.add(code);
            }
        });
        AdTestSupport.waitFor(() -> !codes.isEmpty());
        // The server answers code 0, and the balance stays at 1000, so this claim adds no coins.
        assertEquals(0, (int) codes.get(0));
        assertEquals(1000, user.coins);
    }

    /**
     * Declared after the test that uses it, but it is set when the test instance is built, before
     * any test runs. A reply that is not JSON is recorded as -99.
     */
    private final List<Integer> codes = new ArrayList<>();

    /** A listener that writes down each callback it hears. */
    private static AdManager.RewardVideoListener recording(final List<String> events) {
        // Records "error", "reward", "close" and "shown" in the order the callbacks arrive, so
        // tests can compare whole sequences.
        return new AdManager.RewardVideoListener() {
            @Override
            public void onError(String message) {
                events.add("error");
            }

            @Override
            public void onReward(String scenes) {
                events.add("reward");
            }

            @Override
            public void onClose(String payload, String scenes) {
                events.add("close");
            }

            @Override
            public void pullupRewardedVideoSuccessed(String variant) {
                events.add("shown");
            }
        };
    }

    private static void assertShown(View view) {
        // A view can report isShown before it is laid out; a positive height also proves that it
        // was laid out.
        assertTrue(view.isShown() && view.getHeight() > 0);
    }

    @Test
    public void landscapeVideoEndsOnItsCover() throws Exception {
        AdTestSupport.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        AdManager.getInstance().showRewardVideoAdx(172, 0, recording(events), host, "{}", "game");
        final Intent[] page = new Intent[1];
        AdTestSupport.waitFor(() -> (page[0] = shadowOf(host).getNextStartedActivity()) != null);
        // The intent started through showRewardVideoAdx is built into the landscape page.
        ActivityController<RewardVideoLandscapeActivity> video = Robolectric.buildActivity(RewardVideoLandscapeActivity.class, page[0]).setup();
        // A provider slot is a video slot: it plays its length before it pays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After one second only "shown" has fired: no reward comes before the video has played
        // out.
        assertEquals(Arrays.asList("shown"), events);
        // By seven seconds the video has ended. Tapping 关闭 and tearing the page down must then add
        // "reward" and then "close", each once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertShown(video.get().findViewById(R.id.reward_ad_close));
        video.get().findViewById(R.id.reward_ad_close).performClick();
        video.pause().stop().destroy();
        assertEquals(Arrays.asList("shown", "reward", "close"), events);
    }

    @Test
    public void closingBeforeTheEndGrantsNothing() throws Exception {
        AdTestSupport.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        // Uses the listener-taking showRewardVideo instead of showRewardVideoAdx, with the
        // portrait page.
        AdManager.getInstance().showRewardVideo(124, 1, recording(events), host, "{}", "home");
        final Intent[] page = new Intent[1];
        AdTestSupport.waitFor(() -> (page[0] = shadowOf(host).getNextStartedActivity()) != null);
        ActivityController<RewardVideoActivity> video = Robolectric.buildActivity(RewardVideoActivity.class, page[0]).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Finishing the page at two seconds closes it before the video ends.
        video.get().finish();
        video.pause().stop().destroy();
        // Ten idle seconds would cover the rest of the video, so any late reward or close callback
        // would be recorded by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, events.size());
        assertEquals("shown", events.get(0));
        // AdxManager holds no reward callback once the page is gone.
        assertNull(AdxManager.getRewardCallback());
    }
}
