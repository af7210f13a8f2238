/*
 * Shows download tasks in an expandable list of two groups and lets the user open, delete, clear
 * or re-download them. The list has a normal mode and an edit (multi-select) mode, switched
 * through the adapter and ActionBarHelper. DownloadMgr observer callbacks, list listeners and
 * toolbar clicks all funnel into a few refresh helpers that reload the adapter and redraw the
 * bottom bar and title. The shared state is expandedGroup, allSelected and currentInfo. The
 * observer is registered in onCreate after the adapter exists and is removed in onDestroy; bulk
 * clearing runs on a worker thread and returns to the main thread through the handler.
 */
package com.lorlenix.browser.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.lorlenix.browser.R;
import com.lorlenix.browser.common.ConfigChangeChecker;
import com.lorlenix.browser.common.DeviceInfo;
import com.lorlenix.browser.controller.ThemeManager;
import com.lorlenix.browser.extended.callback.ShortcutCallback;
import com.lorlenix.browser.extended.share.ShareContent;
import com.lorlenix.browser.utils.DialogUtil;
import com.lorlenix.browser.utils.EventTracker;
import com.lorlenix.browser.utils.FileIntents;
import com.lorlenix.browser.utils.NetworkManager;
import com.lorlenix.browser.view.adapter.DownloadMgrAdapter;
import com.lorlenix.browser.view.adapter.MultiCheckedRecord;
import com.lorlenix.browser.widget.LYExpandableListView;
import com.lorlenix.download.core.DownloadInfo;
import com.lorlenix.download.manager.DownloadMgr;
import com.lorlenix.download.manager.IDownloadObserver;

import java.io.File;
import java.util.List;

public class DownloadActivity extends LYActivity {
    // 正在下载专用
    private static final int FIRST_GROUP = 0;
    // 已下载内容
    private static final int SECOND_GROUP = 1;
    /**
     * Sentinel for expandedGroup meaning no group is open; updateBottomBar checks it before asking
     * the adapter for a child count.
     */
    private static final int NO_GROUP = -1;

    /**
     * Sent by the deleteAllTasks worker thread so the adapter reload happens on the main thread.
     */
    private static final int WHAT_REFRESH_LIST = 201;

    private LYExpandableListView expandableList;
    private DownloadMgrAdapter adapter;

    // 当前展开的组
    private int expandedGroup = NO_GROUP;
    // 当前是否全选状态
    private boolean allSelected = false;
    private ActionBarHelper actionBar;
    /**
     * Holds the info last passed to redownload; redownloadListener reads it only when the
     * mobile-network dialog is confirmed, so it must be set before the dialog is shown.
     */
    private DownloadInfo currentInfo;

    // 底部工具栏和ActionBar点击事件
    private View.OnClickListener toolbarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
            case R.id.app_bar_title_parent:
                finish();
                break;

            case R.id.appbar_edit_back_layout:
                exitEditMode();
                break;

            case R.id.select_all:
                toggleSelectAll();
                break;

            case R.id.app_bar_setting:
                openSettings();
                break;

            case R.id.download_batch:
                startEditMode(null);
                break;

            case R.id.download_empty:
                showClearAllDialog();
                break;

            case R.id.download_delete:
                deleteSelected();
                break;

            case R.id.download_redownload:
                redownloadSelected();
                break;

