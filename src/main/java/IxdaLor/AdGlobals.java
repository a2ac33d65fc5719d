/*
 * Static ad values read by the SDK helpers. adFillRate starts at 0 and AUTO_LAUNCH at true until
 * someone sets them.
 */
package IxdaLor;

/**
 * Ad values shared by the SDK helpers: the fill rate sent with their reports (ad_f_r) and whether
 * an app installed from an ad is opened at once.
 */
public class AdGlobals {
    public static int adFillRate;
    public static boolean AUTO_LAUNCH = true;
}
