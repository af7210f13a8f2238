/*
 * Binds one checkbox of a checkable expandable list to selection state held in
 * CheckableExpandableAdapter, with subclasses supplying visibility, the current state and how a
 * change is stored. bind is called each time a row is shown: it sets visibility and checked state
 * from the subclass, then attaches a listener that updates the subclass and reports the change to
 * the adapter with the group index and position.
 */
package com.xp.browser.view.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * 可选择的可扩展对话框中复选框绑定者,用于绑定按子类和按项选择的数据.
 *
 */
public abstract class CheckBoxBinder {
	protected CheckableExpandableAdapter<?> adapter;
	protected CheckBox checkBox;
	protected int groupIndex;
	/**
	 * Stays -1 unless a subclass sets a child index, and is passed to onChildCheckChanged as it
	 * is.
	 */
	protected int position = -1;
	
	public CheckBoxBinder(CheckableExpandableAdapter<?> adapter, CheckBox checkBox, int groupIndex) {
		this.adapter = adapter;
		this.checkBox = checkBox;
		this.groupIndex = groupIndex;
	}
	
	/**
	 * 绑定选择值.
	 */
	public final void bind() {
		// The old listener is removed first so that restoring the state of a redrawn row neither
		// calls onChecked nor reports a change.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setVisibility(isVisible() ? View.VISIBLE : View.GONE);
		checkBox.setChecked(isChecked());
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				onChecked(isChecked);
				adapter.onChildCheckChanged(groupIndex, position, isChecked);
			}
		});
	}
	
	protected int getChildCount() {
		return adapter.getChildrenCount(groupIndex);
	}
	
	/**
	 * 复选框是否可见.
	 * @return 是否可见
	 */
	public abstract boolean isVisible();
	
	/**
	 * 复选框是否已被选中.
	 * @return 是否已被选中
	 */
	public abstract boolean isChecked();
	
	/**
	 * 复选框的勾选状态发生变化时调用的方法,子类通常应在其中更新选项的状态.
	 * @param isChecked 是否已勾选
	 */
	protected abstract void onChecked(boolean isChecked);
}
