/*
 * Orders sprites by creation time, earliest first.
 */
package IxdaLor;

import java.util.Comparator;

public class TimeComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		return compareTime((Sprite)o1, (Sprite)o2);
	}

	public int compareTime(Sprite e1, Sprite e2) {
		long r = e1.getTime() - e2.getTime();
		// Returns only the sign, because casting the long difference to int could lose it.
		return r > 0 ? 1 : (r < 0 ? -1 : 0);
	}
}
