/*
 * Robolectric tests that drive the browser's bookmark, history, clear-data, sync and offline-page
 * screens the way a user reaches them from the browser's menu. Each test starts the stub server,
 * seeds rows through BookmarkTestSupport, starts the browser, and builds each following screen
 * from the intent the previous one started. It then clicks that screen's views and checks the
 * stored bookmarks, history and home-page entries. Work that finishes off the main thread is
 * awaited by polling with eventually. SystemBrowser is a content provider registered under the
 * "browser" authority that serves the rows the sync test imports.
 */
package com.xp.browser.activity;

import static com.xp.browser.activity.BookmarkTestSupport.bookmark;
import static com.xp.browser.activity.BookmarkTestSupport.bookmarks;
import static com.xp.browser.activity.BookmarkTestSupport.eventually;
import static com.xp.browser.activity.BookmarkTestSupport.folder;
import static com.xp.browser.activity.BookmarkTestSupport.history;
import static com.xp.browser.activity.BookmarkTestSupport.menuItem;
import static com.xp.browser.activity.BookmarkTestSupport.select;
import static com.xp.browser.activity.BookmarkTestSupport.visit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebViewDatabase;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.xp.browser.BrowserActivity;
import com.xp.browser.R;
import com.xp.browser.SettingsJobsSupport;
import com.xp.browser.controller.MainController;
import com.xp.browser.controller.TabController2;
import com.xp.browser.db.DaoManager;
import com.xp.browser.model.data.BookMarkBean;
import com.xp.browser.model.data.HistoryItem2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The bookmark jobs from the browser's start, through its menu and settings: add and edit a
 * bookmark, browse and organise the favorites, the history and its clearing, clearing browsing
 * data, importing (sync), offline pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BookmarkTestSupport.ShadowIconDatabase.class)
public class BookmarkJobsTest {
    /**
     * The application Robolectric created for the current test; every DAO lookup below goes
     * through it.
     */
    private Application app;
    /**
     * Assigned as the first step of each test, so tearDown can stop it even when a later assertion
     * fails.
     */
    private Process server;

    /**
     * Runs before every test, because singletons kept from an earlier test in the same process
     * would otherwise point at that test's application.
     */
    @Before
    public void setUp() throws Exception {
        BookmarkTestSupport.resetSingletons();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Runs after every test, pass or fail, so the next test can start its own server.
     */
    @After
    public void tearDown() throws Exception {
        SettingsJobsSupport.stopServer(server);
    }

    /**
     * Covers the whole path: menu item 1 opens the editor, save stores the bookmark, and the
     * editor reopened from the favorites moves the bookmark into a folder.
     */
    @Test
    public void addBookmarkThenEditIt() throws Exception {
        server = SettingsJobsSupport.startServer();
        // Created before the browser starts, so the folder picker later lists two rows: root and
        // News.
        BookMarkBean news = folder(app, "News");
        BrowserActivity browser = SettingsJobsSupport.startBrowser();
        // The loaded page's title is what the editor must prefill.
        String title = BookmarkTestSupport.openPage("http://page.example/").getTitle();

        // the menu's "add bookmark": title and address of the page, saved to the bookmarks and the home page
        AddBookmarkActivity editor = Robolectric.buildActivity(AddBookmarkActivity.class, menuItem(browser, 1)).setup().get();
        assertEquals(title, ((EditText) editor.findViewById(R.id.bookmark_title)).getText().toString());
        assertEquals("http://page.example/", ((EditText) editor.findViewById(R.id.bookmark_address)).getText().toString());
        // The home-page option starts off, so this click turns it on; the second test saves
        // without it and finds no home entry.
        editor.findViewById(R.id.add_online_app).performClick();
        editor.findViewById(R.id.save).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(title, bookmarks(app).getByUrl("http://page.example/").getTitle());
        // Home-page entries are kept by the search-history DAO, so the home-page option is checked
        // there.
        assertTrue(DaoManager.getInstance(app).getSearchHistoryDao().containsUrl("http://page.example/"));

        // edit from the favorites: new title, and the folder picked in the folder list
        FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class, menuItem(browser, 0)).setup().get();
        ListView list = favorites.findViewById(R.id.bookmark_list);
        // Two rows: the News folder and the bookmark just saved.
        assertTrue(eventually(() -> list.getAdapter().getCount() == 2));
        select(list, title);
        favorites.findViewById(R.id.bookmark_bottombar_edit).performClick();
        // The edit button only starts an intent; building the editor from that intent reproduces
        // the launch.
        editor = Robolectric.buildActivity(AddBookmarkActivity.class, shadowOf(favorites).getNextStartedActivity()).setup().get();
        ((EditText) editor.findViewById(R.id.bookmark_title)).setText("Renamed");
        editor.findViewById(R.id.layout_chose_folder).performClick();
        // Kept because Robolectric does not carry a result between activities built by hand;
        // receiveResult below needs this same intent.
        Intent pick = shadowOf(editor).getNextStartedActivity();
        BookMarkFolderActivity picker = Robolectric.buildActivity(BookMarkFolderActivity.class, pick).setup().get();
        ListView folders = picker.findViewById(R.id.bookmark_folder_listview);
        assertTrue(eventually(() -> folders.getAdapter().getCount() == 2)); // root, News
        // Position 1 is News, since position 0 is the root.
        folders.performItemClick(null, 1, 1);
        shadowOf(editor).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        editor.findViewById(R.id.save).performClick();

        // Polled, because the stored title may change only after the save returns.
        assertTrue(eventually(() -> "Renamed".equals(bookmarks(app).getByUrl("http://page.example/").getTitle())));
        assertEquals(news.getId(), bookmarks(app).getByUrl("http://page.example/").getFolderId());
    }

