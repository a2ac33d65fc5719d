package IxdaLor;

import android.view.View;

/** Gives a row the pressed-state background. */
public class ViewRippleHelper {
    public static void setRippleBackground(View view, int drawable) {
        view.setBackgroundResource(drawable);
    }
}
