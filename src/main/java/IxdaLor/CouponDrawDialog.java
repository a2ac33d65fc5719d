/*
 * Dialog that lists coupons the user can claim and reports results to a CouponDrawListener. The
 * constructor inflates the layout and wires the close and buy buttons. showCoupons then fills the
 * count label and the list, and relays each claim result from the CouponAdapter callback to the
 * listener. The buy button dismisses the dialog and asks the listener to jump onward.
 */
package IxdaLor;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import c.l.a.R;
import c.l.a.homemall.entity.CouponBean;

public class CouponDrawDialog extends Dialog implements View.OnClickListener {
    private TextView couponCountText;
    private Context context;
    private ImageView closeButton;
    private RecyclerView couponRecycler;
    private TextView buyButton;
    private CouponAdapter couponAdapter;
    private CouponDrawListener listener;

    public CouponDrawDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // The layout must be set before the findViewById calls below, or they find nothing.
        setContentView(R.layout.dialog_draw_coupon);
        couponCountText =  findViewById(R.id.tv_coupon_num);
        closeButton = findViewById(R.id.close_draw_coupon_card);
        couponRecycler = findViewById(R.id.show_can_draw_coupon);
        buyButton = findViewById(R.id.after_coupon_buy);
        setCanceledOnTouchOutside(true);
        closeButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
    }

    public void setListener(CouponDrawListener listener) {
        this.listener = listener;
    }

    public void showCoupons(CouponBean bean) {
        // A null bean, a null list or an empty list only sets the count to zero; the list keeps
        // whatever adapter it had, if any.
        if (bean == null || bean.getCoupon_list() == null || bean.getCoupon_list().size() == 0) {
            couponCountText.setText("可使用优惠券(0)");
            return;
        }
        // The count comes from the list size, so three coupons show 3 in the parentheses.
        couponCountText.setText("可使用优惠券(" + bean.getCoupon_list().size() + ")");
        couponAdapter = new CouponAdapter(context, bean.getCoupon_list());
        couponRecycler.setLayoutManager(new LinearLayoutManager(context));
        couponRecycler.setAdapter(couponAdapter);
        couponAdapter.setCallback(new CouponAdapter.CouponCallback() {
            @Override
            public void onDrawFinished(boolean result) {
                if (listener != null) {
                    listener.isDrawCouponFinished(result);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.after_coupon_buy:
                // Without a listener a buy tap does nothing, not even dismiss.
                if (listener != null) {
                    this.dismiss();
                    listener.jumpGuige();
                }
                break;
            case R.id.close_draw_coupon_card:
                this.dismiss();
                break;
        }
    }

    public interface CouponDrawListener {
        void isDrawCouponFinished(boolean finished);
        void jumpGuige();
    }
}
