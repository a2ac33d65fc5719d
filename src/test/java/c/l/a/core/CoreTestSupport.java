/*
 * Polls a condition every 20 ms for up to 10 seconds, running the Robolectric main looper between
 * checks so that callbacks posted from other threads get handled.
 */
package c.l.a.core;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Waits for an answer of the server stand-in to reach the main thread. */
final class CoreTestSupport {
    private CoreTestSupport() {
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // On timeout the loop just ends without throwing, so the caller's next assertion is what
        // fails.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
