/*
 * A single static flag that starts false and is read and written directly, without locking.
 */
package IxdaLor;

/**
 * Whether one of the home's pages is on screen (the small red-packet window opens itself only
 * over a visible page). The page sets it when shown and clears it when hidden.
 */
public class PopupStateD {
    public static boolean visible = false;
}
