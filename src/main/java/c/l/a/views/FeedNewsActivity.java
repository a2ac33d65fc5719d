/*
 * Hosts a single NewsListFragment under a titled bar, and reuses the fragment the fragment manager
 * restored after recreation instead of adding a second copy. The title bar also works as a
 * scroll-to-top control for that fragment. Reporting parameters are forwarded to the fragment
 * first and then tagged with a fixed click source. When FeedHelper.trackingEnabled is set, both
 * resume and pause call AdLogger.logPageVisit.
 */
package c.l.a.views;

import IxdaLor.NewsListFragment;
import IxdaLor.AdLogger;

import android.os.Bundle;
import android.view.View;

import c.l.a.R;
import c.l.a.presenters.FeedHelper;
import c.l.a.views.customviews.CustomTitleView;

import java.util.HashMap;

public class FeedNewsActivity extends AppBoxBaseActivity {

    NewsListFragment newsFragment;

    @Override
    protected String getPageId() {
        // Fixed page id for this screen, distinct from the channel screen's id.
        return "p_feed_toutiao";
    }

    @Override
    public void putExtraInfo(boolean visible, HashMap<String, String> params) {
        // The fragment is null if this runs before onCreate assigns it, hence the guard. Params
        // reach the fragment before the click source is added, so the fragment never sees that
        // key.
        if (newsFragment != null) {
            newsFragment.putExtraInfo(visible, params);
        }
        if (null != params) {
            // Overwrites any local_click_from value already present.
            params.put("local_click_from", "feed,feed_ttzx");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_fragment_layout);
        CustomTitleView currentTitleView = findViewById(R.id.title_bar);
        currentTitleView.setTitle(getString(R.string.news_title));

        // A restored container can only exist on recreation; looking it up then keeps a duplicate
        // fragment from being added on top of it.
        if (savedInstanceState != null) {
            newsFragment = (NewsListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }
        if (newsFragment == null) {
            newsFragment = new NewsListFragment();
            // commitAllowingStateLoss lets the add go through even after state was saved,
            // accepting that the transaction may be lost.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, newsFragment).commitAllowingStateLoss();
        }
        if (currentTitleView != null) {
            // Tapping the title bar scrolls the news list back to the top
            currentTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FeedNewsActivity.this.newsFragment.scrollTo(0);
                }
            });
        }


    }


    @Override
    protected void onResume() {
        super.onResume();
        if (FeedHelper.trackingEnabled) {
            AdLogger.logPageVisit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (FeedHelper.trackingEnabled) {
            AdLogger.logPageVisit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
