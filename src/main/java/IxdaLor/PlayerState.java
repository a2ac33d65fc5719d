/*
 * One static flag that callers read and write directly.
 */
package IxdaLor;

/** Whether an ad clip is loading (reset when an ad player is built). */
public class PlayerState {
    public static boolean isLoading;
}
