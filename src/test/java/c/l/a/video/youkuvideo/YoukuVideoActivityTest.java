package c.l.a.video.youkuvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import IxdaLor.YoukuEventReporter;
import boxserver.BoxServer;
import c.l.a.R;
import c.l.a.video.VideoTestSupport;

@RunWith(RobolectricTestRunner.class)
public class YoukuVideoActivityTest {

    @Test
    public void showsTheChannelsClipsAndAFinishedClipOffersItsFullShow() throws Exception {
        BoxServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YoukuVideoActivity.class).putExtra("channel_type", "电视剧");
        YoukuVideoActivity activity = Robolectric.buildActivity(YoukuVideoActivity.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(R.id.youku_recycler);
        // Waiting on the child count as well as the item count keeps getChildAt(0) from being
        // null.
        VideoTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertEquals("名场面：重逢", ((TextView) row.findViewById(R.id.youku_title)).getText().toString());

        YoukuVideoPlayer player = row.findViewById(R.id.youku_player);
        player.onStatePlaying();
        assertTrue(YoukuEventReporter.sharedParams.containsKey("yk0"));
        player.onAutoCompletion();
        TextView fullShow = row.findViewById(R.id.tv_player_positive);
        assertEquals(View.VISIBLE, fullShow.getVisibility());
        assertEquals("点我看全集", fullShow.getText().toString());
        fullShow.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("youku://play?showid=show0"), opened.getData());
    }
}
