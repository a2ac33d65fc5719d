/*
 * Holds an immutable pixel width and height used to request cache bitmaps.
 */
package IxdaLor;

public class BitmapSize {
	private int width;
	private int height;
	public BitmapSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
	public int getWidth() { return width; }
	public int getHeight() { return height; }
}
