/*
 * Shows download tasks in a two-group expandable list, lets the user pause, resume, retry, open or
 * delete them, and drives a bottom toolbar that switches between normal and multi-select edit
 * mode. onCreate builds the toolbar and the list, then registers taskListener with
 * DownloadManager2 so manager callbacks reload the adapter; onDestroy unregisters it. Toolbar
 * clicks, child clicks and long clicks route into the edit-mode, select-all, delete and redownload
 * helpers, which read checked items from DownloadMgrAdapter and call DownloadManager2 by task id.
 * expandedGroup, allChecked and the adapter's edit mode are shared state that the handlers read
 * and refresh the toolbar from.
 */
package com.xp.browser.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.lorlenix.download.core.DownloadTask;
import com.lorlenix.download.manager.DownloadManager2;
import com.lorlenix.download.manager.DownloadTaskListener;
import com.xp.browser.BrowserApplication;
import com.xp.browser.R;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.extended.dialog.ButtonCallback;
import com.xp.browser.extended.download.DownloadHelper;
import com.xp.browser.extended.share.ShareContent;
import com.xp.browser.locale.DeviceInfo2;
import com.xp.browser.locale.LocaleHelper;
import com.xp.browser.utils.DialogUtil2;
import com.xp.browser.utils.FileOpenUtils;
import com.xp.browser.utils.NetworkUtils2;
import com.xp.browser.utils.Statistics2;
import com.xp.browser.view.adapter.DownloadMgrAdapter;
import com.xp.browser.view.adapter.MultiCheckedRecord;
import com.xp.browser.widget.LYExpandableListView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DownloadActivity extends LYActivity {

  /**
   * Marks that no group is expanded; updateBottomBar treats it as batch disabled.
   */
  private static final int NO_POSITION = -1;
  private static final int FIRST_GROUP = 0;
  /**
   * Status value that the child click handler treats like statuses 4 and 16, by calling
   * startDownload.
   */
  private static final int STATUS_READY = 1;

  /**
   * Posted by clearTasks from its worker thread so that adapter.reload runs on the thread that
   * owns refreshHandler.
   */
  private static final int MSG_REFRESH_LIST = 201;

  private View statusBarView;
  private LYExpandableListView downloadList;
  private DownloadMgrAdapter adapter;
  private DownloadToolbar bottomBar;

  /**
   * Tracks the single open group; switchExpandedGroup collapses the previous one whenever another
   * group expands.
   */
  private int expandedGroup = NO_POSITION;

  /**
   * Mirrors whether the adapter last reported CHECKED_ALL; toggleSelectAll reads it to decide
   * between checking and unchecking.
   */
  private boolean allChecked;

  /**
   * Written by retryTask and read by retryCallback.
   */
  private DownloadTask selectedTask;

  /**
   * Routes toolbar buttons by view id; the batch button enters edit mode with no row pre-checked.
   */
  private View.OnClickListener toolbarClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.appbar_edit_back_layout:
          exitEditMode();
          break;
        case R.id.select_all:
          toggleSelectAll();
          break;
        case R.id.download_redownload:
          redownloadSelected();
          break;
        case R.id.download_delete:
          deleteSelected();
          break;
        case R.id.download_empty:
          confirmClearAll();
          break;
        case R.id.download_batch:
          enterEditMode(null);
          break;
        case R.id.app_bar_setting:
          openSettings();
          break;
        case R.id.app_bar_title_parent:
          finish();
          break;
      }
    }
  };

  /**
   * Created while the activity is being constructed on the main thread, so messages sent from
   * clearTasks's background thread are handled there.
   */
  private Handler refreshHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case MSG_REFRESH_LIST:
          adapter.reload();
          break;
        default:
          break;
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Order matters: initStatusBarHeight creates bottomBar before initList, whose expandGroup(0)
    // fires groupExpandListener and then updateBottomBar, which needs both bottomBar and adapter.
    super.onCreate(savedInstanceState);
    ThemeManager.getInstance().applyTheme(this, R.style.Theme_Browser_Dark_NoTitle);
    initStatusBarHeight();
    initList();
    updateBottomBar();
    DownloadManager2.getInstance().registerListener(taskListener);
  }

  /**
   * Besides sizing the status-bar spacer to the inherited statusBarHeight, this creates bottomBar
   * and binds it to the download layout, so it must run before anything touches bottomBar.
   */
  private void initStatusBarHeight() {
    statusBarView = findViewById(R.id.status_bar_view_layout);
    ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
    layoutParams.height = statusBarHeight;
    statusBarView.setLayoutParams(layoutParams);
    bottomBar = new DownloadToolbar(this, toolbarClickListener);
    bottomBar.bind(findViewById(R.id.download_layout));
  }

  private void initList() {
    adapter = new DownloadMgrAdapter(this);
    adapter.setCheckedListener(checkedListener);
    downloadList = (LYExpandableListView) findViewById(R.id.download_list);
    downloadList.setAdapter(adapter);
    downloadList.setOnGroupCollapseListener(groupCollapseListener);
    downloadList.setOnGroupExpandListener(groupExpandListener);
    downloadList.setOnChildClickListener(childClickListener);
    downloadList.setOnChildLongClickListener(childLongClickListener);
    // The listeners are attached above, so this expand goes through groupExpandListener and sets
    // expandedGroup to 0.
    downloadList.expandGroup(0);
  }

  private void updateBottomBar() {
    // Batch needs an expanded group with children; with expandedGroup at -1 the check
    // short-circuits and getChildrenCount is never called with -1. Empty is enabled whenever the
    // adapter has any children.
    boolean enableBatch = (expandedGroup != NO_POSITION && (adapter.getChildrenCount(expandedGroup) > 0));
    bottomBar.setBatchAndEmptyEnabled(enableBatch, adapter.hasChildren());
  }

  /**
   * 设置界面
   */
  private void openSettings() {
    Intent intent = new Intent();
    intent.setClass(this, DownloadSettingActivity.class);
    startActivity(intent);
  }

  private void exitEditMode() {
    adapter.setEditMode(false);
    allChecked = false;
    dismissDialogs();
    bottomBar.setEditMode(true);
  }

  /**
   * Returns 0 when group 0 is open and 1 otherwise; confirmDelete uses it to choose the record
   * dialog or the file dialog.
   */
  private int getAlternateGroup() {
    return downloadList.isGroupExpanded(0) ? 0 : 1;
  }

  /**
   * allChecked is not changed here; checkedListener sets it from the state the adapter reports.
   */
  private void toggleSelectAll() {
    if (allChecked) {
      adapter.setGroupChecked(expandedGroup, false);
    } else {
      adapter.setGroupChecked(expandedGroup, true);
    }
    adapter.notifyDataSetChanged();
    updateEmptyState();
  }

  private void updateEmptyState() {
    List<DownloadTask> checkedItems = adapter.getCheckedItems();
    bottomBar.setDeleteEnabled(checkedItems.size() == 0);
  }

  /**
   * A non-null view comes from a long click and pre-checks that row; the counter text starts at
   * "0" before any toggle.
   */
  private void enterEditMode(View view) {
    bottomBar.setSelectedText(getString(R.string.multiple_select_text, "0"));
    bottomBar.setEditMode(false);
    adapter.setEditMode(true);
    if (null != view) {
      adapter.toggleCheck(view);
    }
    updateEmptyState();
  }

  private void confirmClearAll() {
    // The dialog's checkbox state becomes clearTasks's isChecked, which decides whether the files
    // are deleted along with the records.
    DialogUtil2.showEmptyTaskDialog(this, new ButtonCallback() {
      @Override
      public void onCheckedChanged(View view, boolean isChecked) {
        clearTasks(isChecked);
        updateBottomBar();
        if (adapter.getChildrenCount(FIRST_GROUP) > 0) {
          Statistics2.onEvent("download_cancel");
        }
      }
    }, hasDownloads());
  }

  private boolean hasDownloads() {
    return adapter.getChildrenCount(FIRST_GROUP) > 0;
  }

  /**
   * Deletion runs on a new thread over the list from adapter.updateCheckedState; when it finishes,
   * the reload is posted through refreshHandler instead of being called here.
   */
  private void clearTasks(final boolean isChecked) {
    new Thread() {
      @Override
      public void run() {
        List<DownloadTask> list = adapter.updateCheckedState();
        for (int i = 0; i < list.size(); i++) {
          String filePath = list.get(i).getFilePath();
          int taskId = list.get(i).getId();
          deleteTaskFile(filePath, taskId, isChecked);
        }
        refreshHandler.sendEmptyMessage(MSG_REFRESH_LIST);
      }
    }.start();
  }

  private void deleteSelected() {
    List<DownloadTask> list = adapter.getCheckedItems();
    // With nothing checked, no dialog opens.
    if (list.size() == 0) {
      return;
    }
    confirmDelete(list);
  }

  private void confirmDelete(final List<DownloadTask> list) {
    // Group 0 open shows the record dialog, whose confirm always passes true so files are deleted;
    // otherwise the file dialog's checkbox decides.
    int group = getAlternateGroup();
    boolean hasDownFinished = (group == 1);
    if (!hasDownFinished) {
      DialogUtil2.showDeleteRecordDialog(this, new ButtonCallback() {
        @Override
        public void onClick(View v) {
          for (int i = 0; i < list.size(); i++) {
            deleteTaskFile(list.get(i).getFilePath(), list.get(i).getId(), true);
            exitEditMode();
            adapter.reload();
          }
          updateBottomBar();
          Statistics2.onEvent("download_cancel");
        }
      });
    } else {
      DialogUtil2.showDeleteFileDialog(this, new ButtonCallback() {
        @Override
        public void onCheckedChanged(View view, boolean isChecked) {
          for (int i = 0; i < list.size(); i++) {
            deleteTaskFile(list.get(i).getFilePath(), list.get(i).getId(), isChecked);
            exitEditMode();
            adapter.reload();
          }
          updateBottomBar();
        }
      });
    }
  }

  private void redownloadSelected() {
    // The selection is copied before exitEditMode runs, so the loop works on the tasks that were
    // checked when the button was pressed.
    List<DownloadTask> list = new ArrayList<DownloadTask>(adapter.getCheckedItems());
    exitEditMode();
    for (DownloadTask task : list) {
      retryTask(task);
    }
  }

  /**
   * When getNetworkType returns 2 the restart waits for confirmation in the flow dialog, and any
   * other type restarts at once. Each dialog gets its own callback that restarts the task it was
   * opened for.
   */
  private void retryTask(final DownloadTask task) {
    int networkType = NetworkUtils2.getInstance().getNetworkType(this);
    setSelectedTask(task);
    if (networkType == 2) {
      DialogUtil2.showDownloadFlowDialog(this, new ButtonCallback() {
        @Override
        public void onClick(View view) {
          DownloadManager2.getInstance().restartDownload(task.getId());
        }
      });
    } else {
      DownloadManager2.getInstance().restartDownload(task.getId());
    }
  }

  /**
   * Restarts whichever task setSelectedTask stored last.
   */
  private ButtonCallback retryCallback = new ButtonCallback() {
    @Override
    public void onClick(View view) {
      //真正执行重试操作
      DownloadManager2.getInstance().restartDownload(selectedTask.getId());
    }
  };

  private void setSelectedTask(DownloadTask task) {
    selectedTask = task;
  }

  private void switchExpandedGroup(int groupPosition) {
    int oldGroup = expandedGroup;
    if (oldGroup == groupPosition) {
      return;
    }
    // The posted runnable clears the header's pressed state after layout, once the collapse has
    // shifted flat positions.
    final int headerGroup = groupPosition;
    // expandedGroup is set before collapseGroup, so groupCollapseListener sees a different
    // position and keeps it; e.g. moving from group 0 to 1 leaves expandedGroup at 1, and the
    // expand listener then recomputes the toolbar.
    expandedGroup = groupPosition;
    downloadList.collapseGroup(oldGroup);
    adapter.setGroupChecked(oldGroup, false);
    downloadList.expandGroup(expandedGroup);
    downloadList.post(new Runnable() {
      @Override
      public void run() {
        int flatListPosition = downloadList.getFlatListPosition(LYExpandableListView.getPackedPositionForGroup(headerGroup));
        int childIndex = flatListPosition - downloadList.getFirstVisiblePosition();
        if (childIndex >= 0 && downloadList.getChildCount() > childIndex) {
          downloadList.getChildAt(childIndex).setPressed(false);
        }
      }
    });
  }

  /**
   * Static with a WeakReference so a pending dialog callback does not hold the activity; once the
   * activity is gone the click does nothing.
   */
  private static class DeleteTaskCallback extends ButtonCallback {

    private DownloadTask task;
    private WeakReference<DownloadActivity> activityRef;

    public DeleteTaskCallback(DownloadActivity activity, DownloadTask task) {
      this.task = task;
      activityRef = new WeakReference<DownloadActivity>(activity);
    }

    @Override
    public void onClick(View v) {
      super.onClick(v);
      DownloadActivity activity = activityRef.get();
      if(null != activity) {
        activity.removeTask(task);
      }
    }
  }

  /**
   * Type 2 waits for the flow dialog, whose confirm calls removeTask; type 0 only shows the
   * network-error toast; any other type resumes at once.
   */
  private void startDownload(DownloadTask task) {
    int networkType = NetworkUtils2.getInstance().getNetworkType(this);
    if (networkType == 2) {
      DialogUtil2.showDownloadFlowDialog(this, new DeleteTaskCallback(this, task));
    } else if (networkType == 0) {
      Toast.makeText(this, R.string.download_notifi_network_error, Toast.LENGTH_SHORT).show();
    } else {
      removeTask(task);
    }
  }

  /**
   * Resumes the task by id; on network type 2 the task is first allowed on the mobile network,
   * then a status toast may follow.
   */
  private void removeTask(DownloadTask task) {
    if (NetworkUtils2.getInstance().getNetworkType(this) == 2) {
      DownloadManager2.getInstance().setAllowMobileNetwork(task, true);
    }
    DownloadManager2.getInstance().resumeDownload(task.getId());
    showNetworkToast();
  }

  /**
   * The network message overrides the storage message: storage unmounted and no network gives the
   * wait-net text, and neither gives an empty string, which showToast skips.
   */
  private void showNetworkToast() {
    Resources resources = DownloadHelper.getInstance().getResources();
    boolean isExternalStorageUnmounted = isStorageUnmounted();
    String message = isExternalStorageUnmounted ? resources.getString(R.string.download_status_pending_device_no_found) : "";
    boolean isNetworkUnAvailable = !NetworkUtils2.getInstance().isNetworkAvailable(BrowserApplication.getInstance());
    message = isNetworkUnAvailable ? resources.getString(R.string.download_status_pending_wait_net) : message;
    showToast(message);
  }

  /**
   * Uses the application context, so the toast does not depend on this activity.
   */
  private void showToast(String msg) {
    if (TextUtils.isEmpty(msg)) {
      return;
    }
    Toast.makeText(BrowserApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
  }

  private boolean isStorageUnmounted() {
    String storageState = Environment.getExternalStorageState();
    if (!storageState.equals(Environment.MEDIA_MOUNTED)) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Updates only redraw rows; deletions also clear allChecked and the counter; list changes reload
   * and refresh the toolbar.
   */
  private DownloadTaskListener taskListener = new DownloadTaskListener() {
    @Override
    public void onTasksUpdated(List<DownloadTask> tasks) {
      adapter.notifyDataSetChanged();
    }

    @Override
    public void onTasksDeleted(List<DownloadTask> tasks) {
      allChecked = false;
      refreshList();
      updateSelectionCount(allChecked);
    }

    @Override
    public void onTaskListChanged(List<DownloadTask> tasks) {
      refreshList();
    }
  };

  /**
   * CHECKED_ALL sets allChecked and any other state clears it; the counter and select-all label
   * follow.
   */
  private MultiCheckedRecord.OnCheckedStateListener checkedListener = new MultiCheckedRecord.OnCheckedStateListener() {
    @Override
    public void onCheckedStateChanged(MultiCheckedRecord.MultiCheckedState state) {
      allChecked = (MultiCheckedRecord.MultiCheckedState.CHECKED_ALL == state);
      updateSelectionCount(allChecked);
    }
  };

  /**
   * 打开已下载的文件
   *
   * @param groupPosition
   * @param childPosition
   */
  private void openDownloadedFile(int groupPosition, int childPosition) {
    // A missing path or file stops with a toast. The "isImage" extra is true only for the text
    // "true" in any case, so null or other values take the generic file intent; a failing
    // startActivity is caught and printed.
    DownloadTask task = adapter.getChildItem(groupPosition, childPosition);
    final String path = task.getFilePath();

    if(reportMissingFile(path)){
      return;
    }

    Boolean isImage = Boolean.valueOf(task.getExtra("isImage"));
    Intent intent = null;
    if (isImage) {
      intent = FileOpenUtils.getImageIntent(path);
    } else {
      intent = FileOpenUtils.getFileIntent(path);
    }
    if (null == intent) {
      Toast.makeText(this, R.string.toast_file_not_exists, Toast.LENGTH_SHORT).show();
    } else {
      try {
        startActivity(intent);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Returns true after showing the not-exists toast when the path is empty or the file is absent.
   */
  private boolean reportMissingFile(String path) {
    if(TextUtils.isEmpty(path)) {
      Toast.makeText(DownloadActivity.this, R.string.toast_file_not_exists, Toast.LENGTH_SHORT).show();
      return true;
    }

    File file = new File(path);
    if(!file.exists()) {
      Toast.makeText(DownloadActivity.this, R.string.toast_file_not_exists, Toast.LENGTH_SHORT).show();
      return true;
    }

    return false;
  }

  /**
   * The "n selected" text changes only in edit mode; the select-all label flips between unselect
   * and select all.
   */
  private void updateSelectionCount(boolean allChecked) {
    if (adapter.isEditMode()) {
      int checked = adapter.getCheckedItems().size();
      bottomBar.setSelectedText(getString(R.string.multiple_select_text, "" + checked));
    }
    if (allChecked) {
      bottomBar.setSelectAllText(R.string.unselectAll);
    } else {
      bottomBar.setSelectAllText(R.string.selectAll);
    }
  }

  /**
   * The download record is always deleted; the local file is removed only when isChecked.
   */
  private void deleteTaskFile(String filename, int taskId, boolean isChecked) {
    DownloadManager2.getInstance().deleteDownload(taskId, isChecked);
    if (isChecked) {
      DeviceInfo2.deleteFile(filename);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    DownloadManager2.getInstance().unregisterListener(taskListener);
    adapter.isNoneChecked();
  }

  /**
   * Reloads data, rebuilds the options menu and re-evaluates which toolbar buttons are enabled.
   */
  private void refreshList() {
    adapter.reload();
    invalidateOptionsMenu();
    updateBottomBar();
  }

  private ExpandableListView.OnGroupCollapseListener groupCollapseListener = new ExpandableListView.OnGroupCollapseListener() {
    @Override
    public void onGroupCollapse(int groupPosition) {
      // Resets only when the tracked group collapses, so the collapse done by switchExpandedGroup
      // keeps the new position; batch is disabled in both cases.
      if (groupPosition == expandedGroup) {
        expandedGroup = NO_POSITION;
      }
      bottomBar.disableBatch();
    }
  };

  private ExpandableListView.OnGroupExpandListener groupExpandListener = new ExpandableListView.OnGroupExpandListener() {
    @Override
    public void onGroupExpand(int groupPosition) {
      switchExpandedGroup(groupPosition);
      updateBottomBar();
    }
  };

  private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
      // In edit mode a tap only toggles the row's check and is consumed.
      if (adapter.isEditMode()) {
        adapter.toggleCheck(v);
        updateEmptyState();
        return true;
      }
      if (groupPosition == FIRST_GROUP) {
        DownloadTask task = adapter.getChildItem(groupPosition, childPosition);
        if (task == null) {
          return false;
        }
        int status = task.getStatus();
        // Status 2 pauses with reason 20001; 4, 16 and STATUS_READY go through startDownload; any
        // other status does nothing here.
        switch (status) {
          case 2:
            DownloadManager2.getInstance().pauseDownload(task.getId(), 20001);
            break;
          case 4:
          case 16:
            startDownload(task);
            break;
          case STATUS_READY:
            startDownload(task);
            break;
        }
        adapter.notifyDataSetChanged();
        return false;
      } else {
        // Rows outside group 0 open their downloaded file.
        openDownloadedFile(groupPosition, childPosition);
      }
      return true;
    }
  };

  private LYExpandableListView.OnChildLongClickListener childLongClickListener = new LYExpandableListView.OnChildLongClickListener() {
    @Override
    public boolean onChildLongClick(AdapterView<?> parent, View view, int groupPosition, int childPosition, long id) {
      // Already in edit mode the long click is consumed without changes; otherwise edit mode
      // starts with that row checked.
      if (adapter.isEditMode()) {
        return true;
      }
      enterEditMode(view);
      return true;
    }
  };

  /**
   * Back leaves edit mode first; a second back finishes the activity.
   */
  private void handleBack() {
    if (adapter.isEditMode()) {
      exitEditMode();
    } else {
      finish();
    }
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    // Back is handled on key up and consumed, so the default back handling does not run.
    if (KeyEvent.KEYCODE_BACK == keyCode) {
      handleBack();
      return true;
    }
    return super.onKeyUp(keyCode, event);
  }

  /**
   * 语言和横竖屏切换回调
   *
   * @param newConfig
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    applyConfigChange(newConfig);
  }

  /**
   * Continues only when LocaleHelper reports the current and new configuration as the same locale;
   * then it dismisses dialogs, resets checks and refreshes the counter and menu.
   */
  private void applyConfigChange(Configuration newConfig) {
    Resources resources = getResources();
    if (!LocaleHelper.getInstance().isSameLocale(resources.getConfiguration(), newConfig)) {
      return;
    }
    dismissDialogs();
    if (null != adapter) {
      adapter.resetCheckStates();
      adapter.notifyDataSetChanged();
    }
    updateSelectionCount(allChecked);
    invalidateOptionsMenu();
  }

  /**
   * Only the first checked task is used; a missing file shows a toast instead.
   */
  private void shareFile() {
    List<DownloadTask> infos = adapter.getCheckedItems();
    DownloadTask info = null;
    if (null != infos && infos.size() > 0) {
      info = adapter.getCheckedItems().get(0);
    }
    if (null != info) {
      File file = new File(info.getFilePath());
      if (file.exists()) {
        String title = getString(R.string.dialog_menu_share);
        ShareContent content = new ShareContent();
        content.setFile(file);
      } else {
        Toast.makeText(DownloadActivity.this, R.string.file_not_exists, Toast.LENGTH_SHORT).show();
      }
    }
  }

  /**
   * When no installed activity resolves the folder intent, a long toast says no file explorer was
   * found.
   */
  private void openFolder() {
    Intent intent = FileOpenUtils.getFolderIntent(getFolderPath());
    boolean isExist = (intent.resolveActivity(getPackageManager()) != null);
    if (isExist) {
      startActivity(intent);
    } else {
      Toast.makeText(DownloadActivity.this, R.string.cannot_find_fileexplorer, Toast.LENGTH_LONG).show();
    }
  }

  /**
   * 第一个选中文件所在的目录（以 / 结尾）
   */
  private String getFolderPath() {
    // Needs at least one checked item, since get(0) throws on an empty list.
    // "/sdcard/Download/a.apk" gives "/sdcard/Download/"; a path without "/" gives lastIndexOf -1
    // and so an empty string.
    DownloadTask info = adapter.getCheckedItems().get(0);
    String fullPath = info.getFilePath();
    String strippedPath = fullPath.substring(0, fullPath.lastIndexOf("/") + 1);
    return strippedPath;
  }

  /**
   * Closes each of the four dialogs this screen can open; used when leaving edit mode and on
   * configuration change.
   */
  private void dismissDialogs() {
    DialogUtil2.dismissEmptyTaskDialog();
    DialogUtil2.dismissDeleteRecordDialog();
    DialogUtil2.dismissDeleteFileDialog();
    DialogUtil2.dismissDownloadFlowDialog();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.download;
  }
}
