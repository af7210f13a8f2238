/*
 * Feeds an expandable download list with two groups taken from the DownloadMgr singleton. Group 0
 * holds uncompleted downloads and group 1 holds completed ones, sorted newest finish first. Group
 * rows show their child count unless multi-check mode has turned them checkable. Child rows reuse
 * a holder stored in the view tag and cache each file's type by download id. The last group
 * reported as expanded is recorded in a field, and both child checkability and the select-all test
 * read that field.
 */
package com.lorlenix.browser.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlenix.browser.R;
import com.lorlenix.browser.utils.FileTypeUtils;
import com.lorlenix.download.core.DownloadInfo;
import com.lorlenix.download.manager.DownloadMgr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 下载管理适配器
 */
public class DownloadMgrAdapter extends
		MultiCheckedExpandableAdapter<DownloadInfo> {
	/**
	 * Maps a download id to the type FileTypeUtils derives from the local path, so each path is
	 * typed only once; getFileType treats -1 as "not cached".
	 */
	private SparseIntArray fileTypeCache;
	/**
	 * Stays -1 until a group is expanded, and is only overwritten on expansion, never cleared on
	 * collapse.
	 */
	private int lastExpandedGroup = -1;

	/**
	 * @param context
	 *            上下文对象
	 */
	public DownloadMgrAdapter(Context context) {
		super(context);
		// The return value is discarded; the call only creates the cache eagerly.
		getFileTypeCache();
	}

	private SparseIntArray getFileTypeCache() {
		if (fileTypeCache == null) {
			fileTypeCache = new SparseIntArray();
		}
		return fileTypeCache;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorlenix.browser.view.adapter.MultiCheckedExpandableAdapter#reloadData()
	 */
	@Override
	protected void reloadData() {
		List<DownloadInfo> undownList = DownloadMgr.getInstance()
				.getUncompletedList();
		List<DownloadInfo> drownList = DownloadMgr.getInstance()
				.getCompleteList();
		// Replaces the whole group list on each reload, and the order of the two add calls below
		// fixes the group indexes.
		groupData = new ArrayList<List<DownloadInfo>>(
				2);
		// Sorts in place, before the list becomes group 1.
		sortBySucceedTime(drownList);

		groupData.add(undownList);
		groupData.add(drownList);
	}

	/**
	 * 根据下载完成时间进行排序
	 * 
	 * @param list
	 */
	public void sortBySucceedTime(List<DownloadInfo> list) {
		try {
			// Sorts ascending by succeed time, then reverses it, so finish times 5, 9, 7 end up as
			// 9, 7, 5.
			Collections.sort(list, new InfoComparator());
			Collections.reverse(list);
		} catch (Exception e) {
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorlenix.browser.view.adapter.MultiCheckedExpandableAdapter#
	 * loadGroupTitles()
	 */
	@Override
	protected void loadGroupTitles() {
		groupTitles = context.getResources().getStringArray(
				R.array.download_gruop_titles);
	}

	@Override
	@SuppressLint("InflateParams")
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Records the group before its rows are bound, so isChildChecked and isAllChildrenChecked
		// treat this group as the current one.
		updateExpandedGroup(groupPosition, isExpanded);
		View groupView = super.getGroupView(groupPosition, isExpanded,
				convertView, parent);
		bindGroupCount(groupPosition, groupView, isExpanded);
		return groupView;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorlenix.browser.view.adapter.MultiCheckedExpandableAdapter#
	 * getGroupLayoutId()
	 */
	@Override
	protected int getGroupLayoutId() {
		return R.layout.download_group_listview_item;
	}

	/**
	 * 更新上次展开的组数据
	 * 
	 * @param groupPosition
	 *            新组的序号
	 * @param isExpanded
	 *            新组状态
	 */
	private void updateExpandedGroup(int groupPosition, boolean isExpanded) {
		if (isExpanded) {
			lastExpandedGroup = groupPosition;
		}
	}

	/**
	 * 绑定组数量（仅未显示CheckBox条目显示）
	 * 
	 * @param groupPosition
	 *            组位置
	 * @param groupView
	 *            其View对象
	 * @param isExpanded
	 *            是否展开
	 */
	private void bindGroupCount(int groupPosition, View groupView,
			boolean isExpanded) {
		// The group layout must contain R.id.child_count, or the calls below throw.
		TextView textView = (TextView) groupView.findViewById(R.id.child_count);
		// 显示CheckBox时隐藏组项数量
		if (isGroupCheckable(groupPosition, isExpanded)) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setVisibility(View.VISIBLE);
			// Appending "" turns the count into text, because TextView.setText(int) would treat a
			// bare int as a resource id.
			textView.setText(getChildrenCount(groupPosition) + "");
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		DownloadChildHolder holder = null;
		// A new row gets its holder stored in the tag, and a recycled row reads the holder back
		// instead of looking up its views again.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.download_child_listview_item, null);
			holder = new DownloadChildHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (DownloadChildHolder) convertView.getTag();
		}

		DownloadInfo info = getChildItem(groupPosition, childPosition);
		if (info != null) {
			int fileType = getFileType(info);
			holder.bindData(info, fileType);
			boolean isChecked = isChildChecked(groupPosition, childPosition);
			holder.setCheckable(isChecked);

			// 绑定Checkbox状态
			bindCheckBox(convertView, groupPosition, childPosition);
		}
		return convertView;
	}

	private int getFileType(DownloadInfo info) {
		getFileTypeCache();
		// A type of -1 computed by FileTypeUtils is stored, but it still reads as a miss, so it is
		// computed again on every lookup.
		int fileType = fileTypeCache.get(info.getDownId(), -1);
		if (-1 == fileType) {
			fileType = FileTypeUtils.getFileType(info.getLocalPath());
			fileTypeCache.put(info.getDownId(), fileType);
		}
		return fileType;
	}

	/**
	 * 是否选中条目
	 * 
	 * @param groupPosition
	 *            组序号
	 * @param childPosition
	 *            子条目序号
	 * @return 该子条目是否处于选中状态
	 */
	@Override
	protected boolean isChildChecked(int groupPosition, int childPosition) {
		// Every child of the last expanded group gets the same answer, because childPosition is
		// not used.
		return isMultiCheckMode() && isLastExpandedGroup(groupPosition);
	}

	/**
	 * 是否选中组
	 * 
	 * @param groupPosition
	 *            组序号
	 * @param isExpanded
	 *            是否已经展开
	 */
	@Override
	protected boolean isGroupCheckable(int groupPosition, boolean isExpanded) {
		// With multi-check on, an expanded group with 3 children gives true; an empty group gives
		// false, so its count label stays visible.
		return isMultiCheckMode() && isExpanded && getChildrenCount(groupPosition) > 0;
	}

	/**
	 * 是否为上次点开的组
	 * 
	 * @param groupPosition
	 *            当前组位置
	 * @return 当前组是否为上次点开的组
	 */
	private boolean isLastExpandedGroup(int groupPosition) {
		return groupPosition == lastExpandedGroup;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		DownloadInfo info = null;
		if (groupData.get(groupPosition) != null) {
			info = groupData.get(groupPosition).get(childPosition);
		}
		// The download id serves as the child id, and a null group list gives -1.
		return info != null ? info.getDownId() : -1;
	}

	/**
	 * Reloads only the group titles; the group data is left untouched.
	 */
	public void refresh() {
		loadGroupTitles();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lorlenix.browser.view.adapter.MultiCheckedExpandableAdapter#
	 * isAllChildrenChecked()
	 */
	@Override
	protected boolean isAllChildrenChecked() {
		boolean isAllChecked = false;
		// Works only on lastExpandedGroup. When that group has no children the loop never runs and
		// the method returns true; for checked states [true, false] it returns false at i = 1.
		int count = getChildrenCount(lastExpandedGroup);
		for (int i = 0; i < count; i++) {
			if (!isItemChecked(lastExpandedGroup, i)) {
				return isAllChecked;
			}
		}
		return true;
	}

	/**
	 * 获得所有条目的列表对象
	 * @return 所有条目的列表对象
	 */
	public List<DownloadInfo> getAllChildren() {
		// Flattens the groups in index order, uncompleted downloads first and then completed ones.
		List<DownloadInfo> list = new ArrayList<DownloadInfo>();
		int groupCount = getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			int childrenCount = getChildrenCount(i);
			for (int j = 0; j < childrenCount; j++) {
				list.add(getChildItem(i, j));
			}
		}
		return list;
	}

	/**
	 * 比较器
	 * 
	 */
	public static class InfoComparator implements Serializable,
			Comparator<Object> {
		@Override
		public int compare(Object lhs, Object rhs) {
			// Any argument that is not a DownloadInfo throws ClassCastException.
			return compareSucceedTime((DownloadInfo) lhs,
					(DownloadInfo) rhs);
		}

		public int compareSucceedTime(DownloadInfo lhs, DownloadInfo rhs) {
			if (lhs != null && rhs != null) {
				return Long.compare(lhs.getSucceedTime(), rhs.getSucceedTime());
			} else {
				// Null sorts before any item and two nulls compare equal, so after the reverse in
				// sortBySucceedTime nulls end up last.
				return lhs == rhs ? 0 : (lhs == null ? -1 : 1);
			}
		}

	}

}
