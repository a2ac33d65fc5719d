/*
 * Binds a caller-owned coupon list into rows built in code, each with a label and a draw button.
 * Tapping an undrawn coupon disables its button and posts the coupon id as JSON to receiveCoupon.
 * When the answer comes, the coupon is marked received if the server code is 1, the whole list is
 * redrawn and the outcome goes to the optional callback. The list reference is kept, not copied,
 * so the received flag set here is the caller's own object's field.
 */
package IxdaLor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import c.l.a.homemall.entity.CouponBean;

import org.json.JSONObject;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** The coupons of the draw dialog; a tap on "领取" draws that coupon from the server. */
public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.Holder> {
    /**
     * Called once per tap when the draw request ends, with true only when the server answered code
     * 1.
     */
    public interface CouponCallback {
        void onDrawFinished(boolean result);
    }

    private final Context context;
    private final List<CouponBean.Coupon> coupons;
    /**
     * May stay null; both answer paths check it before calling.
     */
    private CouponCallback callback;

    public CouponAdapter(Context context, List<CouponBean.Coupon> coupons) {
        this.context = context;
        this.coupons = coupons;
    }

    public void setCallback(CouponCallback callback) {
        this.callback = callback;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        // Padding values are raw pixels, not dp.
        row.setPadding(24, 16, 24, 16);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(row);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final CouponBean.Coupon coupon = coupons.get(position);
        holder.text.setText("¥" + coupon.discount + "  " + coupon.name);
        // A received coupon binds as disabled, so a fresh bind can never start a second draw for
        // it.
        holder.draw.setText(coupon.received ? "已领取" : "领取");
        holder.draw.setEnabled(!coupon.received);
        holder.draw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling before the request blocks a duplicate tap while the first is pending;
                // the later notifyDataSetChanged rebinds the row and re-enables it only if the
                // coupon is still not received.
                holder.draw.setEnabled(false);
                // JSONObject.quote escapes the id, so an id such as a"b yields
                // {"coupon_id":"a\"b"} and the body stays valid JSON.
                RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                        "{\"coupon_id\":" + JSONObject.quote(coupon.coupon_id) + "}");
                ApiClient.getInstance().api.receiveCoupon(body).enqueue(new ApiCallback() {
                    @Override
                    public void OnSucceed(String result) {
                        boolean ok = false;
                        try {
                            // A body that is not JSON, or has no code, counts as a failure; optInt
                            // gives 0 for a missing code.
                            ok = new JSONObject(result).optInt("code") == 1;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // An existing received flag is never cleared here, so a failed answer
                        // leaves an already received coupon received.
                        coupon.received = ok || coupon.received;
                        notifyDataSetChanged();
                        if (callback != null) {
                            callback.onDrawFinished(ok);
                        }
                    }

                    @Override
                    public void OnFailed(int code, String errorMsg) {
                        // The rebind restores the button from the unchanged received flag, so a
                        // network failure makes the coupon drawable again.
                        notifyDataSetChanged();
                        if (callback != null) {
                            callback.onDrawFinished(false);
                        }
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty adapter, so onBindViewHolder is never reached with it.
        return coupons == null ? 0 : coupons.size();
    }

    /**
     * The label gets width 0 and weight 1, so it fills the space the draw button leaves at the
     * row's right end.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;
        final TextView draw;

        Holder(LinearLayout row) {
            super(row);
            text = new TextView(row.getContext());
            row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            draw = new TextView(row.getContext());
            draw.setPadding(24, 8, 24, 8);
            draw.setBackgroundColor(0xFFF23B50);
            draw.setTextColor(0xFFFFFFFF);
            row.addView(draw);
        }
    }
}
