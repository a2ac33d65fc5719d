/*
 * Checks a package name against a comma-separated list read from preferences on each call.
 * Wrapping both the list and the name in commas matches only whole entries: with a.b,c.d, the name
 * c.d matches but c does not. A null name never matches.
 */
package IxdaLor;

/**
 * Feed packages that must be kept alive rather than get the insert view (comma-separated, key
 * "feed_blocked_packages" of "file_user_data"); insertChecked once one was refused.
 */
public class FeedInsertGuard {
    public static boolean insertChecked = false;

    public static boolean isBlockedPackage(String packageName) {
        String value = PrefsHelper.get("file_user_data", "feed_blocked_packages", "");
        return packageName != null && ("," + value + ",").contains("," + packageName + ",");
    }
}
