/*
 * A global, mutable static switch that starts as true.
 */
package IxdaLor;

/** Switches of the home: whether the small red packet window may open by itself. */
public class HomeFlags {
    public static boolean showTinyRedPacket = true;
}
