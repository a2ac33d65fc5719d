/*
 * Holds a float x and y offset; nothing here assigns them, so both read as 0.
 */
package IxdaLor;

public class Offset {
	private float x, y;
	public float getX() {
		return x;
	}
	public float getY() {
		return y;
	}
}
