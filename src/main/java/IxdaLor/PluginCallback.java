/*
 * A single callback that reports success along with the page name the report was sent for.
 */
package IxdaLor;

/** Result of a plugin (game module) read report, with the page it was sent for. */
public interface PluginCallback {
    void onResult(boolean success, String pageName);
}
