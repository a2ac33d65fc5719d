/*
 * Returns either an empty string or the trimmed text; null also gives an empty string.
 */
package IxdaLor;

/**
 * Builds the request parameter for a bidding ad from the promotion coin text: empty when the text
 * is a plain number (the ad can be bid for), else the text that blocks the bid.
 */
public class ParamBuilder {
    public static String buildParam(String promotionCoin) {
        if (promotionCoin == null) {
            return "";
        }
        String text = promotionCoin.trim();
        // "12" and "3.5" give an empty string, as does " 12 " after trimming. "12 coins" and ".5"
        // are returned as they are.
        return text.matches("\\d+(\\.\\d+)?") ? "" : text;
    }
}