    /**
     * Flips both options on an existing bookmark and checks that the home page receives it.
     */
    @Test
    public void editBookmarkIntoTheHomePageOnly() throws Exception {
        server = SettingsJobsSupport.startServer();
        BrowserActivity browser = SettingsJobsSupport.startBrowser();
        String title = BookmarkTestSupport.openPage("http://page.example/").getTitle();
        AddBookmarkActivity editor = Robolectric.buildActivity(AddBookmarkActivity.class, menuItem(browser, 1)).setup().get();
        // Saved with the defaults: bookmark on, home page off, so the home-page DAO must not hold
        // the URL yet.
        editor.findViewById(R.id.save).performClick();
        assertTrue(editor.isFinishing());
        assertFalse(DaoManager.getInstance(app).getSearchHistoryDao().containsUrl("http://page.example/"));

        // edit from the favorites: the bookmark option off, the home page option on
        FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class, menuItem(browser, 0)).setup().get();
        ListView list = favorites.findViewById(R.id.bookmark_list);
        assertTrue(eventually(() -> list.getAdapter().getCount() > 0));
        select(list, title);
        favorites.findViewById(R.id.bookmark_bottombar_edit).performClick();
        editor = Robolectric.buildActivity(AddBookmarkActivity.class, shadowOf(favorites).getNextStartedActivity()).setup().get();
        // One click turns the bookmark option off and the next turns the home-page option on.
        editor.findViewById(R.id.add_bookmark).performClick();
        editor.findViewById(R.id.add_online_app).performClick();
        editor.findViewById(R.id.save).performClick();

