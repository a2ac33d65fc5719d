/*
 * Hosts NewsListFragment in a frame built in code. enterNewsFeedListActivity opens the page from
 * any context.
 */
package c.l.a.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import IxdaLor.NewsListFragment;

/** The news feed on a page of its own, for homes without a feed tab. */
public class NewFeedListActivity extends AppBoxBaseActivity {

    public static void enterNewsFeedListActivity(Context context) {
        Intent intent = new Intent(context, NewFeedListActivity.class);
        // Starting from a non-Activity context needs a new task, so the flag is added only in that
        // case.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected String getPageId() {
        return "p_feed_toutiao";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(android.R.id.content + 1);
        setContentView(container);
        // After recreation the fragment manager restores the fragment itself, so it is added only
        // on a first start; adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(container.getId(), new NewsListFragment()).commitAllowingStateLoss();
        }
    }
}
