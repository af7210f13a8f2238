/*
 * Pairs a rectangle with an integer priority. priorityAt returns that priority for a point inside
 * the rectangle and TYPE_NONE (0) otherwise. ZoneGroup picks the largest of these values for a
 * point.
 */
package novel.widget.readview.page;

import android.graphics.RectF;

import java.util.Comparator;

public class HitZone {
	public static final int TYPE_NONE = 0;
	public static final int TYPE_PREV = 1;
	public static final int TYPE_MENU = 2;
	public static final int TYPE_NEXT = 3;
	public static final int TYPE_CENTER = 4;
	public static final int TYPE_EXTRA = 5;
	
	RectF bounds;
	int priority;
	
	public HitZone(RectF bounds, int priority) {
		this.bounds = bounds;
		this.priority = priority;
	}
	
	public int getPriority() {
		return priority;
	}
	
	public int priorityAt(float x, float y) {
		// A zone with null bounds never reports a hit.
		if(bounds != null && bounds.contains(x, y)) {
			return priority;
		}
		return TYPE_NONE;
	}
	
	static class ZonePriorityComparator implements Comparator {
		
		@Override
		public int compare(Object o1, Object o2) {
			return comparePriority((HitZone) o1, (HitZone) o2);
		}
		
		public int comparePriority(HitZone o1, HitZone o2) {
			// Ascending order by priority, so a PREV zone (1) sorts before a NEXT zone (3).
			return o1.priority - o2.priority;
		}
	}
}
