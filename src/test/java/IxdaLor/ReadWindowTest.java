package IxdaLor;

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

/** The read-time windows: the channel's ring on a video page, the mall's float view on a goods page. */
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
    public void mallGoodsPageShowsTheMallFloatView() throws Exception {
        RewardTestSupport.logIn();
        ReadRewardManager.startReadTimer(30, 30, 1, 8, 8);
        Activity page = Robolectric.buildActivity(LiteMallItemDetailActivity2.class,
                new Intent().putExtra("id", "1").putExtra("is_lite_mall_page", true)).setup().get();
        RewardTestSupport.settle();
        Object view = views(FloatWindowManager.getInstance(), "readTimeViews").get(page.getComponentName().toString());
        assertTrue(view instanceof ReadTimeFloatView);
    }
}
