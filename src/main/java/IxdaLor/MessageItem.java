/*
 * An immutable pair of a message id and its text.
 */
package IxdaLor;

/** An unread customer-service message. */
public class MessageItem {
    public final String id;
    public final String text;

    public MessageItem(String id, String text) {
        this.id = id;
        this.text = text;
    }
}
