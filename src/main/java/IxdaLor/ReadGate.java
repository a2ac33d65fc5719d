/*
 * show puts the prompt over the top activity and sets blocked; the button or a cancel clears it.
 * isBlocked also requires the owning activity to be alive, so a prompt destroyed with its activity
 * stops blocking.
 */
package IxdaLor;

import android.app.Activity;
import android.app.AlertDialog;

import java.lang.ref.WeakReference;

/**
 * The anti-abuse gate of the mall reading ring: after many circles in a row the user must
 * confirm before reading rewards count again. Blocked while its prompt is up.
 */
public class ReadGate {
    static boolean blocked;
    /** The activity that shows the prompt: a prompt that went away with it blocks no more. */
    private static WeakReference<Activity> owner;

    public static boolean isBlocked() {
        Activity activity = owner == null ? null : owner.get();
        return blocked && activity != null && !activity.isDestroyed();
    }

    public static void show() {
        Activity top = AppStateManager.getInstance().getTopActivity();
        // Without a usable top activity, no prompt is shown and blocked keeps its previous value.
        if (top == null || top.isFinishing()) {
            return;
        }
        blocked = true;
        owner = new WeakReference<>(top);
        new AlertDialog.Builder(top).setMessage("请确认您在认真浏览")
                .setPositiveButton("确定", (d, w) -> blocked = false)
                .setOnCancelListener(d -> blocked = false).show();
    }
}
