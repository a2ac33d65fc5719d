/*
 * Hosts the home screen. onCreate builds the navigation grid, the tab bar and the first page, and
 * a local broadcast receiver lets other pages switch tabs or refresh the coins and packet rows.
 * Each tab is a TextView tagged with its tab key, and its fragment is added to home_content under
 * that same key, so the tag ties a tab to its page. showTabs rebuilds the bar only when the key
 * and name list changes, and selectTab hides the other pages and passes visibility hints.
 */
package c.l.a.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.json.JSONObject;

import IxdaLor.ApiCallback;
import IxdaLor.ApiClient;
import IxdaLor.GuardWebViewClient;
import IxdaLor.HomeMallFragment;
import IxdaLor.MainTabConfig;
import IxdaLor.NavigationAdapter;
import IxdaLor.NavigationData;
import IxdaLor.PopupStateA;
import IxdaLor.RedPacketManager;
import c.l.a.R;
import c.l.a.views.customviews.CustomTitleView;

/**
 * The launcher: the home screen with its title bar and the tabs of MainTabConfig (the local copy
 * first; the server's answer once it has come, when the home resumes). A tab tap shows the tab's
 * page and tells the pages through setUserVisibleHint.
 */
public class AppBoxHomeActivity extends AppBoxBaseActivity {

    /**
     * Static flags shared with other code. This class raises autoShowSmallRedpacketWindow when an
     * intent asks for the small packet and never lowers it.
     */
    public static boolean isCard = false;
    public static boolean autoShowSmallRedpacketWindow = false;

    /**
     * The last home created. onDestroy clears it only while it still points to that instance, so
     * an older home being destroyed doesn't clear a newer one.
     */
    private static AppBoxHomeActivity homeActivity;

    public CustomTitleView titleView;
    private LinearLayout tabBar;
    /**
     * The signature of the tabs on screen, made of each key, "=", its name and ";"; showTabs
     * compares against it to skip a rebuild.
     */
    private String shownTabs = "";
    /**
     * The key of the tab on screen; null before the first selection and during a rebuild.
     */
    private String currentKey;

    public static AppBoxHomeActivity getHomeActivity() {
        return homeActivity;
    }

    /**
     * The pages' local broadcasts: a page names the tab to show (reason: a tab key, the app wall or
     * the feed; red_task_scroll: the task tab's packets); a login or logout makes the navigation
     * grid's packet rows reload; it, the task list or the balance changed makes the title show the coins.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An account change also reloads the small packet and redraws the grid, which the
            // packet-list action doesn't do.
            if ("action_refresh_account_state".equals(intent.getAction())) {
                RedPacketManager.getInstance().refreshSmallPacket();
                RecyclerView grid = findViewById(R.id.home_navigation);
                if (grid != null && grid.getAdapter() != null) {
                    grid.getAdapter().notifyDataSetChanged();
                }
                titleView.updateCoin();
            } else if ("action_refresh_red_packet_list".equals(intent.getAction())) {
                titleView.updateCoin();
            } else {
                // The other registered actions, the two select-page ones, name a tab in "reason";
                // the app wall and feed reasons are mapped to their keys first.
                String key = intent.getStringExtra("reason");
                if ("reason_select_tab_appwall".equals(key)) {
                    key = MainTabConfig.getAppMarketKey();
                } else if ("reason_select_tab_feed".equals(key)) {
                    key = "key_feed_flow";
                }
                // An absent key, or one with no tab, falls back to the red_task_scroll extra,
                // which selects the first-page tab and scrolls its list to position 1. With
                // neither, nothing changes.
                if (key != null && tabBar.findViewWithTag(key) != null) {
                    selectTab(key);
                } else if (intent.getBooleanExtra("red_task_scroll", false) && tabBar.findViewWithTag("key_first_page") != null) {
                    selectTab("key_first_page");
                    ((FragmentRedPackets) getSupportFragmentManager().findFragmentByTag("key_first_page")).scrollTo(1);
                }
            }
        }
    };

    /** The page of a tab key: each area adds its fragment here. */
    protected Fragment createFragment(String tabKey) {
        // Unknown keys get an empty Fragment, so a tab without a page shows blank content.
        switch (tabKey) {
            case "key_litemall":
                return new HomeMallFragment();
            case "key_first_page":
                return new FragmentRedPackets();
            case "key_video_page":
                return IxdaLor.SmallVideoFragment.newInstance(0, null, "key_video_page");
            case "key_game_page":
                GamePage game = new GamePage();
                // Takes the address of the tab item with this key; if there is none, the game page
                // gets no arguments.
                for (MainTabConfig.TabItem item : MainTabConfig.getTabItems()) {
                    if (tabKey.equals(item.tabKey)) {
                        Bundle args = new Bundle();
                        args.putString("url", item.gameh5Url);
                        game.setArguments(args);
                    }
                }
                return game;
            default:
                return new Fragment();
        }
    }

