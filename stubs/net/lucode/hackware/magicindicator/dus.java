// Stand-in for MagicIndicator's UIUtil (net.lucode.hackware.magicindicator; obfuscated name as the app calls it).
package net.lucode.hackware.magicindicator;

import android.content.Context;

public class dus {
    /** dip to pixels. */
    public static int ʻ(Context context, double dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
