/*
 * Tests one pass through the sprite engine. Three TextSprites are reset and given to
 * DefaultLayouter.addVisible for a 400x300 area, which must place all three. They are moved with
 * advance until the first one is at x 200 or less, and CanvasSpriteRenderer with a
 * MemoryBitmapCache then draws them into a bitmap. NATIVE graphics mode gives that bitmap real
 * pixels, so the test can look for a red one. Finally every sprite is moved past the left edge,
 * and removeExpired must return all three and leave the visible list empty.
 */
package IxdaLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** The sprite engine lays text sprites out in lanes, moves them, draws them through the bitmap cache and drops them when they leave. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpriteEngineTest {
    @Test
    public void layOutDrawAndExpireTextSprites() {
        List<Sprite> pending = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            TextSprite sprite = new TextSprite("弹幕" + i, Color.RED, i);
            sprite.reset();
            pending.add(sprite);
        }
        DefaultLayouter layouter = new DefaultLayouter();
        layouter.setSpacing(0.1f, 1);
        List<Sprite> visible = new ArrayList<>();
        assertEquals(3, layouter.addVisible(visible, pending, 400, 300).size());

        float start = visible.get(0).getX();
        // The loop ends only once advance has moved the first sprite to x 200 or less; if advance
        // never moves it left, the test hangs here.
        while (visible.get(0).getX() > 200) {
            layouter.advance(visible);
        }
        assertTrue(visible.get(0).getX() < start);
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        new CanvasSpriteRenderer(new MemoryBitmapCache(400 * 300)).draw(new Canvas(bitmap), visible, 400, 300);
        boolean drawn = false;
        for (int x = 0; x < 400 && !drawn; x++) {
            for (int y = 0; y < 300 && !drawn; y++) {
                // The text is red, so a pixel with red above 200 and green below 80 shows that
                // some glyph reached the bitmap.
                drawn = Color.red(bitmap.getPixel(x, y)) > 200 && Color.green(bitmap.getPixel(x, y)) < 80;
            }
        }
        assertTrue(drawn);

        for (Sprite s : visible) {
            // With x set to minus its width, each sprite's right edge is at 0, so the whole sprite
            // is past the left edge.
            s.setX(-s.getWidth());
        }
        assertEquals(3, layouter.removeExpired(visible, 400, 300).size());
        assertTrue(visible.isEmpty());
    }
}
