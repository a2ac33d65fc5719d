/*
 * The list is a RecyclerView built in code over the rows list, drawn by a HomeFeedAdapter. load
 * posts the page number and FeedFragment.PAGE_SIZE as JSON; page 1 replaces the rows and later
 * pages append to them. Every load, good or bad, ends in finished, which tells the ready listener
 * and sends a local broadcast, so whoever waits for the load hears of it.
 */
package IxdaLor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import c.l.a.AppBoxApplication;
import c.l.a.homemall.entity.LiteMallRecyclerViewData2;

import org.json.JSONObject;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The mall tab's follow page ("我的关注"): the live rooms the user follows, a page at a time, shown
 * by a HomeFeedAdapter.
 */
public class ClassifyFragment extends Fragment {
    private FeedFragment.FeedReadyListener readyListener;
    /**
     * Kept when the view is re-created, because the fragment outlives its view; onActivityCreated
     * loads only when the list is empty.
     */
    private final ArrayList<LiteMallRecyclerViewData2> rows = new ArrayList<>();
    private HomeFeedAdapter adapter;
    /**
     * The last page loaded; 0 until the first success, so loadMore then asks for page 1.
     */
    private int page = 0;
    private boolean hasMore = true;
    /**
     * True while a request is out; a second load during it is dropped, e.g. refreshData during a
     * loadMore does nothing.
     */
    private boolean loading = false;

    public void setReadyListener(FeedFragment.FeedReadyListener listener) {
        this.readyListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new HomeFeedAdapter(getContext());
        adapter.setFromPage("follow");
        adapter.setData(rows);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (rows.isEmpty()) {
            load(1);
        }
    }

    public int getRowCount() {
        return rows.size();
    }

    public void refreshData() {
        load(1);
    }

    public void loadMore() {
        if (!hasMore) {
            // With nothing left to load the listener is still notified, so a waiting caller is
            // released.
            finished();
            return;
        }
        load(page + 1);
    }

    /**
     * Passes the parent's floating view to the adapter as its click listener; does nothing when
     * the parent is not a HomeMallFragment.
     */
    public void resume() {
        if (adapter != null && getParentFragment() instanceof HomeMallFragment) {
            adapter.setClickListener(((HomeMallFragment) getParentFragment()).floatView);
        }
    }

    public void pause() {
    }

    private void load(final int wanted) {
        if (loading) {
            return;
        }
        loading = true;
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                "{\"page\":" + wanted + ",\"count\":" + FeedFragment.PAGE_SIZE + "}");
        ApiClient.getInstance().api.getFollowedBroadcast(body).enqueue(new ApiCallback() {
            @Override
            public void OnSucceed(String result) {
                loading = false;
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.optInt("code") == 1) {
                        JSONObject data = json.getJSONObject("data");
                        ArrayList<LiteMallRecyclerViewData2> list = HomeDataSource.parseRows(data.optJSONArray("list"));
                        // Rows are cleared only when the new first page arrives, so a refresh
                        // keeps the old list on screen until then.
                        if (wanted == 1) {
                            rows.clear();
                        }
                        rows.addAll(list);
                        page = wanted;
                        // Without has_more, a full page implies more; fewer than PAGE_SIZE rows
                        // ends paging.
                        hasMore = data.optBoolean("has_more", list.size() >= FeedFragment.PAGE_SIZE);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Called after any successful reply, even when the code is not 1 or parsing
                // failed; in those cases page and hasMore keep their old values.
                finished();
            }

            @Override
            public void OnFailed(int code, String errorMsg) {
                loading = false;
                finished();
            }
        });
    }

    private void finished() {
        if (readyListener != null) {
            readyListener.onReady();
        }
        // Sent through the local broadcast manager, so it reaches only receivers inside this app.
        LocalBroadcastManager.getInstance(AppBoxApplication.getAppContext()).sendBroadcast(new Intent("action_guangyiguang_load_finish"));
    }
}
