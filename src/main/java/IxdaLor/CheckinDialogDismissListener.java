/*
 * Dismiss listener for a RedPacketAdapter dialog; it keeps the adapter it was built with in a
 * final field.
 */
package IxdaLor;

import android.content.DialogInterface;

class CheckinDialogDismissListener
        implements DialogInterface.OnDismissListener {
    final RedPacketAdapter adapter;

    CheckinDialogDismissListener(RedPacketAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Dismissing the dialog has no side effects.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
