/*
 * Holds an immutable float width and height. Equality compares both values exactly; the hash
 * combines their bit patterns with XOR.
 */
package IxdaLor;

public final class SizeF {
	private float width;
	private float height;

	public SizeF(float width, float height) {
		this.width  = width;
		this.height = height;
	}
	
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof SizeF) {
            SizeF s = (SizeF)obj;
            return (width == s.width) && (height == s.height);
        }
        return false;
    }

    @Override
    public String toString() {
        // Example: width 12.5 and height 3.0 give "12.5x3.0".
        return width + "x" + height;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(width) ^ Float.floatToIntBits(height);
    }
	public float getWidth() { return width; }
	public float getHeight() { return height; }
}
