// Stand-in for the GDT ad SDK's ad page (com.qq.e.ads.PortraitADActivity); the app only tells it apart from its own
// pages.
package com.qq.e.ads;

import android.app.Activity;

public class PortraitADActivity extends Activity {
}
