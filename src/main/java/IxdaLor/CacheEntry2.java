/*
 * Wraps a cache bitmap together with an id for looking up a shared-bitmap slot.
 */
package IxdaLor;

import android.graphics.Bitmap;

public class CacheEntry2 {
	private int id;
	private Bitmap bitmap;
	
	/**
	 * Package-private, so only classes in this package create entries; id keeps its default of 0.
	 */
	CacheEntry2(Bitmap b) {
		bitmap = b;
	}
	
	public int getId() {
		return id;
	}
	
	public Bitmap getBitmap() {
		return bitmap;
	}
}
