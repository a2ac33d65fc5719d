/*
 * Declares a bitmap pool that hands out entries by size, takes them back, and finds regions of a
 * shared bitmap by entry id.
 */
package IxdaLor;

import android.graphics.Bitmap;

public interface BitmapCache {

	CacheEntry2 obtain(BitmapSize size);
	void release(CacheEntry2 entry);
	Slot lookup(int id);

	/**
	 * A region of a shared bitmap: offset is its top-left corner and size its extent in pixels.
	 */
	class Slot {
		public Offset offset;
		public BitmapSize size;
		public Bitmap bitmap;
	}
}
