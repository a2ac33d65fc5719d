/*
 * A singleton holding the listeners and the unread messages. Each listener gets the current list
 * when it registers and again after every change. Each delivery is a new copy, so a listener
 * changing its list leaves the manager's list intact.
 */
package IxdaLor;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the customer-service messages not yet read and tells its listeners. The customer-service
 * page clears them once read.
 */
public class UnreadManager {
    private static UnreadManager instance;
    private final List<UnreadListener> listeners = new ArrayList<>();
    private final List<MessageItem> unread = new ArrayList<>();

    public static synchronized UnreadManager getInstance(Context context) {
        if (instance == null) {
            instance = new UnreadManager();
        }
        return instance;
    }

    public void addListener(UnreadListener listener) {
        listeners.add(listener);
        // A new listener hears the current state at once, without waiting for a change.
        listener.onMessagesLoaded(new ArrayList<>(unread));
    }

    public void removeListener(UnreadListener listener) {
        listeners.remove(listener);
    }

    public void markAllRead() {
        unread.clear();
        notifyListeners();
    }

    private void notifyListeners() {
        // The loop runs over a copy, so a listener may remove itself inside its callback.
        for (UnreadListener l : new ArrayList<>(listeners)) {
            l.onMessagesLoaded(new ArrayList<>(unread));
        }
    }
}
