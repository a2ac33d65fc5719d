/*
 * Clears the drawer scrim at construction. When measuring, it turns any non-exact size into an
 * exact size taken from its children, so that DrawerLayout's own measure, which requires exact
 * specs, can run inside a wrapping parent.
 */
package c.l.a.views.customviews;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

/**
 * A DrawerLayout that draws no scrim over the page while its drawer is open, and that takes the
 * size of its content where its parent gives no exact size (a floating window wraps it).
 */
public class NoDrawingLayout extends DrawerLayout {
    public NoDrawingLayout(Context context) {
        this(context, null);
    }

    public NoDrawingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScrimColor(Color.TRANSPARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If either side is not exact, both sides are replaced, so an exact width is also dropped
        // when only the height wraps.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY || MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int width = 0;
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                // Each child is measured without limit, so it reports its natural size. Children
                // of 300x200 and 250x400 give 300x400.
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                width = Math.max(width, getChildAt(i).getMeasuredWidth());
                height = Math.max(height, getChildAt(i).getMeasuredHeight());
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
