/*
 * Hosts the small-video list page. launch starts it from any Context. onCreate sets the channel,
 * inflates the layout, makes the back button finish the page and puts SmallVideoListFragment into
 * the content container. adCache is a shared static map from list index to ad entry, which the
 * player page reads and then clears.
 */
package c.l.a.video.smallvideo.videolist;

import IxdaLor.SmallVideoListFragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import c.l.a.R;
import c.l.a.video.smallvideo.bean.VideoAdEntity;
import c.l.a.views.AppBoxBaseActivity;

public class SmallVideoListActivity extends AppBoxBaseActivity {
    public static SparseArray<VideoAdEntity> adCache = new SparseArray<>();

    public static void launch(Context context) {
        if (null != context) {
            Intent starter = new Intent(context, SmallVideoListActivity.class);
            // Starting an activity from a context that is not an Activity needs NEW_TASK, or
            // startActivity throws.
            if (!(context instanceof Activity)) {
                starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(starter);
        }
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
        setContentView(R.layout.activity_small_video_list);

        TextView title = findViewById(R.id.title);
        title.setText(getString(R.string.small_video_title));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // commitAllowingStateLoss does not throw if the state was already saved, but the
        // transaction may then be lost.
        getSupportFragmentManager().beginTransaction().replace(R.id.video_list_content, SmallVideoListFragment.newInstance()).commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
