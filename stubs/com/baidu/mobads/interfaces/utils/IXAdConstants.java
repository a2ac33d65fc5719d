// Stand-in for the Baidu ad SDK's constants (com.baidu.mobads.interfaces.utils.IXAdConstants).
package com.baidu.mobads.interfaces.utils;

public class IXAdConstants {
    /** The action type of an ad that downloads an app. */
    public int getActTypeDownload() {
        return 2;
    }
}
