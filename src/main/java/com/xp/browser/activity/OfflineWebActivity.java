/*
 * Shows saved offline pages in a list and lets the user open, multi-select, delete or clear them.
 * onCreate builds the action bar, list and adapter, then creates an OfflineWebController that
 * shares the same adapter and the stored offline path. It also listens to the current tab's
 * OfflineWebClient so that client's state changes rebuild the options menu. Selection state lives
 * in the checked flag of each adapter item, and the activity, the action-mode listener and
 * messageHandler all read and write it. Refresh and finish requests are posted to messageHandler.
 * startMultiSelect must run before the toggle helpers, because they use multiSelectMenu and the
 * selection labels it creates.
 */
package com.xp.browser.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.xp.browser.R;
import com.xp.browser.controller.MainController;
import com.xp.browser.controller.OfflineWebController;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.db.DaoManager;
import com.xp.browser.extended.dialog.ButtonCallback;
import com.xp.browser.model.CheckableHistoryItem;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.DialogUtil2;
import com.xp.browser.utils.LogUtils;
import com.xp.browser.utils.ToastUtils2;
import com.xp.browser.view.LYWebView;
import com.xp.browser.view.Tab;
import com.xp.browser.view.adapter.OfflineHistoryAdapter;
import com.xp.browser.widget.OfflineWebClient;
import com.xp.browser.widget.PopupMenuHelper;
import com.xp.browser.widget.ScreenTouchLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 离线网页列表activity
 *
 */
