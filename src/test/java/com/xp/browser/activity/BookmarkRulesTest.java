/*
 * Drives the bookmark data and screens under Robolectric and checks their rules. Saving a second
 * bookmark for an address already stored replaces the first. The bookmark editor and the
 * new-folder dialog refuse blank input, and the folder picker either moves rows or only returns a
 * folder. History splits into day groups at local midnight, and each clear-data item removes only
 * its own kind of data. Each test resets the singletons before taking its application, then builds
 * its rows through BookmarkTestSupport before opening any screen, and the favicon database is
 * shadowed so icon removal can be counted.
 */
package com.xp.browser.activity;

import static com.xp.browser.activity.BookmarkTestSupport.bookmark;
import static com.xp.browser.activity.BookmarkTestSupport.bookmarks;
import static com.xp.browser.activity.BookmarkTestSupport.folder;
import static com.xp.browser.activity.BookmarkTestSupport.history;
import static com.xp.browser.activity.BookmarkTestSupport.visit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebViewDatabase;
import android.widget.EditText;
import android.widget.ListView;

import com.xp.browser.R;
import com.xp.browser.SettingsJobsSupport;
import com.xp.browser.model.data.BookMarkBean;
import com.xp.browser.model.data.HistoryItem;
import com.xp.browser.utils.BrowserSettings3;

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

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The rules under the bookmark jobs: one bookmark per address, what the editors reject, moving
 * into a folder, history by day, and what each clear-data item removes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BookmarkTestSupport.ShadowIconDatabase.class)
