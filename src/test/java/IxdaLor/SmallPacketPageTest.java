/*
 * Follows a small-packet task to the home's small packet. The test logs in and builds the home. It
 * then swaps the home_navigation grid's adapter for a NavigationAdapter in its small style,
 * holding one "small_redpacket" section, and checks that refreshing the small packet alone opens
 * no popup. A RedPacketAdapter with one small_red_envelope packet is then clicked. The intent it
 * starts must resolve to AppBoxHomeActivity, and once that intent reaches the home, a popup must
 * show the reward text.
 */
package IxdaLor;

import static IxdaLor.MallTestSupport.logIn;
import static IxdaLor.MallTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;

import c.l.a.R;
import c.l.a.model.RedPacket;
import c.l.a.views.AppBoxHomeActivity;

/** A small-packet task sends "c.l.d.goto.page": the home takes it and its grid opens the small packet's window. */
@RunWith(RobolectricTestRunner.class)
public class SmallPacketPageTest {

    @Test
    public void theTaskOpensTheHomesSmallPacket() throws Exception {
        logIn("13700000031");
        ActivityController<AppBoxHomeActivity> home = Robolectric.buildActivity(AppBoxHomeActivity.class).setup();
        final RecyclerView grid = home.get().findViewById(R.id.home_navigation);
        // The served grid has to be bound before its adapter is replaced.
        waitFor(() -> grid.getAdapter() != null);
        // The grid in its small style, where the small packet's row has its window (the served style is big).
        NavigationData.NavigationItem small = new NavigationData.NavigationItem();
        // A single section "small_redpacket" stands for the small packet's row; the false passed
        // next picks the small style.
        small.section = "small_redpacket";
        NavigationAdapter rows = new NavigationAdapter(Collections.singletonList(small), false);
        rows.setHeaderView(grid);
        grid.setAdapter(rows);
        RedPacketManager.getInstance().refreshSmallPacket();
        // Waiting for the refresh to finish means the null check below is not passing only because
        // the refresh is still pending.
        waitFor(() -> RedPacketManager.getInstance().isFinished());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // A null second argument is passed; the test uses only setPackets and onClick.
        RedPacketAdapter tasks = new RedPacketAdapter(home.get(), null);
        tasks.setPackets(new ArrayList<>(Collections.singletonList(
                RedPacket.fromJson(new JSONObject().put("type", "small_red_envelope")))));
        View row = new View(home.get());
        // The tag is 0, the index of the single packet set above.
        row.setTag(0);
        tasks.onClick(row);
        // The click starts an activity instead of acting in place; resolveActivity checks which
        // activity Android would pick for that intent.
        Intent sent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(AppBoxHomeActivity.class.getName(),
                home.get().getPackageManager().resolveActivity(sent, 0).activityInfo.name);
        // Robolectric does not deliver the started intent by itself, so newIntent hands it to the
        // running home, as a launch that reaches an existing activity would.
        home.newIntent(sent);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        assertEquals("+10欢乐币", ((TextView) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView()).getText().toString());
    }
}
