/*
 * Stateless helpers for adx ad cards: they recognise adx entries that only point to another SDK,
 * pick a star picture by score, and size a card by its ad type.
 */
package IxdaLor;

import android.content.Context;

import c.l.a.R;
import c.l.a.model.NativeAdItem;

/** Small ad helpers. */
public class AdUtils {
    /** An adx ad that only names another SDK's unit ("__sdk__tt", "__sdk__gdt", "__sdk__ssp"). */
    public static boolean isThirdPartyAd(NativeAdItem item) {
        return item != null && item.getAdSystem() != null && item.getAdSystem().startsWith("__sdk__");
    }

    /** The star-rating picture for a score of 0..5. */
    public static int getStarDrawableRes(int score) {
        // The score is clamped to 0..5 first, so 7 picks the five-star picture, and -1, 0, 1 and 2
        // all share ad_star_low.
        switch (Math.max(0, Math.min(5, score))) {
            case 5:
                return R.drawable.ad_star_5;
            case 4:
                return R.drawable.ad_star_4;
            case 3:
                return R.drawable.ad_star_3;
            default:
                return R.drawable.ad_star_low;
        }
    }

    /** The height in px an ad card takes in a list: three-image and large cards are taller. */
    public static int calculateAdViewHeight(Context context, AdData2 ad, int slot) {
        float density = context.getResources().getDisplayMetrics().density;
        // Types 102, 103 and 105 take 220dp, 205 takes 150dp and any other type 100dp. For
        // example, 220dp at density 2.75 gives 605px, and the cast truncates any fraction.
        int dp = ad.adType == 103 || ad.adType == 102 || ad.adType == 105 ? 220 : ad.adType == 205 ? 150 : 100;
        return (int) (dp * density);
    }
}
