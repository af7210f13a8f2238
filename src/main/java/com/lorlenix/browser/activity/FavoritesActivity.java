/*
 * Shows bookmarks and history as two pages of a swipeable pager under one shared toolbar, where
 * the user can open entries, send them to the background or to the navigation shortcuts, and
 * batch-edit checked items. Database reads run on short-lived threads and post their lists to the
 * activity's handler, which updates the toolbar's empty-state flags on the UI thread. The pages
 * get the same handler and post MSG_RELOAD_LIST or MSG_UNCHECK_ALL back to it. While multiEditMode
 * is set, the pager and the tab buttons are locked until the toolbar returns to its normal bars. A
 * registered bookmark-change listener reloads every page.
 */
package com.lorlenix.browser.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorlenix.browser.R;
import com.lorlenix.browser.config.ConfigChangeChecker;
import com.lorlenix.browser.controller.BrowserController;
import com.lorlenix.browser.controller.FavoritesListener;
import com.lorlenix.browser.controller.ThemeManager;
import com.lorlenix.browser.db.DatabaseManager;
import com.lorlenix.browser.extended.dialog.ShortcutCallback;
import com.lorlenix.browser.model.data.BookMarkBean;
import com.lorlenix.browser.model.data.HistoryItem;
import com.lorlenix.browser.model.data.NavShortcut;
import com.lorlenix.browser.utils.DialogUtil;
import com.lorlenix.browser.utils.NavShortcutManager;
import com.lorlenix.browser.view.ActivityTracker;
import com.lorlenix.browser.view.adapter.FavoritesPageAdapter;
import com.lorlenix.browser.view.adapter.MultiCheckedRecord.MultiCheckedState;
import com.lorlenix.browser.widget.LYViewPager;

import java.util.ArrayList;
import java.util.List;

public class FavoritesActivity extends LYActivity implements FavoritesListener {

    /**
     * Read from the launching intent's extras under ENTER_TYPE_KEY and handed to the pages through
     * getEnterType; it stays null when the intent carries no extras.
     */
    public enum EnterType {
    	FROM_WEBJS,
    	FROM_ONLINEAPP
    }

	public static final String ENTER_TYPE_KEY = "enter_favorites_type";

	/**
	 * Public so that pages holding this activity's handler can post them: MSG_RELOAD_LIST leaves
	 * edit mode and reloads the current tab's list, and MSG_UNCHECK_ALL redraws every page.
	 */
	public static final int MSG_RELOAD_LIST = 300;
	public static final int MSG_UNCHECK_ALL = 301;

    private static final int INVALID_TAB = -1;
    /**
     * Tab indices are also positions in pages and in the pager, so they must match the order in
     * which createPagerAdapter adds the pages: bookmarks first at 0, history at 1.
     */
    public static final int TAB_BOOKMARK = 0;
    private static final int DEFAULT_TAB = TAB_BOOKMARK;
    private static final int TAB_HISTORY = 1;

	private static final int MSG_REFRESH_ALL = 302;
	private static final int MSG_REFRESH_HISTORY = 303;
	private static final int MSG_BOOKMARKS_LOADED = 401;
	private static final int MSG_HISTORY_LOADED = 402;

	private List<FavoritesPage> pages = new ArrayList<FavoritesPage>();
	/**
	 * Starts at INVALID_TAB so that the first selection of any tab is not skipped as a repeat;
	 * showPage sets it to the index it shows.
	 */
	private int currentTabIndex = INVALID_TAB;

	private FavoritesToolbar toolbar;

	private EnterType enterType;
	private LYViewPager favoritesPager;
	private FavoritesPage currentPage;
	private FavoritesPage bookmarkPage;
	private FavoritesPage historyPage;
	private FavoritesPageAdapter pagerAdapter;

	public FavoritesBarHelper folderBar;
	/**
	 * True between enterEditMode and exitEditMode; both check it, so repeated calls never toggle
	 * pager scrolling or the page's edit mode twice.
	 */
	private boolean multiEditMode;

	/**
	 * Mirrors the last checked state the current page reported; it is true only for CHECKED_ALL,
	 * and the select-all button sends its inverse to the page.
	 */
	private boolean allChecked;

