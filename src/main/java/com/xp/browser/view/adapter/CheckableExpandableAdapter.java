/*
 * Expandable list adapter that tracks per-child check marks for multi-select editing and reports
 * the whole list's aggregate state to a listener. Subclasses fill groupTitles and childItems in
 * loadData, and the constructor then sizes the check-state map from them. Check changes go through
 * storeChildChecked and then updateCheckedState, which reduces all marks to none, part or all
 * checked and pushes that to the registered listener. Turning edit mode on or off clears every
 * mark.
 */
package com.xp.browser.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.xp.browser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 用于多选时可以被勾选的，可展开的范型列表. <br>
 * 
 * CheckBox的绑定由{@link ChildCheckBinder}，{@link CheckAllAdapter}管理.
 * </p>
 * 
 * @param <D> 可选条目的类型
 */
public abstract class CheckableExpandableAdapter<D> extends BaseExpandableListAdapter {
    // 默认作用于group的勾选框的id
    private static final int groupCheckBoxId = R.id.ids_group_check_box;
    // 默认作用于child的勾选框的id
    private static final int childCheckBoxId = R.id.ids_child_check_box;

    /**
     * Public sentinel for "no position"; nothing in this class reads it.
     */
    public static final int NO_POSITION = -1;

    // 每个group对应一个SparseBooleanArray，记录其下child的勾选状态
    private SparseArray<SparseBooleanArray> checkedStates;

    /**
     * Built from context in setContext, before initViews and loadData run, so subclasses can
     * inflate in those hooks.
     */
    protected LayoutInflater inflater;

    /**
     * 子条目格式为D的展开列表.
     */
    protected List<List<D>> childItems;

    /**
     * 组标题文本.
     */
    protected String[] groupTitles;

    /**
     * Context the inflater and subclasses work from, set first in the constructor.
     */
    protected Context context;

    /**
     * Starts false; while it is false, canCheckGroup and canCheckChild refuse checking.
     */
    private boolean editMode;

    /**
     * Last aggregate state sent to the listener; null until a state is pushed and again after a
     * reset or a new listener.
     */
    private MultiCheckedRecord.MultiCheckedState checkedState;

    /**
     * Receiver of aggregate changes; while it is null, check changes are stored but
     * updateCheckedState sends nothing.
     */
    private MultiCheckedRecord.OnCheckedStateListener checkedListener;

    /**
     * Order matters: loadData must have filled groupTitles before resetCheckStates, because that
     * method creates one state array per group from getGroupCount.
     */
    public CheckableExpandableAdapter(Context context) {
        setContext(context);
        initViews();
        loadData();
        resetCheckStates();
    }

