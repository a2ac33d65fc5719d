/*
 * Draws each visible sprite on the canvas at its own position. A cached sprite is rendered once
 * into a bitmap obtained from the BitmapCache, and that bitmap is copied on later frames; if the
 * cache gives nothing, the sprite is drawn directly each frame. Static sprites are skipped, and
 * draw sprites are drawn with their errors logged.
 */
package IxdaLor;

import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.Iterator;
import java.util.List;

public class CanvasSpriteRenderer implements SpriteRenderer {
	
	/**
	 * Reused for every slot copy so drawing does not allocate rectangles on each frame.
	 */
	Rect srcRect = new Rect();
	Rect dstRect = new Rect();
	BitmapCache cache;
	
	public CanvasSpriteRenderer(BitmapCache cache) {
		this.cache = cache;
	}

	@Override
	public void draw(Canvas canvas, List<Sprite> visible, int width, int height) {
		
		Iterator<Sprite> itr = visible.iterator();
		while (itr.hasNext()) {
			Sprite v = itr.next();
			float cx, cy;
			cx = v.getX();
			cy = v.getY();
			// Saving before the translate and restoring at the end keeps one sprite's offset from
			// adding onto the next.
			canvas.save();
			canvas.translate(cx, cy);
			if (v instanceof CachedSprite) {
				// This local shadows the field, so the BitmapCache is reached through this.cache.
				CachedSprite cache = (CachedSprite)v;
				if (!cache.isCached()) {
					// The size comes from the sprite's width and height, so these must be measured
					// (for example by reset) before the first draw.
					CacheEntry2 entry = this.cache.obtain(new BitmapSize(cache.getWidth(), cache.getHeight()));
					if (entry != null) {
						Canvas cacheCanvas;
						Logger.log("buildCache");
						if (entry.getBitmap() != null) {
							cacheCanvas = new Canvas(entry.getBitmap());
						} else {
							// An entry without its own bitmap lives inside a shared slot bitmap,
							// so drawing is shifted to the slot's corner.
							BitmapCache.Slot slot = this.cache.lookup(entry.getId());
							cacheCanvas = new Canvas(slot.bitmap);
							
							cacheCanvas.translate(slot.offset.getX(), slot.offset.getY());
						}
						cache.draw(cacheCanvas);
						// The entry is stored only after drawing succeeds; if obtain returned
						// null, the sprite stays uncached and obtain is tried again next frame.
						cache.setCacheEntry(entry);
					}
				}
				
				if (cache.isCached()) {
					Logger.log("drawCache");
					CacheEntry2 entry = cache.getCacheEntry();
					if (entry.getBitmap() != null) {
						canvas.drawBitmap(entry.getBitmap(), 0, 0, null);
					} else {
						BitmapCache.Slot slot = this.cache.lookup(entry.getId());
						// Example: a slot at offset (40, 10) with size 100x20 copies source
						// rectangle (40, 10)-(140, 30) to (0, 0)-(100, 20) at the sprite's
						// position.
						srcRect.set((int) slot.offset.getX(), (int) slot.offset.getY(), (int) slot.offset.getX() + slot.size.getWidth(), (int) slot.offset.getY() + slot.size.getHeight());
						dstRect.set(0, 0, slot.size.getWidth(), slot.size.getHeight());
						canvas.drawBitmap(slot.bitmap, srcRect, dstRect, null);
					}
				} else {
					// The cache had no room, so the sprite is drawn straight onto the screen
					// canvas on every frame.
					cache.draw(canvas);
				}
			} else if (v instanceof StaticSprite) {
				// static sprites are not drawn
			} else if (v instanceof DrawSprite) {
				// Catching Throwable keeps one failing sprite from ending the loop, and restore
				// below still runs.
				try {
					v.draw(canvas);
				} catch (Throwable th) {
					Logger.log("onDraw", th);
				}
			}
			canvas.restore();
		}
	}
}
