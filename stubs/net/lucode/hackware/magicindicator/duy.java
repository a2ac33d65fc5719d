// Stand-in for MagicIndicator's LinePagerIndicator (obfuscated name as the app calls it): a line
// under the current title that follows the pager.
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class duy extends View implements duw {
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private List<Rect> positions = new ArrayList<>();
    private int mode;
    private float lineWidth;
    private float lineHeight;
    private float roundRadius;
    private Interpolator startInterpolator;
    private Interpolator endInterpolator;

    public duy(Context context) {
        super(context);
    }

    public void setMode(int mode) { this.mode = mode; }

    /**
     * This setter takes one colour, while LinePagerIndicator's setColors takes several and blends
     * between them as pages scroll.
     */
    public void setColors(int color) { paint.setColor(color); }

    public void setLineWidth(float w) { lineWidth = w; }

    public void setLineHeight(float h) { lineHeight = h; }

    public void setRoundRadius(float r) { roundRadius = r; }

    public void setStartInterpolator(Interpolator i) { startInterpolator = i; }

    public void setEndInterpolator(Interpolator i) { endInterpolator = i; }

    @Override
    public void onPositionDataProvide(List<Rect> positions) {
        this.positions = positions;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        if (positions.isEmpty()) return;
        Rect cur = positions.get(Math.min(position, positions.size() - 1));
        Rect next = positions.get(Math.min(position + 1, positions.size() - 1));
        float startOff = startInterpolator != null ? startInterpolator.getInterpolation(offset) : offset;
        float endOff = endInterpolator != null ? endInterpolator.getInterpolation(offset) : offset;
        float l, r;
        if (mode == MODE_EXACTLY) {
            l = cur.centerX() - lineWidth / 2 + (next.centerX() - cur.centerX()) * startOff;
            r = cur.centerX() + lineWidth / 2 + (next.centerX() - cur.centerX()) * endOff;
        } else {
            l = cur.left + (next.left - cur.left) * startOff;
            r = cur.right + (next.right - cur.right) * endOff;
        }
        line.set(l, getHeight() - lineHeight, r, getHeight());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }
}
