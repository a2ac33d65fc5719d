/*
 * Marks sprites the renderer draws by calling draw directly each frame, created with time 0.
 */
package IxdaLor;

public class DrawSprite extends Sprite {

	protected DrawSprite() {
		super(0);
	}
}