        assertTrue(editor.isFinishing());
        assertTrue(DaoManager.getInstance(app).getSearchHistoryDao().containsUrl("http://page.example/"));
    }

    /**
     * Seeds one folder holding Inner plus two root bookmarks, so the root list shows three rows:
     * News, Top, Other.
     */
    @Test
    public void browseAndOrganiseFavorites() throws Exception {
        server = SettingsJobsSupport.startServer();
        BookMarkBean news = folder(app, "News");
        bookmark(app, "Inner", "http://inner.example/", news.getId());
        bookmark(app, "Top", "http://top.example/", BookMarkBean.ROOT_FOLDER_ID);
        bookmark(app, "Other", "http://other.example/", BookMarkBean.ROOT_FOLDER_ID);
        BrowserActivity browser = SettingsJobsSupport.startBrowser();

        FavoritesActivity activity = Robolectric.buildActivity(FavoritesActivity.class, menuItem(browser, 0)).setup().get();
        ListView list = activity.findViewById(R.id.bookmark_list);
        assertTrue(eventually(() -> list.getAdapter().getCount() == 3));

        // a folder opens its own list
        list.performItemClick(null, 0, 0);
        Intent child = shadowOf(activity).getNextStartedActivity();
        BookMarkChildActivity childActivity = Robolectric.buildActivity(BookMarkChildActivity.class, child).setup().get();
        ListView childList = childActivity.findViewById(R.id.bookmark_list);
        assertTrue(eventually(() -> childList.getAdapter().getCount() == 1));

        // a new folder from the bar, then the old one renamed
        activity.findViewById(R.id.bookmark_bottombar_nomal_create_folder).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.new_folder_edit)).setText("Work");
        dialog.findViewById(R.id.positive).performClick();
        // Four rows once Work joins News, Top and Other.
        assertTrue(eventually(() -> list.getAdapter().getCount() == 4));
        select(list, "News");
        // For a selected folder, "edit" opens the name dialog instead of the bookmark editor.
        activity.findViewById(R.id.bookmark_bottombar_edit).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.new_folder_edit)).setText("Daily");
        dialog.findViewById(R.id.positive).performClick();
        // The rename is written before the click returns, so no polling is needed.
        assertEquals("Daily", bookmarks(app).getById(news.getId()).getTitle());

        // batch move into a folder (folder list: root, Daily, Work)
        assertTrue(eventually(() -> list.getAdapter().getCount() == 4));
        select(list, "Top");
        activity.findViewById(R.id.bookmark_bottombar_move).performClick();
        BookMarkFolderActivity picker = Robolectric.buildActivity(BookMarkFolderActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView folders = picker.findViewById(R.id.bookmark_folder_listview);
        // Three rows in the picker: root, Daily (the renamed News) and Work.
        assertTrue(eventually(() -> folders.getAdapter().getCount() == 3));
        // Picking Daily moves Top next to Inner, so that folder holds 2 bookmarks.
        folders.performItemClick(null, 1, 1);
        assertEquals(2, bookmarks(app).queryByFolder(news.getId()).size());

        // open in the background: a new tab behind the favorites
        assertTrue(eventually(() -> list.getAdapter().getCount() == 3));
        select(list, "Other");
        activity.findViewById(R.id.bookmark_bottombar_open_background).performClick();
        // The new tab is looked up in the tab controller; the favorites screen stays open, which
        // is what "background" means here.
        assertTrue(eventually(() -> TabController2.getInstance(MainController.getInstance()).getTabs().stream()
                .anyMatch(tab -> "http://other.example/".equals(tab.getUrl()))));
        assertFalse(activity.isFinishing());

        // batch delete, after asking
        assertTrue(eventually(() -> !activity.findViewById(R.id.bookmark_bottombar_edit_layout).isShown()));
        select(list, "Other");
        activity.findViewById(R.id.bookmark_bottombar_delete).performClick();
        // Deleting asks first; nothing is removed until the dialog's positive button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertTrue(eventually(() -> !bookmarks(app).containsUrl("http://other.example/")));
    }

    /**
     * Opening the favorites from the home shortcuts shows an add button on each row instead of
     * plain browsing.
     */
    @Test
    public void bookmarkAddedToHomeShortcutsKeepsItsTitle() throws Exception {
        server = SettingsJobsSupport.startServer();
        bookmark(app, "Top", "http://top.example/", BookMarkBean.ROOT_FOLDER_ID);
        BrowserActivity browser = SettingsJobsSupport.startBrowser();

        // the favorites as the home shortcuts' "add" opens them: each row adds its page there
        Intent fromShortcuts = new Intent(menuItem(browser, 0)).putExtra(
                FavoritesActivity.EXTRA_ENTER_FAVORITES_TYPE, FavoritesActivity.EnterType.FROM_ONLINEAPP);
        FavoritesActivity activity = Robolectric.buildActivity(FavoritesActivity.class, fromShortcuts).setup().get();
        ListView list = activity.findViewById(R.id.bookmark_list);
        assertTrue(eventually(() -> list.getAdapter().getCount() == 1));
        // The row is built straight from the adapter, so its button can be clicked without laying
        // out the list.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.add_navi_btn).performClick();
        assertTrue(eventually(() -> DaoManager.getInstance(app).getSearchHistoryDao().containsUrl("http://top.example/")));
        // The query matches a substring of the URL; the home entry must keep the bookmark's title,
        // "Top".
        assertEquals("Top", DaoManager.getInstance(app).getSearchHistoryDao().query("top.example").get(0).getTitle());
    }

    /**
     * Seeds an old visit and makes a new one, then checks how the history screen groups them by
     * day and that clearing empties it.
     */
    @Test
    public void historyRecordedThenCleared() throws Exception {
        server = SettingsJobsSupport.startServer();
        // Three days back, so this visit falls in the third group, "earlier", not today or
        // yesterday.
        visit(app, "Old", "http://old.example/", System.currentTimeMillis() - 3 * 24 * 3600_000L);
        BrowserActivity browser = SettingsJobsSupport.startBrowser();
        BookmarkTestSupport.openPage("http://visited.example/");
        // The newest visit comes first, so index 0 is the page just opened.
        assertEquals("http://visited.example/", history(app).query(null).get(0).getUrl());

        FavoritesActivity activity = Robolectric.buildActivity(FavoritesActivity.class, menuItem(browser, 0)).setup().get();
        // Switches the favorites screen to its history tab.
        activity.findViewById(R.id.history).performClick();
        ExpandableListView days = activity.findViewById(R.id.bookmark_listview);
        // today, yesterday, earlier: the titles are there at once, the visits once AsyncTask's shared executor loads them
        assertTrue(eventually(() -> days.getExpandableListAdapter() != null
                && days.getExpandableListAdapter().getGroupCount() == 3
                && days.getExpandableListAdapter().getChildrenCount(0) + days.getExpandableListAdapter().getChildrenCount(2) > 0));
        // Today holds only the page just opened and earlier holds only Old, which leaves yesterday
        // empty.
        assertEquals(1, days.getExpandableListAdapter().getChildrenCount(0));
        assertEquals(1, days.getExpandableListAdapter().getChildrenCount(2));

        activity.findViewById(R.id.history_bottombar_nomal_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertTrue(eventually(() -> history(app).query(null).isEmpty()));
    }

    @Test
    public void clearBrowsingData() throws Exception {
        server = SettingsJobsSupport.startServer();
        BrowserActivity browser = SettingsJobsSupport.startBrowser();
        // Recorded after the browser starts, so the clearing must remove data written while the
        // app is running.
        visit(app, "Seen", "http://seen.example/", System.currentTimeMillis());
        CookieManager.getInstance().setCookie("http://seen.example/", "k=v");

        // Menu item 6 opens the settings.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, menuItem(browser, 6)).setup().get();
        settings.findViewById(R.id.setting_clear_data).performClick();
        ClearDataActivity activity = Robolectric.buildActivity(ClearDataActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        activity.findViewById(R.id.clear_data_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();

        // After the confirmation the screen closes, and history, cookies and WebView form data are
        // all cleared.
        assertTrue(activity.isFinishing());
        assertTrue(history(app).query(null).isEmpty());
        assertFalse(CookieManager.getInstance().hasCookies());
        assertTrue(shadowOf(WebViewDatabase.getInstance(app)).wasClearFormDataCalled());
    }

    /**
     * The code names no server for the sync: it copies the system browser's bookmarks and
     * history (its content provider) into the browser's own, and the settings offer it only
     * where that provider answers.
     */
    @Test
    public void syncImportsSystemBrowserData() throws Exception {
        server = SettingsJobsSupport.startServer();
        // rows is static and outlives a test, so it is emptied before seeding.
        SystemBrowser.rows.clear();
        // Each row is title, url, a flag (1 for a bookmark, 0 for a history entry) and a date.
        SystemBrowser.rows.add(new Object[]{"Imported", "http://imported.example/", 1, 5L});
        SystemBrowser.rows.add(new Object[]{"Visited", "http://visited.example/", 0, 7L});
        // Registering under "browser" makes the provider answer, which is what lets the settings
        // offer the sync.
        Robolectric.setupContentProvider(SystemBrowser.class, "browser");
        BrowserActivity browser = SettingsJobsSupport.startBrowser();

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, menuItem(browser, 6)).setup().get();
        settings.findViewById(R.id.setting_sync_bookmarks_history).performClick();
        BookmarksHistorySyncActivity activity = Robolectric.buildActivity(BookmarksHistorySyncActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        activity.findViewById(R.id.sync_bookmarks).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        // Polled, because the import finishes off the main thread and reports its result with a
        // toast.
        assertTrue(eventually(() -> "Syncing success".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        // The row flagged 1 becomes a bookmark that keeps its title.
        assertEquals("Imported", bookmarks(app).getByUrl("http://imported.example/").getTitle());

        activity.findViewById(R.id.sync_history).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        // The row flagged 0 arrives as exactly one history entry.
        assertTrue(eventually(() -> history(app).query("visited").size() == 1));
    }

    /** Nothing in the code starts the offline-page list; it is opened as its own screen. */
    @Test
    public void offlinePageOpensAndIsRenamed() throws Exception {
        // The offline list needs no browser start of its own, but opening a page below loads it
        // into the browser's current tab.
        server = SettingsJobsSupport.startServer();
        SettingsJobsSupport.startBrowser();
        // The saved page is a real file in the app's files directory, so opening it below has
        // something to load.
        File saved = new File(app.getFilesDir(), "page.mht");
        Files.write(saved.toPath(), "<html/>".getBytes());
        HistoryItem2 page = new HistoryItem2();
        page.setTitle("Saved");
        page.setUrl("http://saved.example/");
        page.setLocalPath(saved.getAbsolutePath());
        // Offline pages are HistoryItem2 rows in the bookmark DAO, marked by a local path.
        DaoManager.getInstance(app).getBookmarkDao().insert(page);

        // Built without an intent, as a screen of its own.
        OfflineWebActivity activity = Robolectric.buildActivity(OfflineWebActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.offline_web_list);
        assertTrue(eventually(() -> list.getAdapter().getCount() == 1));

        // rename: select the page, "edit", and the edit screen's answer
        activity.onItemLongClick(list, null, 0, 0);
        OfflineMenu menu = ReflectionHelpers.getField(activity, "multiSelectMenu");
        // Passing a null mode calls the menu's handler for "edit" without a real action mode.
        menu.onActionItemClicked(null, menu.menu.findItem(R.id.offline_edit_offline));
        Intent edit = shadowOf(activity).getNextStartedActivity();
        OffLineEditActivity editor = Robolectric.buildActivity(OffLineEditActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.offline_title_ed)).setText("Renamed");
        editor.findViewById(R.id.save).performClick();
        // Hands the edit screen's result back by hand so the list screen stores the new title.
        shadowOf(activity).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("Renamed", DaoManager.getInstance(app).getBookmarkDao().queryAll().get(0).getTitle());

        // open: the saved file in a tab of the browser
        list.performItemClick(null, 0, 0);
        assertTrue(activity.isFinishing());
        assertEquals("file://" + saved.getAbsolutePath(), MainController.getInstance().getCurrentTab().getUrl());
    }

    /** The system browser's bookmarks and history, as the sync reads them. */
    public static class SystemBrowser extends ContentProvider {
        /**
         * Static so the test can fill it before Robolectric creates the provider; all queries read
         * the same list.
         */
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Any path containing "bookmarks" gets bookmark rows; every other path gets history
            // rows.
            boolean bookmarks = uri.getPath().contains("bookmarks");
            MatrixCursor cursor = new MatrixCursor(new String[]{"title", "url", "date"});
            for (Object[] row : rows) {
                // Unboxes the flag, so it must be an Integer; 1 matches bookmarks, any other value
                // matches history.
                if (((Integer) row[2] == 1) == bookmarks) {
                    // The flag is dropped: the cursor has only the three columns title, url and
                    // date.
                    cursor.addRow(new Object[]{row[0], row[1], row[3]});
                }
            }
            return cursor;
        }

        /**
         * Returning true reports the provider as ready, so queries reach it.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * The provider only answers reads: type, insert, delete and update return null or zero and
         * store nothing.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