	/**
	 * Handles every toolbar and bottom-bar button. The checked items are read before the switch,
	 * and first is the first of them, or null when none are checked. The single-item actions edit,
	 * move and open in background use first.
	 */
	private View.OnClickListener toolbarClickListener = new View.OnClickListener() {
    	@Override
		public void onClick(View v) {
    		List<FavoritesItem> datas = currentPage.getCheckedItems();
    		FavoritesItem first = null;
			if (datas != null && datas.size() > 0) {
				first = datas.get(0);
			}

            switch (v.getId()) {
            case R.id.appbar_edit_back_layout:
            	handleBack();
				break;

            case R.id.select_all:
            	currentPage.setAllChecked(!allChecked);
            	break;

            case R.id.favorites_appbar_nomal_layout:
                finish();
                break;

            case R.id.bookmark_bottombar_delete:
            case R.id.history_bottombar_edit_delete:
            	currentPage.deleteChecked(true);
                break;

            case R.id.bookmark_bottombar_edit:
            	currentPage.editItem(first);
            	handleBack();
                break;

            case R.id.bookmark_bottombar_move:
            	moveSelected(datas, first);
            	handleBack();
                break;

            case R.id.bookmark_bottombar_open_background:
            case R.id.history_bottombar_edit_open_background:
            	openInBackground(first);
            	// Posting MSG_RELOAD_LIST after opening returns the toolbar to normal and queries
            	// the current tab's list again, on the handler's thread.
            	handler.sendEmptyMessage(MSG_RELOAD_LIST);
                break;

            case R.id.bookmark_bottombar_nomal_create_folder:
            	folderBar.createFolder();
                break;

            case R.id.bookmark_bottombar_nomal_batch:
            case R.id.history_bottombar_nomal_batch:
                currentPage.startBatchEdit();
            	break;

            case R.id.history_bottombar_nomal_delete:
                currentPage.deleteAll();
                break;

            default:
                break;
            }
    	}
    };

    /**
     * Both tab buttons go through selectTab, the same path a swipe takes through
     * pageChangeListener, so a tap and a swipe keep currentTabIndex and the highlighting in step.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
    	@Override
		public void onClick(View arg0) {
    		switch (arg0.getId()) {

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

    private ImageView bookmarkButton;

    private ImageView historyButton;
    private View bookmarkTab;
    private View historyTab;

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

    	@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
    	}

    	@Override
		public void onPageSelected(int arg0) {
    		selectTab(arg0);
    	}

    	@Override
		public void onPageScrollStateChanged(int state) {
    	}
    };

    /**
     * Each bookmark change reported by BookmarkChangeObserver becomes MSG_REFRESH_ALL, so the
     * reload runs on the handler's thread rather than the thread that sent the notice.
     */
    private PageStateListener pageStateListener = new PageStateListener() {

    	@Override
		public void onChanged() {
    		onBookmarksChanged();
    	}
    };

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView. The later steps depend on
        // their order: initViews creates the toolbar that the load results write to and finds the
        // pager and tab views that setupPager and showPage use, and the listeners are registered
        // only once the pages exist.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ThemeManager.getInstance().applyTheme(this, R.style.Theme_Browser_Dark_NoTitle);

