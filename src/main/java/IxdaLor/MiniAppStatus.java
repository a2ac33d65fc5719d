/*
 * One process-wide flag that starts false and is atomic, so any thread can read or flip it.
 */
package IxdaLor;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Whether mini apps are open in this app.
 */
public class MiniAppStatus {
    public static final AtomicBoolean openStatus = new AtomicBoolean(false);
}
