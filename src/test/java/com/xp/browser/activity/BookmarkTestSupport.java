package com.xp.browser.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.webkit.WebIconDatabase;
import android.webkit.WebViewClient;

import com.xp.browser.BrowserActivity;
import com.xp.browser.SettingsJobsSupport;
import com.xp.browser.controller.MainController;
import com.xp.browser.view.LYWebView;

import com.xp.browser.db.BookmarkDao;
import com.xp.browser.db.DaoManager;
import com.xp.browser.db.RecommendUrlSetDao;
import com.xp.browser.model.data.BookMarkBean;
import com.xp.browser.model.data.HistoryItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Plumbing for the bookmark, history, offline-page, clear-data and sync tests: fresh DAOs for
 * each test's application, rows to start from, and waiting for work done on other threads.
 */
public final class BookmarkTestSupport {
    private BookmarkTestSupport() {
    }

    /**
     * Robolectric has no WebView provider to give the favicon database; this one only counts
     * how often the icons were removed.
     */
    @Implements(WebIconDatabase.class)
    public static class ShadowIconDatabase {
        static int iconsRemoved;
        private static final WebIconDatabase ICONS = new WebIconDatabase() {
            @Override public void open(String path) { }
            @Override public void close() { }
            @Override public void removeAllIcons() { iconsRemoved++; }
            @Override public void requestIconForPageUrl(String url, IconListener listener) { }
            @Override public void bulkRequestIconForPageUrl(ContentResolver cr, String where, IconListener listener) { }
            @Override public void retainIconForPageUrl(String url) { }
            @Override public void releaseIconForPageUrl(String url) { }
        };

        @Implementation
        protected static WebIconDatabase getInstance() {
            return ICONS;
        }
    }

    /**
     * The DAOs and helpers keep the first context they are given, the dispatcher the last
     * favorites screen, the shortcut cache the first test's shortcuts and the favorites manager
     * every earlier home page; each test has a new application, so they are dropped before it.
     */
    static void resetSingletons() throws Exception {
        String[] classes = {"com.xp.browser.db.DaoManager", "com.xp.browser.db.BookmarkDao",
                "com.xp.browser.db.BookmarkDao2", "com.xp.browser.db.RecommendUrlSetDao",
                "com.xp.browser.db.BannerDao", "com.xp.browser.db.SearchHistoryDao",
                "com.xp.browser.utils.BookmarkUtils", "com.xp.browser.utils.OnlineAppItemManager",
                "com.xp.browser.activity.CallbackDispatcher", "com.xp.browser.view.OnlineAppStore",
                "com.xp.browser.view.FavoritesDataManager"};
        for (String name : classes) {
            for (Field f : Class.forName(name).getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
                        && f.getType().getName().equals(name)) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /**
     * Opens the tool bar's main menu and taps an item (0 favorites, 1 add bookmark, 6 settings);
     * the screen it starts.
     */
    static Intent menuItem(BrowserActivity browser, int item) {
        SettingsJobsSupport.openMainMenu(browser).performItemClick(null, item, item);
        return shadowOf(browser).getNextStartedActivity();
    }

    /** Long-presses the list's row with this title, which selects it for the bar's actions. */
    static void select(ListView list, String title) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(((com.xp.browser.activity.HistoryItem) list.getAdapter().getItem(i)).getTitle())) {
                View row = list.getChildAt(i - list.getFirstVisiblePosition());
                list.getOnItemLongClickListener().onItemLongClick(list, row, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Types the address into the browser and lets the tab's WebView load it. */
    static LYWebView openPage(String url) {
        MainController.getInstance().onUrlLoaded(url);
        shadowOf(Looper.getMainLooper()).idle();
        LYWebView web = (LYWebView) MainController.getInstance().getCurrentTab().getWebView();
        web.loadUrl(url);
        WebViewClient client = web.getWebViewClient();
        client.onPageStarted(web, url, null);
        client.onPageFinished(web, url);
        return web;
    }

    static BookmarkDao bookmarks(Context context) {
        return DaoManager.getInstance(context).getOnlineAppDao();
    }

    static RecommendUrlSetDao history(Context context) {
        return DaoManager.getInstance(context).getRecommendUrlSetDao();
    }

    static BookMarkBean bookmark(Context context, String title, String url, int folderId) {
        BookMarkBean bean = new BookMarkBean();
        bean.setTitle(title);
        bean.setUrl(url);
        bean.setFolderId(folderId);
        bookmarks(context).save(bean);
        return bookmarks(context).getByUrl(url);
    }

    static BookMarkBean folder(Context context, String title) {
        BookMarkBean bean = new BookMarkBean();
        bean.setType(BookMarkBean.TYPE_FOLDER);
        bean.setTitle(title);
        bookmarks(context).save(bean);
        for (BookMarkBean f : bookmarks(context).getAllFolders()) {
            if (title.equals(f.getTitle())) {
                return f;
            }
        }
        throw new AssertionError("folder not stored: " + title);
    }

    static void visit(Context context, String title, String url, long time) {
        HistoryItem item = new HistoryItem();
        item.setTitle(title);
        item.setUrl(url);
        item.setTime(time);
        history(context).save(item);
    }

    /** Runs the main looper, background tasks included, until the condition holds (up to 5 s). */
    static boolean eventually(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
