/*
 * A single shared instance keeps at most one guide popup. show replaces any open one, and
 * disMissPop closes it and sets AppConstants.guideStatus on the main thread.
 */
package c.l.a.views;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import IxdaLor.AppConstants;

/**
 * The newbie guide pop-up shown over the app (the novice guide); a tap dismisses it, and plugins
 * dismiss it through the provider. Once dismissed, the guide is no longer displayed.
 */
public class NewbieGuideUtil {
    private static final NewbieGuideUtil INSTANCE = new NewbieGuideUtil();
    public PopupWindow pop;

    public static NewbieGuideUtil getInstance() {
        return INSTANCE;
    }

    /** Shows the guide's view over the page (on the main thread). */
    public void show(Activity activity, View content) {
        // The old popup is closed directly, not through disMissPop, so replacing a guide leaves
        // guideStatus unchanged.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
        pop = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setOutsideTouchable(true);
        pop.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disMissPop();
            }
        });
    }

    public void disMissPop() {
        // Posted to the main looper so it can be called from any thread, such as a plugin's call
        // through the provider. The check runs when the post executes, so a second call finds pop
        // already null.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                }
                pop = null;
                AppConstants.guideStatus = "no_need";
            }
        });
    }
}
