/*
 * newThread only builds the thread with the given name and the defaults of new Thread.
 */
package IxdaLor;

/** Makes named background threads; the caller starts them. */
public class TaskRunner {
    public static Thread newThread(String name, Runnable runnable) {
        Thread thread = new Thread(runnable, name);
        return thread;
    }
}
