/*
 * Static string checks that treat null as empty or absent, so none of them throws on null input.
 */
package IxdaLor;

/**
 * Null-safe string checks used across the app.
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** Empty or only whitespace. */
    public static boolean isBlank(String s) {
        // trim removes characters up to U+0020, so a string of spaces or tabs counts as blank.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isEqual(String a, String b) {
        // Two nulls are equal; a null and a non-null are not.
        return a == null ? b == null : a.equals(b);
    }

    /** Whether text holds part (e.g. an ad source "tt" / "tts" holds "tt"); false for null. */
    public static boolean containsText(String part, String text) {
        // The argument order is part first, then the text searched. An empty part matches any
        // non-null text.
        return part != null && text != null && text.contains(part);
    }

    /** The length, 0 for null. */
    public static int getLength(String s) {
        return s == null ? 0 : s.length();
    }

    /** Whether a page source names the mall's home list. */
    public static boolean isHome(String source) {
        // The comparison ignores case and is false for null.
        return "home".equalsIgnoreCase(source);
    }
}
