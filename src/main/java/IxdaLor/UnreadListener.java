/*
 * Callbacks for UnreadManager; in the code shown, onMessagesLoaded gets a copy of the unread list.
 */
package IxdaLor;

import java.util.List;

/** Hears the customer-service unread messages. */
public interface UnreadListener {
    void onError(int errorCode, String message);

    void onMessagesLoaded(List<MessageItem> messages);
}
