package IxdaLor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import c.l.a.AppBoxApplication;

/**
 * The reading-reward toasts: a coin toast (icon, amount, note), a plain text toast, and the one
 * shown when a plugin's page is left. Remembers whether one is on screen.
 */
public class ReadToastHelper {
    private static long showingUntil = 0;

    public static boolean isToastShowing() {
        return System.currentTimeMillis() < showingUntil;
    }

    /** The toast shown when the user leaves a plugin's page. */
    public static void showToast(String packageName) {
        Context context = AppBoxApplication.getAppContext();
        CharSequence label = packageName;
        try {
            label = context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo(packageName, 0));
        } catch (Exception e) {
        }
        show(context, 0, String.valueOf(label), null);
    }

    public static void showToast(Context context, String text) {
        show(context, 0, text, null);
    }

    public static void showIconToast(Context context, int icon, String title, String text) {
        show(context, icon, title, text);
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
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LinearLayout box = new LinearLayout(context);
                box.setOrientation(LinearLayout.VERTICAL);
                box.setGravity(Gravity.CENTER);
                box.setBackgroundColor(0xCC000000);
                box.setPadding(30, 20, 30, 20);
                if (icon != 0) {
                    ImageView iv = new ImageView(context);
                    iv.setImageResource(icon);
                    box.addView(iv);
                }
                for (String s : new String[]{title, text}) {
                    if (s != null) {
                        TextView tv = new TextView(context);
                        tv.setTextColor(0xFFFFFFFF);
                        tv.setGravity(Gravity.CENTER);
                        tv.setText(s);
                        box.addView(tv);
                    }
                }
                Toast toast = new Toast(context);
                toast.setView(box);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
                showingUntil = System.currentTimeMillis() + 2000;
            }
        });
    }
}
