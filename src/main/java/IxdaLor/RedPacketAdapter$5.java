package IxdaLor;

import android.content.DialogInterface;

class RedPacketAdapter$5
        implements DialogInterface.OnDismissListener {
    final RedPacketAdapter adapter;

    RedPacketAdapter$5(RedPacketAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Dismissing the dialog has no side effects.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
