/*
 * Shows a small goods card popup beside an anchor view, hides it after ten seconds and opens the
 * goods detail page when tapped. show() builds the PopupWindow once; showGoods then fills and
 * displays it and logs an exposure event. A tap logs a click event and starts the detail activity
 * with the room and tracking extras. shownState gates display: showGoods only draws when the card
 * is DISMISSED, and otherwise dismisses first and calls itself again. setRrParams must run before
 * showGoods for its values to reach the extras and events, and release drops the activity, window
 * and timer.
 */
package IxdaLor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.l.a.R;
import c.l.a.homemall.ui.activity.LiteMallItemDetailActivity2;
import c.l.a.netease.activity.AudienceActivity;

import java.util.HashMap;

public class GoodsPopup {
    private PopupWindow popupWindow;
    private View anchorView;
    /**
     * Starts at -1, neither SHOWN nor DISMISSED, so the first showGoods takes the
     * dismiss-and-retry path.
     */
    private int shownState = -1;
    final static int SHOWN = 1001;
    final static int DISMISSED = 1002;
    /**
     * Auto-hide timer, replaced on each display and cancelled by dismissPopup and release.
     */
    private CountDownTimer countdownTimer;
    Activity activity;

    public GoodsPopup(Activity activity, View anchorView){
        this.activity = activity;
        this.anchorView = anchorView;
    }

    public void show() {
        if(popupWindow==null){
            // Built only on the first call; later calls reuse the same window and content view.
            final View v = LayoutInflater.from(activity).inflate(R.layout.audience_goods_enter_layout,null);
            popupWindow = new PopupWindow(v,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        }
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        popupWindow.update();
        popupWindow.setAnimationStyle(R.style.AnimationRightInAndRIghtOut);
    }

    public void release(){
        activity = null;
        // Calls dismiss on the window directly, so show() must have run first.
        popupWindow.dismiss();
        popupWindow = null;
        anchorView = null;
        if(countdownTimer!=null){
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    String rrMark;
    String rrSid;

    public void setRrParams(String rrMark, String rrSid) {
        this.rrMark = rrMark;
        this.rrSid = rrSid;
    }

    public void showGoods(
            String title,
            String imgUrl,
            String price,
            String subsidy,
            String commission,
            final String goodsId,
            final String recTraceId,
            final String source,
            final String room_name,
            final String room_id,
            final String room_goods_type,
            final String src) {

        // Returns without drawing when show() has not built the window, or when the activity, cast
        // to AudienceActivity, reports itself destroyed; activity must be an AudienceActivity.
        if(popupWindow==null||((AudienceActivity)activity).isActivityDestroyed(activity)){
            return;
        }

        if(shownState==DISMISSED){
            // The returned pixel value is negated, raising the card by that much from the anchor's
            // bottom edge while it moves 100 px right; if the call returns 244, the y offset is
            // -244.
            int off = DensityUtil.dpToPx(activity,122.0f);
            off = -off;
            popupWindow.showAsDropDown(anchorView,100,off);
            shownState = SHOWN;

            if(countdownTimer!=null){
                countdownTimer.cancel();
            }
            // Ten seconds in one-second steps; the ticks do nothing and onFinish hides the card.
            countdownTimer = new CountDownTimer(10000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) { }

                @Override
                public void onFinish() {
                    dismissPopup();
                }
            };
            countdownTimer.start();

            final View v = popupWindow.getContentView();
            ((TextView)v.findViewById(R.id.title)).setText(title);
            ((TextView)v.findViewById(R.id.price)).setText( "\u00a5"+price );
            ImageView iv = v.findViewById(R.id.iv);
            ImageLoader.loadImage(iv,imgUrl, R.drawable.guangyiguang_img_default);

            RelativeLayout juancontainer = (RelativeLayout) v.findViewById(R.id.juan_container);
            TextView juanTv = (TextView) v.findViewById(R.id.juan_tv);

            // With no subsidy, a commission shows as cashback, and with neither the badge hides. A
            // subsidy equal to the text "null" counts as no subsidy.
            if (StringUtils.isEmpty(subsidy) || subsidy.equals("null")) {
                if (StringUtils.isEmpty(commission)) {
                    juancontainer.setVisibility(View.GONE);
                } else {
                    juancontainer.setVisibility(View.VISIBLE);
                    juanTv.setText("返现 " + "\u00a5" + commission);
                }
            } else if (StringUtils.isNotEmpty(subsidy) && !subsidy.equals("null")) {
                // Reached only with a non-empty subsidy other than "null", which must parse as a
                // double; a value of 0 or below hides the badge, while "2.5" shows it with 2.5.
                if (Double.valueOf(subsidy) > 0) {
                    juancontainer.setVisibility(View.VISIBLE);
                    juanTv.setText("领劵 " + "\u00a5" + subsidy);
                } else {
                    juancontainer.setVisibility(View.GONE);
                }
            }

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, LiteMallItemDetailActivity2.class);
                    intent.putExtra("id", goodsId);
                    intent.putExtra("is_lite_mall_page", true);

                    intent.putExtra("room_id", room_id);
                    intent.putExtra("room_name", room_name);
                    intent.putExtra("rec_trace_id", recTraceId);

                    intent.putExtra("rr_mark", rrMark);
                    intent.putExtra("rr_sid", rrSid);
                    intent.putExtra("src", src);

                    // Only a numeric, non-zero subsidy is passed on; an empty one (commission
                    // only) or "null" is skipped.
                    if (StringUtils.isNotEmpty(subsidy) && !subsidy.equals("null") && Double.valueOf(subsidy) != 0) {
                        intent.putExtra("pdd_coupon_discount_s", String.valueOf(subsidy));
                    }

                    ReadRewardManager.startFeedCheck("c.l.d");
                    ReadRewardManager.setSourceId("guangyiguang");

                    intent.putExtra("product_name", source);
                    intent.putExtra("entrance", "live_send_goods");

                    // The detail page starts before the click event is logged and the card is
                    // dismissed.
                    activity.startActivity(intent);

                    HashMap<String, String> udata = EventParamsBuilder.build(null, "p_litemall_live_activity",
                            null, null, null);
                    udata.put("room_id", room_id);
                    udata.put("room_name", room_name);
                    udata.put("room_goods_type", room_goods_type);
                    udata.put("goods_id", goodsId);
                    udata.put("rec_trace_id", recTraceId);
                    udata.put("rr_mark", rrMark);
                    udata.put("rr_sid", rrSid);
                    udata.put("src", src);
                    udata.put("product_name", source);
                    udata.put("product_version", "3.3");
                    udata.put("entrance", "live_send_goods");
                    Analytics.onEvent("u_live_goods_click", udata, false);

                    // Hides the card and cancels the timer after the tap.
                    dismissPopup();
                }
            });

