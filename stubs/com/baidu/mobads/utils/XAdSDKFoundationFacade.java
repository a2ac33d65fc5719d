// Stand-in for the Baidu ad SDK's service facade (com.baidu.mobads.utils.XAdSDKFoundationFacade): its
// constants and a network check.
package com.baidu.mobads.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.mobads.interfaces.utils.IXAdConstants;

public class XAdSDKFoundationFacade {
    private static final XAdSDKFoundationFacade INSTANCE = new XAdSDKFoundationFacade();
    private final IXAdConstants constants = new IXAdConstants();
    private final SystemUtils systemUtils = new SystemUtils();

    public static XAdSDKFoundationFacade getInstance() {
        return INSTANCE;
    }

    public IXAdConstants getAdConstants() {
        return constants;
    }

    public SystemUtils getSystemUtils() {
        return systemUtils;
    }

    public static class SystemUtils {
        /** True when the active network is a mobile one. */
        public boolean is3GConnected(Context context) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
        }
    }
}
