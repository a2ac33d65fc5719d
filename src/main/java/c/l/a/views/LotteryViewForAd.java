/*
 * Draws eight 45-degree pie wedges in two alternating colours to fill the view's oval, and rotates
 * the whole view when tapped. reset cancels any spin and sets the rotation back to zero.
 */
package c.l.a.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** The lottery wheel of the circle reward dialog: eight coloured segments; a tap spins it, reset() stops it at the start. */
public class LotteryViewForAd extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public LotteryViewForAd(Context context) {
        this(context, null);
    }

    public LotteryViewForAd(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds two full turns plus 0 to 7 segments: a random factor of 3 gives 720 + 135 =
                // 855 degrees over 1.5 s.
                animate().rotationBy(720 + 45 * (int) (Math.random() * 8)).setDuration(1500).start();
            }
        });
    }

    public void reset() {
        animate().cancel();
        setRotation(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval spans the view bounds, so a non-square view draws an ellipse.
        oval.set(0, 0, getWidth(), getHeight());
        for (int i = 0; i < 8; i++) {
            paint.setColor(i % 2 == 0 ? 0xFFFFC718 : 0xFFE53935);
            canvas.drawArc(oval, i * 45, 45, true, paint);
        }
    }
}
