/*
 * Sets a drawable resource as a view's background and does nothing for a null view.
 */
package IxdaLor;

import android.view.View;

/** Gives a view the pressed-state (ripple) background. */
public class RippleHelper {
    public static void setRippleBackground(View view, int drawableRes) {
        if (view != null) {
            view.setBackgroundResource(drawableRes);
        }
    }
}
