/*
 * Adds to a sprite a cache entry that holds a pre-rendered bitmap, which the renderer fills once
 * and then reuses.
 */
package IxdaLor;

public class CachedSprite extends Sprite {

	private CacheEntry2 cacheEntry;
	
	public CacheEntry2 getCacheEntry() {
		return cacheEntry;
	}
	
	public void setCacheEntry(CacheEntry2 entry) {
		cacheEntry = entry;
	}
	
	/**
	 * A null entry means the renderer has not yet drawn this sprite into a cache bitmap.
	 */
	public boolean isCached() {
		return cacheEntry != null;
	}
	
	protected CachedSprite(long time) {
		super(time);
	}
	

}
