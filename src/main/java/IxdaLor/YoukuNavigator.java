/*
 * Opens a clip's show page by firing a view intent at its android_url, then reports the jump.
 */
package IxdaLor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import c.l.a.video.youkuvideo.YoukuData;

/** Opens the full show of a Youku clip (its android_url) with whatever app handles the link. */
public class YoukuNavigator {

    public static void navigate(Context context, YoukuData data) {
        if (data == null || data.getShow() == null || TextUtils.isEmpty(data.getShow().getAndroid_url())) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getShow().getAndroid_url()));
            // The context may not be an activity, and starting an activity from a non-activity
            // context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // This is reached only when startActivity did not throw, so a link that no app can
            // open is caught below and never reported.
            YoukuEventReporter.sendEvent("u_youkuvideo_jump_positive", data, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
