package IxdaLor;

/** Starts named background threads. */
public class TaskRunner {
    public static Thread newThread(String name, Runnable runnable) {
        Thread thread = new Thread(runnable, name);
        thread.start();
        return thread;
    }
}
