/*
 * Checks that each of the four banner pages opens its own target when tapped. The pages are a
 * goods detail, a business area, a live room and a web page. Each tap goes through
 * BannerClickListener and is read back as the next activity started from the mall's host. The
 * goods target is also built, to check that it loads its goods by the id it was given.
 */
package IxdaLor;

import static IxdaLor.MallTestSupport.logIn;
import static IxdaLor.MallTestSupport.pause;
import static IxdaLor.MallTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import c.l.a.homemall.ui.activity.BusnessAreaActivity;
import c.l.a.homemall.ui.activity.LiteMallItemDetailActivity2;
import c.l.a.netease.activity.AudienceActivity;
import c.l.a.views.x5webkit.X5WebViewActivity;

/** A tap on each kind of carousel page opens its page. */
@RunWith(RobolectricTestRunner.class)
public class MallBannerTapTest {

    /**
     * Clears the click guard, taps one banner position and returns the intent it started; the
     * shadow hands back each intent only once, so every tap needs its own call.
     */
    private static Intent tap(HomeMallFragment mall, int position) throws Exception {
        pause();
        // The listener is called directly with the banner and the position, so no gesture on the
        // carousel is needed.
        new BannerClickListener(mall).ʻ(mall.banner, position);
        return shadowOf(mall.getActivity()).getNextStartedActivity();
    }

    @Test
    public void goodsPrefectureRoomAndWebPagesOpen() throws Exception {
        logIn("13700000004");
        HomeMallFragment mall = MallTabTest.openMallTab();
        // The account's config serves four banner items, one of each kind, at positions 0 to 3.
        assertEquals(4, mall.bannerItems.size());

        Intent goods = tap(mall, 0);
        assertEquals(LiteMallItemDetailActivity2.class.getName(), goods.getComponent().getClassName());
        assertEquals("1", goods.getStringExtra("id"));
        // The page loads the goods by that id and shows them as it does for a feed row.
        LiteMallItemDetailActivity2 page = Robolectric.buildActivity(LiteMallItemDetailActivity2.class, goods).setup().get();
        TextView text = (TextView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> text.getText().toString().contains("\u00a5"));
        assertEquals("夏季碎花连衣裙\n\u00a559.9", text.getText().toString());
        Intent area = tap(mall, 1);
        assertEquals(BusnessAreaActivity.class.getName(), area.getComponent().getClassName());
        assertEquals("品牌特卖", area.getStringExtra("title"));
        Intent room = tap(mall, 2);
        assertEquals(AudienceActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("1001", room.getStringExtra("_id"));
        assertEquals("小美的好物直播", room.getStringExtra("name"));
        Intent web = tap(mall, 3);
        assertEquals(X5WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The web page's URL gets the signed-in user's id appended, so only that part is checked.
        assertTrue(web.getStringExtra("url").contains("user_id=" + UserManager.getInstance().getUserId()));
    }
}
