/*
 * Shows the bookmarks inside one folder, whose id and title come from the launching intent, in a
 * list panel with a bottom bar that switches between normal and multi-select modes. onCreate reads
 * the extras first, then builds the panel and bar, starts a background count of the folder's
 * items, and registers a dispatcher callback that clears the selection when the dispatcher fires.
 * The panel reports selection changes back through the BookMarkPageCallback methods, which update
 * the bar's count, select-all text and move state, while bar clicks route back into the panel. The
 * handler carries messages from the panel and the dispatcher onto the main thread. totalCount and
 * selectedCount track how many items remain after a move to another folder.
 */
package com.xp.browser.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.xp.browser.R;
import com.xp.browser.controller.BookMarkPageCallback;
import com.xp.browser.controller.MainController;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.db.DaoManager;
import com.xp.browser.extended.dialog.ButtonCallback;
import com.xp.browser.locale.LocaleHelper;
import com.xp.browser.model.data.BookMarkBean;
import com.xp.browser.model.data.OnlineAppItem;
import com.xp.browser.utils.DialogUtil2;
import com.xp.browser.utils.OnlineAppItemManager;
import com.xp.browser.view.FavoritesDataManager;
import com.xp.browser.view.adapter.MultiCheckedRecord;

import java.util.List;

/**
 * 书签（子）页面,子文件夹页面
 */
public class BookMarkChildActivity extends LYActivity implements BookMarkPageCallback
{
    /**
     * Intent extra keys read by readIntentExtras; a launch without the id leaves folderId at
     * NO_FOLDER_ID (-1).
     */
    public static final String FOLDER_ID_EXTRA = "FOLDERID";
    public static final String FOLDER_TITLE_EXTRA = "FOLDERTITLE";
    /**
     * Handler message codes: 300 returns the bar to normal mode, 301 refreshes the empty state and
     * options menu, and 302 clears the selection and refreshes.
     */
    private static final int MSG_REFRESH_ADAPTER = 302;
    public static final int REQUEST_NONE = 0;
    public static final int MSG_REFRESH_LIST = 300;
    public static final int MSG_REFRESH_MENU = 301;
    /**
     * Request code for the folder picker launched by startFolderPicker and matched in
     * onActivityResult.
     */
    private static final int REQUEST_MOVE_FOLDER = 122;
    //Bookmarks activity result code
    public static final int RESULT_URL_OPENED = 1024;

    private static final int NO_FOLDER_ID = -1;
    private String folderTitle;
    private BookmarkChildAppBar bottomBar;
    private View statusBarView;
    /**
     * Guards enterEditMode and exitEditMode so that repeated calls in the same mode do nothing.
     */
    private boolean editing;
    /**
     * True only while the panel reports CHECKED_ALL; the select-all button toggles to its
     * opposite.
     */
    private boolean allSelected;
    /**
     * Items in this folder, first written by loadThread off the main thread and lowered after a
     * successful move.
     */
    private int totalCount;
    /**
     * Size of the selection at the last bar click; an empty selection leaves the previous value in
     * place.
     */
    private int selectedCount;
    private BookmarkPanelBase listManager;
    private int folderId = NO_FOLDER_ID;

