/*
 * Shows a live room on the shared plain page. onCreate puts the reading ring at the top of content
 * and sets up the goods popup and LiveReadUtils from the intent extras. It then fetches the room
 * info; the first entry of its goods_list fills the popup and gives the ring its goods id.
 * Whatever the request's outcome, the first read is reported once it ends, unless the page is
 * destroyed by then. onDestroy raises the destroyed flag before releasing the popup and the ring.
 */
package c.l.a.netease.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import c.l.a.R;
import c.l.a.homemall.ui.activity.MallPageActivity;
import c.l.a.netease.utils.LiveReadUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import IxdaLor.ApiCallback;
import IxdaLor.ApiClient;
import IxdaLor.GoodsPopup;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A live room, in its plain form: the room its opener handed over (_id, pullUrl, name, ...), the
 * goods card of the goods the room is showing, from the room's info, and the room's reading ring
 * (LiveReadUtils), which reports the first read once the goods is known.
 */
public class AudienceActivity extends MallPageActivity {
    /**
     * Created in onCreate; onDestroy releases both without a null check.
     */
    GoodsPopup goodsPopup;
    LiveReadUtils liveReadUtils;
    /**
     * Set in onDestroy and checked by the request callbacks, which can arrive after the page is
     * gone.
     */
    private boolean destroyed;

    @Override
    protected String getPageTitle() {
        // Used only when the intent has no "title" extra. The name extra is shown when present,
        // and 直播间 when it is absent.
        return getIntent().getStringExtra("name") == null ? "直播间" : getIntent().getStringExtra("name");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goodsPopup = new GoodsPopup(this, content);
        goodsPopup.show();
        final String productName = getIntent().getStringExtra("product_name");
        // The room's reading reward: its ring counts the time watched, a full circle brings a question.
        View ring = LayoutInflater.from(this).inflate(R.layout.read_time_window_layout_for_litemall_list, content, false);
        // Index 0 places the ring above the extras lines that super.onCreate already added.
        content.addView(ring, 0);
        liveReadUtils = new LiveReadUtils(ring, this, ring);
        liveReadUtils.setProductName(productName);
        liveReadUtils.setRoomInfo(getIntent().getStringExtra("_id"), getIntent().getStringExtra("name"), getIntent().getStringExtra("type"));
        liveReadUtils.setBroadcastRoomId(getIntent().getStringExtra("_id"));
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                "{\"_id\":" + JSONObject.quote(String.valueOf(getIntent().getStringExtra("_id"))) + "}");
        ApiClient.getInstance().api.getRoomInfo(body, productName).enqueue(new ApiCallback() {
            @Override
            public void OnSucceed(String result) {
                try {
                    JSONObject data = new JSONObject(result).optJSONObject("data");
                    JSONArray goods = data == null ? null : data.optJSONArray("goods_list");
                    // Only the first goods is used. An empty or missing list leaves the popup
                    // without goods and the ring without a goods id.
                    if (goods != null && goods.length() > 0 && !destroyed) {
                        JSONObject g = goods.getJSONObject(0);
                        liveReadUtils.setGoodsId(g.optString("id"));
                        // The card's remaining fields come from the intent extras, except the room
                        // name, which is taken from the response.
                        goodsPopup.setRrParams(getIntent().getStringExtra("rr_mark"), getIntent().getStringExtra("rr_sid"));
                        goodsPopup.showGoods(g.optString("name"), g.optString("picUrl"), g.optString("price"),
                                g.optString("subsidy"), g.optString("commission"), g.optString("id"),
                                getIntent().getStringExtra("rec_trace_id"), productName, data.optString("name"),
                                getIntent().getStringExtra("_id"), getIntent().getStringExtra("type"), "live_room");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sits outside the try, so the first read is reported even when parsing the
                // response fails.
                if (!destroyed) {
                    liveReadUtils.reportInitialRead();
                }
            }

            @Override
            public void OnFailed(int code, String errorMsg) {
                // A failed request still reports the first read, only without a goods id.
                if (!destroyed) {
                    liveReadUtils.reportInitialRead();
                }
            }
        });
    }

    /**
     * True for a null activity, for one that is finishing, or when this page has been destroyed.
     * The destroyed flag is this page's own, whichever activity is passed in.
     */
    public boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || destroyed;
    }

    @Override
    protected void onDestroy() {
        // Raised before anything is released, so callbacks arriving afterwards skip their work
        // instead of touching the released popup or ring.
        destroyed = true;
        goodsPopup.release();
        liveReadUtils.release();
        super.onDestroy();
    }
}
