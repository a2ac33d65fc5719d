// Stand-in for the Baidu ad SDK's landing page (com.baidu.mobads.AppActivity); the app only tells it
// apart from its own pages.
package com.baidu.mobads;

import android.app.Activity;

public class AppActivity extends Activity {
}
