/*
 * Holds the three-way selection state of a multi-check group (all, some or none) and the listener
 * through which changes to that state are reported.
 */
package com.lorlenix.browser.view.adapter;

/**
 * 多选Checkbox记录集
 */
public class MultiCheckedRecord {

	/**
	 * 多选组选中状态
	 * 
	 */
	public enum MultiCheckedState {
		CHECKED_ALL, CHECKED_PART, CHECKED_NONE
	}

	/**
	 * 选中状态监听器
	 */
	public interface CheckedStateListener {

		/**
		 * 当选中状态改变时回调此方法
		 * 
		 * @param checkedState
		 *            多选组选中当前状态
		 */
		void onCheckedStateChanged(MultiCheckedState checkedState);

	}
}