            default:
                break;
            }
        }
    };

    /**
     * A Handler built without a Looper binds to the constructing thread's looper, which is the
     * main thread for an activity field, so handleMessage may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case WHAT_REFRESH_LIST:
                adapter.reloadData();
                break;

            default:
                break;
            }
        }
    };

    /**
     * Confirm action of the mobile-network dialog; re-downloads whatever currentInfo holds at
     * confirm time.
     */
    private ShortcutCallback redownloadListener = new ShortcutCallback() {
        @Override
        public void onConfirm(View v) {
            DownloadMgr.getInstance().reDownload(currentInfo.getDownId());
        }
    };

    /**
     * Progress changes only redraw rows, while status changes and deletions rebuild the adapter
     * data and refresh the bars.
     */
    private IDownloadObserver downloadObserver = new IDownloadObserver() {

        @Override
        public void onProgressChange(List<DownloadInfo> infos) {
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onStatusChange(List<DownloadInfo> infos) {
            // The task set has changed, so an earlier select-all state no longer matches the list
            // and is reset before the title is redrawn.
            allSelected = false;
            refreshAdapter();
            updateSelectAllTitle(allSelected);
        }

        @Override
        public void onDelete(List<DownloadInfo> infos) {
            refreshAdapter();
        }
    };

    private MultiCheckedRecord.CheckedStateListener checkedRecordListener = new MultiCheckedRecord.CheckedStateListener() {

        @Override
        public void onCheckedStateChanged(MultiCheckedRecord.MultiCheckedState state) {
            // Only the CHECKED_ALL state counts as all selected; partial or empty selections both
            // clear the flag.
            allSelected = MultiCheckedRecord.MultiCheckedState.CHECKED_ALL == state;
            updateSelectAllTitle(allSelected);
        }
    };

    // 折叠分组时刷新底部工具栏
    private ExpandableListView.OnGroupCollapseListener groupCollapseListener = new ExpandableListView.OnGroupCollapseListener() {

        @Override
        public void onGroupCollapse(int groupPosition) {
            // Only the tracked group is forgotten; setExpandedGroup sets expandedGroup to the new
            // group before collapsing the old one, so that collapse does not clear it.
            if (groupPosition == expandedGroup) {
                expandedGroup = NO_GROUP;
            }
            actionBar.refreshBottomBar();
        }
    };

    // 展开分组时刷新底部工具栏
    private ExpandableListView.OnGroupExpandListener groupExpandListener = new ExpandableListView.OnGroupExpandListener() {

        @Override
        public void onGroupExpand(int groupPosition) {
            setExpandedGroup(groupPosition);
            updateBottomBar();
        }
    };

    // 点击子项时选择
    private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // In edit mode every row click toggles its check. Otherwise a click in group 0 returns
            // false so the list handles it itself, and any other group opens the downloaded file.
            if (adapter.isEditMode()) {
                adapter.toggleChecked(v);
                updateSelectionState();
            } else {
                if (groupPosition == FIRST_GROUP) {
                    return false;
                }
                openDownloadedItem(groupPosition, childPosition);
            }
            return true;
        }
    };

    // 长按子项时选择
    private LYExpandableListView.OnChildLongClickListener childLongClickListener = new LYExpandableListView.OnChildLongClickListener() {

        @Override
        public boolean onChildLongClick(AdapterView<?> parent, View v, int groupPosition, int childPosition, long id) {
            // 已经在多选状态中长按什么都不做
            if (!adapter.isEditMode()) {
                startEditMode(v);
            }
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView. initListView runs before
        // updateBottomBar because the latter reads the adapter and expandedGroup. The observer is
        // registered last because its callbacks use the adapter.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ThemeManager.getInstance().applyTheme(this, R.style.Theme_Browser_Dark_NoTitle);
        setContentView(R.layout.download);
        initActionBar();
        initListView();
        updateBottomBar();
        DownloadMgr.getInstance().registerObserver(downloadObserver);
    }

    private void initActionBar() {
        actionBar = new ActionBarHelper(this, toolbarClickListener);
        actionBar.init(findViewById(R.id.download_layout));
    }

    private void initListView() {
        adapter = new DownloadMgrAdapter(this);
        adapter.setCheckedStateListener(checkedRecordListener);
        expandableList = (LYExpandableListView) findViewById(R.id.download_list);
        expandableList.setAdapter(adapter);
        expandableList.setOnGroupCollapseListener(groupCollapseListener);
        expandableList.setOnGroupExpandListener(groupExpandListener);
        expandableList.setOnChildClickListener(childClickListener);
        expandableList.setOnChildLongClickListener(childLongClickListener);
        // The expand listener is already attached, so this runs setExpandedGroup(0) and
        // expandedGroup becomes 0 before updateBottomBar runs in onCreate.
        expandableList.expandGroup(FIRST_GROUP);// 默认展开第一组
    }

    private void updateBottomBar() {
        // Example: with expandedGroup 1 holding 3 children this is true; with NO_GROUP it
        // short-circuits to false without calling getChildrenCount(-1).
        boolean hasDownloaded = NO_GROUP != expandedGroup && adapter.getChildrenCount(expandedGroup) > 0;
        actionBar.updateBottomBar(hasDownloaded, adapter.hasTasks());
    }

    private void openSettings() {
        Intent i = new Intent();
        i.setClass(this, DownloadSettingActivity.class);
        startActivity(i);
    }

    /**
     * Leaves edit mode: clears the adapter's edit flag and allSelected, dismisses any open
     * dialogs, and restores the normal action bar.
     */
    private void exitEditMode() {
        adapter.setEditMode(false);
        allSelected = false;
        closeDialogs();
        actionBar.setNormalMode(true);
    }

    // 第一组折叠时返回1，否则返回0
    private int getCollapsedFlag() {
        return expandableList.isGroupExpanded(FIRST_GROUP) ? 0 : 1;
    }

    /**
     * Checks or unchecks only the currently expanded group. allSelected is not written here; it
     * changes through checkedRecordListener, onStatusChange and exitEditMode.
     */
    private void toggleSelectAll() {
        if (allSelected) {
            adapter.setGroupChecked(expandedGroup, false);
        } else {
            adapter.setGroupChecked(expandedGroup, true);
        }
        adapter.notifyDataSetChanged();
        updateSelectionState();
    }

    private void updateSelectionState() {
        List<DownloadInfo> selectedList = adapter.getCheckedItems();
        // The action bar is told when nothing is checked so it can reflect an empty selection.
        actionBar.setNoneSelected(selectedList.size() == 0);
    }

    private void startEditMode(View childView) {
        // The title starts at a count of "0" and is rewritten with the real count by
        // updateSelectAllTitle.
        actionBar.setEditTitle(getString(R.string.multiple_select_text, "0"));
        actionBar.setNormalMode(false);
        adapter.setEditMode(true);
        // Null comes from the toolbar batch button; a long press passes the pressed row so edit
        // mode starts with that row checked.
        if (childView != null) {
            adapter.toggleChecked(childView);
        }
        updateSelectionState();
    }

    private void showClearAllDialog() {
        // The dialog's check flag decides whether local files are deleted too; the third argument
        // passes whether group 0 currently has children.
        DialogUtil.showClearTasksDialog(this, new ShortcutCallback() {

            @Override
            public void onConfirmChecked(View v, boolean checkFlag) {
                deleteAllTasks(checkFlag);
                updateBottomBar();
                // The cancel event is recorded only when group 0 has at least one child at this
                // point.
                if (adapter.getChildrenCount(FIRST_GROUP) > 0) {
                    EventTracker.onEvent("download_cancel");
                }
            }
        }, hasDownloadedItems());
    }

    private boolean hasDownloadedItems() {
        return adapter.getChildrenCount(FIRST_GROUP) > 0;
    }

    /**
     * Deletes every task the adapter lists, off the main thread. Each file is removed only when
     * delFile is true, and then WHAT_REFRESH_LIST reloads the list on the main thread.
     */
    private void deleteAllTasks(final boolean delFile) {
        new Thread() {
            @Override
            public void run() {
                List<DownloadInfo> infos = adapter.getAllTasks();
                for (int i = 0; i < infos.size(); i++) {
                    String filename = infos.get(i).getLocalPath();
                    int taskId = infos.get(i).getDownId();
                    deleteTask2(filename, taskId, delFile);
                }
                handler.sendEmptyMessage(WHAT_REFRESH_LIST);
            }
        }.start();
    }

    private void deleteSelected() {
        final List<DownloadInfo> infos = adapter.getCheckedItems();
        int size = infos.size();
        // With nothing checked, no confirmation dialog is shown.
        if (size == 0) {
            return;
        }

        confirmDeleteSelected(infos);
    }

    private void confirmDeleteSelected(final List<DownloadInfo> infos) {
        // If group 0 is collapsed, the dialog offers a keep-or-delete-files choice passed as
        // checkFlag. If it is expanded, the plain dialog always deletes files and also records the
        // cancel event.
        boolean groupCollapsed = (getCollapsedFlag() == 1);
        if (groupCollapsed) {
            DialogUtil.showDeleteWithFileDialog(this, new ShortcutCallback() {
                @Override
                public void onConfirmChecked(View v, boolean checkFlag) {
                    for (int i = 0; i < infos.size(); i++) {
                        deleteTask2(infos.get(i).getLocalPath(), infos.get(i).getDownId(), checkFlag);
                        exitEditMode();
                        adapter.reloadData();
                    }
                    updateBottomBar();
                }
            });
        } else {
            DialogUtil.showDeleteDialog(this, new ShortcutCallback() {
                @Override
                public void onConfirm(View v) {
                    for (int i = 0; i < infos.size(); i++) {
                        deleteTask2(infos.get(i).getLocalPath(), infos.get(i).getDownId(), true);
                        exitEditMode();
                        adapter.reloadData();
                    }
                    updateBottomBar();
                    EventTracker.onEvent("download_cancel");
                }
            });
        }
    }

    private void redownloadSelected() {
        final List<DownloadInfo> infos = adapter.getCheckedItems();
        exitEditMode();
        for (DownloadInfo info : infos) {
            redownload(info);
        }
    }

    private void redownload(DownloadInfo info) {
        // When the reported network type is 2, the user must confirm through a dialog first; any
        // other type re-downloads immediately.
        final int currEnvironment = NetworkManager.getInstance().getNetworkType(this);
        setCurrentInfo(info);
        if (currEnvironment == 2) {
            DialogUtil.showMobileNetworkDialog(this, redownloadListener);
        } else {
            DownloadMgr.getInstance().reDownload(info.getDownId());
        }
    }

    private void setCurrentInfo(DownloadInfo info) {
        currentInfo = info;
    }

    /**
     * Moves the expansion to groupPosition: collapses the previous group and clears its checks so
     * a selection never carries across groups. Nothing happens when the same group is reported
     * again.
     */
    private void setExpandedGroup(int groupPosition) {
        int lastExpand = expandedGroup;
        if (lastExpand != groupPosition) {
            // Assigned before collapsing and expanding so that listener callbacks triggered by
            // these calls see the new value, and this method's guard stops a second pass.
            expandedGroup = groupPosition;
            // 折叠上次展开的组
            expandableList.collapseGroup(lastExpand);
            adapter.setGroupChecked(lastExpand, false);
            // 展开当前点击组
            expandableList.expandGroup(expandedGroup);
        }
    }

    /**
     * Opens a finished download with an image viewer or a generic file intent, chosen by the
     * "isImage" extra.
     */
    private void openDownloadedItem(int groupPosition, int childPosition) {
        DownloadInfo item = adapter.getDownloadInfo(groupPosition, childPosition);
        String path = item.getLocalPath();
        // checkFileExists returns true when the path is empty or the file is missing; it has
        // already shown a toast in that case.
        if (checkFileExists(path)) {
            return;
        }
        Intent i = null;
        Object isImage = item.getStringExtra("isImage");
        // Boolean.valueOf(String) is true only for "true" in any letter case; a null or other
        // value gives false and falls back to the generic intent.
        boolean bIsImage = Boolean.valueOf((String) isImage);
        if (bIsImage) {
            i = FileIntents.getImageIntent(path);
        } else {
            i = FileIntents.getOpenFileIntent(path);
        }
        if (i == null) {
            Toast.makeText(this, R.string.toast_file_not_exists, Toast.LENGTH_SHORT).show();
        } else {
            // Exceptions from startActivity, such as no matching app, are only printed; no toast
            // is shown.
            try {
                // 打开文件
                startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true on failure: for a null or empty path, or a file that does not exist, with the
     * same toast shown in both cases.
     */
    private boolean checkFileExists(String path) {
        boolean hasError = true;
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(this, R.string.toast_file_not_exists, Toast.LENGTH_SHORT).show();
        } else {
            File file = new File(path);
            if (file.exists()) {
                hasError = false;
            } else {
                Toast.makeText(this, R.string.toast_file_not_exists, Toast.LENGTH_SHORT).show();
            }
        }
        return hasError;
    }

    /**
     * Does nothing outside edit mode. Otherwise it rewrites the title with the checked count and
     * labels the select-all button as unselect-all when everything is checked.
     */
    private void updateSelectAllTitle(boolean selectAll) {
        if (adapter.isEditMode()) {
            int size = adapter.getCheckedItems().size();
            actionBar.setEditTitle(getString(R.string.multiple_select_text, size + ""));
            if (selectAll) {
                actionBar.setSelectAllText(R.string.unselectAll);
            } else {
                actionBar.setSelectAllText(R.string.selectAll);
            }
        }
    }

    /**
     * The manager removes the task with the same delFile flag, and when delFile is set the file at
     * path is also deleted through DeviceInfo.
     */
    private void deleteTask2(String path, int taskId, boolean delFile) {
        DownloadMgr.getInstance().deleteTask(taskId, delFile);
        if (delFile) {
            DeviceInfo.deleteFile(path);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops observer callbacks, which would otherwise keep reaching this destroyed activity
        // and its adapter.
        DownloadMgr.getInstance().unregisterObserver(downloadObserver);
    }

    /**
     * Reloads the data and then refreshes the menu and bottom bar, which depend on the reloaded
     * counts.
     */
    private void refreshAdapter() {
        adapter.reloadData();
        invalidateOptionsMenu();
        updateBottomBar();
    }

    private void handleBack() {
        if (adapter.isEditMode()) {
            exitEditMode();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key up: it leaves edit mode first and only a second press finishes
        // the activity; it returns true so super never sees it.
        boolean handled = true;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            handleBack();
        } else {
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onConfigChanged(newConfig);
    }

    /**
     * Compares the resources' configuration with newConfig through ConfigChangeChecker. When they
     * differ, it dismisses open dialogs, reloads adapter resources, and rewrites the edit title
     * and menu.
     */
    private void onConfigChanged(Configuration newConfig) {
        Resources currentResources = getResources();
        ConfigChangeChecker checker = ConfigChangeChecker.getInstance();
        boolean changed = checker.isChanged(currentResources.getConfiguration(), newConfig);
        if (changed) {
            closeDialogs();
            if (adapter != null) {
                adapter.reloadResources();
                adapter.notifyDataSetChanged();
            }
            updateSelectAllTitle(allSelected);
            invalidateOptionsMenu();
        }
    }

    /**
     * Builds a ShareContent for the file of the first checked item, or shows a toast if that file
     * is gone; with no selection it does nothing.
     */
    private void shareFile() {
        List<DownloadInfo> selected = adapter.getCheckedItems();
        DownloadInfo item = null;
        if (selected != null && selected.size() > 0) {
            item = adapter.getCheckedItems().get(0);
        }
        if (item != null) {
            File file = new File(item.getLocalPath());
            if (file.exists()) {
                getString(R.string.dialog_menu_share);
                ShareContent shareContent = new ShareContent();
                shareContent.setFile(file);
            } else {
                Toast.makeText(this, R.string.file_not_exists, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void openFileExplorer() {
        Intent intent = FileIntents.getFolderIntent(getCurrentDirectory());
        // resolveActivity checks that some app can handle the folder intent, so startActivity is
        // reached only when a handler exists.
        boolean handlerExists = intent.resolveActivity(getPackageManager()) != null;
        if (!handlerExists) {
            Toast.makeText(this, R.string.cannot_find_fileexplorer, Toast.LENGTH_LONG).show();
        } else {
            startActivity(intent);
        }
    }

    private String getCurrentDirectory() {
        // Needs at least one checked item. Keeps everything up to and including the last "/":
        // "/sdcard/Download/a.apk" gives "/sdcard/Download/", and a path with no "/" gives ""
        // because -1 + 1 is 0.
        String filePath = adapter.getCheckedItems().get(0).getLocalPath();
        return filePath.substring(0, filePath.lastIndexOf("/") + 1);
    }

    /**
     * Dismisses every dialog this screen can open, so none outlives an edit-mode exit or a
     * configuration change.
     */
    private void closeDialogs() {
        DialogUtil.dismissClearDialog();
        DialogUtil.dismissDeleteDialog();
        DialogUtil.dismissDeleteFileDialog();
        DialogUtil.dismissNetworkDialog();
    }
}
