// Stand-in for the Baidu ad SDK's event log (com.baidu.mobads.utils.a, its obfuscated name): the event
// goes to the log.
package com.baidu.mobads.utils;

import android.content.Context;
import android.util.Log;

import com.baidu.mobads.component.AdLogInfo;

public class a {
    public static void a(Context context, String event, AdLogInfo info) {
        Log.d("BaiduAd", event + " " + info);
    }
}
