/*
 * Hosts the Youku video feed screen. launch passes a channel type through the intent, and onCreate
 * applies it, sets the title and adds a YoukuVideoFragment to the fragment container. Back presses
 * go to AppState.consumeBack first, AppState state is saved on every pause, and the SessionManager
 * instance is released on destroy.
 */
package c.l.a.video.youkuvideo;

import IxdaLor.SessionManager;
import IxdaLor.StringUtils;
import IxdaLor.YoukuVideoFragment;
import IxdaLor.AppState;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import c.l.a.R;
import c.l.a.views.AppBoxBaseActivity;
import c.l.a.views.customviews.CustomTitleView;

public class YoukuVideoActivity extends AppBoxBaseActivity {
    private String channelType;

    public static void launch(Context context, String channelType) {
        Intent intent = new Intent(context, YoukuVideoActivity.class);
        intent.putExtra("channel_type", channelType);
        context.startActivity(intent);
    }

    @Override
    protected String getPageId() {
        return "p_feed_youkuvideo";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channelType = getIntent().getStringExtra("channel_type");
        // The channel type and the read float window are set only when the extra is non-empty.
        if (StringUtils.isNotEmpty(channelType)) {
            setChannel_type(channelType);
            setShowReadFloatWindow(true);
        }
        setContentView(R.layout.base_fragment_layout);
        CustomTitleView cv = (CustomTitleView) findViewById(R.id.title_bar);
        cv.setTitle(getString(R.string.video_youku_title));
        cv.reportTitleDisplay("shot_video_page");
        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only on first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new YoukuVideoFragment()).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SessionManager.getInstance().release();
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when AppState does not consume the press.
        if (!AppState.consumeBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppState.saveState();
    }
}
