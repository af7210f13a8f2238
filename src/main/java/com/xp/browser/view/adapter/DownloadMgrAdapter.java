/*
 * Expandable list adapter with two groups built in loadData, downloading tasks first and finished
 * tasks second, both fetched from DownloadManager2. Finished tasks are sorted newest first, and a
 * task-id-to-text map holds the day headers that getChildView shows above rows. Whether a child
 * can be checked depends on edit mode and on the last expanded group, which getGroupView records.
 * Icon types are computed once per task id and cached.
 */
package com.xp.browser.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlenix.download.core.DownloadTask;
import com.lorlenix.download.manager.DownloadManager2;
import com.xp.browser.R;
import com.xp.browser.utils.MimeIconUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadMgrAdapter extends CheckableExpandableAdapter<DownloadTask> {

    /**
     * Created together with the three formatters on the first setDateHeaders call; only tasks that
     * open a new day have an entry.
     */
    Map<Integer, String> dateHeaders;
    SimpleDateFormat monthDayFormat;
    SimpleDateFormat fullDateFormat;
    SimpleDateFormat yearFormat;

    /**
     * Maps task id to icon type, with -1 returned when the id is absent.
     */
    private SparseIntArray childTypeCache;

    /**
     * -1 until a group is drawn expanded; collapsing never resets it, so it keeps the last
     * expanded group.
     */
    private int expandedGroup = -1;

    public DownloadMgrAdapter(Context context) {
        super(context);
        this.refreshCheckStates();
    }

    /**
     * Creates the icon-type cache on first use and returns it; the constructor calls it so the
     * cache exists before any row is bound.
     */
    private SparseIntArray refreshCheckStates() {
      if(this.childTypeCache == null) {
          this.childTypeCache = new SparseIntArray();
      }
        return this.childTypeCache;
    }

    @Override
    protected void loadData() {
        List<DownloadTask> downloadingTasks = DownloadManager2.getInstance().getDownloadingTasks();
        List<DownloadTask> finishTasks = DownloadManager2.getInstance().getFinishedTasks();
        // Index 0 holds downloading tasks and index 1 finished ones; setDateHeaders sorts
        // finishTasks in place, so the list added next is already newest first.
        this.childItems = new ArrayList<>(2);
        setDateHeaders(finishTasks);
        this.childItems.add(downloadingTasks);
        this.childItems.add(finishTasks);
    }
    /**
     * Sorting ascending and then reversing gives newest first, and each task is compared with the
     * one before it. For example, with status-8 tasks from today 10:00, today 09:00 and a day in
     * an earlier year, only the first gets the today text, the second gets nothing, and the third
     * gets the full year-month-day text. An exception is printed and leaves the headers built so
     * far.
     */
    public void setDateHeaders(List<DownloadTask> list) {
        if (dateHeaders==null) {
            this.dateHeaders = new HashMap<>();
            monthDayFormat = new SimpleDateFormat("MM月dd日");
            fullDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
            yearFormat = new SimpleDateFormat("yyyy");
        }
        try {
            dateHeaders.clear();
            if (list==null) return;
            Collections.sort(list, new InfoComparator());
            Collections.reverse(list);
            for (int i = 0; i<list.size(); i++) {
                DownloadTask last = i==0 ? null : list.get(i-1);
                DownloadTask task = list.get(i);
                String dateHeader = buildDateHeader(last, task);
                if (dateHeader!=null) dateHeaders.put(Integer.valueOf(task.getId()), dateHeader);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    @Override
    protected void initViews() {
        groupTitles = context.getResources().getStringArray(R.array.download_gruop_titles);
    }

    @Override
    @SuppressLint("InflateParams")
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Recorded before the group is drawn so that canCheckChild for its children sees the
        // current expanded group.
        updateExpandedGroup(groupPosition, isExpanded);
        View groupLayout = super.getGroupView(groupPosition, isExpanded, convertView, parent);
        bindGroupCount(groupPosition, groupLayout, isExpanded);
        return groupLayout;
    }

    private void updateExpandedGroup(int groupPosition, boolean isExpanded) {
        if (isExpanded) {
            expandedGroup = groupPosition;
        }
    }

    /**
     * With 3 children outside edit mode the view shows "3"; it is hidden only when the group is
     * checkable, that is in edit mode, expanded and non-empty.
     */
    private void bindGroupCount(int groupPosition, View groupLayout, boolean isExpanded) {
        TextView countView = (TextView) groupLayout.findViewById(R.id.child_count);
        if (canCheckGroup(groupPosition, isExpanded)) {
            countView.setVisibility(View.GONE);
        } else {
            countView.setVisibility(View.VISIBLE);
            countView.setText(getChildrenCount(groupPosition) + "");
        }
    }

    @Override
    @SuppressLint("InflateParams")
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        DownloadItemViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.download_child_listview_item, null);
            viewHolder = new DownloadItemViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder= (DownloadItemViewHolder) convertView.getTag();
        }
        DownloadTask entry = getChildItem(groupPosition, childPosition);
        // A null entry clears only the date text; the other fields keep whatever the recycled view
        // last showed.
        if (entry == null) viewHolder.setDateText(null);
        else {
            // Despite the name, this holds the cached icon type, not a resource id.
            int iconRes = getItemType(entry);
            viewHolder.setDateText(dateHeaders.get(Integer.valueOf(entry.getId())));
            viewHolder.bindTask(entry, iconRes);
            viewHolder.updateOptButton(canCheckChild(groupPosition, childPosition));
            bindChildCheckBox(convertView, groupPosition, childPosition);
        }

        return convertView;
    }
    // Only tasks with status 8 get a header, and only when their day differs from the previous task's
    private boolean needsDateHeader(DownloadTask last, DownloadTask task) {
        if (task.getStatus() != 8) {
            return false;
        }
        if (last == null) {
            return true;
        }
        // Compares formatted day strings, so two times on the same calendar day count as equal;
        // the previous task is compared even if its own status is not 8.
        return !fullDateFormat.format(new java.util.Date(last.getCreateTime()))
                .equals(fullDateFormat.format(new java.util.Date(task.getCreateTime())));
    }

    private String buildDateHeader(DownloadTask last, DownloadTask task) {
        if (!needsDateHeader(last, task)) {
            return null;
        } else {
            if (isToday(task.getCreateTime())) {
                return "今天";
            } else {
                if (isThisYear(task.getCreateTime())){
                    return monthDayFormat.format(new java.util.Date(task.getCreateTime()));
                }
                return fullDateFormat.format(new java.util.Date(task.getCreateTime()));
            }
        }
    }

    private boolean isToday(long time) {
        boolean istask;
        java.util.Date current = new java.util.Date();
        String date = fullDateFormat.format(new java.util.Date(time));
        String can = fullDateFormat.format(current);
        istask = date.equals(can);
       return istask;
    }

    private boolean isThisYear(long createTime) {
        boolean isThisyear;
        String date = yearFormat.format(new java.util.Date(createTime));
        String can = yearFormat.format(new java.util.Date());
        isThisyear = date.equals(can);
        return isThisyear;
    }

    /**
     * Looks up the cache with -1 as the miss marker; on a miss it asks MimeIconUtils and stores
     * the result, so a returned -1 is recomputed on each call.
     */
    private int getItemType(DownloadTask entry) {
        int itemType;
        SparseIntArray cacheArray = refreshCheckStates();
        itemType = cacheArray.get(entry.getId(), -1);
        if (-1 == itemType) {
            itemType = MimeIconUtils.getIconType(entry.getMimeType());
            cacheArray.put(entry.getId(), itemType);
        }
        return itemType;
    }

    @Override
    protected boolean canCheckChild(int groupPosition, int childPosition) {
        // Only children of the remembered expanded group become checkable, even if other groups
        // are open.
        return isEditMode() && isExpandedGroup(groupPosition);
    }

    @Override
    protected boolean canCheckGroup(int groupPosition, boolean isExpanded) {
        return isEditMode() && isExpanded && getChildrenCount(groupPosition) > 0;
    }

    private boolean isExpandedGroup(int groupPosition) {
        return groupPosition == expandedGroup;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        DownloadTask entry = null;
        if (this.childItems.get(groupPosition)!= null) {
            entry = this.childItems.get(groupPosition).get(childPosition);
        }

        // An empty group slot or a null entry yields the id -1.
        return entry != null ? entry.getId() : -1;
    }
    /**
     * Only reloads the group titles through initViews.
     */
    public void resetCheckStates() {
        initViews();
    }

    @Override
    protected boolean isAllChecked() {
        // Scans only the remembered expanded group, so a group with zero children counts as all
        // checked.
        for (int index = 0; index < getChildrenCount(expandedGroup); index++) {
            if (!isChildChecked(expandedGroup, index)) {
                return false;
            }
        }
        return true;
    }


    /**
     * Collects every child of every group in group order, whatever its check state.
     */
    public List<DownloadTask> updateCheckedState() {
        List<DownloadTask> children = new ArrayList<>();
        for (int groupPosition = 0; groupPosition < getGroupCount(); groupPosition++) {
            for (int childPosition = 0; childPosition < getChildrenCount(groupPosition); childPosition++) {
                DownloadTask entry = getChildItem(groupPosition, childPosition);
                children.add(entry);
            }
        }
        return children;
    }
    /**
     * Only empties the date-header map and returns nothing.
     */
    public void isNoneChecked() {
        dateHeaders.clear();
    }

    /**
     * Serializable comparator; setDateHeaders sorts with it ascending and then reverses the list.
     */
    public static class InfoComparator implements Serializable, Comparator<DownloadTask> {
        @Override
        public int compare(DownloadTask arg0, DownloadTask arg1) {
            // Orders ascending by create time, with null arguments first. Equal times yield 0.
            if (arg0 == arg1) return 0;
            if (arg0 == null) return -1;
            if (arg1 == null) return 1;
            return Long.compare(arg0.getCreateTime(), arg1.getCreateTime());
        }
    }

    @Override
    protected int getGroupLayoutId() {
        return R.layout.download_group_listview_item;
    }
}
