// Stand-in for TalkingData's activity helper (TDHelper).
package com.tendcloud.tenddata;

import android.util.Log;

/**
 * Stand-in for TalkingData's activity helper (TDHelper): writes activity resumes and pauses to the log.
 */
public class TDHelper {

    public static void onActivityResumed(String activityName) {
        Log.d("TCAgent", "activity resumed " + activityName);
    }

    public static void onActivityPaused(String activityName) {
        Log.d("TCAgent", "activity paused " + activityName);
    }
}
