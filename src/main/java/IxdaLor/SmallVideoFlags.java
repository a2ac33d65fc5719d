/*
 * Holds a single static boolean flag, which stays false until some caller sets it.
 */
package IxdaLor;

/** Debug switch of the attention feed (never set by the app, so its branch stays off). */
public class SmallVideoFlags {
    public static boolean debugFlag;
}
