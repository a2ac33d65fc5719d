/*
 * Hands out freshly created ARGB bitmaps while a pixel budget allows, and counts pixels back when
 * entries are released.
 */
package IxdaLor;

import android.graphics.Bitmap;

public class MemoryBitmapCache implements BitmapCache {

	/**
	 * Budget and usage are counted in pixels (width times height), not bytes.
	 */
	int limit;
	int used;
	
	public MemoryBitmapCache(int limit) {
		this.limit = limit;
		this.used = 0;
	}
	
	/**
	 * Returns no slot; obtain only wraps a non-null bitmap, so its entries are drawn from their
	 * own bitmap.
	 */
	@Override
	public Slot lookup(int id) {
		return null;
	}

	@Override
	public CacheEntry2 obtain(BitmapSize size) {
		Bitmap bitmap;
		// Strictly below the limit: with limit 1000000 and used 900000, a 400x300 request totals
		// 1020000 and gets null.
		if (used + size.getWidth() * size.getHeight() < limit) {
			try {
				bitmap = Bitmap.createBitmap(size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888);
				used += size.getWidth() * size.getHeight();
			} catch (OutOfMemoryError e) {
				return null;
			}
		} else {
			bitmap = null;
		}
		return bitmap != null ? new CacheEntry2(bitmap): null;
	}

	@Override
	public void release(CacheEntry2 entry) {
		if (entry.getBitmap() != null) {
			// Subtracts the same width times height that obtain added.
			used -= entry.getBitmap().getWidth() * entry.getBitmap().getHeight();
		}
	}

}
