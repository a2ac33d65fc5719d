/*
 * Shows one channel's articles as plain text rows in a RecyclerView built in code. onCreateView
 * sets up three things: an adapter over the shared news list, a scroll listener that asks for the
 * next page near the end, and the first load of page 1. load posts the channel and page as JSON. A
 * non-empty answer appends its items (or replaces them on page 1), advances page and refreshes the
 * list. A single loading flag allows only one request at a time.
 */
package IxdaLor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import c.l.a.views.x5webkit.X5WebViewActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The news list: the feed's articles of one channel, loaded page by page as the list reaches its
 * end; a tap opens the article.
 */
public class NewsListFragment extends Fragment {
    /**
     * Sent with every request and added to the map putExtraInfo fills. Subclasses can change it.
     */
    protected String channel = "toutiao";
    private final List<JSONObject> news = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * The last page that came back with items; the next page asked for is page + 1.
     */
    private int page = 0;
    /**
     * Set while a request is out and cleared in both callbacks, so a burst of scroll events sends
     * only one request.
     */
    private boolean loading = false;

    /**
     * Adds the channel to the caller's map and leaves a null map alone.
     */
    public void putExtraInfo(boolean visible, HashMap<String, String> params) {
        if (params != null) {
            params.put("channel", channel);
        }
    }

    /**
     * Does nothing before the view has been created.
     */
    public void scrollTo(int position) {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(position);
        }
    }

    public int getNewsCount() {
        return news.size();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(getContext());
        final LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView tv = new TextView(parent.getContext());
                tv.setPadding(30, 30, 30, 30);
                tv.setTextSize(16);
                tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(tv) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // The item is captured as final, so this row's listener opens this item's url.
                // Each bind sets a fresh listener, so a reused holder never keeps an old url.
                // Title and source are shown on two lines, and a missing field shows as an empty
                // string.
                final JSONObject item = news.get(position);
                ((TextView) holder.itemView).setText(item.optString("title") + "\n" + item.optString("source"));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        X5WebViewActivity.startWebViewActivity(v.getContext(), item.optString("url"));
                    }
                });
            }

            @Override
            public int getItemCount() {
                return news.size();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Asks for more once the last visible row is among the last two. With 20 items,
                // seeing row 18 or 19 loads page + 1.
                if (manager.findLastVisibleItemPosition() >= news.size() - 2) {
                    // This runs on every scroll step; the loading check in load drops the repeats.
                    load(page + 1);
                }
            }
        });
        // Each new view asks for page 1 again, and that answer replaces the list rather than
        // adding to it.
        load(1);
        return recyclerView;
    }

    /**
     * Returns at once while another request is out, whatever page that request asked for.
     */
    private void load(final int wanted) {
        if (loading) {
            return;
        }
        loading = true;
        // JSONObject.quote escapes the channel, so quotes inside it cannot break the body. For
        // example, channel toutiao and page 2 give {"channel":"toutiao","page":2}.
        String json = "{\"channel\":" + JSONObject.quote(channel) + ",\"page\":" + wanted + "}";
        ApiClient.getInstance().api.getHomeTypeFeedNewsList(RequestBody.create(MediaType.parse("application/json"), json))
                .enqueue(new ApiCallback() {
                    @Override
                    public void OnSucceed(String result) {
                        // Cleared before parsing, so a parse error does not block later loads.
                        loading = false;
                        try {
                            JSONObject data = new JSONObject(result).optJSONObject("data");
                            JSONArray list = data == null ? null : data.optJSONArray("list");
                            // An empty or missing list leaves news and page unchanged, so the next
                            // scroll asks for the same page again.
                            if (list != null && list.length() > 0) {
                                // Page 1 replaces the rows, so a reload does not double them.
                                if (wanted == 1) {
                                    news.clear();
                                }
                                for (int i = 0; i < list.length(); i++) {
                                    news.add(list.getJSONObject(i));
                                }
                                // page moves forward only after a page has brought items.
                                page = wanted;
                                // Refreshes the adapter only when a view exists.
                                if (recyclerView != null) {
                                    recyclerView.getAdapter().notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void OnFailed(int code, String errorMsg) {
                        // A failure only clears the flag. page stays the same, so the next scroll
                        // retries the same page.
                        loading = false;
                    }
                });
    }
}
