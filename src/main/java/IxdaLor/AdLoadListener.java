/*
 * Callback that receives either wrapped draw ads or a failure code and message.
 */
package IxdaLor;

import java.util.List;

public interface AdLoadListener {
    void onLoadSuccess(List<DrawAdWrapper> loadAds);

    void onLoadFailed(int code, String error);
}
