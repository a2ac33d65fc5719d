package c.l.a.views;

import android.os.Handler;
import android.os.Looper;
import android.widget.PopupWindow;

/**
 * The newbie guide pop-up shown over the app; plugins dismiss it through the provider.
 */
public class NewbieGuideUtil {
    private static final NewbieGuideUtil INSTANCE = new NewbieGuideUtil();
    public PopupWindow pop;

    public static NewbieGuideUtil getInstance() {
        return INSTANCE;
    }

    public void disMissPop() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                }
                pop = null;
            }
        });
    }
}
