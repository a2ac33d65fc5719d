/*
 * Pure formatting with no state.
 */
package IxdaLor;

/** Writes a small number in Chinese numerals (1 → 一, 12 → 十二, 25 → 二十五). */
public class ChineseNumberFormat {
    private static final String DIGITS = "零一二三四五六七八九";

    public static String format(int n) {
        // Negative numbers and numbers of 100 or more fall back to plain digits, e.g. 105 gives
        // "105".
        if (n < 0 || n >= 100) {
            return String.valueOf(n);
        }
        if (n < 10) {
            return String.valueOf(DIGITS.charAt(n));
        }
        // A leading one is dropped and a trailing zero is left out: 10 gives "十" and 20 gives
        // "二十".
        return (n / 10 == 1 ? "" : String.valueOf(DIGITS.charAt(n / 10))) + "十" + (n % 10 == 0 ? "" : String.valueOf(DIGITS.charAt(n % 10)));
    }
}
