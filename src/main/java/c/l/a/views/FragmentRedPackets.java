/*
 * Keeps one list, packets, shared with RedPacketAdapter. showPackets rebuilds it in place with the
 * account row first and, for a logged-in user, the manager's tasks, then notifies the adapter.
 * refreshPage asks RedPacketManager to reload and shows the result on the UI thread. The receiver
 * lives as long as the view and reacts to the list-refreshed and account-state broadcasts; the
 * account-state one is sent by AppBoxLoginActivity.
 */
package c.l.a.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import IxdaLor.RedPacketAdapter;
import IxdaLor.RedPacketManager;
import IxdaLor.UserManager;

import c.l.a.R;
import c.l.a.model.RedPacket;

import java.util.ArrayList;

/**
 * The task centre tab of the home: the account row, then the task list of RedPacketManager shown
 * by RedPacketAdapter. Pull to refresh, a page refresh asked by the adapter, the manager's
 * list-refreshed broadcast and a login or logout all reload it; a guest has no tasks.
 */
public class FragmentRedPackets extends AppBoxBaseFragment implements RedPacketAdapter.PageRefreshListener {
    public SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private RedPacketAdapter adapter;
    /**
     * The adapter holds this same instance, so the list is cleared and refilled, never replaced.
     */
    private final ArrayList<RedPacket> packets = new ArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An account change first asks for a reload, then redraws at once from the current
            // list and login state. A list-refreshed broadcast only redraws.
            if ("action_refresh_account_state".equals(intent.getAction())) {
                refreshPage();
            }
            showPackets();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_red_packets, container, false);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.red_packet_list);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RedPacketAdapter(getActivity(), this);
        adapter.setPackets(packets);
        adapter.setRefreshListener(this);
        recyclerView.setAdapter(adapter);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshPage();
            }
        });
        IntentFilter filter = new IntentFilter("action_refresh_red_packet_list");
        filter.addAction("action_refresh_account_state");
        // Registered with the view and unregistered in onDestroyView, so broadcasts sent while no
        // view exists don't reach it.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
        refreshPage();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    @Override
    protected String getPageId() {
        return "p_task";
    }

    @Override
    public void refreshPage() {
        int height = getResources().getDisplayMetrics().heightPixels;
        // Passes the screen height and the list's bottom edge, falling back to the screen height
        // when the list doesn't exist yet.
        RedPacketManager.getInstance().loadTaskList(height, recyclerView == null ? height : recyclerView.getBottom(), true, new RedPacketManager.RefreshCallback() {
            @Override
            public void call(boolean result) {
                // The callback may come after the fragment has left its activity, and then there
                // is nothing to update.
                if (getActivity() == null) {
                    return;
                }
                // The callback isn't assumed to run on the main thread, so the view work is posted
                // to it.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                        showPackets();
                    }
                });
            }
        });
    }

    private void showPackets() {
        // A call before onCreateView has no adapter to notify and does nothing.
        if (adapter == null) {
            return;
        }
        packets.clear();
        RedPacket account = new RedPacket();
        account.view_type = 2;
        packets.add(account);
        // A guest keeps only the account row, so without a login the list has exactly one entry.
        if (UserManager.getInstance().isLoggedIn()) {
            packets.addAll(RedPacketManager.getInstance().getPacketList());
        }
        adapter.notifyDataSetChanged();
    }

    public void scrollTo(int position) {
        // Before the view exists, the scroll request is dropped.
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(position);
        }
    }
}
