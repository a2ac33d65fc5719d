/*
 * A ViewPager whose touch interception catches IllegalArgumentException instead of letting it
 * crash the app.
 */
package c.l.a.feed;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** A ViewPager that survives the touch errors ViewPager throws on multi-touch. */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Returning false declines the event, so the children still receive it and the pager
            // carries on with the next one.
            return false;
        }
    }
}
