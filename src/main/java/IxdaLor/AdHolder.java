/*
 * Mutable holder pairing a loaded flag and timestamp with an express or feed ad.
 */
package IxdaLor;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class AdHolder {
    public boolean loaded;
    public long timestamp;
    public TTNativeExpressAd expressAd;
    public TTFeedAd feedAd;
}
