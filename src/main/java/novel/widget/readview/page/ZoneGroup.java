/*
 * Holds HitZones in a fixed list and a separately clearable extra list. hitTest checks a point
 * against both and returns the highest priority among zones containing it, or 0 when none does.
 */
package novel.widget.readview.page;

import java.util.ArrayList;
import java.util.List;

public class ZoneGroup {
	List<HitZone> zones = new ArrayList<>();
	List<HitZone> extraZones = new ArrayList<>();
	
	
	PageConfig config;
	
	public ZoneGroup(PageConfig config) {
		this.config = config;
	}
	
	public int hitTest(float x, float y) {
		// Overlaps resolve to the larger priority, so a point in both a PREV (1) and a CENTER (4)
		// zone yields 4. List order does not affect the result.
		int current = 0;
		for(HitZone zone : zones) {
			int p = zone.priorityAt(x, y);
			if(p != current && p != HitZone.TYPE_NONE && p > current) {
				current = p;
			}
		}
		for(HitZone zone : extraZones) {
			int p = zone.priorityAt(x, y);
			if(p != current && p != HitZone.TYPE_NONE && p > current) {
				current = p;
			}
		}
		return current;
	}
	
	
	public void addZone(HitZone zone) {
		zones.add(zone);
	}
	
	public void addExtraZone(HitZone zone) {
		extraZones.add(zone);
	}
	
	public void clearExtraZones() {
		extraZones.clear();
	}
}
