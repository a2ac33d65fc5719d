/*
 * A SeekBar whose code-built constructor sets its range to 0..100, while the inflated one keeps
 * whatever maximum its attributes or SeekBar's default give.
 */
package c.l.a.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/** The slide-to-claim slider (0..100; claimed when slid to the end). */
public class VerificationSeekBar extends SeekBar {
    public VerificationSeekBar(Context context) {
        super(context);
        setMax(100);
    }

    public VerificationSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