    /** The game tab: its gameh5Url in the web view with GuardWebViewClient, as X5WebViewActivity shows a page. */
    public static class GamePage extends AppBoxBaseFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // A new web view is made each time the fragment's view is created, so the page reloads
            // whenever that view is rebuilt.
            com.tencent.smtt.sdk.WebView webView = new com.tencent.smtt.sdk.WebView(getActivity());
            webView.setWebViewClient(new GuardWebViewClient());
            webView.getSettings().setJavaScriptEnabled(true);
            // Missing arguments or an empty address leave the web view blank.
            String url = getArguments() == null ? null : getArguments().getString("url");
            if (url != null && !url.isEmpty()) {
                webView.loadUrl(url);
            }
            return webView;
        }

        @Override
        protected String getPageId() {
            return "p_game";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that code running during the rest of onCreate can reach the home.
        homeActivity = this;
        setContentView(R.layout.activity_home);
        titleView = findViewById(R.id.home_title);
        tabBar = findViewById(R.id.home_tabs);
        // Starts the server fetch, while showTabs right after uses whatever list is current;
        // onResume rebuilds the bar once a different list has arrived.
        MainTabConfig.fetchTabConfig();
        // Needs tabBar already found, since the grid goes into the tab bar's parent.
        showNavigation();
        showTabs();
        // showTabs has already selected a tab, so a missing or unknown extra selects the first tab
        // again, which returns at once when that tab is shown.
        selectTab(getIntent().getStringExtra("selectedTab"));
        showSmallRedPacket(getIntent());
        IxdaLor.SplashOverlay.show(this);
        IntentFilter filter = new IntentFilter("action_novice_home_select_page");
        filter.addAction("action_home_select_page");
        filter.addAction("action_refresh_account_state");
        filter.addAction("action_refresh_red_packet_list");
        // Covers the two select-page actions and the two refresh actions; onDestroy unregisters
        // it.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Raised while the home is in front and lowered in onPause.
        PopupStateA.visible = true;
        // Picks up a tab list that arrived after onCreate; an unchanged list returns early.
        showTabs();
        titleView.updateCoin();
    }

    /** The navigation grid over the pages, with the items of the navigation-list endpoint. */
    private void showNavigation() {
        final RecyclerView grid = new RecyclerView(this);
        grid.setId(R.id.home_navigation);
        grid.setLayoutManager(new GridLayoutManager(this, 5));
        ((LinearLayout) tabBar.getParent()).addView(grid, 1);
        ApiClient.getInstance().api.getDetailProdegreeProduceInfo(RequestBody.create(MediaType.parse("application/json"), "{}"))
                .enqueue(new ApiCallback() {
                    @Override
                    public void OnSucceed(String body) {
                        try {
                            NavigationData data = NavigationData.fromJSON(new JSONObject(body));
                            NavigationAdapter adapter = new NavigationAdapter(data.items, data.bigStyle);
                            adapter.setHeaderView(grid);
                            grid.setAdapter(adapter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void OnFailed(int code, String errorMsg) {
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        PopupStateA.visible = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the new extras.
        setIntent(intent);
        selectTab(intent.getStringExtra("selectedTab"));
        showSmallRedPacket(intent);
    }

    /** The red-packet rows' intent ("c.l.d.goto.page"): the navigation grid opens the small packet's window. */
    private void showSmallRedPacket(Intent intent) {
        // Only the value 1 acts. It raises the flag and redraws the grid, when it has an adapter,
        // so that its rows can read the flag.
        if (intent.getIntExtra("show_small_redPacket", 0) == 1) {
            autoShowSmallRedpacketWindow = true;
            RecyclerView grid = findViewById(R.id.home_navigation);
            if (grid != null && grid.getAdapter() != null) {
                grid.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /** Builds the tab bar from the current tab list, when it differs from the one shown. */
    private void showTabs() {
        List<MainTabConfig.TabItem> items = MainTabConfig.getTabItems();
        // Two tabs give "k1=N1;k2=N2;", so changing any key or name changes the signature.
        StringBuilder sign = new StringBuilder();
        if (items != null) {
            for (MainTabConfig.TabItem item : items) {
                sign.append(item.tabKey).append('=').append(item.tabName).append(';');
            }
        }
        // A null list keeps the current bar, and an equal signature skips the rebuild, so the
        // shown pages stay untouched.
        if (items == null || sign.toString().equals(shownTabs)) {
            return;
        }
        shownTabs = sign.toString();
        tabBar.removeAllViews();
        String keep = null;
        for (final MainTabConfig.TabItem item : items) {
            TextView tab = new TextView(this);
            tab.setText(item.tabName);
            tab.setContentDescription(item.tabName);
            tab.setTag(item.tabKey);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(14);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(item.tabKey);
                }
            });
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            // Keeps the current key only when the new list still has it.
            if (item.tabKey.equals(currentKey)) {
                keep = currentKey;
            }
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction removal = fm.beginTransaction();
        for (Fragment fragment : fm.getFragments()) {
            // Only fragments tagged "key_" are tab pages. Those whose tab is gone are removed and
            // committed at once, so the selectTab that follows sees the removals.
            if (fragment.getTag() != null && fragment.getTag().startsWith("key_") && tabBar.findViewWithTag(fragment.getTag()) == null) {
                removal.remove(fragment);
            }
        }
        removal.commitNowAllowingStateLoss();
        // Cleared so that selectTab doesn't return early for the kept key and hides pages, sets
        // hints and colours the rebuilt tabs again; a null keep picks the first tab.
        currentKey = null;
        selectTab(keep);
    }

    /** Shows the tab of the key (the first tab when the key is null or unknown). */
    public void selectTab(String key) {
        // A key that isn't in the bar falls back to the first tab's key; with no tabs at all,
        // nothing happens.
        View tab = key == null ? null : tabBar.findViewWithTag(key);
        if (tab == null) {
            if (tabBar.getChildCount() == 0) {
                return;
            }
            tab = tabBar.getChildAt(0);
            key = (String) tab.getTag();
        }
        // Reselecting the tab on screen does nothing, so the hints are not sent again.
        if (key.equals(currentKey)) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        Fragment old = currentKey == null ? null : fm.findFragmentByTag(currentKey);
        Fragment page = fm.findFragmentByTag(key);
        FragmentTransaction transaction = fm.beginTransaction();
        // Hides every other visible tab page, not only the old one, so any page still showing is
        // covered.
        for (Fragment other : fm.getFragments()) {
            if (other != null && other.getTag() != null && other.getTag().startsWith("key_") && !key.equals(other.getTag()) && !other.isHidden()) {
                transaction.hide(other);
            }
        }
        // A page is created once and after that only shown and hidden, so it keeps its state
        // between selections.
        if (page == null) {
            page = createFragment(key);
            transaction.add(R.id.home_content, page, key);
        } else {
            transaction.show(page);
        }
        // Committed at once, allowing state loss, so the page exists before it gets its hint, even
        // after state has been saved.
        transaction.commitNowAllowingStateLoss();
        // Hints are set after the commit: the old page goes false first, then the new page true,
        // and AppBoxBaseFragment turns those into page reports when the pages are resumed.
        if (old != null) {
            old.setUserVisibleHint(false);
        }
        page.setUserVisibleHint(true);
        currentKey = key;
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            TextView t = (TextView) tabBar.getChildAt(i);
            // The selected tab's text is coloured #E53935 and the rest #666666.
            t.setTextColor(t.getTag().equals(key) ? Color.parseColor("#E53935") : Color.parseColor("#666666"));
        }
    }

    /** The mall tab shows that its page is refreshing (true) or done (false). */
    public void notifyLiteMallabStateChange(boolean refreshing) {
        TextView tab = tabBar.findViewWithTag("key_litemall");
        if (tab != null) {
            // The tab's own name is kept in its content description, and it is restored from there
            // when refreshing ends.
            tab.setText(refreshing ? "刷新中" : tab.getContentDescription());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        RecyclerView grid = findViewById(R.id.home_navigation);
        if (grid != null) {
            // Recycles the rows, which takes their packet listeners off the managers.
            grid.setAdapter(null);
        }
        if (homeActivity == this) {
            homeActivity = null;
        }
    }

    @Override
    protected String getPageId() {
        return "p_home";
    }
}
