/*
 * A single mutable static flag, true from the start, that any class may read or set.
 */
package IxdaLor;

/** Whether the app's pages are in view (the reading timers run only then). */
public class Config {
    public static boolean isVisible = true;
}
