/*
 * Process-wide static debug values for a start time, a label and a frame time, with no
 * synchronisation.
 */
package IxdaLor;

public class DebugStats {
	public static long startTime;
	public static String label;
	public static long frameTime;
}