public class BookmarkRulesTest {
    /**
     * The test's application, taken only after the reset so the DAOs bind to it and not to an
     * earlier test's context.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Reset comes first: the DAOs keep the first context they are given, so without it this
        // test's queries would run against a previous test's application.
        BookmarkTestSupport.resetSingletons();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        SettingsJobsSupport.releaseApp();
    }

    @Test
    public void anAddressIsBookmarkedOnce() {
        BookMarkBean news = folder(app, "News");
        bookmark(app, "First", "http://same.example/", BookMarkBean.ROOT_FOLDER_ID);
        bookmark(app, "Second", "http://same.example/", news.getId());

        // The second save into News moved the address there rather than adding a row: News holds
        // one bookmark, and getByUrl returns the later title.
        assertEquals(1, bookmarks(app).queryByFolder(news.getId()).size());
        assertEquals("Second", bookmarks(app).getByUrl("http://same.example/").getTitle());
        assertEquals(1, bookmarks(app).queryAll().size()); // only the folder is left at the top
    }

    @Test
    public void blankTitleAddressOrFolderNameIsRejected() {
        // A real stored row lets the editor open in EDIT mode, and its title, checked at the end,
        // shows that refused saves wrote nothing.
        BookMarkBean bean = bookmark(app, "Kept", "http://kept.example/", BookMarkBean.ROOT_FOLDER_ID);
        Intent intent = new Intent(app, AddBookmarkActivity.class)
                .putExtra(AddBookmarkActivity.ENTRY_TYPE_KEY, AddBookmarkActivity.ENTRYTYPE.EDIT)
                .putExtra(AddBookmarkActivity.BOOKMARK_KEY, bean);
        AddBookmarkActivity editor = Robolectric.buildActivity(AddBookmarkActivity.class, intent).setup().get();
        EditText title = editor.findViewById(R.id.bookmark_title);
        EditText address = editor.findViewById(R.id.bookmark_address);

        // A single space counts as blank, so whitespace-only titles are refused with the
        // needs-title toast.
        title.setText(" ");
        editor.findViewById(R.id.save).performClick();
        assertEquals(app.getString(R.string.bookmark_needs_title), ShadowToast.getTextOfLatestToast());
        // With a valid title restored, the empty address is the only fault left, so this toast
        // checks the URL rule on its own.
        title.setText("New");
        address.setText("");
        editor.findViewById(R.id.save).performClick();
        assertEquals(app.getString(R.string.bookmark_needs_url), ShadowToast.getTextOfLatestToast());
        // Neither refused save closes the editor or changes the stored title.
        assertFalse(editor.isFinishing());
        assertEquals("Kept", bookmarks(app).getByUrl("http://kept.example/").getTitle());

        FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        // The bottom bar's create-folder button opens the name dialog, which is then picked up as
        // the latest dialog.
        favorites.findViewById(R.id.bookmark_bottombar_nomal_create_folder).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.new_folder_edit);
        // A whitespace-only folder name puts an error on the field instead of showing a toast,
        // keeps the dialog open and stores no folder.
        name.setText("  ");
        dialog.findViewById(R.id.positive).performClick();
        assertEquals(app.getString(R.string.please_input_file_name), String.valueOf(name.getError()));
        assertTrue(dialog.isShowing());
        assertTrue(bookmarks(app).getAllFolders().isEmpty());
    }

    @Test
    public void movingIntoAFolder() throws Exception {
        BookMarkBean news = folder(app, "News");
        BookMarkBean page = bookmark(app, "Page", "http://page.example/", BookMarkBean.ROOT_FOLDER_ID);

        // The picker takes the rows to move from this static list, so it must be set before the
        // picker is built; BookMarkBean is passed as the activity package's HistoryItem, not the
        // model one imported here.
        BookMarkFolderActivity.setPendingMoveList(Arrays.<com.xp.browser.activity.HistoryItem>asList(page));
        BookMarkFolderActivity picker = folderPicker(BookMarkFolderActivity.ACTION.MOVE, page.getId());
        ListView folders = picker.findViewById(R.id.bookmark_folder_listview);
        // The folder list is filled off the main thread, so eventually idles the looper in 20 ms
        // steps, for up to 5 s, until both rows are there.
        assertTrue(BookmarkTestSupport.eventually(() -> folders.getAdapter().getCount() == 2)); // root, News
        // In MOVE mode, clicking position 1 (News) moves the pending rows and finishes with
        // RESULT_FOLDER_CHANGED.
        folders.performItemClick(null, 1, 1);

        assertEquals(BookMarkFolderActivity.RESULT_FOLDER_CHANGED, shadowOf(picker).getResultCode());
        List<BookMarkBean> inNews = bookmarks(app).queryByFolder(news.getId());
        assertEquals(1, inNews.size());
        assertEquals("http://page.example/", inNews.get(0).getUrl());
        assertEquals(1, bookmarks(app).queryAll().size()); // the root holds only the folder
    }

    /** Leaving the move picker with Back drops its bookmarks: a later folder pick returns the folder. */
    @Test
    public void movePickerLeftWithBack_laterPickReturnsTheFolder() throws Exception {
        BookMarkBean news = folder(app, "News");
        BookMarkBean page = bookmark(app, "Page", "http://page.example/", BookMarkBean.ROOT_FOLDER_ID);

        BookMarkFolderActivity.setPendingMoveList(Arrays.<com.xp.browser.activity.HistoryItem>asList(page));
        BookMarkFolderActivity mover = folderPicker(BookMarkFolderActivity.ACTION.MOVE, page.getId());
        // Back leaves the mover without a pick; the pending list has to be dropped here, or the
        // ADD picker below would move the page as well.
        mover.onBackPressed();

        // ADD mode, opened with the root marked: a pick should only return the folder's id.
        BookMarkFolderActivity picker = folderPicker(BookMarkFolderActivity.ACTION.ADD, BookMarkBean.ROOT_FOLDER_ID);
        ListView folders = picker.findViewById(R.id.bookmark_folder_listview);
        assertTrue(BookmarkTestSupport.eventually(() -> folders.getAdapter().getCount() == 2)); // root, News
        folders.performItemClick(null, 1, 1);

        assertEquals(BookMarkFolderActivity.RESULT_FOLDER_PICKED, shadowOf(picker).getResultCode());
        assertEquals(news.getId(), shadowOf(picker).getResultIntent().getIntExtra(BookMarkFolderActivity.EXTRA_FOLDER_ID, -1));
        // The page is still in the root, so the abandoned move list was not applied by the later
        // pick.
        assertEquals(BookMarkBean.ROOT_FOLDER_ID, bookmarks(app).getByUrl("http://page.example/").getFolderId());
    }

