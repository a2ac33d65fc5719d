/*
 * Sends statistics events to the plugin service through a single background HandlerThread started
 * when the class loads. reportEvent checks the service binder on the caller's thread, packs its
 * arguments into a Bundle of strings and posts the send to that thread. There the binder is
 * checked again before sendEvent is called. An event is dropped silently when the service is
 * missing, its binder is dead, or any call throws.
 */
package IxdaLor;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

public class StatsSender {
    private static final String TAG;
    private static final Handler handler;

    static {
        TAG = StatsSender.class.getSimpleName();
        final HandlerThread handlerThread = new HandlerThread("ExtListenerSendThread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    // Collects the event fields and hands them to the plugin service on a background thread.
    public static void reportEvent(final String s, final String s2, final int index, final String s3, final String s4, final String s5, final long duration, final String s6, final String s7) {
        try {
            final PluginManager manager = PluginManager.getInstance();
            final IPluginService service = manager.serviceHolder.getPluginService();
            IPluginService result = null;
            if (service != null) {
                final boolean binderAlive = service.asBinder().isBinderAlive();
                result = null;
                if (binderAlive) {
                    result = service;
                }
            }
            // No Bundle is built when the service is missing or its binder is dead.
            if (result == null) {
                return;
            }
            final int pid = android.os.Process.myPid();
            final String processName = ProcessInfo.getCurrentProcessName();
            final Bundle bundle = new Bundle();
            bundle.putString("act_module", s);
            bundle.putString("act_item", s2);
            // Numeric fields are stored as strings, for example index 3 becomes "3".
            bundle.putString("act_itemindex", String.valueOf(index));
            bundle.putString("to_page", s4);
            bundle.putString("plugin_package_name", s3);
            bundle.putString("local_click_from", s5);
            bundle.putString("process_name", processName);
            bundle.putString("duration", String.valueOf(duration));
            bundle.putString("tg_i", s6);
            // Holds the time of the report in milliseconds since the epoch, as a string.
            bundle.putString("tg_id", (System.currentTimeMillis()) + "");
            bundle.putString("error_code", s7);
            final IPluginService finalService = result;
            StatsSender.handler.post(new Runnable() {
                @Override
                public final void run() {
                    try {
                        // The binder is checked again because it can die between posting and
                        // running on the handler thread.
                        if (finalService.asBinder().isBinderAlive()) {
                            finalService.sendEvent(pid, "c.l.d", processName, bundle);
                        }
                    } catch (Throwable t) {
                        String tag = StatsSender.TAG;
                    }
                }
            });
        } catch (Exception ex) {
        }
    }
}
