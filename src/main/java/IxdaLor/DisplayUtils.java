/*
 * Converts a value in a TypedValue unit to whole pixels using the system display metrics, for
 * example 16 sp at a scale of 2 gives 32.
 */
package IxdaLor;

import android.content.res.Resources;
import android.util.TypedValue;

public class DisplayUtils {

	public static int toPixels(int unit, float value) {
        // The cast truncates toward zero, so 10.9 px becomes 10.
        return (int) TypedValue.applyDimension(
        		unit,
        		value,
        		Resources.getSystem().getDisplayMetrics());
	}
}