    /**
     * Queries this folder's bookmarks off the main thread, then on the main thread enables batch
     * actions only when the folder is not empty. It reads bottomBar, so it is started at the end
     * of initViews after the bar is bound. A Thread can start only once, so initViews must run
     * once per instance.
     */
    private Thread loadThread = new Thread()
    {
        @Override
        public void run()
        {
            final List<BookMarkBean> items = DaoManager.getInstance(BookMarkChildActivity.this).getOnlineAppDao().queryByFolder(folderId);
            totalCount = items.size();
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (items.size() > 0)
                    {
                        bottomBar.setBatchEnabled(true);
                    }
                    else
                    {
                        bottomBar.setBatchEnabled(false);
                    }
                }
            });
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // The panel's items list serves as the selection; its first entry is the target of the
            // single-item actions and stays null when the list is empty.
            List<HistoryItem> selectedItems = listManager.getItems();
            HistoryItem selectedItem = null;
            if (selectedItems != null && selectedItems.size() > 0)
            {
                selectedItem = selectedItems.get(0);
                selectedCount = selectedItems.size();
            }
            switch (view.getId())
            {
                // Tapping the normal-mode bar area makes the panel leave edit mode.
                case R.id.bookmark_child_bottombar_nomal_layout:
                    listManager.exitEditMode();
                    break;
                case R.id.appbar_edit_back_layout:
                    handleBack();
                    break;
                case R.id.app_bar_title_parent:
                    finish();
                    break;
                case R.id.select_all:
                    // The panel later reports its new checked state through onCheckedStateChanged,
                    // which updates allSelected for the next toggle.
                    listManager.setSelectAll(!allSelected);
                    break;
                case R.id.bookmark_bottombar_open_background:
                    openBookmark(selectedItem);
                    // After opening in the background, MSG_REFRESH_LIST returns the bar to normal
                    // mode.
                    handler.sendEmptyMessage(MSG_REFRESH_LIST);
                    break;
                case R.id.bookmark_bottombar_edit:
                    listManager.onItemSelected(selectedItem);
                    handleBack();
                    break;
                case R.id.bookmark_bottombar_delete:
                    listManager.setDisplayEnabled(bottomBar.editing);
                    break;
                case R.id.bookmark_bottombar_move:
                    // Move hands the whole selection to the picker, then leaves edit mode while
                    // the picker is open.
                    startFolderPicker(selectedItems, selectedItem);
                    handleBack();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ThemeManager.getInstance().applyTheme(this, R.style.Theme_Browser_Dark_NoTitle);
        // Extras must be read before initViews, because the panel, loadThread and the bar title
        // all use folderId or folderTitle.
        readIntentExtras();

        initViews();
        registerDataObserver();
    }

    private void readIntentExtras()
    {
        Intent intent = getIntent();
        folderId = intent.getIntExtra(FOLDER_ID_EXTRA, NO_FOLDER_ID);
        folderTitle = intent.getStringExtra(FOLDER_TITLE_EXTRA);
    }

    private void initViews()
    {
        statusBarView = findViewById(R.id.status_bar_view_layout);
        ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
        // Sizes the top spacer to statusBarHeight inherited from LYActivity.
        params.height = statusBarHeight;
        statusBarView.setLayoutParams(params);

        listManager = createListManager();
        View listView = listManager.getView();
        LinearLayout listLayout = (LinearLayout) findViewById(R.id.bookmark_child_listview_layout);
        listLayout.addView(listView);

        bottomBar = new BookmarkChildAppBar(this, clickListener);
        bottomBar.bind(findViewById(R.id.bookmark_child_layout));
        bottomBar.setTitleText(folderTitle);
        // Started last, because its main-thread part reads bottomBar.
        loadThread.start();
    }

    private BookmarkPanelBase createListManager()
    {
        BookmarkPanelBase listManager = new BookmarkListPanel(this, folderId);
        // The panel posts the MSG_* codes to this activity's handler.
        listManager.setHandler(handler);

        return listManager;
    }

    /**
     * Back leaves multi-select first and closes the page only from normal mode; the back key, the
     * edit-back button and the edit and move actions all route here.
     */
    private void handleBack()
    {
        if (listManager.isEditMode()) {
            showNormalBar();
        } else {
            finish();
        }
    }

    private void showNormalBar()
    {
        // The bar's flags are passed true for normal mode here and false in onMultiSelectEntered,
        // the opposite of the activity's editing field.
        bottomBar.setEditMode(true);
        bottomBar.setBottomEditMode(true);
        exitEditMode();
    }

    private void startFolderPicker(List<HistoryItem> selectedItems, HistoryItem selectedItem)
    {
        Intent intent = new Intent(BookMarkChildActivity.this, BookMarkFolderActivity.class);
        // The list goes through a static field before launch, because the picker reads it when a
        // folder is clicked.
        BookMarkFolderActivity.setPendingMoveList(selectedItems);
        intent.putExtra(BookMarkFolderActivity.EXTRA_ACTION_KEY, BookMarkFolderActivity.ACTION.MOVE);
        // The first selected item's id becomes the picker's selected folder; the picker reports
        // RESULT_FOLDER_CHANGED only when the destination differs from it.
        intent.putExtra(BookMarkFolderActivity.EXTRA_SELECT_FOLDER, selectedItem.getId());
        startActivityForResult(intent, REQUEST_MOVE_FOLDER);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.bookmark_child;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only a move that the picker reports as changing folder affects the counts.
        boolean changed = requestCode == REQUEST_MOVE_FOLDER
                && resultCode == BookMarkFolderActivity.RESULT_FOLDER_CHANGED;

        if (!changed)
        {
            return;
        }
        // Example: totalCount 5 and selectedCount 2 gives totalCount 3 with batch still enabled; 2
        // and 2 disables batch and leaves totalCount at 2.
        if ((totalCount - selectedCount) <= 0)
        {
            bottomBar.setBatchEnabled(false);
        }
        else
        {
            totalCount -= selectedCount;
        }
    }

    private void registerDataObserver()
    {
        // The dispatcher holds one second-callback slot, cleared again in onDestroy; the folder
        // picker fires it after saving a move.
        CallbackDispatcher.getInstance().setSecondCallback(new Callback()
        {
            @Override
            public void onAction()
            {
                // Posts MSG_REFRESH_ADAPTER, so clearing the selection runs on the main thread.
                initStatusBarHeight();
            }
        });
    }


    public void initStatusBarHeight()
    {
        handler.sendEmptyMessage(MSG_REFRESH_ADAPTER);
    }

    private void refreshListAndMenu()
    {
        listManager.updateEmptyState();
        invalidateOptionsMenu();
    }

    private void clearSelectionAndRefresh()
    {
        listManager.clearSelection();
        refreshListAndMenu();
    }

    @Override
    public void onMultiSelectEntered()
    {
        // The counter starts at "0" on entering multi-select.
        String count = getString(R.string.multiple_select_text, "0");
        bottomBar.setSelectedCount(count);
        enterEditMode();

        bottomBar.setEditMode(false);
        bottomBar.setBottomEditMode(false);
    }

    private void enterEditMode()
    {
        if (editing)
        {
            return;
        }

        editing = true;
        listManager.setEditMode(true);
    }

    private void exitEditMode()
    {
        if (!editing)
        {
            return;
        }
        // Closes the duplicate-bookmark dialog if it is showing.
        dismissProgress();

        editing = false;
        listManager.setEditMode(false);

        // Leaving edit mode resets allSelected to false.
        setAllChecked(MultiCheckedRecord.MultiCheckedState.CHECKED_NONE);
    }

    @Override
    public void onViewHidden()
    {

    }

    @Override
    public FavoritesActivity.EnterType getEnterType()
    {
        return null;
    }

    @Override
    public void onSelectionChanged()
    {
        // Selection callbacks that arrive outside edit mode are ignored.
        if (!listManager.isEditMode())
        {
            return;
        }

        updateSelectionBar();
        updateMoveState();

        // The bar refreshes after both the count and the folder mark are set.
        bottomBar.refreshState();
    }

    /**
     * Marks on the bar whether the selection holds a folder (type 1), which disables move and open
     * in background. Example: types [0, 1] clear the mark and then set it. An empty list leaves
     * the state unchanged.
     */
    private void updateMoveState()
    {
        List<HistoryItem> list = listManager.getItems();
        for (int i = 0; i < list.size(); i++)
        {
            if (list.get(i).getType() == BookMarkBean.TYPE_FOLDER)
            {
                bottomBar.setEditing(true);
                break;
            }
            bottomBar.setEditing(false);
        }
    }

    private void updateSelectionBar()
    {
        // getItemCount supplies the selected count shown in the bar and passed to setMode.
        int count = listManager.getItemCount();
        String text = getString(R.string.multiple_select_text, String.valueOf(count));
        bottomBar.setSelectedCount(text);

        if (allSelected)
        {
            bottomBar.setSelectAllText(R.string.unselectAll);
        }
        else
        {
            bottomBar.setSelectAllText(R.string.selectAll);
        }
        bottomBar.setMode(count);
    }

    @Override
    public void onCheckedStateChanged(MultiCheckedRecord.MultiCheckedState newState)
    {
        setAllChecked(newState);
    }

    private void setAllChecked(MultiCheckedRecord.MultiCheckedState newState)
    {
        allSelected = (MultiCheckedRecord.MultiCheckedState.CHECKED_ALL == newState);
    }

    @Override
    public void openUrlAndFinish(String url)
    {
        MainController.getInstance().openUrlInTab(url, true);
        // The result code tells the caller that a URL was opened in a tab.
        setResult(RESULT_URL_OPENED);
        finish();
    }

    @Override
    public Uri addToNavigation(String url, String title, Bitmap icon)
    {
        OnlineAppItemManager manager = OnlineAppItemManager.getInstance(this);
        final OnlineAppItem item = manager.createItem(title, url);
        // The URL is looked up in the search history DAO; on a match, the dialog's confirm button
        // inserts the item anyway. Null is returned because any insert happens later.
        if (isNavigationAdded(url))
        {
            DialogUtil2.showDuplicateBookmarkDialog(this, new ButtonCallback()
            {
                @Override
                public void onClick(View view)
                {
                    OnlineAppItemManager.getInstance(BookMarkChildActivity.this).insertItem(item);
                }
            });
            return null;
        }
        // insertItem returns null on failure, which shows the failure toast.
        Uri uri = manager.insertItem(item);
        if (uri == null)
        {
            Toast.makeText(this, R.string.navigation_add_failed, Toast.LENGTH_SHORT).show();
        }
        else
        {
            Toast.makeText(this, R.string.send_to_navigation, Toast.LENGTH_SHORT).show();
        }
        return uri;
    }

    private boolean isNavigationAdded(String url)
    {
        return DaoManager.getInstance(this).getSearchHistoryDao().exists(url);
    }

    @Override
    protected void onPause()
    {
        dismissProgress();
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        // Empties the dispatcher slot so it no longer calls into this finished activity.
        CallbackDispatcher.getInstance().clearSecondCallback();
        FavoritesDataManager.getInstance().clearActivity();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        applyConfiguration(newConfig);
    }

    private void applyConfiguration(Configuration newConfig)
    {
        Configuration current = getResources().getConfiguration();
        // Only a change that keeps the same locale refreshes the bar and panel here; a locale
        // change returns at once.
        if (!LocaleHelper.getInstance().isSameLocale(current, newConfig))
        {
            return;
        }
        updateSelectionBar();
        if (listManager != null)
        {
            listManager.onConfigurationChanged(newConfig);
        }
        dismissProgress();
    }

    private void dismissProgress()
    {
        DialogUtil2.dismissDuplicateBookmarkDialog();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // Back is handled on key up and consumed, so handleBack decides between leaving edit mode
        // and finishing.
        if (KeyEvent.KEYCODE_BACK == keyCode)
        {
            handleBack();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void updateAddButton(String url, ImageButton startImage)
    {

    }

    @Override
    public void openBookmark(HistoryItem item)
    {
        MainController.getInstance().loadUrl(item.getUrl(), true);
    }

    /**
     * Created during construction on the main thread, so messages from the panel and the
     * dispatcher run there.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MSG_REFRESH_LIST:
                    showNormalBar();
                    break;
                case MSG_REFRESH_MENU:
                    refreshListAndMenu();
                    break;
                case MSG_REFRESH_ADAPTER:
                    clearSelectionAndRefresh();
                    break;
                default:
                    break;
            }
        }
    };
}
