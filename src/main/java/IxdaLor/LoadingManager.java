/*
 * Holds one flag, set through the single shared instance, that records whether a live-quiz answer
 * is being sent.
 */
package IxdaLor;

/** Whether a live-quiz answer is being sent. */
public class LoadingManager {
    private static final LoadingManager instance = new LoadingManager();
    private boolean loading;

    public static LoadingManager getInstance() { return instance; }
    public void setLoading(boolean loading) { this.loading = loading; }
}
