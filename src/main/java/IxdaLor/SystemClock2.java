/*
 * Supplies wall-clock time in milliseconds.
 */
package IxdaLor;

public class SystemClock2 implements Clock {
	@Override
	public long currentTime() {
		return System.currentTimeMillis();
	}
}
