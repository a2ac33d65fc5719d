/*
 * Shows a frame animation while a feed item is opened, then hands off to FeedHelper.openFeedItem
 * half a second after creation. The launch intent's package name chooses between two animations,
 * and its item, sub_from and list_position strings are passed through unchanged. All delayed work
 * goes through one Handler, which onDestroy clears, so a pending launch or finish cannot run after
 * destruction. Each pause schedules a finish two seconds later.
 */
package c.l.a.views;

import IxdaLor.StatusBarHelper;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import c.l.a.R;
import c.l.a.presenters.FeedHelper;

public class FeedStartPluginActivity extends Activity {

    final Handler mHandler = new Handler();

    private boolean paused = false;

    private ImageView start_plugin_view;

    private String packageName, item, sub_from, list_position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_activity_proxy);
        StatusBarHelper.setStatusBar(FeedStartPluginActivity.this,false,false);
        StatusBarHelper.setStatusBarDarkText(true, this);
        start_plugin_view = findViewById(R.id.start_plugin_view);
        packageName = getIntent().getStringExtra("packageName");
        // One specific package gets its own animation; every other value, including a missing
        // extra (null), falls back to the generic one.
        if ("com.tencent.reading".equals(packageName)) {
            start_plugin_view.setImageResource(R.drawable.tencent_reading_plugin_anim);

        } else {
            start_plugin_view.setImageResource(R.drawable.app_start_plugin_anim);
        }
        // The cast requires both drawable resources to be AnimationDrawable, otherwise a
        // ClassCastException is thrown here.
        AnimationDrawable animationDrawable = (AnimationDrawable) start_plugin_view.getDrawable();
        animationDrawable.start();
        item = getIntent().getStringExtra("item");
        sub_from = getIntent().getStringExtra("sub_from");
        list_position = getIntent().getStringExtra("list_position");
        String launchInfo = "FeedStartPluginActivity  packageName=" + packageName
                + "   item=" + item + "  sub_from=" + sub_from + "   list_position=" + list_position;

        // Gives the animation 500 ms on screen before the item is opened.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                launchIntent();
            }
        }, 500);


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback on this handler, both the delayed launch and
        // any delayed finish.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        // The finish runs 2000 ms after pausing, for example once the opened item covers this
        // screen; onResume does not cancel it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FeedStartPluginActivity.this.finish();
            }
        }, 2000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    private void launchIntent() {

        FeedHelper.openFeedItem(FeedStartPluginActivity.this,new FeedHelper.FeedItem(item),sub_from,list_position);

    }
}
