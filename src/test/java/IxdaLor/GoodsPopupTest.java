/*
 * Opens AudienceActivity for room 1001 with goods extras and waits for the latest PopupWindow to
 * show. Its title, price and coupon labels must match the goods. A tap must start
 * LiteMallItemDetailActivity2 with goods id 1, coupon discount 5 and the room's id.
 */
package IxdaLor;

import static IxdaLor.MallTestSupport.logIn;
import static IxdaLor.MallTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import c.l.a.R;
import c.l.a.homemall.ui.activity.LiteMallItemDetailActivity2;
import c.l.a.netease.activity.AudienceActivity;

/** A live room shows the goods card of its goods; a tap opens the goods. */
@RunWith(RobolectricTestRunner.class)
public class GoodsPopupTest {

    @Test
    public void theRoomsGoodsCardShowsAndOpensTheGoods() throws Exception {
        logIn("13700000008");
        Intent intent = new Intent().putExtra("_id", "1001").putExtra("name", "小美的好物直播")
                .putExtra("product_name", "guangyiguang_live").putExtra("type", "goods");
        AudienceActivity room = Robolectric.buildActivity(AudienceActivity.class, intent).setup().get();
        // The card may show after setup, so both its presence and isShowing are polled.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        PopupWindow card = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = card.getContentView();
        assertEquals("夏季碎花连衣裙", ((TextView) content.findViewById(R.id.title)).getText().toString());
        assertEquals("\u00a559.9", ((TextView) content.findViewById(R.id.price)).getText().toString());
        assertEquals("领劵 \u00a55", ((TextView) content.findViewById(R.id.juan_tv)).getText().toString());

        // The content view itself takes the click.
        content.performClick();
        Intent goods = shadowOf(room).getNextStartedActivity();
        assertEquals(LiteMallItemDetailActivity2.class.getName(), goods.getComponent().getClassName());
        assertEquals("1", goods.getStringExtra("id"));
        assertEquals("5", goods.getStringExtra("pdd_coupon_discount_s"));
        // room_id must equal the _id extra the room was opened with.
        assertEquals("1001", goods.getStringExtra("room_id"));
    }
}
