// Stand-in for MagicIndicator's ClipPagerTitleView (obfuscated name as the app calls it): a title that
// takes the clip colour while selected.
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class dvb extends TextView implements dux {
    private int clipColor;
    private int normalColor;

    public dvb(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void setText(String text) {
        super.setText(text);
    }

    public void setClipColor(int color) {
        clipColor = color;
    }

    @Override
    public void setTextColor(int color) {
        normalColor = color;
        super.setTextColor(color);
    }

    /** Text size in pixels. */
    @Override
    public void setTextSize(float px) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    /**
     * The colour switches at once on selection, while ClipPagerTitleView sweeps the clip colour
     * across the text as the pager scrolls.
     */
    @Override
    public void onSelected(int index, int totalCount) {
        super.setTextColor(clipColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.setTextColor(normalColor);
    }
}
