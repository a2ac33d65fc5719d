package IxdaLor;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * The anti-abuse gate of the mall reading ring: after many circles in a row the user must
 * confirm before reading rewards count again. Blocked while its prompt is up.
 */
public class ReadGate {
    static boolean blocked;

    public static boolean isBlocked() { return blocked; }

    public static void show() {
        Activity top = AppStateManager.getInstance().getTopActivity();
        if (top == null || top.isFinishing()) {
            return;
        }
        blocked = true;
        new AlertDialog.Builder(top).setMessage("请确认您在认真浏览")
                .setPositiveButton("确定", (d, w) -> blocked = false)
                .setOnCancelListener(d -> blocked = false).show();
    }
}
