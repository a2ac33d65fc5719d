/*
 * Draws the text normally, then draws the same layout again in the track colour, clipped to the
 * left progress percent of the view.
 */
package c.l.a.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text whose left part takes the track colour as a slider moves under it: setProgress(0..100)
 * is how far the colour has come.
 */
public class ColorTrackView extends TextView {
    private int progress;

    public ColorTrackView(Context context) {
        super(context);
    }

    public ColorTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // Clamped to 0..100, so 150 becomes 100 and -5 becomes 0; invalidate redraws with the new
        // clip.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = getCurrentTextColor();
        super.onDraw(canvas);
        if (progress > 0) {
            canvas.save();
            // Uses integer arithmetic on the full view width: at width 300 and progress 40, the
            // clip ends at 120 px.
            canvas.clipRect(0, 0, getWidth() * progress / 100, getHeight());
            getPaint().setColor(0xffff5a3c);
            // The layout draws from its own origin, so the canvas is moved past the padding to lie
            // exactly over the first pass.
            canvas.translate(getTotalPaddingLeft(), getTotalPaddingTop());
            getLayout().draw(canvas);
            canvas.restore();
            getPaint().setColor(color);
        }
    }
}
