/*
 * Receives the whole seconds remaining on each tick, then a finish call.
 */
package IxdaLor;

public interface TickListener {
    void onTick(int secondes);
    void onFinish();
}
