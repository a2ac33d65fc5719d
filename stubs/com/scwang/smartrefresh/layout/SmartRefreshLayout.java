// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), which is not served here: a FrameLayout
// that shows a header while refreshing and a footer while loading more, started by a pull at the top
// or bottom of its content. Member names are the obfuscated ones the app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SmartRefreshLayout extends FrameLayout implements dai {
    private dba refreshListener;
    private day loadMoreListener;
    private View header;
    private View footer;
    private boolean loadMoreEnabled = true;
    /**
     * autoLoadMore, overScrollDrag and overScrollBounce are only stored here, unlike
     * SmartRefreshLayout, which loads more at the bottom and drags and bounces past the edges.
     */
    private boolean autoLoadMore = true;
    private boolean overScrollDrag = true;
    private boolean overScrollBounce = true;
    private boolean pureScroll = false;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private final int slop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Sets the refresh listener. */
    public SmartRefreshLayout ʻ(dba listener) { refreshListener = listener; return this; }

    /** Sets the load-more listener. */
    public SmartRefreshLayout ʻ(day listener) { loadMoreListener = listener; return this; }

    /** Sets the header shown while refreshing. */
    public SmartRefreshLayout ʻ(daf h) { header = replace(header, h.getView(), Gravity.TOP); return this; }

    /** Sets the footer shown while loading more. */
    public SmartRefreshLayout ʻ(dal f) { footer = replace(footer, f, Gravity.BOTTOM); return this; }

    /** Enables drag beyond the content edges. */
    public SmartRefreshLayout ʼ(boolean enabled) { overScrollDrag = enabled; return this; }

    /** Enables pure-scroll mode (no refresh or load-more). */
    public SmartRefreshLayout ʽ(boolean enabled) { pureScroll = enabled; return this; }

    /** Enables the bounce after a fling. */
    public SmartRefreshLayout ʾ(boolean enabled) { overScrollBounce = enabled; return this; }

    /** Enables loading more automatically at the bottom. */
    public SmartRefreshLayout ʿ(boolean enabled) { autoLoadMore = enabled; return this; }

    /** Enables load-more. */
    public SmartRefreshLayout ˆ(boolean enabled) { loadMoreEnabled = enabled; return this; }

    /** Finishes a refresh: hides the header. */
    public SmartRefreshLayout ʿ() {
        refreshing = false;
        if (header != null) header.setVisibility(GONE);
        return this;
    }

    /** Finishes a load-more: hides the footer. */
    public SmartRefreshLayout ˆ() {
        loading = false;
        if (footer != null) footer.setVisibility(GONE);
        return this;
    }

    /** Starts a refresh as if the user had pulled: shows the header and calls the listener. */
    public boolean ˊ(boolean animate) {
        // The animate flag is ignored here: the header simply becomes visible, with no pull
        // animation as in SmartRefreshLayout.
        if (refreshing || pureScroll) return false;
        refreshing = true;
        if (header != null) {
            header.setVisibility(VISIBLE);
            header.bringToFront();
        }
        if (refreshListener != null) refreshListener.onRefresh(this);
        return true;
    }

    public boolean isRefreshing() { return refreshing; }

    private boolean loadMore() {
        if (loading || refreshing || !loadMoreEnabled || pureScroll) return false;
        loading = true;
        if (footer != null) {
            footer.setVisibility(VISIBLE);
            footer.bringToFront();
        }
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
        return true;
    }

    private View replace(View old, View v, int gravity) {
        if (old != null) removeView(old);
        addView(v, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        v.setVisibility(GONE);
        return v;
    }

    private static boolean canScroll(View v, int direction, float x, float y) {
        if (v.getVisibility() != VISIBLE) return false;
        if (v.canScrollVertically(direction)) return true;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View c = g.getChildAt(i);
                if (x >= c.getLeft() && x < c.getRight() && y >= c.getTop() && y < c.getBottom()
                        && canScroll(c, direction, x - c.getLeft() + c.getScrollX(), y - c.getTop() + c.getScrollY())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            if (Math.abs(dy) > slop * 3 && !canScroll(this, dy > 0 ? -1 : 1, ev.getX(), ev.getY())) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Refresh or load-more starts only on release, judged by the net drag beyond three touch
        // slops (a 100 px drag with a slop of 24 passes 72); the header never follows the finger
        // as it does in SmartRefreshLayout.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            if (dy > slop * 3) {
                ˊ(true);
            } else if (dy < -slop * 3) {
                loadMore();
            }
        }
        return true;
    }
}
