/*
 * Hosts two pages in a swipeable pager, a bookmark list and a history page, with tab images and
 * indicators that mirror the selected page and a toolbar that switches between a normal bar and a
 * multi-select edit bar. Bookmark and history records are queried on short-lived background
 * threads and posted to the main-thread handler, which enables or disables the toolbar's batch
 * buttons depending on whether each list is empty. The pages report multi-select entry, selection
 * changes and checked state through the page callback methods, and this activity keeps the edit
 * flag, the all-selected flag and the locked paging and tabs in step. onCreate must run initViews
 * before setupPager, because selecting the first page touches the pager and tab views.
 * registerListeners puts this activity into two singletons, and onDestroy clears both.
 */
package com.xp.browser.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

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
import com.xp.browser.view.adapter.WindowPagerAdapter;
import com.xp.browser.widget.LYViewPager;

import java.util.ArrayList;
import java.util.List;

public class FavoritesActivity extends LYActivity implements BookMarkPageCallback {
    /**
     * Intent key for the EnterType read in readIntent; when the intent has no extras, enterType
     * stays null and getEnterType returns null.
     */
    public static final String EXTRA_ENTER_FAVORITES_TYPE = "enter_favorites_type";

    public static final int DEFAULT_TAB = 0;
    private static final int TAB_BOOKMARK = 0; // 书签Tab
    private static final int TAB_HISTORY = 1; // 历史记录Tab

    /**
     * Initial value of currentTab, so it differs from every real tab until setupPager selects
     * DEFAULT_TAB.
     */
    private static final int NO_TAB = -1;
    /**
     * Message codes handled by handler; the two public ones can be posted by the pages, which
     * receive the handler through setHandler.
     */
    public static final int MSG_REFRESH_CURRENT_TAB = 300;

    public static final int MSG_REFRESH_PAGES = 301; // 刷新所有页面
    private static final int MSG_DATA_CHANGED = 302; // 数据DB发生改变
    private static final int MSG_PAGES_RESET = 303;
    /**
     * Posted by the background loaders, with the queried list in msg.obj.
     */
    private static final int MSG_BOOKMARKS_LOADED = 401;
    private static final int MSG_HISTORY_LOADED = 402;

    // 打开该页面的方式
    private EnterType enterType;
    // 是否处于编辑模式
    private boolean inEditMode;
    // 页面是否全选
    private boolean allSelected;
    // 状态栏高度View
    private View statusBarView;

    public enum EnterType {
        FROM_WEBJS, FROM_ONLINEAPP
    }

    /**
     * Created in initManager; the toolbar listener uses it to show the create-folder dialog.
     */
    public DialogManager favoritesManager;

    // 分页控件
    private LYViewPager viewPager;
    // 页面适配器
    private WindowPagerAdapter pagerAdapter;
    // 页面集合
    private List<BookmarkPanelBase> pages = new ArrayList<>();
    // 当前页面
    private int currentTab = NO_TAB;
    /**
     * currentPage is always pages.get(currentTab), because both are assigned together in
     * selectPage.
     */
    private BookmarkPanelBase currentPage;
    private BookmarkPanelBase bookmarkPage;
    private BookmarkPanelBase historyPage;

    // ToolBar
    private FavoritesToolbar toolbar;
    // tabs
    private View bookmarkTabIndicator;
    private View historyTabIndicator;
    // tab
    private ImageView bookmarkTab;
    private ImageView historyTab;

