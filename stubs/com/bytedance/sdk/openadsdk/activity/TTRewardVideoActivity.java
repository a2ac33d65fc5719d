// Stand-in for the TT ad SDK's rewarded video page (com.bytedance.sdk.openadsdk.activity
// .TTRewardVideoActivity); the app only tells it apart from its own pages.
package com.bytedance.sdk.openadsdk.activity;

import android.app.Activity;

/**
 * An empty page, unlike the SDK's, which plays the video.
 */
public class TTRewardVideoActivity extends Activity {
}
