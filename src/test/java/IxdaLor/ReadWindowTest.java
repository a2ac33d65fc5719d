package IxdaLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import c.l.a.homemall.ui.activity.LiteMallItemDetailActivity2;
import c.l.a.video.smallvideo.videolist.SmallVideoListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

/** The read-time windows: the channel's ring on a video page; the mall's ring, and its float view on a goods page. */
@RunWith(RobolectricTestRunner.class)
public class ReadWindowTest {
    private static Map<?, ?> views(Object manager, String field) throws Exception {
        Field f = manager.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return (Map<?, ?>) f.get(manager);
    }

    @Test
    public void videoPageShowsTheChannelRing() throws Exception {
        RewardTestSupport.logIn();
        Activity page = Robolectric.buildActivity(SmallVideoListActivity.class).setup().get();
        RewardTestSupport.settle();
        Object window = views(ReadFloatWindowManager.getInstance(), "mReadTimeViews").get(page.hashCode());
        assertTrue(window instanceof ReadTimeFloatWindow);
    }

    @Test
    public void theMallRingShowsAndItsCircleBringsTheGoodsPageFloatView() throws Exception {
        RewardTestSupport.logIn();
        ReadRewardManager.startReadTimer(0, 0, 0, 0, 0);
        // The account's mall categories (the user's info) bring the ring; its read task's answer sets the circle.
        UserManager.getInstance().refreshUserInfo();
        RewardTestSupport.waitFor(() -> AccountInfo.getInstance().getCategoryCount() > 0);
        final HomeMallFragment mall = MallTabTest.openMallTab();
        RewardTestSupport.waitFor(() -> mall.floatView != null && ReadRewardManager.getTotalTime() > 0);
        assertTrue(mall.floatView.getReadView().isShown());
        assertEquals(30, ReadRewardManager.getTotalTime());
        Activity page = Robolectric.buildActivity(LiteMallItemDetailActivity2.class,
                new Intent().putExtra("is_lite_mall_page", true)).setup().get();
        RewardTestSupport.settle();
        Object view = views(FloatWindowManager.getInstance(), "readTimeViews").get(page.getComponentName().toString());
        assertTrue(view instanceof ReadTimeFloatView);
    }
}
