/*
 * A plain ImageView subclass with only the two standard constructors; it adds no sizing or drawing
 * of its own.
 */
package c.l.a.views.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image view for ad and feed pictures. */
public class ProportionImageView extends ImageView {
    public ProportionImageView(Context context) {
        super(context);
    }

    public ProportionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