    /**
     * Builds the picker with an action and the folder to mark; setup runs create through resume,
     * so the folder load has started when it returns.
     */
    private BookMarkFolderActivity folderPicker(BookMarkFolderActivity.ACTION action, int selectFolder) {
        Intent intent = new Intent(app, BookMarkFolderActivity.class)
                .putExtra(BookMarkFolderActivity.EXTRA_ACTION_KEY, action)
                .putExtra(BookMarkFolderActivity.EXTRA_SELECT_FOLDER, selectFolder);
        return Robolectric.buildActivity(BookMarkFolderActivity.class, intent).setup().get();
    }

    @Test
    public void historyIsGroupedByDay() {
        // Calendar.getInstance works in the default time zone, so this is local midnight today,
        // the boundary between today and yesterday.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long start = midnight.getTimeInMillis();
        long minute = 60_000L;
        // The times are one minute either side of each boundary: 00:01 today, 23:59 and 00:01
        // yesterday, and 23:59 the day before; that gives groups [today], [late, early] and
        // [before], newest first.
        visit(app, "today", "http://today.example/", start + minute);
        visit(app, "yesterday late", "http://late.example/", start - minute);
        visit(app, "yesterday early", "http://early.example/", start - 24 * 60 * minute + minute);
        visit(app, "before", "http://before.example/", start - 24 * 60 * minute - minute);

        List<List<HistoryItem>> groups = history(app).queryGroupedItems();
        assertEquals(3, groups.size());
        assertEquals(1, groups.get(0).size());
        assertEquals(2, groups.get(1).size());
        assertEquals("http://before.example/", groups.get(2).get(0).getUrl());
    }

    @Test
    public void eachClearDataItemRemovesItsOwnData() {
        // items: history, cache, cookies, saved passwords, form data;
        // data: browsing history, favicons, cookies, form data (true = removed)
        boolean[][] removed = {
                {true, false, false, false},
                {false, true, false, false},
                {false, false, true, false},
                {false, false, false, false},
                {false, false, false, true}};
        // Each pass refills all four kinds of data and zeroes the counters before clearing, so a
        // row sees only what its own item removed.
        for (int item = 0; item < removed.length; item++) {
            visit(app, "Seen", "http://seen.example/", System.currentTimeMillis());
            CookieManager.getInstance().setCookie("http://seen.example/", "k=v");
            BookmarkTestSupport.ShadowIconDatabase.iconsRemoved = 0;
            shadowOf(WebViewDatabase.getInstance(app)).resetClearFormData();
            // Exactly one item is on in each pass: index i is selected only when it equals the
            // item under test.
            for (int i = 0; i < removed.length; i++) {
                BrowserSettings3.setClearDataSelected(i, i == item);
            }

            ClearDataActivity activity = Robolectric.buildActivity(ClearDataActivity.class).setup().get();
            // The clear button only asks; the dialog's positive button runs the clearing.
            activity.findViewById(R.id.clear_data_button).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();

            // The item index labels any failed assertion, so a wrong row can be told apart from
            // the others.
            String row = "item " + item;
            assertEquals(row, removed[item][0], history(app).query(null).isEmpty());
            assertEquals(row, removed[item][1], BookmarkTestSupport.ShadowIconDatabase.iconsRemoved > 0);
            // Cookies count as removed when none are left for any site.
            assertEquals(row, removed[item][2], !CookieManager.getInstance().hasCookies());
            assertEquals(row, removed[item][3], shadowOf(WebViewDatabase.getInstance(app)).wasClearFormDataCalled());
        }
    }
}
