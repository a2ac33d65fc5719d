/*
 * Checks each drag's direction from its down point before letting SwipeRefreshLayout intercept, so
 * children keep the horizontal drags.
 */
package c.l.a.baseclass.ui;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/** A SwipeRefreshLayout that leaves mostly-horizontal drags to its children (pagers, sliders). */
public class VSwipeRefreshLayout extends SwipeRefreshLayout {
    private final int touchSlop;
    private float startX, startY;
    /**
     * Set once a gesture is judged horizontal; it stays set until any action other than a move
     * arrives.
     */
    private boolean horizontal;

    public VSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public VSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                horizontal = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (horizontal) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                // A drag counts as horizontal when the x travel passes the touch slop and exceeds
                // the y travel: with a slop of 16, dx 20 and dy 5 qualify, but dx 20 and dy 25 do
                // not.
                if (dx > touchSlop && dx > Math.abs(ev.getY() - startY)) {
                    horizontal = true;
                    return false;
                }
                break;
            default:
                horizontal = false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
