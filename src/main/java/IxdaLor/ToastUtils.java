/*
 * show moves to the main looper when called from elsewhere. It then cancels the toast it showed
 * last and shows a new one, kept in the static field for the next cancel.
 */
package IxdaLor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows one toast at a time (a new one replaces the last); callable from any thread.
 */
public class ToastUtils {

    private static Toast toast;

    public static void show(final Context context, final String text, final int duration) {
        if (context == null) {
            return;
        }
        // The same call is posted again, so the cancel and the write to the field happen only on
        // the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(context, text, duration);
                }
            });
            return;
        }
        cancel();
        // The application context is preferred, so the static toast does not hold on to an
        // activity.
        toast = Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context, text, duration);
        toast.show();
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