            // The exposure event is sent once per display, right after the card is filled.
            HashMap<String, String> udata = EventParamsBuilder.build(null, null, null, null, "0");
            udata.put("goods_id", goodsId);
            udata.put("goods_name", title);
            udata.put("rec_trace_id", recTraceId);
            udata.put("entrance", "live_send_goods");
            udata.put("room_name", room_name);
            udata.put("room_id", room_id);
            udata.put("room_goods_type", room_goods_type);

            udata.put("src", src);
            udata.put("rr_mark", rrMark);
            udata.put("rr_sid", rrSid);
            udata.put("product_version", "3.3");
            udata.put("product_name", source);

            Analytics.onEvent("u_live_goods_exposure", udata, false);

        }else{
            // The window is non-null here, so dismissPopup sets DISMISSED and the recursive call
            // takes the display branch; the recursion runs at most once.
            dismissPopup();
            showGoods( title,imgUrl,price,subsidy,commission,goodsId,recTraceId,source,room_name,room_id,room_goods_type,src);
        }
    }

    /**
     * Hides the window and records DISMISSED only when a window exists; the timer is cancelled
     * either way but kept, so the next display replaces it.
     */
    void dismissPopup(){
        if(popupWindow!=null){
            popupWindow.dismiss();
            shownState = DISMISSED;
        }
        if(countdownTimer!=null){
            countdownTimer.cancel();
        }
    }
}