    private void setContext(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * 重置勾选状态.
     */
    private void resetCheckStates() {
        // 构造用于保存勾选状态的数据结构
        // 第一个index-SparseBooleanArray[index]是一个用于记录groupPosition下勾选状态的列表
        checkedStates = new SparseArray<SparseBooleanArray>();

        for (int i = 0; i < getGroupCount(); i++) {
            checkedStates.append(i, new SparseBooleanArray());
        }
        this.checkedState = null;
    }

    /**
     * 返回指定列表项的勾选状态
     * @param groupPosition
     * @param childPosition
     */
    public boolean isChildChecked(int groupPosition, int childPosition) {
        // getChildId returns childPosition, so each group's marks are keyed by position within the
        // group.
        int childId = (int) getChildId(groupPosition, childPosition);
        SparseBooleanArray checkedStateOfGroup = checkedStates.get(groupPosition);
        // A group with no state array, such as one beyond the count seen at the last reset, reads
        // as unchecked.
        return checkedStateOfGroup != null && checkedStateOfGroup.get(childId);
    }

    /**
     * 实现不回调{CompoundButton.setOnCheckedListener(View.OnCheckedChangeListener)}的设定指定列表项的勾选状态
     * @param groupPosition
     * @param childPosition
     */
    protected void setChildChecked(int groupPosition, int childPosition, boolean checked) {
        storeChildChecked(groupPosition, childPosition, checked);
        updateCheckedState();
    }

    /**
     * Empty hook that subclasses may override; nothing in this class calls it.
     */
    protected void onChildCheckChanged(int groupPosition, int childPosition, boolean checked) {
    }

    /**
     * 实现不回调{CompoundButton.setOnCheckedListener(View.OnCheckedChangeListener)}
     * <p/>
     * 设定指定groupPosition对应的所有childPosition的状态.
     * @param groupPosition
     * @param checked
     */
    public void setGroupChecked(int groupPosition, boolean checked) {
        SparseBooleanArray checkedStateOfGroup = checkedStates.get(groupPosition);
        if (checkedStateOfGroup == null) {
            return;
        }
        // Clearing first removes marks left at positions the group no longer has, so the array
        // holds exactly the current children.
        checkedStateOfGroup.clear();
        for (int childPosition = 0; childPosition < getChildrenCount(groupPosition); childPosition++) {
            storeChildChecked(groupPosition, childPosition, checked);
        }
        updateCheckedState();
    }

    /**
     * 用于全选或全不选时设置整个列表的选中状态.
     * @param checked {true} - selectAll {false} - selectNone.
     */
    protected void setAllChecked(boolean checked) {
        // Unlike setGroupChecked this does not clear first, and it reports only once, after every
        // child is written.
        for (int groupPosition = 0; groupPosition < getGroupCount(); groupPosition++) {
            for (int childPosition = 0; childPosition < getChildrenCount(groupPosition); childPosition++) {
                storeChildChecked(groupPosition, childPosition, checked);
            }
        }
        updateCheckedState();
    }

    /**
     * Creates a group's array when it is missing, so writes to groups added after the last reset
     * still stick.
     */
    private void storeChildChecked(int groupPostion, int childPosition, boolean checked) {
        int childId = (int) getChildId(groupPostion, childPosition);
        SparseBooleanArray checkedStateOfGroup = checkedStates.get(groupPostion);
        if (checkedStateOfGroup == null) {
            checkedStateOfGroup = new SparseBooleanArray();
            checkedStates.put(groupPostion, checkedStateOfGroup);
        }
        // SparseBooleanArray.append behaves like put but is cheapest when keys arrive in
        // increasing order, which the ascending loops in the callers supply.
        checkedStateOfGroup.append(childId, checked);
    }

    private void updateCheckedState() {
        if (checkedListener == null) {
            return;
        }
        // None is tested before all, so a list with no children at all reports CHECKED_NONE
        // instead of CHECKED_ALL.
        MultiCheckedRecord.MultiCheckedState state = MultiCheckedRecord.MultiCheckedState.CHECKED_PART;
        if (isNoneChecked()) {
            state = MultiCheckedRecord.MultiCheckedState.CHECKED_NONE;
        } else if (isAllChecked()) {
            state = MultiCheckedRecord.MultiCheckedState.CHECKED_ALL;
        }
        setCheckedState(state);
    }

    /**
     * 所有子项目都被勾选.
     */
    protected boolean isAllChecked() {
        for (int group = 0; group < getGroupCount(); group++) {
            for (int child = 0; child < getChildrenCount(group); child++) {
                if (!isChildChecked(group, child)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 没有子项目被勾选.
     */
    private boolean isNoneChecked() {
        for (int group = 0; group < getGroupCount(); group++) {
            for (int child = 0; child < getChildrenCount(group); child++) {
                if (isChildChecked(group, child)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * True as soon as any group has at least one child, false when there are no groups or all are
     * empty.
     */
    public boolean hasChildren() {
        for (int i = 0; i < getGroupCount(); i++) {
            if (getChildrenCount(i) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设定指定列表项的勾选状态， 可以触发回调
     * 
     * @param childView 被点击的childView.
     */
    public void toggleCheck(View childView) {
        CheckBox box = findCheckBox(childView);
        box.setChecked(!box.isChecked());
    }

    /**
     * 在childView中找boxView
     * 
     * @param childView
     * @return
     */
    private CheckBox findCheckBox(View childView) {
        // Child rows are tried first; when the view has no child box, the group row's box is used.
        CheckBox box = (CheckBox) childView.findViewById(R.id.ids_child_check_box);
        if (box == null) {
            // 在group中找boxView
            box = (CheckBox) childView.findViewById(R.id.ids_group_check_box);
        }
        return box;
    }

    /**
     * 获取被勾选的项目.
     * @return 被勾选的项目列表.
     */
    public List<D> getCheckedItems() {
        // Walks childItems directly in group order, then child order, so the result keeps the
        // list's display order.
        List<D> checkedItems = new ArrayList<D>();
        for (int i = 0; i < childItems.size(); i++) {
            for (int j = 0; j < childItems.get(i).size(); j++) {
                if (isChildChecked(i, j)) {
                    checkedItems.add(childItems.get(i).get(j));
                }
            }
        }
        return checkedItems;
    }

    /**
     * 是否是编辑模式.
     * @return true - 是编辑模式 false - 非编辑模式.
     */
    public boolean isEditMode() {
        return editMode;
    }

    /**
     * 更改编辑模式切换时，同步更改列表的编辑模式显示.
     * @param editMode true - 打开编辑模式 false - 关闭编辑模式
     */
    public void setEditMode(boolean editMode) {
        if (this.editMode == editMode) {
            return;
        }

        this.editMode = editMode;
        refreshCheckStates();
        updateCheckedState();
        this.notifyDataSetChanged();
    }

    // 更新checkBox
    private void refreshCheckStates() {
        resetCheckStates();
    }

    /**
     * 强制重载数据
     */
    public void reload() {
        loadData();
        this.notifyDataSetChanged();
    }

    // 初始化groupView, indicator已预定义
    @SuppressLint("InflateParams")
    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, final ViewGroup parent) {
        // Reuses a recycled row through its tag holder and inflates the group layout only when no
        // row is offered.
        GroupViewHolder groupHolder;
        if (convertView == null) {
            convertView = inflater.inflate(getGroupLayoutId(), null);

            groupHolder = new GroupViewHolder();
            groupHolder.indicator = (ImageView) convertView.findViewById(R.id.indicator);
            groupHolder.title = (TextView) convertView.findViewById(R.id.ids_group_title_text);
            convertView.setTag(groupHolder);

        } else {
            groupHolder = (GroupViewHolder) convertView.getTag();
        }

        // Chooses the expander drawable from isExpanded on every bind, because recycled rows may
        // carry the other state.
        if (isExpanded) {
            groupHolder.indicator.setBackgroundResource(R.drawable.expander_open_light);
        } else {
            groupHolder.indicator.setBackgroundResource(R.drawable.expander_close_light);

        }

        groupHolder.title.setText(this.groupTitles[groupPosition]);
        bindGroupCheckBox(convertView, groupPosition, isExpanded);

        return convertView;
    }

    protected void bindGroupCheckBox(View convertView, int groupPosition, boolean isExpanded) {
        CheckBox checkBox = (CheckBox) convertView.findViewById(groupCheckBoxId);
        new CheckAllAdapter(this, checkBox, groupPosition, isExpanded).bind();
    }

    /**
     * The box is made unclickable so a tap reaches the row; toggleCheck then flips it.
     */
    protected void bindChildCheckBox(View childView, int groupPosition, int childPosition) {
        CheckBox checkBox = (CheckBox) childView.findViewById(childCheckBoxId);
        checkBox.setClickable(false);
        new ChildCheckBinder(this, checkBox, groupPosition, childPosition).bind();
    }

    protected boolean canCheckGroup(int groupPosition, boolean b) {
        // A group may be checked only in edit mode and only when it has children.
        return editMode && getChildrenCount(groupPosition) > 0;
    }

    protected boolean canCheckChild(int groupPosition, int childPosition) {
        return editMode;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // always true;
        return true;
    }

    @Override
    public boolean hasStableIds() {
        // 使用GroupPosition, childPosition作为Id
        return true;
    }

    /**
     * Group and child ids are plain positions; together with hasStableIds returning true, the list
     * treats them as stable.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getGroupCount() {
        return groupTitles == null ? 0 : groupTitles.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 when there is no data or when the group's list is null, so loops over children
        // need no null checks.
        return childItems == null ? 0 : (childItems.get(groupPosition) != null ? childItems.get(groupPosition).size() : 0);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitles == null ? null : groupTitles[groupPosition];
    }

    @Deprecated
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    /**
     * Returns null when there is no data or the group is empty. An out-of-range childPosition is
     * logged and also yields null.
     */
    public D getChildItem(int groupPosition, int childPosition) {
        if (childItems == null) {
            return null;
        }
        if (childItems.size() == 0) {
            return null;
        }
        if (childItems.get(groupPosition).size() == 0) {
            return null;
        }
        D data = null;
        try {
            data = childItems.get(groupPosition).get(childPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Action -> State -> Change Behaviour.
     */
    private void setCheckedState(MultiCheckedRecord.MultiCheckedState state) {
        // Stores the new state and always notifies, even when it equals the previous one.
        MultiCheckedRecord.MultiCheckedState oldState = checkedState;
        checkedState = state;
        this.checkedListener.onCheckedStateChanged(state);
    }

    /**
     * Resets the cached state so the next change is reported against a fresh start.
     */
    public void setCheckedListener(MultiCheckedRecord.OnCheckedStateListener checkedListener) {
        this.checkedListener = checkedListener;
        this.checkedState = null;
    }

    protected abstract int getGroupLayoutId();

    protected abstract void loadData();

    protected abstract void initViews();

    /**
     * Row holder stored in the view tag, so recycled group rows skip the findViewById lookups.
     */
    private class GroupViewHolder {
        private ImageView indicator;
        private TextView title;
    }
}
