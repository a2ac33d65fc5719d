// Stand-in for MagicIndicator's CommonNavigator (obfuscated name as the app calls it): a scrolling
// row of the adapter's titles with its indicator underneath.
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class dut extends FrameLayout {
    private final HorizontalScrollView scrollView;
    private final FrameLayout content;
    private final LinearLayout titles;
    private duu adapter;
    private duw indicator;
    private boolean adjustMode;
    private boolean pivotScroll;
    private int selected;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public dut(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        content = new FrameLayout(context);
        titles = new LinearLayout(context);
        content.addView(titles, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.addView(content, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdjustMode(boolean adjustMode) { this.adjustMode = adjustMode; }

    public void setEnablePivotScroll(boolean pivotScroll) { this.pivotScroll = pivotScroll; }

    public void setAdapter(duu adapter) {
        if (this.adapter != null) this.adapter.unregisterObserver(observer);
        this.adapter = adapter;
        adapter.registerObserver(observer);
        rebuild();
    }

    public View getTitleAt(int index) {
        return titles.getChildAt(index);
    }

    private void rebuild() {
        titles.removeAllViews();
        if (indicator != null) content.removeView((View) indicator);
        indicator = null;
        if (adapter == null) return;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View v = (View) adapter.getTitleView(getContext(), i);
            // In adjust mode every title gets weight 1 here, whereas CommonNavigator asks the
            // adapter's getTitleWeight, which defaults to 1.
            LinearLayout.LayoutParams lp = adjustMode
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            titles.addView(v, lp);
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator != null) {
            content.addView((View) indicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (selected >= count) selected = 0;
        onPageSelected(selected);
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (indicator != null) {
            List<Rect> positions = new ArrayList<>();
            for (int i = 0; i < titles.getChildCount(); i++) {
                View v = titles.getChildAt(i);
                positions.add(new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()));
            }
            indicator.onPositionDataProvide(positions);
            indicator.onPageScrolled(selected, 0, 0);
        }
    }

    /**
     * Only the indicator follows the swipe here; CommonNavigator also gives titles onEnter and
     * onLeave with the scroll fraction and scrolls the row along.
     */
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        if (indicator != null) indicator.onPageScrolled(position, offset, offsetPixels);
    }

    public void onPageSelected(int position) {
        selected = position;
        int count = titles.getChildCount();
        for (int i = 0; i < count; i++) {
            dux t = (dux) titles.getChildAt(i);
            if (i == position) t.onSelected(i, count); else t.onDeselected(i, count);
        }
        if (position < count) {
            View v = titles.getChildAt(position);
            int x = pivotScroll ? v.getLeft() + v.getWidth() / 2 - getWidth() / 2 : v.getLeft();
            scrollView.smoothScrollTo(Math.max(0, x), 0);
        }
        if (indicator != null) indicator.onPageScrolled(position, 0, 0);
    }

    /**
     * Scroll-state changes are dropped here, while CommonNavigator passes them on to its indicator
     * and its title tracking.
     */
    public void onPageScrollStateChanged(int state) {
    }
}
