/*
 * Expandable list that turns flat item long-clicks into group and child positions for an
 * OnChildLongClickListener. Setting a listener installs a ChildLongClickListener as the item
 * long-click handler. That handler walks the groups, counting one header row per group plus its
 * children when expanded, to find the pressed group and child.
 */
package com.xp.browser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class LYExpandableListView extends ExpandableListView {
	private OnChildLongClickListener childLongClickListener;
	
	public LYExpandableListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public LYExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LYExpandableListView(Context context) {
		super(context);
	}
	
	/**
	 * A non-null listener installs an item long-click handler. Clearing it removes that handler
	 * again; the view's own long-click listener is left alone.
	 */
	public void setOnChildLongClickListener(
			OnChildLongClickListener onChildLongClickListener) {
		OnChildLongClickListener old = childLongClickListener;
		childLongClickListener = onChildLongClickListener;
		
		if (childLongClickListener != null) {
			setOnItemLongClickListener(new ChildLongClickListener());
		} else {
			if (old != null) {
				setOnItemLongClickListener(null);
			}
		}
	}
	
	public interface OnChildLongClickListener {
		boolean onChildLongClick(AdapterView<?> parent, View v, int groupPosition,
                int childPosition, long id);
	}
	
	private class ChildLongClickListener implements AdapterView.OnItemLongClickListener {
		private int groupIndex;
		private int childIndex;

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position,long id) {
			if (childLongClickListener == null)
				return false;
			// groupIndex and childIndex persist between clicks, so they are reset before each
			// walk.
			resetPosition(position);
			locateGroupChild();

			return dispatchChildLongClick(parent, view, id);
		}

		private void resetPosition(int index) {
			groupIndex = 0;
			childIndex = index;
		}

		/**
		 * Example: group 0 expanded with 2 children. Position 2: childIndex drops to 1, which is
		 * below 2, so the result is group 0, child 1. Position 3: at i=0 it drops to 2, which is
		 * not below 2, so it becomes 0. At i=1 it drops to -1, so the result is the header of
		 * group 1.
		 */
		private void locateGroupChild() {
			ExpandableListAdapter adapter = getExpandableListAdapter();
			for (int i = 0; i < adapter.getGroupCount(); i++) {
				groupIndex = i;

				// The decrement counts the group's own header row. Going negative means the header
				// itself was pressed.
				if (--childIndex < 0)
					break;

				int count = isGroupExpanded(i) ? adapter.getChildrenCount(i) : 0;
				if (count > childIndex)
					break;

				childIndex -= count;
			}
		}

		private boolean dispatchChildLongClick(AdapterView<?> parent, View view,
				long rowId) {
			// A negative childIndex marks a group header. That long-click is reported as handled
			// without calling the listener.
			if (childIndex >= 0)
				return childLongClickListener.onChildLongClick(
						parent, view, groupIndex,childIndex, rowId);

			return true;
		}
	}
	
}
