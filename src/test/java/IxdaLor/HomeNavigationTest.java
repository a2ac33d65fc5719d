package IxdaLor;

import static IxdaLor.MallTestSupport.logIn;
import static IxdaLor.MallTestSupport.row;
import static IxdaLor.MallTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import c.l.a.R;
import c.l.a.views.AppBoxHomeActivity;
import c.l.a.views.NewFeedListActivity;
import c.l.a.views.x5webkit.X5WebViewActivity;

/** The home's navigation grid comes from the server; each kind of row does its own thing. */
@RunWith(RobolectricTestRunner.class)
public class HomeNavigationTest {

    /** Drops the toast a red-packet tap may leave, so the next test starts without it. */
    @After
    public void dropToast() {
        ToastUtils.cancel();
    }

    @Test
    public void eachKindOfRowDoesWhatItCodes() throws Exception {
        logIn("13700000006");
        AppBoxHomeActivity home = Robolectric.buildActivity(AppBoxHomeActivity.class).setup().get();
        final RecyclerView grid = (RecyclerView) home.findViewById(R.id.home_navigation);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(6, grid.getAdapter().getItemCount());

        final List<String> reasons = new ArrayList<>();
        LocalBroadcastManager.getInstance(home).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reasons.add(intent.getStringExtra("reason"));
            }
        }, new IntentFilter("action_novice_home_select_page"));

        // "buys": the home has a mall tab, so it is asked to show it.
        row(grid, 0).performClick();
        waitFor(() -> reasons.size() == 1);
        assertEquals("key_litemall", reasons.get(0));
        // "feed": no feed tab, so the feed opens on its own page.
        row(grid, 1).performClick();
        assertEquals(NewFeedListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Any other row: a web address opens the web page, a tab key asks for that tab.
        row(grid, 4).performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(X5WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://game.media-host.example/index", web.getStringExtra("url"));
        row(grid, 5).performClick();
        waitFor(() -> reasons.size() == 2);
        assertEquals("key_video_page", reasons.get(1));
    }

    @Test
    public void theRedPacketRowsOpenTheirPacketsOnce() throws Exception {
        logIn("13700000010");
        AppBoxHomeActivity home = Robolectric.buildActivity(AppBoxHomeActivity.class).setup().get();
        NavigationData.NavigationItem small = new NavigationData.NavigationItem();
        small.section = "small_redpacket";
        NavigationData.NavigationItem hour = new NavigationData.NavigationItem();
        hour.section = "zhengdian_redpacket";
        final RecyclerView top = new RecyclerView(home);
        top.setLayoutManager(new LinearLayoutManager(home, LinearLayoutManager.HORIZONTAL, false));
        NavigationAdapter adapter = new NavigationAdapter(Arrays.asList(small, hour), false);
        adapter.setHeaderView(home.findViewById(R.id.home_tabs));
        top.setAdapter(adapter);
        ((LinearLayout) home.findViewById(R.id.home_tabs).getParent()).addView(top);

        // The hourly packet: its row shows it can be had; a tap claims it, once an hour.
        row(top, 1);
        waitFor(() -> RedPacketHourManager.getInstance().canReceive());
        assertEquals("整点红包", ((TextView) row(top, 1).findViewById(R.id.text)).getText().toString());
        row(top, 1).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("30"));
        waitFor(() -> !RedPacketHourManager.getInstance().canReceive() && !RedPacketHourManager.getInstance().isWaiting());
        assertTrue(((TextView) row(top, 1).findViewById(R.id.text)).getText().toString().matches("\\d\\d:\\d\\d"));

        // The small packet: ready at once for a new user; a tap opens it, then the next one counts down.
        waitFor(() -> RedPacketManager.getInstance().isFinished());
        row(top, 0).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow opened = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("+10欢乐币", ((TextView) opened.getContentView()).getText().toString());
        waitFor(() -> RedPacketManager.remainingMillis > 0);
        assertTrue(RedPacketManager.remainingMillis > 0);
    }
}
