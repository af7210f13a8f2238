package com.lorlenix.browser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 系统ExpandableListView不能为子条目长按事件添加监听，当前代码对系统代码略加修改，重构长按监听。
 */
public class LYExpandableListView extends ExpandableListView {
	public interface OnChildLongClickListener {
		/**
		 * 点击回调
		 * 
		 * @param parent
		 *            父控件
		 * @param v
		 *            子条目View
		 * @param groupPosition
		 *            组位置
		 * @param childPosition
		 *            子条目位置
		 * @param id
		 *            id
		 * @return 此方法是否能消费此Touch事件
		 */
		boolean onChildLongClick(AdapterView<?> parent, View v,
				int groupPosition, int childPosition, long id);
	}

	private OnChildLongClickListener childLongClickListener;

	/**
	 * @param context
	 *            上下文
	 * @param attrs
	 *            一组属性
	 * @param defStyle
	 *            样式
	 */
	public LYExpandableListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * @param context
	 *            上下文
	 * @param attrs
	 *            一组属性
	 */
	public LYExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param context
	 *            上下文
	 */
	public LYExpandableListView(Context context) {
		super(context);
	}

	/**
	 * 添加子条目长按事件监听器
	 */
	public void setOnChildLongClickListener(OnChildLongClickListener listener) {
		// The previous listener is kept so clearing only acts when one was set before.
		OnChildLongClickListener temp = this.childLongClickListener;
		this.childLongClickListener = listener;
		if (this.childLongClickListener != null) {
			// The wrapper reads childLongClickListener at event time, so a later replacement takes
			// effect.
			setOnItemLongClickListener(new ChildLongClickListener());
		} else if (temp != null) {
			setOnItemLongClickListener(null);
		}
	}

	/**
	 * 子条目长按事件监听器，代替系统以组的形式划分监听
	 */
	private class ChildLongClickListener implements
			OnItemLongClickListener {

		private int groupIndex;
		private int childIndex;

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * android.widget.AdapterView.OnItemLongClickListener#onItemLongClick(
		 * android.widget.AdapterView, android.view.View, int, long)
		 */
		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
				int arg2, long arg3) {
			//监听器不能为空
			if (childLongClickListener == null) {
				return false;
			}
			setPosition(arg2);
			resolveGroupAndChild();
			return dispatchLongClick(arg0, arg1, arg3);
		}

		/**
		 * 设置组及位置
		 * 
		 * @param index
		 *            组位置
		 */
		private void setPosition(int index) {
			groupIndex = 0;
			childIndex = index;
		}

		/**
		 * 根据index获取分组及具体条目在组内的位置
		 */
		private void resolveGroupAndChild() {
			// Each group takes one row for its header plus its children if expanded. With group 0
			// expanded to 3 children and group 1 collapsed: row 2 gives group 0, child 1; row 4
			// gives group 1, child -1, its header.
			ExpandableListAdapter expandableListAdapter = getExpandableListAdapter();
			int groupCount = expandableListAdapter.getGroupCount();
			for (int group = 0; group < groupCount; group++) {
				groupIndex = group;
				childIndex--;
				// 显示组，跳出
				if (childIndex < 0) {
					break;
				}
				// 展开且数量大于index，跳出
				int childCount = isGroupExpanded(group) ? expandableListAdapter
						.getChildrenCount(groupIndex) : 0;
				if (childCount > childIndex) {
					break;
				}
				childIndex -= childCount;
			}
		}

		/**
		 * 回调长按点击事件
		 * 
		 * @param arg0
		 *            父控件
		 * @param arg1
		 *            子条目View
		 * @param arg3
		 *            id
		 * @return 此方法是否能消费此Touch事件
		 */
		private boolean dispatchLongClick(AdapterView<?> arg0, View arg1,
				long arg3) {
			//为组，不予回调
			boolean isCallback = true;
			//条目
			if (childIndex >= 0) {
				// A negative childIndex marks a group header row.
				isCallback = childLongClickListener.onChildLongClick(arg0, arg1, groupIndex, childIndex,
						arg3);
			}
			// Header rows return true, so their long press is consumed without calling the
			// listener.
			return isCallback;
		}
	}
}
