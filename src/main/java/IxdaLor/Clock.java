/*
 * Supplies the current time as a long so time sources can be swapped.
 */
package IxdaLor;

public interface Clock {
	long currentTime();
}
