/*
 * Loads one category's goods ten rows at a time through getShopData, inserts ad rows and stores
 * them in the data source the list adapter reads. Only one request runs at a time (loading). A
 * generation counter, bumped by clearState, makes answers to requests started before a clear be
 * dropped. Every request that ends, on success or failure, calls finished, which notifies the
 * ready listener and broadcasts the load-finish action. Page 1 replaces the rows and later pages
 * append.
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

/**
 * A goods page of the mall tab: the rows of one category (cat_py), a page at a time, shown by a
 * HomeListAdapter. refreshData reloads the first page, loadMore appends the next one.
 */
public class FeedFragment extends Fragment {
    public interface FeedReadyListener {
        void onReady();
    }

    /**
     * Also decides has_more when the server omits it: a full page of 10 means more may follow.
     */
    static final int PAGE_SIZE = 10;
    static final int[] AD_SLOTS = {131, 132, 133, 134};

    private FeedReadyListener readyListener;
    private final HomeDataSource<LiteMallRecyclerViewData2> dataSource = new HomeDataSource<>();
    private HomeListAdapter adapter;
    private RecyclerView recyclerView;
    private String catPy = "";
    private String productName = "";
    private int page = 0;
    private boolean hasMore = true;
    private boolean loading = false;
    private boolean prepared = false;
    /**
     * Each request keeps the value it started with and ignores its answer once clearState has
     * moved this on.
     */
    private int generation = 0;

    public void setReadyListener(FeedReadyListener listener) {
        this.readyListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Missing arguments leave both as empty strings, and an empty catPy is still sent as
            // the category.
            catPy = args.getString("cat_py", "");
            productName = args.getString("product_name", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(getContext());
        recyclerView.setId(c.l.a.R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new HomeListAdapter(getContext(), dataSource, productName);
        adapter.setSourceTag(productName);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads only when empty, so a recreated view keeps rows already in the data source.
        if (dataSource.getDataCount() == 0) {
            load(1);
        }
    }

    public int getRowCount() {
        return dataSource.getDataCount();
    }

    public void refreshData() {
        // Keeps the current rows on screen until page 1 arrives and replaces them; reload empties
        // the list first.
        load(1);
    }

    public void reload() {
        clearState();
        load(1);
    }

    public void loadMore() {
        if (!hasMore) {
            // With no more pages finished is still called, so a waiting spinner stops.
            finished();
            return;
        }
        // After page 2 this asks for page 3; page itself advances only when the answer is applied.
        load(page + 1);
    }

    /** Forgets the rows shown. */
    public void clearState() {
        // Bumping generation together with resetting loading lets a new load start at once while
        // the old request's answer is discarded.
        generation++;
        loading = false;
        dataSource.clear();
        page = 0;
        hasMore = true;
        prepared = false;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Loads the first page if none is there yet. */
    public void prepareState() {
        // prepared makes repeated calls load once; only clearState sets it back to false.
        if (!prepared && dataSource.getDataCount() == 0 && !loading) {
            prepared = true;
            load(1);
        }
    }

    public void resume() {
        if (adapter != null && getParentFragment() instanceof HomeMallFragment) {
            adapter.setHomeListener(((HomeMallFragment) getParentFragment()).floatView);
        }
    }

    public void pause() {
    }

    private void load(final int wanted) {
        // A call during a running request is dropped, not queued, and does not call finished.
        if (loading) {
            return;
        }
        loading = true;
        final int gen = generation;
        ApiClient.getInstance().api.getShopData(PAGE_SIZE, wanted, catPy).enqueue(new ApiCallback() {
            @Override
            public void OnSucceed(String body) {
                if (gen != generation) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(body);
                    if (json.optInt("code") == 1) {
                        final JSONObject data = json.getJSONObject("data");
                        final ArrayList<LiteMallRecyclerViewData2> rows = HomeDataSource.parseRows(data.optJSONArray("list"));
                        // The page's ad rows go in where the config places them (slots 131-134),
                        // asked for first when none are queued.
                        AdxManager.whenQueued(AD_SLOTS, () -> {
                            // Checked again because the ad rows may arrive after a clearState.
                            if (gen != generation) {
                                return;
                            }
                            loading = false;
                            AdManager.getInstance().convertToRecyclerData(AdManager.cloudConfig, rows);
                            // Page 1 replaces the rows, so refreshData never duplicates them.
                            if (wanted == 1) {
                                dataSource.clear();
                            }
                            dataSource.addAll(rows);
                            page = wanted;
                            // The server's has_more wins; without it 10 rows mean more pages and 7
                            // mean the end.
                            hasMore = data.optBoolean("has_more", rows.size() >= PAGE_SIZE);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            finished();
                        });
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached when the code is not 1 or the body fails to parse; resetting loading
                // lets the next call try again.
                loading = false;
                finished();
            }

            @Override
            public void OnFailed(int code, String errorMsg) {
                if (gen != generation) {
                    return;
                }
                loading = false;
                finished();
            }
        });
    }

    /** Tells the mall tab that loading is over, so its spinners stop. */
    private void finished() {
        if (readyListener != null) {
            readyListener.onReady();
        }
        Intent intent = new Intent("action_guangyiguang_load_finish");
        LocalBroadcastManager.getInstance(AppBoxApplication.getAppContext()).sendBroadcast(intent);
    }
}
