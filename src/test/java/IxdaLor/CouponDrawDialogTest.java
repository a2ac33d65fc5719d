/*
 * Fetches goods 1's coupons straight from the API, shows them in a CouponDrawDialog over the home
 * activity and claims the first coupon twice. The listener records each isDrawCouponFinished
 * result in order, so the first claim must report true and the repeat false. In each row the claim
 * label is the second child.
 */
package IxdaLor;

import static IxdaLor.MallTestSupport.logIn;
import static IxdaLor.MallTestSupport.row;
import static IxdaLor.MallTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import c.l.a.R;
import c.l.a.homemall.entity.CouponBean;
import c.l.a.views.AppBoxHomeActivity;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/** The coupon dialog lists a goods item's coupons; a coupon is drawn once. */
@RunWith(RobolectricTestRunner.class)
public class CouponDrawDialogTest {

    @Test
    public void theCouponsAreListedAndDrawnOnce() throws Exception {
        logIn("13700000007");
        final AppBoxHomeActivity activity = Robolectric.buildActivity(AppBoxHomeActivity.class).setup().get();
        final List<CouponBean> beans = new ArrayList<>();
        // The callback parses the response's data object into one CouponBean; a parse failure is
        // rethrown as a RuntimeException on the callback's thread.
        ApiClient.getInstance().api.getGoodsCouponList(RequestBody.create(MediaType.parse("application/json"), "{\"goods_id\":\"1\"}"))
                .enqueue(new ApiCallback() {
                    @Override
                    public void OnSucceed(String body) {
                        try {
                            beans.add(CouponBean.fromJSON(new JSONObject(body).getJSONObject("data")));
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }

                    @Override
                    public void OnFailed(int code, String errorMsg) {
                    }
                });
        // OnFailed adds nothing, so a failed request leaves beans empty and get(0) below throws
        // once waitFor gives up.
        waitFor(() -> !beans.isEmpty());
        CouponDrawDialog dialog = new CouponDrawDialog(activity, R.style.AppTheme);
        final List<Boolean> draws = new ArrayList<>();
        dialog.setListener(new CouponDrawDialog.CouponDrawListener() {
            @Override
            public void isDrawCouponFinished(boolean finished) {
                draws.add(finished);
            }

            @Override
            public void jumpGuige() {
            }
        });
        dialog.show();
        dialog.showCoupons(beans.get(0));
        // The count label must show 2 usable coupons for this goods.
        assertEquals("可使用优惠券(2)", ((TextView) dialog.findViewById(R.id.tv_coupon_num)).getText().toString());
        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.show_can_draw_coupon);
        TextView draw = (TextView) ((ViewGroup) row(list, 0)).getChildAt(1);
        draw.performClick();
        waitFor(() -> draws.size() == 1);
        assertTrue(draws.get(0));
        // After the first claim the same row is read again, and its label must have changed to the
        // claimed text.
        assertEquals("已领取", ((TextView) ((ViewGroup) row(list, 0)).getChildAt(1)).getText().toString());
        // A second claim of the same coupon is refused.
        TextView again = (TextView) ((ViewGroup) row(list, 0)).getChildAt(1);
        // The label is enabled by hand so a second request is surely sent; the server must answer
        // it with a refusal.
        again.setEnabled(true);
        again.performClick();
        waitFor(() -> draws.size() == 2);
        assertEquals(Boolean.FALSE, draws.get(1));
    }
}
