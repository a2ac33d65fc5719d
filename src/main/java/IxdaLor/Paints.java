/*
 * Builds the text and background paints once, when the class is first used, and shares them. Text
 * size comes from 16 sp converted to pixels. White monospace text gets a 2 px black shadow offset
 * by 2 px. Because the instances are shared, changing one (as TextSprite does with the color)
 * affects every later user.
 */
package IxdaLor;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.TypedValue;

public class Paints {

	static TextPaint primaryTextPaint;
	static Paint backgroundPaint;
	static TextPaint secondaryTextPaint;
	
	static {
		primaryTextPaint = new TextPaint();
		primaryTextPaint.setTextSize(DisplayUtils.toPixels(TypedValue.COMPLEX_UNIT_SP, 16));
		primaryTextPaint.setColor(0xFFFFFFFF);
		primaryTextPaint.setTypeface(Typeface.MONOSPACE);
		primaryTextPaint.setAntiAlias(true);
		primaryTextPaint.setShadowLayer(2, 2, 2, 0xFF000000);
		
		backgroundPaint = new Paint();
		// Semi-transparent grey, alpha 100 of 255; it has no getter, so only classes in this
		// package can reach it.
		backgroundPaint.setColor(Color.argb(100,100,100,100));
		primaryTextPaint.setAntiAlias(true);
		
		secondaryTextPaint = new TextPaint();
		secondaryTextPaint.setTextSize(DisplayUtils.toPixels(TypedValue.COMPLEX_UNIT_SP, 16));
		secondaryTextPaint.setColor(0xFFFFFFFF);
		secondaryTextPaint.setTypeface(Typeface.MONOSPACE);
		secondaryTextPaint.setAntiAlias(true);
		secondaryTextPaint.setShadowLayer(2, 2, 2, 0xFF000000);
		secondaryTextPaint.setAntiAlias(true);
		}
	
	public static TextPaint getPrimaryTextPaint() {
		return primaryTextPaint;
	}
	
	public static TextPaint getSecondaryTextPaint() {
		return secondaryTextPaint;
	}
}
