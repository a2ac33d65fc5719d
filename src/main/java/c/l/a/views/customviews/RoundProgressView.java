/*
 * Draws a faint full ring, then an arc in outsideColor over it. The arc starts at the top, runs
 * clockwise, and covers the progress/maxProgress share of the circle.
 */
package c.l.a.views.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** The read-time ring: a grey circle with an arc of progress out of maxProgress. */
public class RoundProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int maxProgress = 100;
    private int progress;
    private int outsideColor = 0xFFFFC718;

    public RoundProgressView(Context context) {
        this(context, null);
    }

    public RoundProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setMaxProgress(int maxProgress) {
        // A zero or negative maximum becomes 1, which keeps the division in onDraw from dividing
        // by zero.
        this.maxProgress = maxProgress <= 0 ? 1 : maxProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        // Progress is clamped to 0..maxProgress, so set the maximum first. With a maximum of 100,
        // 150 is stored as 100 and -5 as 0.
        this.progress = Math.max(0, Math.min(progress, maxProgress));
        invalidate();
    }

    public void setOutsideColor(int color) {
        outsideColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twelfth of the width, but at least 4 pixels; a 120-pixel-wide view gets
        // 10.
        float stroke = Math.max(4f, getWidth() / 12f);
        paint.setStrokeWidth(stroke);
        // Insetting the oval by half the stroke keeps the whole ring inside the view's bounds.
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setColor(0x33000000);
        canvas.drawOval(oval, paint);
        paint.setColor(outsideColor);
        // -90 degrees starts the arc at the top; progress 25 of 100 sweeps 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / maxProgress, false, paint);
    }
}