    /**
     * Reads the current page's items at click time and takes the first one as item, or null when
     * the list is empty. Move, edit and open-in-background all act on that first item, and move
     * and edit then call handleBack to leave edit mode.
     */
    private View.OnClickListener toolbarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final List<HistoryItem> items = currentPage.getItems();
            final HistoryItem item = (items != null && items.size() > 0) ? items.get(0) : null;
            switch (v.getId()) {
                case R.id.appbar_edit_back_layout:
                    handleBack();
                    break;
                case R.id.favorites_appbar_nomal_layout:
                    finish();
                    break;
                case R.id.bookmark_bottombar_nomal_batch:
                case R.id.history_bottombar_nomal_batch:
                    currentPage.exitEditMode();
                    break;
                case R.id.bookmark_bottombar_nomal_create_folder:
                    favoritesManager.showAddFileDialog();
                    break;
                case R.id.bookmark_bottombar_delete:
                case R.id.history_bottombar_edit_delete:
                    currentPage.setDisplayEnabled(true);
                    break;
                case R.id.bookmark_bottombar_move:
                    openMoveFolder(items, item);
                    handleBack();
                    break;
                case R.id.bookmark_bottombar_edit:
                    currentPage.onItemSelected(item);
                    handleBack();
                    break;
                case R.id.bookmark_bottombar_open_background:
                case R.id.history_bottombar_edit_open_background:
                    openBookmark(item);

                    // Restores the normal toolbar and reloads the current tab's data on the main
                    // thread once the bookmark has been opened.
                    handler.sendEmptyMessage(MSG_REFRESH_CURRENT_TAB);
                    break;
                case R.id.history_bottombar_nomal_delete:
                    currentPage.onShown();
                    break;
                case R.id.select_all:
                    // Toggles based on allSelected, which onCheckedStateChanged keeps in step with
                    // the page's checked state.
                    currentPage.setSelectAll(!allSelected);
                    break;
            }
        }
    };

    /**
     * Maps the two tab image ids to tab constants; selectTab ignores a click on the tab that is
     * already selected.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.bookmark:
                    selectTab(TAB_BOOKMARK);
                    break;
                case R.id.history:
                    selectTab(TAB_HISTORY);
                    break;
                default:
                    break;
            }
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        // Keeps the tab images and indicators in step when the user swipes instead of tapping a
        // tab.
        @Override
        public void onPageSelected(int position) {
            // 当滑动的时候，选择同时改变
            selectTab(position);
        }
    };

    /**
     * Registered as the dispatcher's first callback; it goes through onDataChanged so the reload
     * runs on the handler's thread, not the caller's.
     */
    private Callback dataChangeListener = new Callback() {
        @Override
        public void onAction() {
            onDataChanged();
        }
    };

    /**
     * Created during activity construction, so it is bound to the main thread's looper; the loader
     * threads post their results here so that toolbar changes happen on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_CURRENT_TAB:
                    showNormalToolbar();
                    // On the bookmark tab this reloads the bookmark records; on any other tab it
                    // reloads history.
                    if (currentTab == TAB_BOOKMARK) {
                        initStatusBarHeight();
                    } else {
                        loadHistory();
                    }
                    break;

                case MSG_REFRESH_PAGES:
                    notifyAllPages();
                    break;

                case MSG_DATA_CHANGED:
                    // Clears selections and refreshes empty state on every page, then re-queries
                    // history for the history toolbar's batch button.
                    reloadAllPages();
                    loadHistory();
                    break;

                case MSG_PAGES_RESET:
                    resetAllPages();
                    break;
                case MSG_HISTORY_LOADED:
                    // Unchecked cast; loadHistory is the only code shown that posts this code, and
                    // it puts a list of this type in msg.obj.
                    List<com.xp.browser.model.data.HistoryItem> list = (List<com.xp.browser.model.data.HistoryItem>) msg.obj;
                    updateHistoryEmptyState(list);
                    break;
                case MSG_BOOKMARKS_LOADED:
                    List<BookMarkBean> bookmarks = (List<BookMarkBean>) msg.obj;
                    updateBookmarkEmptyState(bookmarks);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme is applied after super.onCreate; the calls that follow depend on each other in
        // this order: the toolbar and tab views built in initViews are used by setupPager.
        ThemeManager.getInstance().applyTheme(this, R.style.Theme_Browser_Dark_NoTitle);
        initManager();
        readIntent();
        initViews();
        setupPager();
        registerListeners();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.favorites;
    }

    /**
     * 初始化工具类
     */
    private void initManager() {
        favoritesManager = DialogManager.create(this);
    }

    private void readIntent() {
        final Bundle extras = getIntent().getExtras();
        if (extras != null)
            enterType = (EnterType) extras.getSerializable(EXTRA_ENTER_FAVORITES_TYPE);
    }

    private void initViews() {
        statusBarView = findViewById(R.id.status_bar_view_layout);
        ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
        // Sizes the spacer view to the inherited statusBarHeight value so content starts below the
        // status bar.
        params.height = statusBarHeight;
        statusBarView.setLayoutParams(params);

        // The toolbar is bound before the loaders start, because their results arrive in
        // handleMessage and update it.
        toolbar = new FavoritesToolbar(this, toolbarClickListener);
        toolbar.bind(findViewById(R.id.favorites_layout));

        // 加载书签
        initStatusBarHeight();

        //加载历史历史记录
        loadHistory();


        viewPager = (LYViewPager) findViewById(R.id.favorites_viewpager);
        bookmarkTabIndicator = findViewById(R.id.tab_image_bookmark);
        historyTabIndicator = findViewById(R.id.tab_history);
        bookmarkTab = (ImageView) findViewById(R.id.bookmark);
        historyTab = (ImageView) findViewById(R.id.history);
        bookmarkTab.setOnClickListener(tabClickListener);
        historyTab.setOnClickListener(tabClickListener);
    }

    /**
     * Despite its name, queries all bookmark records through the online-app DAO on a new thread
     * and posts them as MSG_BOOKMARKS_LOADED. Each call starts its own thread, so several calls
     * can be in flight, and the handler applies their results in arrival order.
     */
    public void initStatusBarHeight() {
        new Thread() {
            @Override
            public void run() {
                List<BookMarkBean> list = DaoManager.getInstance(FavoritesActivity.this).getOnlineAppDao().queryAll();
                Message message = handler.obtainMessage();
                message.obj = list;
                message.what = MSG_BOOKMARKS_LOADED;
                handler.sendMessage(message);
            }
        }.start();
    }

    private void updateBookmarkEmptyState(List<BookMarkBean> bookmarks) {
        // Batch is enabled only for a non-empty list: for example, 3 bookmarks enables it and 0
        // disables it.
        if (bookmarks.size() > 0) {
            toolbar.setBatchEnabled(true);
        } else {
            toolbar.setBatchEnabled(false);
        }
    }

    public void loadHistory() {
        new Thread() {
            @Override
            public void run() {
                List<com.xp.browser.model.data.HistoryItem> list = DaoManager.getInstance(FavoritesActivity.this)
                        .getRecommendUrlSetDao().query((String) null);
                Message message = handler.obtainMessage();
                message.obj = list;
                message.what = MSG_HISTORY_LOADED;
                handler.sendMessage(message);
            }
        }.start();
    }

    private void updateHistoryEmptyState(List<com.xp.browser.model.data.HistoryItem> bookmarks) {
        if (bookmarks.size() > 0) {
            toolbar.setHistoryBatchEnabled(true);
        } else {
            toolbar.setHistoryBatchEnabled(false);
        }
    }

    private void handleBack() {
        // Outside edit mode, back closes the activity; inside it, back only returns to the normal
        // toolbar.
        if (!currentPage.isEditMode()) {
            this.finish();
            return;
        }
        showNormalToolbar();
    }

    /**
     * 退出批量操作面板
     */
    private void exitEditMode() {
        // The guard makes repeated exits harmless; exiting also clears allSelected through
        // CHECKED_NONE.
        if (!inEditMode) {
            return;
        }
        inEditMode = false;
        viewPager.enablePaging();
        bookmarkTab.setEnabled(true);
        historyTab.setEnabled(true);
        currentPage.setEditMode(false);
        updateAllSelected(MultiCheckedRecord.MultiCheckedState.CHECKED_NONE);
    }

    private void showNormalToolbar() {
        // Passes true to the toolbar setters here, the opposite of onMultiSelectEntered, which
        // passes false to the same setters.
        toolbar.setEditMode(true);
        if (currentTab == TAB_BOOKMARK) {
            toolbar.setBookmarkBottomBar(true);
        } else {
            toolbar.setHistoryBottomBar(true);
        }
        exitEditMode();
    }

    private void openMoveFolder(List<HistoryItem> items, HistoryItem item) {
        final Intent intent = new Intent(this, BookMarkFolderActivity.class);
        // The list to move is handed over through a static setter before the activity starts, and
        // the first item's id travels as the folder extra.
        BookMarkFolderActivity.setPendingMoveList(items);
        intent.putExtra("BOOKMARK_ACTION_KEY", BookMarkFolderActivity.ACTION.MOVE);
        intent.putExtra("BOOKMARK_SELECT_FOLDER", item.getId());
        startActivity(intent);
    }

    private void setupPager() {
        pagerAdapter = createPages();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        // Selects the first page directly, without selectTab, so the toolbar bottom bar is not
        // switched and no reload is started here.
        selectPage(DEFAULT_TAB);
    }

    private WindowPagerAdapter createPages() {
        bookmarkPage = createBookmarkPage();
        historyPage = createHistoryPage();

        // Insertion order makes each page's index equal its tab constant: bookmark at 0 and
        // history at 1. selectPage relies on this mapping.
        pages.add(bookmarkPage);
        pages.add(historyPage);
        return new WindowPagerAdapter(this, pages);
    }

    /**
     * 创建书签页面了
     */
    private BookmarkPanelBase createBookmarkPage() {
        BookmarkPanelBase page = new BookmarkListPanel(this, 0);
        page.setTitle(getResources().getString(R.string.bookmarks));
        page.setHandler(handler);
        return page;
    }

    /**
     * 创建历史纪录页面。
     */
    private BookmarkPanelBase createHistoryPage() {
        BookmarkPanelBase page = new BookmarkPage(this);
        page.setTitle(getResources().getString(R.string.history));
        page.setHandler(handler);
        return page;
    }

    /**
     * 选择Tab
     *
     * @param position
     */
    private void selectTab(int position) {
        final int oldPosition = currentTab;
        // Re-selecting the current tab does nothing. For example, going from history (1) to
        // bookmark (0) selects page 0, sets the normal bottom bar for bookmarks and reloads the
        // bookmark records.
        if (oldPosition == position) {
            return;
        }

        selectPage(position);

        toolbar.setBottomBarNormal(position == TAB_BOOKMARK);

        if (currentTab == TAB_BOOKMARK) {
            initStatusBarHeight();
        }
    }

    /**
     * 选择Page
     *
     * @param position
     */
    private void selectPage(int position) {
        // currentPage and currentTab are updated together here; the branch below marks exactly one
        // tab image and one indicator as activated.
        currentPage = pages.get(position);
        viewPager.setCurrentItem(position);
        currentTab = position;

        if (currentTab == TAB_BOOKMARK) {
            bookmarkTabIndicator.setActivated(true);
            historyTabIndicator.setActivated(false);
            bookmarkTab.setActivated(true);
            historyTab.setActivated(false);
        } else {
            bookmarkTabIndicator.setActivated(false);
            historyTabIndicator.setActivated(true);
            bookmarkTab.setActivated(false);
            historyTab.setActivated(true);
        }
    }

    private void registerListeners() {
        // Both registrations are reversed in onDestroy.
        CallbackDispatcher.getInstance().setFirstCallback(dataChangeListener);
        FavoritesDataManager.getInstance().setActivity(this);
    }

    public void onDataChanged() {
        handler.sendEmptyMessage(MSG_DATA_CHANGED);
    }

    public void onPagesReset() {
        handler.sendEmptyMessage(MSG_PAGES_RESET);
    }

    private void reloadAllPages() {
        for (int i = 0; i < pages.size(); i++) {
            final BookmarkPanelBase page = pages.get(i);
            // Unlike resetAllPages, this also refreshes every page's empty state afterwards.
            page.clearSelection();
        }
        notifyAllPages();
    }

    private void resetAllPages() {
        // Only clears selections; it does not call updateEmptyState.
        for (int i = 0; i < pages.size(); i++) {
            final BookmarkPanelBase page = pages.get(i);
            page.clearSelection();
        }
    }

    private void notifyAllPages() {
        for (int i = 0; i < pages.size(); i++) {
            final BookmarkPanelBase page = pages.get(i);
            page.updateEmptyState();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the result code is checked: a result of 1024 from any started activity closes this
        // one.
        switch (resultCode) {
            case 1024:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // saveState only dismisses the duplicate-bookmark dialog, so it is not left showing while
        // the activity is paused.
        saveState();
        super.onPause();
    }

    @Override
    protected void onStop() {
        onViewHidden();
        super.onStop();
    }

    @Override
    public void onViewHidden() {
    }

    @Override
    protected void onDestroy() {
        CallbackDispatcher.getInstance().clearFirstCallback();
        FavoritesDataManager.getInstance().clearActivity();
        super.onDestroy();
    }

    private void saveState() {
        DialogUtil2.dismissDuplicateBookmarkDialog();
    }

    @Override
    public void onMultiSelectEntered() {
        // The selection counter starts at "0"; updateSelectionTitle later replaces it with the
        // page's real count.
        toolbar.setSelectedText(getString(R.string.multiple_select_text, "0"));
        enterEditMode();
        toolbar.setEditMode(false);
        if (currentTab == TAB_BOOKMARK) {
            toolbar.setBookmarkBottomBar(false);
        } else {
            toolbar.setHistoryBottomBar(false);
        }
    }

    private void enterEditMode() {
        // The guard prevents entering edit mode twice. While in edit mode, paging and both tabs
        // are disabled so the selection stays on a single page.
        if (inEditMode) {
            return;
        }
        inEditMode = true;
        viewPager.disablePaging();
        bookmarkTab.setEnabled(false);
        historyTab.setEnabled(false);
        currentPage.setEditMode(true);
    }

    private void updateAllSelected(MultiCheckedRecord.MultiCheckedState state) {
        // True only for CHECKED_ALL; a partial selection counts the same as no selection.
        allSelected = MultiCheckedRecord.MultiCheckedState.CHECKED_ALL == state;
    }

    @Override
    public void onCheckedStateChanged(MultiCheckedRecord.MultiCheckedState state) {
        updateAllSelected(state);
    }

    @Override
    public void openUrlAndFinish(String url) {
        // Opens the URL in a tab and closes the activity; openBookmark below loads the URL but
        // leaves the activity open.
        MainController.getInstance().openUrlInTab(url, true);
        finish();
    }

    @Override
    public void openBookmark(HistoryItem item) {
        MainController.getInstance().loadUrl(item.getUrl(), true);
    }

    @Override
    public Uri addToNavigation(String url, String title, Bitmap icon) {
        final OnlineAppItemManager manager = OnlineAppItemManager.getInstance(this);
        // The item is created before the duplicate check so the dialog's confirm button can insert
        // the same item.
        final OnlineAppItem item = manager.createItem(title, url);
        if (isUrlBookmarked(url)) {
            // When the URL is already recorded, this returns null right after showing the dialog,
            // whatever the user later chooses; any insert from the dialog happens afterwards and
            // shows no toast.
            DialogUtil2.showDuplicateBookmarkDialog(this, new ButtonCallback() {
                @Override
                public void onClick(View view) {
                    OnlineAppItemManager.getInstance(FavoritesActivity.this).insertItem(item);
                }
            });
            return null;
        }

        final Uri uri = manager.insertItem(item);
        // A null uri from insertItem is treated as a failure and shown as a toast; the uri is
        // returned either way.
        if (uri == null) {
            Toast.makeText(FavoritesActivity.this, R.string.navigation_add_failed,
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(FavoritesActivity.this, R.string.send_to_navigation,
                    Toast.LENGTH_SHORT).show();
        }
        return uri;
    }

    private boolean isUrlBookmarked(String url) {
        return DaoManager.getInstance(FavoritesActivity.this)
                .getSearchHistoryDao().contains(url);
    }

    @Override
    public EnterType getEnterType() {
        return enterType;
    }

    @Override
    public void updateAddButton(String url, ImageButton navButton) {
        // The navigation button is disabled whenever the same DAO check used by addToNavigation
        // finds the URL.
        navButton.setEnabled(!isUrlBookmarked(url));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void applyConfigChange(Configuration newConfig) {
        Resources resources = getResources();
        // Acts only when the locale changes, and then refreshes the selection title, the current
        // page, the tab titles and any open duplicate dialog.
        if (!LocaleHelper.getInstance().isSameLocale(resources.getConfiguration(), newConfig)) {
            updateSelectionTitle();
            BookmarkPanelBase page = this.currentPage;
            if (page != null) {
                page.onConfigurationChanged(newConfig);
            }
            updateTabTitles();
            saveState();
        }
    }

    @Override
    public void onSelectionChanged() {
        // 非编辑模式，没有SelectionChange
        if (!currentPage.isEditMode()) {
            return;
        }

        updateSelectionTitle();
        updateFolderActions();
        // The bottom-bar button refresh depends on which tab is in edit mode.
        if (currentTab == TAB_BOOKMARK) {
            toolbar.refreshButtons();
        } else {
            toolbar.refreshHistoryButtons();
        }
    }

    private void updateSelectionTitle() {
        // getItemCount supplies the selection counter, and the same count is passed to setMode so
        // the toolbar can adjust to it.
        final int count = currentPage.getItemCount();
        String countStr = "" + count;
        String selectedText = getString(R.string.multiple_select_text, countStr);
        toolbar.setSelectedText(selectedText);
        // The button label shows the action a click would take: unselect when everything is
        // already selected, select all otherwise.
        if (allSelected) {
            toolbar.setSelectAllText(R.string.unselectAll);
        } else {
            toolbar.setSelectAllText(R.string.selectAll);
        }
        toolbar.setMode(count);
    }

    private void updateFolderActions() {
        final List<HistoryItem> items = currentPage.getItems();
        // The flag becomes true at the first folder and the loop stops there. With no items the
        // flag is cleared.
        toolbar.setEditing(false);
        for (int i = 0; i < items.size(); i++) {
            final HistoryItem item = items.get(i);
            // 类型 1 表示文件夹
            if (item.getType() == BookMarkBean.TYPE_FOLDER) {
                toolbar.setEditing(true);
                return;
            }
            toolbar.setEditing(false);
        }
    }

    /**
     * 重新设置 TAB 的标题，以防显示为 默认语言
     */
    private void updateTabTitles() {
        // Titles are only rewritten when the action bar has exactly two tabs, so the
        // index-to-title mapping holds.
        if (getActionBar().getTabCount() == 2) {
            getActionBar().getTabAt(0).setText(R.string.bookmarks);
            getActionBar().getTabAt(1).setText(R.string.history);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is handled on key-up and the event is consumed, so the default back
        // handling does not also run.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            handleBack();
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

}
