/*
 * Binds the checkbox of one child row, reading and writing its state through the adapter's
 * per-child methods and redrawing the whole adapter when every other child in the group is
 * checked.
 */
package com.xp.browser.view.adapter;

import android.widget.CheckBox;

/**
 * 按项选择的可扩展对话框中复选框绑定者.
 *
 */
public class ChildCheckBinder extends CheckBoxBinder {
	public ChildCheckBinder(CheckableExpandableAdapter<?> adapter, CheckBox checkBox, int group, int child) {
		super(adapter, checkBox, group);
		position = child;
	}
	
	@Override
	public boolean isVisible() {
		return adapter.canCheckChild(groupIndex, position);
	}
	
	@Override
	public boolean isChecked() {
		return adapter.isChildChecked(groupIndex, position);
	}
	
	@Override
	protected void onChecked(boolean isChecked) {
		adapter.setChildChecked(groupIndex, position, isChecked);
		// 当选中了最后一个子项时需要更新组项的状态
		if (allOthersChecked()) {
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Worked example: with 3 children and this binder at position 1, children 0 and 2 checked give
	 * true whatever this child's state, so unchecking it also redraws; a group with one child
	 * always gives true.
	 */
	private boolean allOthersChecked() {
		for (int i = 0; i < getChildCount(); i++) {
			if (i != position && !adapter.isChildChecked(groupIndex, i)) {
				return false;
			}
		}
		return true;
	}
}
