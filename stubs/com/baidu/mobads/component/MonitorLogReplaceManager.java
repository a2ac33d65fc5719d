// Stand-in for the Baidu ad SDK's impression monitor (com.baidu.mobads.component.MonitorLogReplaceManager):
// the impression goes to the log.
package com.baidu.mobads.component;

import android.content.Context;
import android.util.Log;

import com.baidu.mobads.interfaces.IXAdInstanceInfo;

public class MonitorLogReplaceManager {
    /**
     * The context is ignored and no report leaves the device, whereas the Baidu SDK sends the
     * impression to its servers.
     */
    public static void sendImpressionLog(IXAdInstanceInfo info, Context context) {
        Log.d("BaiduAd", "impression " + info.getQueryKey() + " " + info.getTitle());
    }
}
