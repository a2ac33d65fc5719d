/*
 * Displays one news channel in a ChannelNewsFragment configured from intent extras for title,
 * channel tag, ad insertion and short-video mode. The fragment gets those arguments only when the
 * fragment manager has not restored one, so a restored fragment keeps the arguments it was saved
 * with. Tapping the title bar scrolls the fragment to the top. Back presses are ignored while
 * AppState reports full screen, pause notifies AppState, and destroy ends the SessionManager
 * session.
 */
package c.l.a.views;

import IxdaLor.ChannelNewsFragment;
import IxdaLor.SessionManager;
import IxdaLor.AppState;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import c.l.a.R;
import c.l.a.views.customviews.CustomTitleView;

public class FeedWyylChannelActivity extends AppBoxBaseActivity {

    @Override
    protected String getPageId() {
        return "p_feed_wyyl";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These defaults apply only without an intent; with one, getStringExtra returns null for a
        // missing key, so key_title and channel_tag can become null.
        String key_title = "";
        String channel_tag = "";
        boolean insert_ad = false;
        boolean is_short_video_tab = false;

        Intent intent = getIntent();
        if (intent != null) {
            key_title = intent.getStringExtra("key_title");
            channel_tag = intent.getStringExtra("channel_tag");
            insert_ad = intent.getBooleanExtra("insert_ad", false);
            is_short_video_tab = intent.getBooleanExtra("is_short_video", false);
        }

        setContentView(R.layout.base_fragment_layout);
        CustomTitleView currentTitleView = findViewById(R.id.title_bar);
        currentTitleView.setTitle(key_title);
        // Concatenation turns a null title into text, giving feed_detail_page_null.
        currentTitleView.reportTitleDisplay("feed_detail_page_" + key_title);
        // Looked up without checking savedInstanceState; on a fresh start the container is empty
        // and this is null.
        ChannelNewsFragment restored = (ChannelNewsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        ChannelNewsFragment newsFragment = restored != null ? restored : new ChannelNewsFragment();
        // The bundle is built on every create but attached only to a newly created fragment.
        Bundle bundle = new Bundle();
        bundle.putString("channel_tag", channel_tag);
        bundle.putBoolean("insert_ad", insert_ad);
        bundle.putBoolean("is_short_video", is_short_video_tab);
        if (restored == null) {
            newsFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, newsFragment).commitAllowingStateLoss();
        }
        // The same view as currentTitleView, found again by id.
        View view = findViewById(R.id.title_bar);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Works for both the restored and the new fragment, since newsFragment holds
                // whichever was chosen.
                newsFragment.scrollTo(0);
            }
        });



    }





    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SessionManager.getInstance().endSession();
    }

    @Override
    public void onBackPressed() {
        // While full screen, the press is not passed on, so the activity stays open.
        if (!AppState.isFullScreen()) {
            super.onBackPressed();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        AppState.onAppPaused();
    }
}
