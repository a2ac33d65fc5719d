/*
 * Builds the reading notice toasts from a small vertical view made by box. The work is always
 * posted to the main looper, so callers on any thread can use these methods. Every toast path goes
 * through show, which stamps showingUntil two seconds ahead, and isToastShowing compares the clock
 * with that stamp. showIconToast checks the top activity from AppStateManager instead and gives
 * the same view to NewbieGuideUtil when that activity is live. The leave-page toast reads
 * ActivityTracker.txtInfo at the moment it is called.
 */
package IxdaLor;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import c.l.a.AppBoxApplication;
import c.l.a.views.NewbieGuideUtil;

/**
 * The reading-reward toasts: a coin toast (icon, amount, note), a plain text toast, the one shown
 * when a plugin's page is left (the plugin's last info text), and the novice guide, which shows as
 * the newbie guide's pop-up over the top page so that it can be dismissed. Remembers whether a toast
 * is on screen.
 */
public class ReadToastHelper {
    /**
     * Wall-clock millisecond until which a toast counts as on screen. It stays 0 until the first
     * toast is shown.
     */
    private static long showingUntil = 0;

    public static boolean isToastShowing() {
        return System.currentTimeMillis() < showingUntil;
    }

    /** The toast shown when the user leaves a plugin's page: its name and the info text it gave last (txt_info). */
    public static void showToast(String packageName) {
        Context context = AppBoxApplication.getAppContext();
        CharSequence label = packageName;
        try {
            // Falls back to the package name itself when the package is not installed or the label
            // lookup throws.
            label = context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo(packageName, 0));
        } catch (Exception e) {
        }
        // An empty txtInfo becomes null, so box adds no second line.
        show(context, 0, String.valueOf(label), TextUtils.isEmpty(ActivityTracker.txtInfo) ? null : ActivityTracker.txtInfo);
    }

    public static void showToast(Context context, String text) {
        show(context, 0, text, null);
    }

    /** The novice guide: the newbie guide's pop-up over the top page, or a toast when no page is shown. */
    public static void showIconToast(final Context context, final int icon, final String title, final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The top activity is looked up on the main thread when the post runs, not at call
                // time. An activity that finishes in between falls back to a plain toast.
                Activity top = AppStateManager.getInstance().getTopActivity();
                if (top == null || top.isFinishing()) {
                    show(context, icon, title, text);
                } else {
                    NewbieGuideUtil.getInstance().show(top, box(top, icon, title, text));
                }
            }
        });
    }

    public static void showCoinToast(Context context, int icon, String title, String text) {
        show(context, icon, title, text);
    }

    public static void showTextToast(Context context, int icon, String title, String text) {
        show(context, icon, title, text);
    }

    public static void showFinishedToast(Context context, int icon, String title, String text) {
        show(context, icon, title, text);
    }

    private static void show(final Context context, final int icon, final String title, final String text) {
        if (context == null) {
            return;
        }
        // Posted to the main looper because the Toast and its views are created there. A null
        // context returns before anything is posted.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast toast = new Toast(context);
                toast.setView(box(context, icon, title, text));
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
                // A fixed 2000 ms stands for LENGTH_SHORT. It is set only after the post runs, so
                // isToastShowing stays false until then.
                showingUntil = System.currentTimeMillis() + 2000;
            }
        });
    }

    private static View box(Context context, int icon, String title, String text) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        // Semi-transparent black (alpha 0xCC) behind white text. The padding is in raw pixels.
        box.setBackgroundColor(0xCC000000);
        box.setPadding(30, 20, 30, 20);
        // An icon of 0 means no image, as the text-only callers pass.
        if (icon != 0) {
            ImageView iv = new ImageView(context);
            iv.setImageResource(icon);
            box.addView(iv);
        }
        // Adds the title, then the text, each as a centred white line. A null entry is skipped, so
        // either line may be absent.
        for (String s : new String[]{title, text}) {
            if (s != null) {
                TextView tv = new TextView(context);
                tv.setTextColor(0xFFFFFFFF);
                tv.setGravity(Gravity.CENTER);
                tv.setText(s);
                box.addView(tv);
            }
        }
        return box;
    }
}
