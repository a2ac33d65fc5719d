/*
 * Opens the news page, a channel news page and the feed start page straight from intents and
 * checks what each hosts. The fragment in fragment_container must list 3 items on the news page
 * and 2 for the wyyl channel. The start page must pass the item's url on to X5WebViewActivity. The
 * second test recreates both pages and expects one fragment each afterwards.
 */
package IxdaLor;

import static IxdaLor.MallTestSupport.logIn;
import static IxdaLor.MallTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import c.l.a.R;
import c.l.a.views.FeedNewsActivity;
import c.l.a.views.FeedStartPluginActivity;
import c.l.a.views.FeedWyylChannelActivity;
import c.l.a.views.x5webkit.X5WebViewActivity;

/** The news page, a channel's news page, and the start page that opens a feed item. */
@RunWith(RobolectricTestRunner.class)
public class FeedActivitiesTest {

    @Test
    public void theNewsPagesListTheirChannelAndTheStartPageOpensItsItem() throws Exception {
        logIn("13700000009");
        FeedNewsActivity news = Robolectric.buildActivity(FeedNewsActivity.class).setup().get();
        final NewsListFragment list = (NewsListFragment) news.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        waitFor(() -> list.getNewsCount() > 0);
        assertEquals(3, list.getNewsCount());
        // The title bar tap only has to pass without an error; nothing is checked after it.
        news.findViewById(R.id.title_bar).performClick();

        Intent channel = new Intent().putExtra("key_title", "娱乐").putExtra("channel_tag", "wyyl");
        FeedWyylChannelActivity wyyl = Robolectric.buildActivity(FeedWyylChannelActivity.class, channel).setup().get();
        final NewsListFragment channelList = (NewsListFragment) wyyl.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        waitFor(() -> channelList.getNewsCount() > 0);
        assertEquals(2, channelList.getNewsCount());

        // item is a JSON string; its url field is what the opened page must receive as its url
        // extra.
        Intent start = new Intent().putExtra("packageName", "com.tencent.reading")
                .putExtra("item", "{\"url\":\"http://news.media-host.example/a/1\"}").putExtra("sub_from", "feed_list");
        FeedStartPluginActivity plugin = Robolectric.buildActivity(FeedStartPluginActivity.class, start).setup().get();
        // The start page may start its target after setup, so the test peeks until an intent is
        // there before taking it.
        waitFor(() -> shadowOf(plugin).peekNextStartedActivity() != null);
        Intent opened = shadowOf(plugin).getNextStartedActivity();
        assertEquals(X5WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://news.media-host.example/a/1", opened.getStringExtra("url"));
    }

    @Test
    public void aTurnedNewsPageKeepsOneList() throws Exception {
        logIn("13700000010");
        Intent channel = new Intent().putExtra("key_title", "娱乐").putExtra("channel_tag", "wyyl");
        // recreate restarts each activity as on a configuration change; a single fragment
        // afterwards means the restored one was kept and no second was added.
        FeedNewsActivity news = Robolectric.buildActivity(FeedNewsActivity.class).setup().recreate().get();
        FeedWyylChannelActivity wyyl = Robolectric.buildActivity(FeedWyylChannelActivity.class, channel).setup().recreate().get();
        assertEquals(1, news.getSupportFragmentManager().getFragments().size());
        assertEquals(1, wyyl.getSupportFragmentManager().getFragments().size());
    }
}
