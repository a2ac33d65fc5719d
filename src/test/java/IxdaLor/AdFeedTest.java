/*
 * Starts the test ad server through AdTestSupport, polls AdManager until slot 102 yields an ad,
 * and binds it into a large-picture feed row with FeedAdHolder2. The title shown must equal the
 * data of the ad's first native asset. The test then taps the row and waits until the server's
 * click count for slot 102 rises by exactly one.
 */
package IxdaLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import boxserver.AdRoutes;
import c.l.a.AppBoxApplication;
import c.l.a.R;

/** A feed ad of the read-time window's slot 102 comes from the config's source, renders in its holder, and a tap is reported. */
@RunWith(RobolectricTestRunner.class)
public class AdFeedTest {

    @Test
    public void feedAdIsFetchedRenderedAndTapReported() throws Exception {
        AdTestSupport.start();
        final AdData2[] ad = new AdData2[1];
        // getAd may return null until the ad has loaded, so the call is repeated inside the wait.
        // The one-element array carries the ad out of the lambda.
        AdTestSupport.waitFor(() -> (ad[0] = AdManager.getInstance().getAd(102, true, null)) != null);
        assertNotNull(ad[0]);
        View row = LayoutInflater.from(AppBoxApplication.getAppContext()).inflate(R.layout.ad_view_type_large_pic, null);
        FeedAdHolder2 holder = new FeedAdHolder2(row);
        holder.setUpView(ad[0], 0, null);
        assertEquals(ad[0].adxItem.getAdmnative().getAssets().get(0).getData(),
                ((TextView) row.findViewById(R.id.title)).getText().toString());
        // The count is taken before the tap, so clicks already recorded by the shared server do
        // not affect the check.
        int clicks = AdRoutes.tracked("click", 102);
        row.performClick();
        AdTestSupport.waitFor(() -> AdRoutes.tracked("click", 102) > clicks);
        // Exactly one more click: a tap reported twice would fail here.
        assertEquals(clicks + 1, AdRoutes.tracked("click", 102));
    }
}
