/*
 * ReadStateManager.report subtracts the reported seconds from its backlog only when this receives
 * true.
 */
package IxdaLor;

/** Result of a read or task-list request: true when the server accepted it. */
public interface ReadCallback {
    void call(boolean result);
}
