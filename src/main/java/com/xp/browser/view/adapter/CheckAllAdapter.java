/*
 * Keeps a group's check box in step with whether every child in that group is checked; toggling it
 * sets the whole group through the shared adapter and then redraws the list.
 */
package com.xp.browser.view.adapter;

import android.widget.CheckBox;

public class CheckAllAdapter extends CheckBoxBinder {
	private boolean selectAll;
	
	public CheckAllAdapter(CheckableExpandableAdapter<?> adapter, CheckBox checkBox, int groupPosition, boolean selectAll) {
		super(adapter, checkBox, groupPosition);
		this.selectAll = selectAll;
	}
	
	@Override
	public boolean isVisible() {
		return false;
	}
	
	@Override
	public boolean isChecked() {
		// A group with zero children counts as checked, because the loop never runs and the method
		// falls through to true.
		int childCount = getChildCount();
		for (int position = 0; position < childCount; position++) {
			boolean checked = adapter.isChildChecked(groupIndex, position);
			if (!checked) {
				return false;
			}
		}
		return true;
	}
	
	@Override
	protected void onChecked(boolean checked) {
		adapter.setGroupChecked(groupIndex, checked);
		adapter.notifyDataSetChanged();
	}
}
