/*
 * Tests feed ads from the gdt and tt sources. apply gives AdManager a one-group config for a
 * single slot with preload on, then idles so the preload can finish. The gdt test takes the ad
 * straight from getAd. The tt test receives its ad through an AdLoadListener. Both tests then
 * render the ad with AdManager and tap it, then check that the click callback ran once and that
 * BoxTracker logged both an impression and a click for the slot.
 */
package IxdaLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import c.l.a.R;

/** Feed ads of the GDT and TT sources: loaded into the slot, rendered by AdManager, a tap reported. */
@RunWith(RobolectricTestRunner.class)
public class SdkFeedAdTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A one-element array so that the lambda in renderAndTap can increment it; JUnit makes a new
     * instance for each test, so each test starts at 0.
     */
    private final int[] clicks = new int[1];

    private void apply(String source, int slot) throws Exception {
        if (System.getProperty("box.server") != null) {
            // the app's start asked the server stand-in for its ad config: let that land first
            AdTestSupport.waitFor(() -> context.getFileStreamPath("CloudConfig.txt").exists());
        }
        // For ("gdt", 102) this builds sdks ["gdt"] and one group of type 102 holding a single
        // item with weight 1, code_id "gdt-102" and load_count 3, so that slot can only be filled
        // from that one source.
        AdManager.applyConfig(AdConfig.fromJson(new JSONObject("{\"sdks\":[\"" + source + "\"],\"preload\":true,"
                + "\"groups\":[{\"type\":" + slot + ",\"items\":[{\"source\":\"" + source + "\",\"weight\":1,"
                + "\"code_id\":\"" + source + "-" + slot + "\",\"load_count\":3}]}]}")), 0);
        // Runs the preload work that applyConfig posted to the main looper, so the ad can be ready
        // before getAd is called.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Renders the ad as the lists do and taps the view with the given id (0: the whole card). */
    private View renderAndTap(int slot, AdData2 ad, int tapId) {
        View view = AdManager.getInstance().createAdView(context, slot, ad, new FrameLayout(context), () -> clicks[0]++);
        // Runs whatever the new view posted, such as its impression report, before the tap. Then
        // tapId 0 clicks the card's root view, and any other id clicks the child with that id.
        shadowOf(Looper.getMainLooper()).idle();
        (tapId == 0 ? view : view.findViewById(tapId)).performClick();
        return view;
    }

    private static boolean reported(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BoxTracker")) {
            // Matches log messages of the form "event NAME ..."; the trailing space stops
            // "ad_click_102" from also matching a longer name such as "ad_click_1020".
            if (item.msg.startsWith("event " + event + " ")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void gdtFeedAdIsPreloadedRenderedAndTapReported() throws Exception {
        apply("gdt", 102);
        // With a null listener the ad must already be on hand, which holds only because apply
        // preloaded the slot.
        AdData2 ad = AdManager.getInstance().getAd(102, false, null);
        assertNotNull(ad.gdtAd);
        View view = renderAndTap(102, ad, R.id.title);
        // The rendered title must be the gdt ad's own title.
        assertEquals(ad.gdtAd.getTitle(), ((TextView) view.findViewById(R.id.title)).getText().toString());
        assertEquals(1, clicks[0]);
        assertEquals(true, reported("ad_impress_102") && reported("ad_click_102"));
    }

    @Test
    public void ttFeedAdArrivesThroughTheListenerRendersAndTapReported() throws Exception {
        apply("tt", 106);
        final AdData2[] ad = new AdData2[1];
        // The listener stores the ad in ad[0]; the idle below lets the callback run before ad[0]
        // is read.
        AdManager.getInstance().getAd(106, false, new AdManager.AdLoadListener() {
            @Override
            public void onAdSuccess(AdData2 adData) {
                ad[0] = adData;
            }

            @Override
            public void onAdFailed() {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ad[0].ttAd);
        View view = renderAndTap(106, ad[0], 0);
        // For a tt ad, the title view is expected to show the ad's description rather than a
        // title.
        assertEquals(ad[0].ttAd.getDescription(), ((TextView) view.findViewById(R.id.title)).getText().toString());
        assertEquals(1, clicks[0]);
        assertEquals(true, reported("ad_impress_106") && reported("ad_click_106"));
    }
}
