/*
 * Reports whether the binder held by PluginManager's serviceHolder is still alive, giving 0 when
 * no service is held.
 */
package IxdaLor;

/**
 * Plugin helpers for the provider.
 */
public class PluginUtils {

    /** 1 while the host's event service (the one StatsSender sends to) is alive, else 0. */
    public static int getSenderStatus() {
        IPluginService service = PluginManager.getInstance().serviceHolder.getPluginService();
        return service != null && service.asBinder().isBinderAlive() ? 1 : 0;
    }
}
