/*
 * Lists the live area's rooms under the shared plain page. onCreate adds a RecyclerView to the
 * inherited content layout, then requests the first page of the live area. Rows parsed from the
 * response's data.list are appended to the list the adapter already holds, and the adapter is told
 * to redraw.
 */
package c.l.a.homemall.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import c.l.a.R;
import c.l.a.homemall.entity.LiteMallRecyclerViewData2;

import org.json.JSONObject;

import java.util.ArrayList;

import IxdaLor.ApiCallback;
import IxdaLor.ApiClient;
import IxdaLor.HomeDataSource;
import IxdaLor.HomeFeedAdapter;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/** The mall's "直播专区" page, in its plain form: the live area's rooms as live cards; a card opens its room. */
public class LivePrefectureActivity extends MallPageActivity {
    /**
     * The adapter is given this same list instance, so rows added here appear after
     * notifyDataSetChanged without a second setData.
     */
    private final ArrayList<LiteMallRecyclerViewData2> rows = new ArrayList<>();
    private HomeFeedAdapter adapter;

    @Override
    protected String getPageTitle() {
        return "直播专区";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView list = new RecyclerView(this);
        // The list takes the app's recyclerview id.
        list.setId(R.id.recyclerview);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HomeFeedAdapter(this);
        adapter.setData(rows);
        list.setAdapter(adapter);
        content.addView(list);
        // Only page 1 is requested here; the body is the JSON text {"page":1}.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), "{\"page\":1}");
        ApiClient.getInstance().api.getBroadcastPrefecture(body).enqueue(new ApiCallback() {
            @Override
            public void OnSucceed(String result) {
                try {
                    JSONObject data = new JSONObject(result).optJSONObject("data");
                    // A response without a data object is dropped, and so is one that arrives
                    // after the page began finishing.
                    if (data != null && !isFinishing()) {
                        rows.addAll(HomeDataSource.parseRows(data.optJSONArray("list")));
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed request leaves the list empty, with nothing shown to the user.
            @Override
            public void OnFailed(int code, String errorMsg) {
            }
        });
    }
}
