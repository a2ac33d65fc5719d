/*
 * Shows one mall goods as a text line holding its name and its price. The goods come either whole
 * in the "goods" extra or, when that is missing, as an "id" extra. In that case the details are
 * fetched from the API and written into the same TextView when they arrive. While the page is in
 * front, the float window manager shows its float window over it under the "lite_mall" tag, and
 * onPause dismisses it. A reporter can be attached for like, unlike and error results.
 */
package c.l.a.homemall.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import org.json.JSONObject;

import IxdaLor.ApiCallback;
import IxdaLor.ApiClient;
import c.l.a.homemall.entity.LiteMallGoods;
import c.l.a.homemall.entity.LiteMallRecyclerViewData2;
import c.l.a.views.AppBoxBaseActivity;

/**
 * The goods detail page of the lite mall (extra goods, or id and name; is_lite_mall_page). Its read-time float view reports like and
 * unlike results back through the OnClickResultReporter it is given.
 */
public class LiteMallItemDetailActivity2 extends AppBoxBaseActivity {

    /**
     * like and unlike receive the activity the result belongs to; error carries nothing.
     */
    public interface OnClickResultReporter {
        void like(android.app.Activity activity);

        void unlike(android.app.Activity activity);

        void error();
    }

    /**
     * Stays null until setOnClickResultReporter is called.
     */
    private OnClickResultReporter reporter;

    public static void startItemDetailDetailActivity(Context context, LiteMallGoods goods, LiteMallRecyclerViewData2 data) {
        Intent intent = new Intent(context, LiteMallItemDetailActivity2.class);
        intent.putExtra("goods", goods);
        // A null data gives an empty product name rather than no extra at all.
        intent.putExtra("product_name", data == null ? "" : data.getProduct_name());
        intent.putExtra("is_lite_mall_page", true);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void setOnClickResultReporter(OnClickResultReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the opener passed only an id and a name, which selects the fetching branch
        // below.
        LiteMallGoods goods = (LiteMallGoods) getIntent().getSerializableExtra("goods");
        final TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        if (goods != null) {
            // For a name "Cup" and a price value of 9.9, the first line reads Cup and the second
            // ¥9.9.
            text.setText(goods.getName() + "\n¥" + goods.getPdd_min_group_price());
        } else {
            // Banners and the live goods popup pass the goods' "id" (and "name"): the goods are loaded by it.
            String name = getIntent().getStringExtra("name");
            text.setText(name == null ? "" : name);
            // The request is asynchronous, so the name from the intent stays on screen until a
            // successful response replaces it.
            ApiClient.getInstance().api.getDetail(Integer.parseInt(getIntent().getStringExtra("id"))).enqueue(new ApiCallback() {
                @Override
                public void OnSucceed(String result) {
                    try {
                        // The goods sit under the response's "data" object. A parse error is
                        // printed and leaves the text as it was.
                        LiteMallGoods loaded = LiteMallGoods.fromJSON(new JSONObject(result).optJSONObject("data"));
                        if (loaded != null) {
                            text.setText(loaded.getName() + "\n¥" + loaded.getPdd_min_group_price());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // A failed request leaves the name from the intent on screen.
                @Override
                public void OnFailed(int code, String errorMsg) {
                }
            });
        }
        setContentView(text);
    }

    /** The mall's read-time float view (FloatWindowManager's ReadTimeFloatView) shows over the goods. */
    @Override
    protected void onResume() {
        super.onResume();
        // Posting defers the call until the decor view can run it on the main thread. The
        // isFinishing check skips it if the page started closing in the meantime.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    IxdaLor.FloatWindowManager.getInstance().showFloatWindow(getApplicationContext(), LiteMallItemDetailActivity2.this, "lite_mall");
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the window on every pause, paired with showing it on every resume, keeps it
        // visible only while this page is in front.
        IxdaLor.FloatWindowManager.getInstance().dismissWindow(getComponentName().toString());
    }
}
