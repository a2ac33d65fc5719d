/*
 * Logs in a fresh user, turns feed ads off, opens the grid and waits for at least four items with
 * two laid out. Tapping the item at position 1 must start SmallVideoActivity with position 1 and a
 * VideoList extra whose entry 1 has the tapped title. The player therefore opens at the same
 * video.
 */
package c.l.a.video.smallvideo.videolist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import IxdaLor.AdSettings;
import c.l.a.R;
import c.l.a.video.VideoTestSupport;
import c.l.a.video.smallvideo.SmallVideoActivity;
import c.l.a.video.smallvideo.bean.VideoAdEntity;

/** The grid of small videos; a tap opens the player at that video. */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoListActivityTest {

    @Test
    public void aTapOpensThePlayerAtTheTappedVideo() throws Exception {
        VideoTestSupport.logIn(VideoTestSupport.newPhone(), 0, 0);
        AdSettings.update(new JSONObject().put("feed_ad_ratio", "0"));
        SmallVideoListActivity activity = Robolectric.buildActivity(SmallVideoListActivity.class).setup().get();
        final RecyclerView grid = activity.findViewById(R.id.rv_video_list);
        // At least two laid-out children are needed because position 1 is read and tapped next.
        VideoTestSupport.waitFor(() -> grid.getAdapter().getItemCount() >= 4 && grid.getChildCount() >= 2);
        String title = ((TextView) grid.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_desc)).getText().toString();
        grid.getLayoutManager().findViewByPosition(1).performClick();
        // getNextStartedActivity returns the intent the tap started without running that activity.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SmallVideoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("position", -1));
        // Unchecked cast: the serializable extra is read back as a list of VideoAdEntity.
        List<VideoAdEntity> videos = (List<VideoAdEntity>) opened.getSerializableExtra("VideoList");
        assertEquals(title, videos.get(1).smallVideoEntity.getTitle());
    }
}
