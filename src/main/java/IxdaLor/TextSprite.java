/*
 * Draws a colored text string, measured with the shared secondary paint. reset sets the size and
 * speed that the layouter and the cache bitmap rely on.
 */
package IxdaLor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.TypedValue;

public class TextSprite extends CachedSprite{

	private String text;
	private int color;
	
	public TextSprite(String text, int color, long time) {
		super(time);
		this.text = text;
		this.color = color;
	}
	
	@Override
	public void reset() {
		Logger.log("onMeasure");
		TextPaint paint = Paints.getSecondaryTextPaint();
		String text = this.text;
		Paint.FontMetrics metrics = paint.getFontMetrics();
		// Height runs from ascent to descent, so it covers the whole line.
		SizeF size = new SizeF(paint.measureText(text), metrics.descent - metrics.ascent);
		// Adding 0.5 before rounding pushes sizes up, for example 57.3 becomes 58.
		width = Math.round(size.getWidth() + 0.5F);
		height = Math.round(size.getHeight() + 0.5F);
		// The width division is integer division: width 250 gives sqrt(2), cast to 1, plus 1 dp in
		// pixels, so speed 3 at density 2.
		speed = DisplayUtils.toPixels(TypedValue.COMPLEX_UNIT_DIP, 1) + (int)Math.sqrt(width/100);
	}
	
	@Override
	public void draw(Canvas canvas) {
		Logger.log("onDraw");
		super.draw(canvas);
		TextPaint paint = Paints.getSecondaryTextPaint();
		// The paint is shared, so the color is set on every draw before text is drawn.
		paint.setColor(color);
		// Placing the baseline at -ascent puts the top of the text at y = 0.
		canvas.drawText(text, 0, -paint.ascent(), paint);
	}

	@Override
	public boolean isVisible() {
		return super.isVisible();
	}

	@Override
	public int getStatus() {
		return super.getStatus();
	}

	@Override
	public void onShow() {
		super.onShow();
	} 

	@Override
	public void onHide() {
		super.onHide();
	}

	@Override
	public void onRecycle() {
		super.onRecycle();
	}
}
