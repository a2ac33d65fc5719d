/*
 * Shows a full-screen pager of short videos with a recommend tab and, when the AdSettings
 * attention switch is "1", an attention tab, fed by a list and start position passed in the launch
 * intent. onCreate reads those extras, replaces each entry whose type is 1 with an entry from
 * SmallVideoListActivity.adCache at an offset based on the start position, and then clears that
 * cache. The size of tabTitles decides how many pages the adapter has. LoginStateCallback,
 * registered with AdSettings in onCreate and removed in onDestroy, rebuilds the tabs and the
 * adapter each time it is called. Resume and pause forward to AppState playback and start or stop
 * AdLogger.
 */
package c.l.a.video.smallvideo;

import IxdaLor.AdSettings;
import IxdaLor.AdLogger;
import IxdaLor.ReadCallback;
import IxdaLor.ResourceCleaner;
import IxdaLor.HomeNavigator;
import IxdaLor.AttentionVideoFragment;
import IxdaLor.SmallVideoFragment;
import IxdaLor.AppState;
import IxdaLor.UserManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import c.l.a.AppBoxApplication;
import c.l.a.R;
import c.l.a.feed.CustomViewPager;
import c.l.a.video.smallvideo.bean.VideoAdEntity;
import c.l.a.video.smallvideo.videolist.SmallVideoListActivity;
import c.l.a.views.AppBoxBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SmallVideoActivity extends AppBoxBaseActivity {

    private CustomViewPager viewPager;
    private List<VideoAdEntity> videoAds;
    private int initialPosition;
    private TabLayout tabLayout;
    private ArrayList<String> tabTitles;
    private SmallVideoPagerAdapter pagerAdapter;
    private LoginStateCallback loginListener;
    private boolean showAttentionTab = false;
    private String fromSource;

    /**
     * When the context is not an Activity, FLAG_ACTIVITY_NEW_TASK is added because Android needs
     * it to start an activity from such a context. A null list adds no extra, so onCreate's size
     * call throws inside its try and the pager gets a null list.
     */
    public static void launch(Context context,int position, ArrayList videoAds) {
        if (context == null)
            return;

        Intent intent = new Intent(context, SmallVideoActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (videoAds != null) {
            intent.putExtra("VideoList", videoAds);
        }
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    /**
     * Same as launch, but also stores the source tag; when that tag is "video_new_home_card", back
     * navigation goes through HomeNavigator.
     */
    public static void launchFromCard(Context context, int position, ArrayList videoAds,String from) {
        if (context == null)
            return;

        Intent intent = new Intent(context, SmallVideoActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (videoAds != null) {
            intent.putExtra("VideoList", videoAds);
        }
        intent.putExtra("position", position);
        intent.putExtra("video_new_home_card",from);
        context.startActivity(intent);
    }

    @Override
    protected String getPageId() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setChannel_type("small_video");
        setShowReadFloatWindow(true);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The switch counts as on only for the string "1", ignoring case; any other value,
        // including null, leaves the attention tab off.
        showAttentionTab = "1".equalsIgnoreCase(AdSettings.getInstance().getAttentionTabSwitch());
        if (getIntent() != null && getIntent().getExtras() != null) {
            try {
                videoAds = (List<VideoAdEntity>) getIntent().getExtras().getSerializable("VideoList");
                initialPosition = getIntent().getExtras().getInt("position");
                fromSource = getIntent().getExtras().getString("video_new_home_card");
                // The size is read once, which holds because each replacement removes and inserts
                // at the same index, so the list length does not change.
                int size = videoAds.size();
                for(int i = 0; i< size; i++) {
                    VideoAdEntity temp = videoAds.get(i);
                    if(temp.type == 1) {
                        videoAds.remove(i);
                        // The offset is 0 for start positions below 10 and position minus 5
                        // otherwise. For example, with initialPosition 7 the entry at i=3 comes
                        // from adCache index 3, and with initialPosition 20 it comes from index
                        // 18.
                        int position = initialPosition < 10 ? 0 : initialPosition - 5;
                        String message = "position=" + (i + position);
                        videoAds.add(i,SmallVideoListActivity.adCache.get(i+position));
                    }
                }
                // The cache is emptied after the loop, so a later launch cannot pick up entries
                // from this one.
                SmallVideoListActivity.adCache.clear();
                String message = "handleIntent mInitPosition = " + initialPosition;
            } catch (Exception e) {
                String message = "handleIntent error:" + e.getMessage();
            }
        }
        setContentView(R.layout.activity_small_video_tab);
        tabTitles = new ArrayList<>();
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabTitles.add(getString(R.string.small_video_recommend));
        // This path only ever makes the tab bar visible; otherwise it keeps the visibility set in
        // the layout.
        if (showAttentionTab) {
            tabTitles.add(getString(R.string.small_video_attention));
            tabLayout.setVisibility(View.VISIBLE);
        }
        viewPager = (CustomViewPager) findViewById(R.id.vp_container);
        setupViewPager();
        loginListener = new LoginStateCallback();
        AdSettings.addCallback(loginListener);
        AdLogger.setChannel("small_video");
    }

    private void setupViewPager() {
        pagerAdapter = new SmallVideoPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Child 0 of a TabLayout is the strip that holds the tab views, so dividers here appear
        // between tabs, with 55 px padding.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerPadding(55);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(AppBoxApplication.getAppContext(), R.drawable.sp_exposure_select));
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Playback always resumes, but AdLogger is reset and restarted only for a logged-in
            // user.
            AppState.resumePlayback();
            if (UserManager.getInstance().isLoggedIn()) {
                AdLogger.reset();
                AdLogger.start();
            }
        } catch (Exception e) {
            String message = "onResume error:" + e.getMessage();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            AppState.pausePlayback();
            // AdLogger is stopped on pause whether or not a user is logged in.
            AdLogger.stop();
        } catch (Exception e) {
            String message = "JZVideoPlayer.goOnPlayOnPause() error:" + e.getMessage();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases players, cleanup and callback removal always run after
        // AppState.handleBackPress().
        AppState.handleBackPress();
        super.onDestroy();
        AppState.releaseAll();
        ResourceCleaner.cleanUp();
        if (loginListener != null) {
            AdSettings.removeCallback(loginListener);
        }
    }

    @Override
    public void onBackPressed() {
        // Launches from the home card go back to home first and then still run the normal back
        // handling.
        if ("video_new_home_card".equals(fromSource)) {
            HomeNavigator.backToHome(this);
        }
        super.onBackPressed();
    }

    public class SmallVideoPagerAdapter extends FragmentPagerAdapter {
        public SmallVideoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Page 0 is always SmallVideoFragment; any other index gives AttentionVideoFragment,
            // and both get the same list, start position and source.
            if (position == 0) {
                return SmallVideoFragment.newInstance(initialPosition, videoAds,fromSource);
            } else {
                return AttentionVideoFragment.newInstance(initialPosition, videoAds,fromSource);
            }
        }

        @Override
        public int getCount() {
            // One or two pages, following tabTitles.
            return tabTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }

    class LoginStateCallback implements ReadCallback {
        @Override
        public void call(boolean readSuccess) {
            // The switch is read again on each call, whatever readSuccess holds.
            showAttentionTab = "1".equalsIgnoreCase(AdSettings.getInstance().getAttentionTabSwitch());
            if (tabTitles == null) {
                tabTitles = new ArrayList<>();
            }
            tabTitles.clear();
            tabLayout = (TabLayout) findViewById(R.id.tabLayout);
            tabTitles.add(getString(R.string.small_video_recommend));
            // Unlike onCreate, this hides the tab bar first, so turning the switch off also hides
            // it.
            tabLayout.setVisibility(View.GONE);
            if (showAttentionTab) {
                tabTitles.add(getString(R.string.small_video_attention));
                tabLayout.setVisibility(View.VISIBLE);
            }
            viewPager = (CustomViewPager) findViewById(R.id.vp_container);
            // A new adapter replaces the old one instead of notifying it, so the pager rebuilds
            // its pages for the new tab count.
            setupViewPager();
        }
    }
}
