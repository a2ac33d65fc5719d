/*
 * AdLoaderImpl calls this once per load, whether or not playback started.
 */
package IxdaLor;

/** The result of an AdLoader load. */
public interface AdLoadListener2 {
    void onResult(AdLoadResult result);
}
