/*
 * Handler that forwards each non-null message to a callback it holds only weakly, so queued
 * messages do not keep the callback alive. Once the callback is collected, messages are dropped
 * silently.
 */
package IxdaLor;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 弱引用 Handler
 */

public class WeakRefHandler extends Handler {
    public interface MessageCallback {
        void handleMsg(Message msg);
    }

    private WeakReference<MessageCallback> handlerRef;


    public WeakRefHandler(MessageCallback ref) {
        handlerRef = new WeakReference<>(ref);
    }

    @Override
    public void handleMessage(Message msg) {
        WeakRefHandler.MessageCallback ref = this.handlerRef.get();
        if (ref != null && msg != null) {
            ref.handleMsg(msg);
        }

    }
}
