/*
 * Declares the layout steps for a sprite field: spacing, movement, removal of sprites that have
 * left, and placement of pending ones. The list-returning methods report which sprites were
 * removed or added.
 */
package IxdaLor;

import java.util.LinkedList;
import java.util.List;

public interface Layouter {
	void setSpacing(float gap, float limit);
	void advance(List<Sprite> visible);
	LinkedList<Sprite> removeExpired(List<Sprite> visible, int width, int height);
	LinkedList<Sprite> addVisible(List<Sprite> visible, List<Sprite> pending, int width, int height);
}
