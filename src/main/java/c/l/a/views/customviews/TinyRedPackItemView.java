/*
 * A TextView for the small red packet's countdown, with a static formatter; the view itself sets
 * no text.
 */
package c.l.a.views.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The small red packet's entry; shows the time left before it opens. */
public class TinyRedPackItemView extends TextView {
    public TinyRedPackItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 90 gives "01:30"; an hour or more gives "1:00:00". */
    public static String secondsToTimeStr(long seconds) {
        // Negative input shows as 00:00, and 3725 seconds gives 1:02:05.
        long s = Math.max(0, seconds);
        return s >= 3600 ? String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format("%02d:%02d", s / 60, s % 60);
    }
}