		setContentView(R.layout.favorites);
		initFolderBar();
		readEnterType();
		initViews();
		setupPager();
		registerListeners();
    }

	private void initFolderBar() {
		folderBar = FavoritesBarHelper.getInstance(this);
    }

	private void readEnterType() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			enterType = (EnterType)bundle.getSerializable(ENTER_TYPE_KEY);
		}
	}

	private void initViews() {
		toolbar = new FavoritesToolbar(this, toolbarClickListener);
		toolbar.attach(findViewById(R.id.favorites_layout));
		loadBookmarks();
		loadHistory();

        favoritesPager = (LYViewPager) findViewById(R.id.favorites_viewpager);
        bookmarkTab = findViewById(R.id.tab_image_bookmark);
		historyTab = findViewById(R.id.tab_history);

        bookmarkButton = (ImageView) findViewById(R.id.bookmark);
		historyButton = (ImageView) findViewById(R.id.history);

        bookmarkButton.setOnClickListener(tabClickListener);
		historyButton.setOnClickListener(tabClickListener);
	}

	/**
	 * Queries all bookmarks off the main thread and posts the list as MSG_BOOKMARKS_LOADED; the
	 * handler then uses only its size, to set the toolbar's bookmark state.
	 */
	public void loadBookmarks() {
    	new Thread() {
    		@Override
			public void run() {
    			List<BookMarkBean> result = DatabaseManager.getInstance(FavoritesActivity.this)
    					.getBookmarkDao().queryAll();

    			Message message = handler.obtainMessage();
    			message.obj = result;
    			message.what = MSG_BOOKMARKS_LOADED;
    			handler.sendMessage(message);
    		}
    	}.start();
    }

    /**
     * Example: an empty list sets hasBookmarks to false, and one or more rows set it to true.
     */
    private void updateBookmarkEmptyState(List<BookMarkBean> result) {
    	if (result.size() > 0) {
    		toolbar.setHasBookmarks(true);
    	} else {
    		toolbar.setHasBookmarks(false);
    	}
    }

    /**
     * Follows the same pattern as loadBookmarks, but for history: it queries with a null argument
     * and posts MSG_HISTORY_LOADED.
     */
    public void loadHistory() {
    	new Thread() {
    		@Override
			public void run() {
    			List<HistoryItem> list = DatabaseManager.getInstance(FavoritesActivity.this).
    					getHistoryDao().query((String)null);
                Message message = handler.obtainMessage();
                message.obj = list;
                message.what = MSG_HISTORY_LOADED;
                handler.sendMessage(message);
    		}
    	}.start();
    }

    private void updateHistoryEmptyState(List<HistoryItem> result) {
    	if (result.size() > 0) {
    		toolbar.setHasHistory(true);
    	} else {
    		toolbar.setHasHistory(false);
    	}
    }

    /**
     * The back key, the edit-bar back button and the edit and move actions all come here. In edit
     * mode it only restores the normal bars; otherwise it closes the activity.
     */
    private void handleBack() {
    	if (currentPage.isEditMode()) {
    		showNormalToolbar();
    	} else {
    		finish();
    	}
    }

	/**
	 * Restores the normal title bar and the current tab's normal bottom bar, then leaves edit
	 * mode.
	 */
	private void showNormalToolbar() {
		toolbar.showNormalTitleBar(true);
		if (currentTabIndex == TAB_BOOKMARK) {
            toolbar.showBookmarkNormalBar(true);
        } else {
            toolbar.showHistoryNormalBar(true);
        }

        exitEditMode();
	}

    /**
     * Undoes enterEditMode: it re-enables swiping and the tab buttons, turns off the page's edit
     * mode and clears allChecked. It does nothing when edit mode is already off.
     */
    private void exitEditMode() {
    	if (multiEditMode) {
    		multiEditMode = false;
    		favoritesPager.enableScroll();
    		bookmarkButton.setEnabled(true);
			historyButton.setEnabled(true);

    		currentPage.setEditMode(false);
    		updateCheckedState(MultiCheckedState.CHECKED_NONE);
    	}
    }

    /**
     * Hands the checked items to BookMarkFolderActivity through its static setter before starting
     * it. The intent carries the move action and the first checked item's folder id as the
     * preselected folder.
     */
    private void moveSelected(List<FavoritesItem> datas, FavoritesItem FavoritesItem) {
    	Intent intent = new Intent(FavoritesActivity.this, BookMarkFolderActivity.class);
        BookMarkFolderActivity.setSelectedItems(datas);
    	intent.putExtra("BOOKMARK_ACTION_KEY", BookMarkFolderActivity.ACTION.MOVE);
    	intent.putExtra("BOOKMARK_SELECT_FOLDER", FavoritesItem.getFolderId());
    	startActivity(intent);
    }

    /**
     * Builds both pages, attaches the adapter and opens on DEFAULT_TAB. It calls showPage directly
     * rather than selectTab, so no second bookmark query starts here; initViews has already
     * started one.
     */
    private void setupPager() {
    	pagerAdapter = createPagerAdapter();
		favoritesPager.setAdapter(pagerAdapter);
		favoritesPager.setOnPageChangeListener(pageChangeListener);

		showPage(DEFAULT_TAB);
    }

    private FavoritesPageAdapter createPagerAdapter() {
    	bookmarkPage = createBookmarkPage();
    	historyPage = createHistoryPage();
    	pages.add(bookmarkPage);
        pages.add(historyPage);
		return new FavoritesPageAdapter(this, pages);
    }

	/**
	 * The page gets the activity's handler so that it can post MSG_RELOAD_LIST and
	 * MSG_UNCHECK_ALL.
	 */
	private FavoritesPage createBookmarkPage() {
        FavoritesPage page = new BookmarkPage(this, 0);
        page.setTitle(getResources().getString(R.string.bookmarks));
		page.setHandler(handler);
		return page;
	}

	private FavoritesPage createHistoryPage() {
        FavoritesPage page = new HistoryPage(this);
        page.setTitle(getResources().getString(R.string.history));
		page.setHandler(handler);
		return page;
	}

    /**
     * Ignores a tap on the tab already shown. After showPage, currentTabIndex already equals idx,
     * so the reload check is true only when the bookmark tab was just chosen: going from history
     * (1) to bookmarks (0) queries bookmarks again, while going to history does not.
     */
    private void selectTab(int idx) {
    	if (currentTabIndex != idx) {
    		showPage(idx);
    		toolbar.setBookmarkTabSelected(idx == TAB_BOOKMARK);
    		if (currentTabIndex == TAB_BOOKMARK) {
                loadBookmarks();
            }
    	}
    }

    /**
     * Sets currentPage first, because toolbar actions and checked-state callbacks all act on it;
     * the activated flags then highlight exactly one tab view and one button.
     */
    private void showPage(int index) {
    	currentPage = pages.get(index);
		favoritesPager.setCurrentItem(index);

    	currentTabIndex = index;
    	if (index == TAB_BOOKMARK) {
            bookmarkTab.setActivated(true);
            historyTab.setActivated(false);
            bookmarkButton.setActivated(true);
            historyButton.setActivated(false);
        } else {
            bookmarkTab.setActivated(false);
            historyTab.setActivated(true);
            bookmarkButton.setActivated(false);
            historyButton.setActivated(true);
        }
    }

    /**
     * Paired with onDestroy, which removes this listener and unregisters from ActivityTracker.
     */
    private void registerListeners() {
		BookmarkChangeObserver.getInstance().addListener(pageStateListener);
		ActivityTracker.getInstance().register(this);
	}

	public void onBookmarksChanged() {
		handler.sendEmptyMessage(MSG_REFRESH_ALL);
	}

	public void onHistoryChanged() {
		handler.sendEmptyMessage(MSG_REFRESH_HISTORY);
	}

    /**
     * Each page reloads its data, and then all pages redraw.
     */
    private void reloadAllPages() {
    	for (int i=0; i<pages.size(); i++) {
    		pages.get(i).reloadData();
    	}
    	refreshAllPages();
    }

    private void reloadHistoryPages() {
    	for (int i=0; i<pages.size(); i++) {
    		pages.get(i).reloadData();
    	}
    }

    /**
     * Redraws the views only, without reloading data; MSG_UNCHECK_ALL uses this.
     */
    private void refreshAllPages() {
		for (int i=0; i<pages.size(); i++) {
			pages.get(i).refreshView();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == OffLineEditActivity.RESULT_SAVE_OK) {
			finish();
        }
	}

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_BOOKMARKS_LOADED:
				List<BookMarkBean> bookmarks = (List<BookMarkBean>)msg.obj;
				updateBookmarkEmptyState(bookmarks);
				break;

			case MSG_HISTORY_LOADED:
				List<HistoryItem> histories = (List<HistoryItem>)msg.obj;
				updateHistoryEmptyState(histories);
				break;

			case MSG_REFRESH_ALL:
            	reloadAllPages();
            	break;

			case MSG_REFRESH_HISTORY:
				reloadHistoryPages();
				break;

			case MSG_RELOAD_LIST:
				showNormalToolbar();
				if (currentTabIndex == TAB_BOOKMARK) {
					loadBookmarks();
				} else {
					loadHistory();
				}
				break;

			case MSG_UNCHECK_ALL:
				refreshAllPages();
				break;

			default:
				break;
			}
		}
	};

	@Override
    protected void onResume() {
		super.onResume();
    }

	@Override
    protected void onPause() {
		// Dismisses any dialog shown through DialogUtil before the activity pauses.
		flushStatistics();
		super.onPause();
    }

	@Override
	protected void onStop() {
		release();
		super.onStop();
	}

	@Override
    protected void onDestroy() {
		// Undoes registerListeners.
		BookmarkChangeObserver.getInstance().removeListener();
		ActivityTracker.getInstance().unregister();
        super.onDestroy();
    }

    private void flushStatistics() {
		DialogUtil.dismissDialog();
	}

	@Override
	public void onEnterEditMode() {
		toolbar.setTitle(getString(R.string.multiple_select_text, "0"));
		enterEditMode();
		toolbar.showNormalTitleBar(false);
        if (currentTabIndex == TAB_BOOKMARK) {
            toolbar.showBookmarkNormalBar(false);
        } else {
            toolbar.showHistoryNormalBar(false);
        }
	}

	@Override
	public void release() {
		// nothing to do
	}

	/**
	 * Locks the pager and both tab buttons so the user cannot leave the page being edited; only
	 * currentPage enters edit mode.
	 */
	private void enterEditMode() {
		if (!multiEditMode) {
			multiEditMode = true;
			favoritesPager.disableScroll();
			bookmarkButton.setEnabled(false);
			historyButton.setEnabled(false);

			currentPage.setEditMode(true);
		}
	}

	private void updateCheckedState(MultiCheckedState state) {
		allChecked = MultiCheckedState.CHECKED_ALL == state;
	}

	@Override
	public void onCheckedStateChanged(MultiCheckedState state) {
		updateCheckedState(state);
	}

	@Override
	public void openUrl(String url) {
    	BrowserController.getInstance().openUrl(url, true);
		finish();
    }

	@Override
	public void openInBackground(FavoritesItem item) {
		BrowserController.getInstance().openInBackground(item.getUrl(), true);
	}

	@Override
	public Uri addToNavigation(final String url, String title, Bitmap thumbnail) {
        final NavShortcutManager navManager = NavShortcutManager.getInstance(this);
        final NavShortcut shortcut = navManager.createShortcut(title, url);

        Uri uri = null;

        if (isBookmarked(url)) {
            DialogUtil.showShortcutExistsDialog(this, new ShortcutCallback() {
                @Override
                public void onClick(View view) {
                    NavShortcutManager.getInstance(FavoritesActivity.this).addShortcut(shortcut);
                }
            });
        } else {
            uri = navManager.addShortcut(shortcut);
            if (uri == null) {
                Toast.makeText(this, R.string.navigation_add_failed,
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.send_to_navigation, Toast.LENGTH_SHORT).show();
            }
        }

        return uri;
	}

    private boolean isBookmarked(String url) {
        return DatabaseManager.getInstance(this).getNavigationDao().contains(url);
    }

    @Override
    public EnterType getEnterType() {
		return enterType;
	}

	@Override
	public void updateShortcutButton(String url, ImageButton shortCutBtn) {
		shortCutBtn.setEnabled(!isBookmarked(url));
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void handleConfigChange(Configuration newConfig) {
		Resources resources = getResources();
		if (ConfigChangeChecker.getInstance()
				.hasChanged(resources.getConfiguration(), newConfig)) {

			updateToolbarCount();

			if (currentPage != null) {
				currentPage.onConfigurationChanged(newConfig);
			}

			updateActionBarTabs();
			flushStatistics();
		}
	}

	@Override
	public void onCheckedChanged() {
		boolean isBackNormal = !currentPage.isEditMode();
		if (isBackNormal) {
			return;
		}

		updateToolbarCount();
		updateToolbarFlags();

		if (currentTabIndex == TAB_BOOKMARK) {
			toolbar.showBookmarkEditBar();
		} else {
			toolbar.showHistoryEditBar();
		}
	}

	/**
	 * Example: with 3 items checked, the title is formatted with "3" and setCheckedCount receives
	 * 3; the select-all label reads unselect only while allChecked is true.
	 */
	private void updateToolbarCount() {
		int count = currentPage.getCheckedCount();
		String selectedCount = getString(R.string.multiple_select_text, "" + count);
		toolbar.setTitle(selectedCount);

		if (allChecked) {
			toolbar.setSelectAllText(R.string.unselectAll);
		} else {
			toolbar.setSelectAllText(R.string.selectAll);
		}
		toolbar.setCheckedCount(count);
	}

    /**
     * The flag becomes true as soon as any checked item has type 1, and the loop stops there; with
     * no checked items it stays false.
     */
    private void updateToolbarFlags() {
		List<FavoritesItem> selectedItems = currentPage.getCheckedItems();
        toolbar.setFolderSelected(false);
        for (int i=0; i<selectedItems.size(); i++) {
            if (selectedItems.get(i).getType() == 1) {
                toolbar.setFolderSelected(true);
                break;
            }
            toolbar.setFolderSelected(false);
        }
    }

    private void updateActionBarTabs() {
    	if (getActionBar().getTabCount() == 2) {
            getActionBar().getTabAt(TAB_BOOKMARK).setText(R.string.bookmarks);
            getActionBar().getTabAt(TAB_HISTORY).setText(R.string.history);
        }
    }

    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			handleBack();
			ret = true;
		} else {
			ret = super.onKeyUp(keyCode, event);
		}
		return ret;
	}
}
