/*
 * Lays sprites out in horizontal lanes. Pending sprites start just past the right edge, in the
 * first vertical gap big enough among sprites that are still entering. Type 0 sprites move left by
 * their speed and are removed once fully off the left edge.
 */
package IxdaLor;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DefaultLayouter implements Layouter{
	
	/**
	 * Fraction of the height left empty at the top, for example 0.1 of 1000 px keeps y below 100
	 * free.
	 */
	float gap = 0;
	/**
	 * Fraction of the height that a sprite's bottom may reach; 1 allows the full height.
	 */
	float limit = 1;
	IntComparator comparator = new IntComparator();
	
	@Override
	public void setSpacing(float gap, float limit) {
		this.limit = limit;
		this.gap = gap;
	}

	/**
	 * Placed sprites join visible at once, so later candidates in the same call avoid them.
	 * Returns only the sprites newly placed.
	 */
	@Override
	public LinkedList<Sprite> addVisible(List<Sprite> visible, List<Sprite> pending, int width, int height) {

		LinkedList<Sprite> list = new LinkedList<Sprite>();
		
        Iterator<Sprite> itr = pending.iterator();
        while (itr.hasNext()) {
        	Sprite s = itr.next();
			if (canPlace(visible, s, width, height)) {
				visible.add(s);
				list.add(s);
				itr.remove();
			} else {
				// A sprite that can't be placed is dropped if its status is 0 or 1; any other
				// status keeps it pending for a later call.
				switch (s.getStatus()) {
				case 0:
					itr.remove();
					break;
				case 1:
					itr.remove();
					break;
				}
			}
        }
        
        return list;
	}

	/**
	 * Only type 0 sprites move, each by its own speed in pixels per call.
	 */
	@Override
	public void advance(List<Sprite> visible) {
		Iterator<Sprite> itr = visible.iterator();
        while (itr.hasNext()) {
			Sprite s = itr.next();
			switch (s.getType()) {
			case 0:
				s.setX(s.getX() - s.getSpeed());
				break;
			}
        }
	}

	@Override
	public LinkedList<Sprite> removeExpired(List<Sprite> visible, int width, int height) {
		
		LinkedList<Sprite> list = new LinkedList<Sprite>();
		Iterator<Sprite> itr = visible.iterator();
        while (itr.hasNext()) {
			Sprite s = itr.next();
			switch (s.getType()) {
			case 0:
				// Example: x = -120 with width 120 gives 0, so the sprite is removed and returned.
				if (s.getX() + s.getWidth() <= 0) {
					itr.remove();
					list.add(s);
				}
				break;
			}
        }
        return list;
	}
	
	/**
	 * Finds a y for the candidate and, on success, sets it at x = width. Packing only sorts
	 * correctly while tops and bottoms stay within 0..65535.
	 */
	private boolean canPlace(List<Sprite> visible, Sprite candidate, int width, int height) {
		// each entry packs a top edge in the high 16 bits and a bottom edge in the low 16 bits
		LinkedList<Integer> occupied = new LinkedList<Integer>();
		Iterator<Sprite> itr = visible.iterator();
		while (itr.hasNext()) {
			Sprite v = itr.next();
			// Only sprites whose right edge is still past the screen edge block a lane, because
			// the new sprite starts at x = width.
			if (v.getWidth() + v.getX() > width) {
				int top = (int)v.getY();
				occupied.add((v.getHeight() + top) | (top << 16));
			}
		}
		// The top margin is a packed entry with top 0 and bottom height*gap, so it sorts first.
		occupied.add((int)(height * gap));
		Collections.sort(occupied, comparator);
		int y = 0;
		int previous = 0;
		// Sorting on the packed value orders entries by top edge. Each step compares an entry's
		// top with the previous bottom. Without a large enough gap, y ends at the last bottom, or
		// at the margin if nothing else is listed.
		for (int i = 0; i < occupied.size(); i++) {
			y = occupied.get(i);
			if (i == 0) {
				previous = occupied.get(i);
				continue;
			}
			// Example: margin bottom 100, next sprite top 100, candidate height 40: gap 0 < 40, so
			// y becomes that sprite's bottom.
			if ((y >> 16) - (previous & 0xffff) >= candidate.getHeight()) {
				y = (previous & 0xffff);
				break;
			} else {
				y = (y & 0xffff);
				previous = occupied.get(i);
			}
		}
		// Example: height 1000, limit 1, y 980, candidate height 40: 1020 > 1000, so placement
		// fails and nothing is changed.
		if (y + candidate.getHeight() > limit * height) {
			return false;
		}

		candidate.setY((int)(y));
		candidate.setX(width);
		
		
        return true;
	}
	  
	/**
	 * Orders packed Integer values in ascending order by subtraction.
	 */
	class IntComparator implements Comparator{

		private IntComparator() {
		}
		
		public int compareValues(Integer e1, Integer e2) {
			return e1 - e2;
		}

		@Override
		public int compare(Object e1, Object e2) {
			return compareValues((Integer)e1, (Integer)e2);
		}
		
	}
}
