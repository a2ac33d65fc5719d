/*
 * Receives the outcome of an adx list request: either the items or a failure message.
 */
package IxdaLor;

import java.util.List;

/** The answer of AdxApi.fetchAdxList. */
public interface AdxCallback {
    void onRequestSuccess(List<AdxItem> items);

    void onRequestFailed(String message);
}
