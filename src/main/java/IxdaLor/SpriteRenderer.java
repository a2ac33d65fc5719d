/*
 * Declares drawing of the visible sprite list onto a canvas of the given size.
 */
package IxdaLor;

import android.graphics.Canvas;

import java.util.List;

public interface SpriteRenderer {

	void draw(Canvas canvas, List<Sprite> visible, int width, int height);
}
