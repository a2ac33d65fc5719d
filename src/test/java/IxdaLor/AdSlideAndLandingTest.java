/*
 * Drives two ad flows through the BoxServer that AdTestSupport.start launches. The slot 102 card
 * is slid to its end four times to check the coin reward and its daily limit. A slot 104 ad is
 * bound to a plain view and tapped to reach VideoLandingActivity. Both tests poll
 * AdxManager.pollAd until the slot yields an ad, keeping it in a one-element array so the lambda
 * can assign it.
 */
package IxdaLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import boxserver.Users;
import c.l.a.R;
import c.l.a.ad.video.VideoLandingActivity;

/** The slide-to-claim ad card (style 205) and the landing page of a video ad. */
@RunWith(RobolectricTestRunner.class)
public class AdSlideAndLandingTest {

    @Test
    public void slidingTheAdCardToTheEndAddsCoinsUntilTheLimit() throws Exception {
        Users.User user = AdTestSupport.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AdData2[] ad = new AdData2[1];
        AdTestSupport.waitFor(() -> (ad[0] = AdxManager.pollAd(102)) != null);
        assertEquals(205, ad[0].adType);
        View card = AdManager.getInstance().createAdView(activity, 102, ad[0]);
        SeekBar slider = card.findViewById(R.id.red_packet_progress);
        // Four claims against a limit of three: the expected coins go 50, 100, 150, then stay at
        // 150 when the fourth claim is refused.
        for (int claim = 1; claim <= 4; claim++) {
            final int toasts = ShadowToast.shownToastCount();
            slider.setProgress(slider.getMax());
            // setProgress does not call onStopTrackingTouch, so the listener is called by hand as
            // if a finger had lifted at the end.
            shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
            final int expected = 50 * Math.min(claim, 3);
            // Each answer shows one toast: the reward's, or the refusal's message.
            AdTestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals(expected, user.coins);
        }
        // After the refused claim the slider is expected back at zero.
        assertEquals(0, slider.getProgress());
        assertEquals("今日奖励已领完", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingAVideoAdOpensItsLandingPage() throws Exception {
        AdTestSupport.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AdData2[] ad = new AdData2[1];
        AdTestSupport.waitFor(() -> (ad[0] = AdxManager.pollAd(104)) != null);
        View card = new View(activity);
        AdxManager.bindAdView(card, new AdDisplay.BaseViewHolder(), ad[0]);
        card.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        // The tap may start other activities first, so started intents are drained until one names
        // VideoLandingActivity; a null component compares as an empty class name.
        while (page != null && !VideoLandingActivity.class.getName().equals(page.getComponent() == null ? "" : page.getComponent().getClassName())) {
            page = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(104, page.getIntExtra("ad_slot_id", 0));
        VideoLandingActivity landing = Robolectric.buildActivity(VideoLandingActivity.class, page).setup().get();
        assertFalse(landing.isFinishing());
        // The landing page must load the ad's native link URL into its web view.
        assertEquals(ad[0].adxItem.getAdmnative().getLink().getUrl(),
                shadowOf((android.webkit.WebView) landing.findViewById(R.id.ad_video_landing_webview)).getLastLoadedUrl());
    }
}
