/*
 * An immutable pair: the requested url, and whether the player was told to play it.
 */
package IxdaLor;

/** What a load of an ad video came to: its url and whether it started. */
public class AdLoadResult {
    public final String url;
    public final boolean started;

    public AdLoadResult(String url, boolean started) {
        this.url = url;
        this.started = started;
    }
}
