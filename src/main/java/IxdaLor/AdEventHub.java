package IxdaLor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the lists that show ads when their ads change: an ad arrived late (onUpdate) or one was
 * closed.
 */
public class AdEventHub {
    public interface Callback {
        void onUpdate();
    }

    private static final List<Callback> callbacks = new CopyOnWriteArrayList<>();

    public static void register(Callback callback) {
        callbacks.add(callback);
    }

    public static void unregister(Callback callback) {
        callbacks.remove(callback);
    }

    static void notifyClosed(int position) {
        for (Callback callback : callbacks) {
            callback.onUpdate();
        }
    }
}
