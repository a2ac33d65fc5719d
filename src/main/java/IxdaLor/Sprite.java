/*
 * Base sprite holding position, size, speed, a creation time and a type. The hook methods do
 * nothing here. Type 0, the default, is the only type the layouter moves and expires.
 */
package IxdaLor;

import android.graphics.Canvas;

public class Sprite {
	
	/**
	 * Subclasses override this to measure themselves; the base resets size to 0 and speed to 10
	 * pixels per advance.
	 */
	public void reset() {
		width = 0;
		height = 0;
		speed = 10;
	}

	public void onShow() {
		
	}

	/**
	 * A status of 0 makes the layouter drop the sprite when it can't be placed.
	 */
	public int getStatus() {
		return 0;
	}

	public void onHide() {
		
	}

	public void onRecycle() {
		
	}

	public void draw(Canvas canvas) {
		
	}
	
	public boolean isVisible() {
		return true;
	}

	protected float speed;
	protected float x;
	protected float y;
	protected int width;
	protected int height;
	/**
	 * Creation time that TimeComparator orders on.
	 */
	protected long time;
	protected int type = 0;
	
	protected Sprite(long time) {
		this.time = time;
	}
	
	public int getType() {
		return type;
	}
	
	public int getWidth() {
		return width;
	}
	
	public int getHeight() {
		return height;
	}
	
	public long getTime() {
		return time;
	}
	
	public float getSpeed() {
		return speed;
	}
	
	public float getX() {
		return x;
	}
	
	public float getY() {
		return y;
	}
	public void setX(float x) {
		this.x = x;
	}
	public void setY(float y) {
		this.y = y;
	}
	
}
