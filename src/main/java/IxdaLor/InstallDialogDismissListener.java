/*
 * A dismiss listener that does nothing, so closing the dialog neither installs nor removes
 * anything.
 */
package IxdaLor;

import android.content.DialogInterface;

/**
 * Dismissing the dialog triggers no action.
 */
final class InstallDialogDismissListener implements DialogInterface.OnDismissListener {

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
