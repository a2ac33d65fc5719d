/*
 * Shows a short animated splash, then hands off to PluginLauncher with the item name and Youku URL
 * taken from the intent. The animation depends on the target package extra. The launch runs 500 ms
 * after onCreate, and each pause queues a finish 2000 ms later. Both delayed tasks share one
 * Handler whose queue is cleared in onDestroy, so neither runs after the activity is destroyed.
 */
package c.l.a.video.youkuvideo;

import IxdaLor.PluginLauncher;
import IxdaLor.StatusBarHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import c.l.a.R;

public class YoukuVideoStartPluginActivity extends Activity {

    final Handler handler = new Handler();
    private String itemName;
    private String youkuUrl;
    private ImageView pluginView;
    private boolean paused = false;
    private String targetPackage;

    public static void launch(Context context, String itemName, String youku_url ,String packageName) {
        // With a null context, launch does nothing.
        if (context != null) {
            Intent intent = new Intent(context, YoukuVideoStartPluginActivity.class);
            intent.putExtra("item", itemName);
            intent.putExtra("youku_url", youku_url);
            intent.putExtra("packageName", packageName);
            context.startActivity(intent);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_activity_proxy);
        StatusBarHelper.setStatusBar(this,false,false);
        StatusBarHelper.setStatusBarDarkText(true,this);
        pluginView = (ImageView) findViewById(R.id.start_plugin_view);
        targetPackage = getIntent().getStringExtra("packageName");
        if ("com.tencent.reading".equals(targetPackage)) {
            pluginView.setImageResource(R.drawable.tencent_reading_plugin_anim);
        } else {
            pluginView.setImageResource(R.drawable.app_start_plugin_anim);
        }
        // Both drawable resources must be AnimationDrawables for this cast to succeed.
        AnimationDrawable pluginAnimator = (AnimationDrawable) pluginView.getDrawable();
        pluginAnimator.start();

        itemName = getIntent().getStringExtra("item");
        youkuUrl = getIntent().getStringExtra("youku_url");

        // Posted on the handler with a 500 ms delay; onDestroy cancels it if the activity is
        // destroyed first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PluginLauncher.launch(YoukuVideoStartPluginActivity.this, itemName, youkuUrl);
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        // Each pause queues another finish after 2000 ms, and onResume does not remove it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }
}