public class OfflineWebActivity extends LYActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Message code that makes messageHandler re-notify the adapter, update the empty view and
     * rebuild the options menu; the adapter is given the handler when it is constructed.
     */
    public static final int REFRESH_UI_MESSAGE = 1023;
    /**
     * Also compared against the activity result code in onActivityResult, where a match is
     * forwarded to webController.handleResult.
     */
    public static final int FINISH_ACTION_MODE_MESSAGE = 1024;
    public static final String MHT_SUFFIX = ".mht";
    public static final String FILE_SCHEME_PREFIX = "file://";
    private static final String TAG = "OfflineWebActivity";
    public OfflineHistoryAdapter adapter;
    public OfflineWebController webController;
    /**
     * Guards add_web against repeated taps: it is cleared just before webController.addWeb() runs,
     * and only setAddWebAllowed(true) makes add_web act again.
     */
    private boolean addWebAllowed = true;
    private View actionBarView;
    private ListView listView;
    private TextView emptyView;
    private ImageView backButton, settingButton;
    private MainController browserController;
    private PopupMenuHelper widgetHelper;
    private OfflineWebClient webClient;
    private Menu optionsMenu;
    /**
     * Cached in onPrepareOptionsMenu and read by updateAddWebItem and updateBatchItems, so they
     * stay null until the menu has been prepared once.
     */
    private MenuItem addWebItem, batchItem, emptyMenuItem;
    private ActionMode actionMode;
    private ActionMode.Callback actionModeCallback;
    private TextView selectedNumText;
    private TextView selectAllText;
    private View statusBarView;
    /**
     * Replaced on each startMultiSelect; the toggle helpers pass it the current checked count
     * through setMode.
     */
    private OfflineMenu multiSelectMenu;
    private ScreenTouchLayout screenTouchLayout;

    /**
     * Shared by the back and settings buttons in the title bar and by the select-all label that
     * createMultiSelectView adds to the action mode.
     */
    private View.OnClickListener toolbarClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back:
                    closeActivity();
                    break;
                case R.id.offline_setting:
                    webController.openSettings();
                    break;
                case R.id.select_all:
                    toggleSelectAll(selectAllText.getText().toString());
                default:
                    break;
            }
        }
    };

    /**
     * Called by the current tab's OfflineWebClient when its state changes; it re-evaluates add_web
     * and then has the menu prepared again.
     */
    private OfflineWebClient.WebClientListener webClientListener = new OfflineWebClient.WebClientListener() {
        @Override
        public void onStateChanged(int state) {
            updateAddWebItem();
            invalidateOptionsMenu();
        }
    };

    /**
     * Handles the buttons of the multi-select menu; onDestroy is the exit path, which unchecks
     * every item and takes the adapter out of edit mode.
     */
    private ActionModeCallback.ActionModeListener multiSelectListener = new ActionModeCallback.ActionModeListener() {
        @Override
        public void onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.offline_edit_offline:
                    webController.editOffline();
                    finishActionMode();
                    clearSelection();
                    break;
                case R.id.offline_open_url_background:
                    // Finishing is queued on messageHandler instead of being called directly, so
                    // it runs after this click handler has returned.
                    webController.openInBackground();
                    //finish activitymode
                    messageHandler.sendEmptyMessage(FINISH_ACTION_MODE_MESSAGE);
                    break;
                case R.id.offline_delete_offline:
                    // Nothing is deleted here; the dialog's confirm button reaches
                    // onDeleteConfirmed through deleteConfirmListener.
                    DialogUtil2.showDeleteChooseDialog(OfflineWebActivity.this, deleteConfirmListener);
                    break;
            }
        }

        //退出多选
        @Override
        public void onDestroy() {
            clearSelection();
            adapter.setEditMode(false);
            adapter.notifyDataSetChanged();

        }
    };

    private ButtonCallback deleteConfirmListener = new ButtonCallback() {

        @Override
        public void onClick(View view) {
            onDeleteConfirmed();

        }
    };

    /**
     * Created as the activity is constructed, so it handles messages on the main thread, where
     * views may be touched.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_UI_MESSAGE:
                    //刷新ui
                    LogUtils.verbose(TAG, "REFESH_UI");
                    refreshUi();
                    break;
                case FINISH_ACTION_MODE_MESSAGE:
                    finishActionMode();
                    break;
                default:
                    break;
            }
        }


    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeManager.getInstance().applyTheme(this,R.style.Theme_Browser_Dark);

        browserController = MainController.getInstance();
        initActionBar();
        initViews();
        initAdapter();
        // Created after initAdapter because setAdapter needs the adapter instance to exist.
        webController = new OfflineWebController(this);
        webController.setOfflinePath(BrowserSettings2.getOfflineWeb());
        webController.setAdapter(adapter);
        // Depends on browserController, which is set a few steps above.
        initWebClient();
    }

    /**
     * The list's title bar is the window's action bar, so the window keeps it.
     */
    @Override
    protected boolean isTitleBarHidden() {
        return false;
    }

    /*初始化action bar*/
    private void initActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.offline_title_bar);
        actionBarView = actionBar.getCustomView();
    }

    private void initViews() {
        statusBarView = findViewById(R.id.status_bar_view_layout);
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        // statusBarHeight is inherited from LYActivity; the spacer view takes that height so the
        // content starts below the status bar.
        layoutParams.height = statusBarHeight;
        statusBarView.setLayoutParams(layoutParams);
        // These buttons live in the custom action-bar view, so initActionBar must have run first.
        backButton = (ImageView) actionBarView.findViewById(R.id.back);
        settingButton = (ImageView) actionBarView.findViewById(R.id.offline_setting);

        backButton.setOnClickListener(toolbarClickListener);
        settingButton.setOnClickListener(toolbarClickListener);

        listView = (ListView) findViewById(R.id.offline_web_list);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        emptyView = (TextView) findViewById(R.id.empty);
    }

    private void initAdapter() {
        adapter = new OfflineHistoryAdapter(this, messageHandler);
        listView.setAdapter(adapter);
    }


    private void initWebClient() {
        Tab tab = browserController.getCurrentTab();
        // With no current tab or no web view, no listener is attached and add_web is only updated
        // when the menu is prepared.
        if (tab == null) {
            return;
        }
        LYWebView webView = (LYWebView) tab.getWebView();
        if (webView != null) {
            // The cast requires the tab's web view client to be an OfflineWebClient.
            webClient = (OfflineWebClient) webView.getWebViewClient();
            webClient.setListener(webClientListener);
        }
    }

    @Override
    protected void onDestroy() {
        if (webClient != null) {
            // Detaches the listener so the client no longer calls back into this finished
            // activity.
            webClient.setListener(null);
        }
        super.onDestroy();
    }

    private void closeActivity() {
        finish();
    }

    private void updateAddWebItem() {
        // add_web is enabled only when the current tab is not the navigation tab and the tab
        // preview is showing. For example, on the navigation tab it is disabled whatever the
        // preview state.
        if (browserController.isNavigationTab() || !MainController.getInstance().isTabPreviewShowing()) {
            addWebItem.setEnabled(false);
        } else {
            if (MainController.getInstance().isTabPreviewShowing()) {
                addWebItem.setEnabled(true);
            }
        }
    }

    private void updateBatchItems() {
        if (adapter != null) {
            // Batch selection and emptying both need at least one item. With zero items, both are
            // greyed out.
            if (adapter.getCount() > 0) {
                batchItem.setEnabled(true);
                emptyMenuItem.setEnabled(true);
            } else {
                batchItem.setEnabled(false);
                emptyMenuItem.setEnabled(false);
            }
        }
    }


    /**
     * Order matters: the action mode is started first, then it receives its custom view, then the
     * menu mode is set from the checked count, and finally onLayoutReady is called.
     */
    private void startMultiSelect() {
        this.multiSelectMenu = new OfflineMenu(this);
        multiSelectMenu.setPanel(multiSelectListener);
        actionMode = startActionMode(multiSelectMenu);

        View customView = createMultiSelectView();
        actionMode.setCustomView(customView);
        //获取选中数量
        int selectedNum = adapter.getCheckedCount();
        multiSelectMenu.setMode(selectedNum);
        onLayoutReady();

    }


    private View createMultiSelectView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View customView = inflater.inflate(R.layout.multiple_select_layout, null);
        selectedNumText = (TextView) customView.findViewById(R.id.selected_num);
        // The count label starts at "0"; updateSelectedCount and toggleSelectAll rewrite it later.
        selectedNumText.setText(getString(R.string.multiple_select_text, "0"));
        selectAllText = (TextView) customView.findViewById(R.id.select_all);
        selectAllText.setOnClickListener(toolbarClickListener);
        return customView;

    }

    //点击确定的时候删除选中items
    private void onDeleteConfirmed() {
        // Removal must come first because clearSelection unchecks every item, which would leave
        // nothing for removeSelectedItems to find.
        removeSelectedItems();
        finishActionMode();
        clearSelection();
    }

    private void removeSelectedItems() {
        adapter.editMode = false;
        // The Iterator's remove lets items be dropped during the walk without a
        // ConcurrentModificationException.
        Iterator<CheckableHistoryItem> it = adapter.items.iterator();
        while (it.hasNext()) {
            CheckableHistoryItem item = it.next();
            if (item.checked) {
                // For each checked item, the local file, the list entry and the bookmark DAO
                // record are removed, in that order.
                deleteLocalFile(item.history.getLocalPath());
                it.remove();
                DaoManager.getInstance(this).getBookmarkDao().delete(item.history);
            }

        }
        adapter.notifyDataSetChanged();
        messageHandler.sendEmptyMessage(REFRESH_UI_MESSAGE);
    }

    private void deleteLocalFile(String fileName) {
        try {
            // The file is deleted only when storage is available, and any failure is swallowed, so
            // the list entry and DAO record are still removed.
            if (ToastUtils2.isStorageAvailable()) {
                File file = new File(fileName);
                file.delete();
            }
        } catch (Exception e) {

        }
    }

    private void refreshUi() {
        LogUtils.verbose(TAG, adapter.items.hashCode() + "=refreshUi=" + adapter.items.size());
        adapter.notifyDataSetChanged();
        updateEmptyView();
        // Rebuilding the menu runs onPrepareOptionsMenu again, which enables or disables batch and
        // empty for the new item count.
        invalidateOptionsMenu();
    }

    private void updateEmptyView() {
        // Exactly one of the list and the empty text is visible. For example, after emptying, the
        // count is 0 and only the empty text shows.
        if (adapter.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        LogUtils.error(TAG, "resultCode" + resultCode);
        // A result code equal to FINISH_ACTION_MODE_MESSAGE (1024) goes to
        // webController.handleResult. Other results are used only when they are RESULT_OK, as a
        // chosen offline location.
        if (resultCode == FINISH_ACTION_MODE_MESSAGE) {
            webController.handleResult(data);
            return;
        }

        if (resultCode == RESULT_OK) {
            handleFileResult(data);
        }
    }

    private void handleFileResult(Intent data) {
        if (data == null) {
            return;
        }
        //保存设置
        BrowserSettings2.setOfflineWeb(data.getDataString());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.offline_option_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The items are looked up again on each prepare, because invalidateOptionsMenu can rebuild
        // the menu.
        optionsMenu = menu;
        addWebItem = menu.findItem(R.id.add_web);
        batchItem = menu.findItem(R.id.batch);
        emptyMenuItem = menu.findItem(R.id.empty_menu);
        updateMenuState(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    //更新选取menu 状态
    private void updateMenuState(Menu menu) {
        updateAddWebItem();
        updateBatchItems();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuId = item.getItemId();
        switch (menuId) {
            case R.id.add_web:
                if (addWebAllowed) {
                    addWebAllowed = false;
                    webController.addWeb();
                }
                break;
            case R.id.batch:
                enterMultiSelect();
                break;
            case R.id.empty_menu:
                // Clearing happens only when the empty-offline dialog's button calls back.
                final ButtonCallback buttonCallback = new ButtonCallback() {
                    @Override
                    public void onClick(View view) {
                        clearAllItems();
                    }
                };
                DialogUtil2.showEmptyOfflineDialog(this, buttonCallback);

            default:
                break;
        }
        // The superclass sees every selected item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    private void clearAllItems() {
        // The background thread gets a copy because adapter.items is cleared right after this call
        // returns.
        List<CheckableHistoryItem> itemList = new ArrayList<>();
        itemList.addAll(adapter.items);
        deleteFilesInBackground(itemList);
        adapter.items.clear();
        messageHandler.sendEmptyMessage(REFRESH_UI_MESSAGE);
    }


    /**
     * Runs on a new thread. It calls the bookmark DAO's deleteAll once, then deletes each listed
     * item's file if storage is available and the file exists, ignoring failures.
     */
    private void deleteFilesInBackground(final List<CheckableHistoryItem> itemList) {
        new Thread() {
            @Override
            public void run() {
                DaoManager.getInstance(OfflineWebActivity.this).getBookmarkDao().deleteAll();
                for (int i = 0; i < itemList.size(); i++) {
                    String localPath = itemList.get(i).history.getLocalPath();
                    if (ToastUtils2.isStorageAvailable()) {
                        File file = new File(localPath);
                        if (file.exists()) {
                            try {
                                file.delete();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        }.start();
    }

    //进入多选模式
    private void enterMultiSelect() {
        // Edit mode is switched on after the action mode starts, and the adapter is then redrawn
        // in that mode.
        if (adapter != null) {
            startMultiSelect();
            adapter.setEditMode(true);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Back handling: if an action mode was started and the adapter is in edit mode, only
     * multi-select ends. Otherwise the activity closes, including when an earlier action mode has
     * already ended edit mode.
     */
    public void initStatusBarHeight() {
        if (actionMode != null) {
            if (adapter.isEditMode()) {
                finishActionMode();
            } else {
                closeActivity();
            }
        } else {
            closeActivity();
        }
    }


    public void finishActionMode() {
        if (actionMode != null) {
            // The action mode is invalidated before it is finished.
            actionMode.invalidate();
            actionMode.finish();
        }
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // The back key is consumed on key up, and the selection is cleared in every case.
            initStatusBarHeight();
            clearSelection();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void toggleSelectAll(String selectAllText) {
        // The label's current text picks the branch. If it reads selectAll, every item is checked,
        // the count shows adapter.getCount() (e.g. 5 of 5) and the label flips to unselectAll;
        // otherwise every item is unchecked and the count shows 0.
        if (this.selectAllText.getText().toString().equals(getResources().getString(R.string.selectAll))) {
            for (int i = 0; i < adapter.items.size(); i++) {
                adapter.items.get(i).checked = true;
            }
            selectedNumText.setText(getString(R.string.multiple_select_text, adapter.getCount() + ""));
            this.selectAllText.setText(getString(R.string.unselectAll));
        } else {
            for (int i = 0; i < adapter.items.size(); i++) {
                adapter.items.get(i).checked = false;
            }
            selectedNumText.setText(getString(R.string.multiple_select_text, "0"));
            this.selectAllText.setText(getString(R.string.selectAll));
        }
        adapter.notifyDataSetChanged();
        //获取选中数量
        int selectedNum = adapter.getCheckedCount();
        multiSelectMenu.setMode(selectedNum);
        if (actionMode != null) {
            actionMode.invalidate();
        }
    }

    /**
     * Only the flags change; callers must repaint the adapter themselves.
     */
    public void clearSelection() {
        for (int i = 0; i < adapter.items.size(); i++) {
            adapter.items.get(i).checked = false;
        }
    }

    private void updateSelectedCount() {
        selectedNumText.setText(getString(R.string.multiple_select_text, adapter.getCheckedCount() + ""));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A long press enters multi-select and flips the pressed row, so that row becomes the
        // first checked item; returning true consumes the press.
        enterMultiSelect();
        toggleItemSelection(position);
        return true;
    }

    private void toggleItemSelection(int position) {
        // After the flip, the adapter, the menu mode, the count label and the select-all label are
        // all refreshed. For example, checking the last unchecked item of 4 makes isAllChecked
        // true, so the label reads unselectAll.
        boolean isChecked = adapter.items.get(position).checked;
        adapter.items.get(position).checked = !isChecked;
        adapter.notifyDataSetChanged();
        //获取选中数量
        int selectedNum = adapter.getCheckedCount();
        multiSelectMenu.setMode(selectedNum);
        if (actionMode != null) {
            actionMode.invalidate();
        }
        updateSelectedCount();
        if (adapter.isAllChecked()) {
            selectAllText.setText(getString(R.string.unselectAll));
        } else {
            selectAllText.setText(getString(R.string.selectAll));
        }
    }

    /**
     * Any exception while probing the path counts as a missing file.
     */
    public boolean isLocalFileExists(String localPath) {
        try {
            File file = new File(localPath);
            if (!file.exists()) {
                return false;
            }
        } catch (Exception e) {

            return false;
        }
        return true;
    }

    private void openItem(int position) {
        String localPath = adapter.items.get(position).history.getLocalPath();
        LogUtils.error(TAG, "localpath" + localPath);
        String url = FILE_SCHEME_PREFIX + localPath;
        LogUtils.error(TAG, "url" + url);
        // For a missing file, the dialog's confirm button opens the item's web URL instead of the
        // local copy.
        if (!isLocalFileExists(localPath)) {
            showMissingFileDialog(adapter.items.get(position).history.getUrl());
            return;
        }
        openOfflinePage(url);
    }

    private void showMissingFileDialog(final String url) {
        ButtonCallback positiveButtonCallback = new ButtonCallback() {
            @Override
            public void onClick(View view) {
                openOfflinePage(url);
            }
        };
        DialogUtil2.showOfflineOpenDialog(this, positiveButtonCallback);

    }

    private void openOfflinePage(String url) {
        LogUtils.verbose(TAG, "open offline web=" + url);
        // The page opens in a tab through MainController and the list closes.
        MainController.getInstance().openUrlInTab(url, true);
        closeActivity();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In edit mode a tap only toggles selection; otherwise it opens the page.
        if (adapter.isEditMode()) {
            toggleItemSelection(position);
        } else {
            openItem(position);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_offline_web;
    }

    /**
     * The only way to make add_web act again after it has been tapped.
     */
    public void setAddWebAllowed(boolean allowed) {
        this.addWebAllowed = allowed;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        handleConfigChange(newConfig);
    }

    /**
     * The multi-select menu is refreshed only when isLocaleChanged reports the locale changed.
     * actionMode is non-null here because startMultiSelect sets it together with multiSelectMenu.
     */
    private void handleConfigChange(Configuration newConfig) {
        // Only a locale change is acted on here.
        if (!isLocaleChanged(newConfig)) {
            return;
        }
        if (multiSelectMenu != null) {
            multiSelectMenu.onSelectionChanged();
            actionMode.invalidate();
        }
    }
}
