/*
 * Changes a start page's window so the status bar is drawn transparent or recoloured. setStatusBar
 * does nothing below API 21 and setStatusBarDarkText nothing below API 23, so older devices keep
 * the default bar.
 */
package IxdaLor;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** Status bar look of the full-screen start pages. */
public class StatusBarHelper {

    /** Makes the status bar transparent over the page; fitWindow keeps the content below it. */
    public static void setStatusBar(Activity activity, boolean fitWindow, boolean keepColor) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= 21) {
            // The translucent flag is cleared and the system-bar-backgrounds flag added;
            // setStatusBarColor needs this to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (!keepColor) {
                window.setStatusBarColor(Color.TRANSPARENT);
            }
            // Without fitWindow the layout extends under the status bar and stays stable as bars
            // change. With fitWindow the UI visibility is left as it was.
            if (!fitWindow) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }

    /** Dark status bar text on a light page, or light text. */
    public static void setStatusBarDarkText(boolean dark, Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Only the light-status-bar bit is toggled, so other visibility flags already set on
            // the decor view are kept.
            flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
    }
}
