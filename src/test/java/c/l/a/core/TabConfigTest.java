/*
 * Checks that the home screen first builds its tabs from its own defaults while the server is
 * down, then from the server's tab config after a pause and resume. MainTabConfig's static tab
 * list and its private isLoading flag outlive a test, so both are reset first, the flag by
 * reflection. Tab clicks then check that only the chosen fragment is shown and user-visible, and
 * that the game tab's web view loads its URL with GuardWebViewClient.
 */
package c.l.a.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import IxdaLor.MainTabConfig;
import boxserver.BoxServer;
import c.l.a.R;
import c.l.a.views.AppBoxHomeActivity;

@RunWith(RobolectricTestRunner.class)
public class TabConfigTest {

    @Test
    public void homeShowsAssetTabsThenServerTabs() throws Exception {
        MainTabConfig.tabItems.clear();
        // isLoading is set to false so this test starts with no fetch marked as in progress.
        Field loading = MainTabConfig.class.getDeclaredField("isLoading");
        loading.setAccessible(true);
        ((AtomicBoolean) loading.get(null)).set(false);
        // With the server stopped, the tabs must come from the defaults asserted next.
        BoxServer.stop();
        ActivityController<AppBoxHomeActivity> controller = Robolectric.buildActivity(AppBoxHomeActivity.class).setup();
        AppBoxHomeActivity home = controller.get();
        assertEquals("商城|小视频|任务", names(home));

        BoxServer.start();
        // Each poll calls fetchTabConfig again; the wait ends once the first tab name is the
        // server's 逛商城.
        CoreTestSupport.waitFor(() -> {
            MainTabConfig.fetchTabConfig();
            return "逛商城".equals(MainTabConfig.getTabItems().get(0).tabName);
        });
        // The test relies on the resume rebuilding the tab row from the fetched config.
        controller.pause().resume();
        assertEquals("逛商城|看视频|赚金币|玩游戏", names(home));

        // key_litemall is the first tab's fragment; after clicking child 1 it must be hidden and
        // lose its user-visible hint while key_video_page gains both.
        Fragment first = home.getSupportFragmentManager().findFragmentByTag("key_litemall");
        ((LinearLayout) home.findViewById(R.id.home_tabs)).getChildAt(1).performClick();
        Fragment second = home.getSupportFragmentManager().findFragmentByTag("key_video_page");
        assertTrue(!second.isHidden() && second.getUserVisibleHint());
        assertTrue(first.isHidden() && !first.getUserVisibleHint());

        // The game tab shows its gameh5Url in the web view, with the guard client.
        ((LinearLayout) home.findViewById(R.id.home_tabs)).getChildAt(3).performClick();
        com.tencent.smtt.sdk.WebView web = (com.tencent.smtt.sdk.WebView) home.getSupportFragmentManager().findFragmentByTag("key_game_page").getView();
        assertEquals("http://game.media-host.example/h5/index.html", web.getUrl());
        assertTrue(web.getWebViewClient() instanceof IxdaLor.GuardWebViewClient);
    }

    /**
     * Joins the tab labels with "|" in view order, e.g. three tabs give "商城|小视频|任务".
     */
    private static String names(AppBoxHomeActivity home) {
        LinearLayout tabs = home.findViewById(R.id.home_tabs);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            sb.append(i == 0 ? "" : "|").append(((TextView) tabs.getChildAt(i)).getText());
        }
        return sb.toString();
    }
}
