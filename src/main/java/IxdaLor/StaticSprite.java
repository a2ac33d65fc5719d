/*
 * Marks sprites the renderer skips, created with time 0.
 */
package IxdaLor;

public class StaticSprite extends Sprite {

	protected StaticSprite() {
		super(0);
	}
}
