/*
 * Collects settings through chained setters, then show builds a wrap-content PopupWindow placed
 * against the anchor. contentView and anchorView must be set before show is called.
 */
package IxdaLor;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A bubble popup next to an anchor view. Side/gravity 1 opens it below the anchor, 0 above it.
 */
public class PopupBuilder {
    private final Context context;
    private int gravity;
    private View contentView;
    private View anchorView;
    /**
     * ARGB opaque white, used for the window background unless replaced.
     */
    private int backgroundColor = 0xFFFFFFFF;
    private boolean outsideTouchable = true;
    private boolean focusable = false;

    public PopupBuilder(Context context, int side) {
        this.context = context;
        this.gravity = side;
    }

    public PopupBuilder setContentView(View view) { contentView = view; return this; }

    public PopupBuilder setBackgroundColor(int color) { backgroundColor = color; return this; }

    public PopupBuilder setAnchorView(View view) { anchorView = view; return this; }

    public PopupBuilder setGravity(int gravity) { this.gravity = gravity; return this; }

    public PopupBuilder setOutsideTouchable(boolean touchable) { outsideTouchable = touchable; return this; }

    public PopupBuilder setFocusable(boolean focusable) { this.focusable = focusable; return this; }

    public PopupWindow show() {
        PopupWindow window = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, focusable);
        window.setBackgroundDrawable(new ColorDrawable(backgroundColor));
        window.setOutsideTouchable(outsideTouchable);
        // Measuring up front gives the content's height before layout, which the placement above
        // the anchor needs.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        if (gravity == 1) {
            window.showAsDropDown(anchorView);
        } else {
            // The offset counts from the anchor's bottom edge: subtracting the anchor's height
            // reaches its top, and subtracting the content's height lifts the popup above it. An
            // anchor of 100 and content of 60 give -160. Any gravity other than 1 takes this
            // branch.
            window.showAsDropDown(anchorView, 0, -anchorView.getHeight() - contentView.getMeasuredHeight());
        }
        return window;
    }
}
