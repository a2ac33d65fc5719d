package IxdaLor;

import android.content.DialogInterface;

class RedPacketAdapter_5
        implements DialogInterface.OnDismissListener {
    final RedPacketAdapter adapter;

    RedPacketAdapter_5(RedPacketAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Dismissing the dialog has no side effects.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
