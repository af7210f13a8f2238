/*
 * Runs the reader's jobs end to end against the stub server, with native graphics so that page
 * layout and touch handling work. ReadActivityNew is built through Robolectric controllers, and
 * ReaderTestSupport.eventually runs the main looper until the page loader reports STATUS_FINISH.
 * The tests cover turning pages into the next chapter and the reading settings, reopening at the
 * saved chapter, jumping to chapters from both catalogs, downloading every chapter and then
 * reading them offline, and the book-end page. Each test opens a different book id.
 */
package novel.ui.read;

import static novel.ui.read.ReaderTestSupport.book;
import static novel.ui.read.ReaderTestSupport.eventually;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import novel.NovelTestSupport;
import novel.data.ReadConfig;
import novel.read.model.local.ReadSettingManager;
import novel.read.model.local.ChapterCache;
import novel.read.widget.page.PageLoader;
import novel.read.widget.page.PageView;

import novel.service.DownloadBookService;
import novel.ui.download.ChapterDownloadActivity;

import service.entity.BookListsBean;

/**
 * The reading jobs from their screens, against the stub server's chapters (four chapters of a
 * few pages each).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderJobsTest {
    /**
     * Set before each test from the Robolectric application, which is also passed to
     * NovelTestSupport.setUp.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        NovelTestSupport.setUp(app);
    }

    /**
     * setup() takes the activity through create, start and resume. The controller is returned so a
     * test can later pause, stop and destroy the reader.
     */
    private static ActivityController<ReadActivityNew> openReader(Application app, BookListsBean book) {
        return Robolectric.buildActivity(ReadActivityNew.class, ReadActivityNew.getStartIntent(app, book)).setup();
    }

    /** A tap on the right edge of the page, as a reader turns forward. */
    private static void tapRight(PageView page) {
        // The down and up events share one point, 5 px in from the right edge at half the height,
        // and are 50 ms apart, so the page sees a tap rather than a swipe.
        long now = SystemClock.uptimeMillis();
        float x = page.getWidth() - 5;
        float y = page.getHeight() / 2f;
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void readsAChapterTurnsPagesIntoTheNextAndResumesThere() throws Exception {
        ActivityController<ReadActivityNew> controller = openReader(app, book("9001", "The Lighthouse"));
        ReadActivityNew reader = controller.get();
        assertTrue(eventually(() -> reader.pageLoader.getPageStatus() == PageLoader.STATUS_FINISH));
        // One entry per chapter: the stub book has four.
        assertEquals(4, reader.chapterPages.size());
        assertEquals(0, reader.pageLoader.getChapterPos());

        PageView page = reader.findViewById(com.x.mvp.R.id.read_pv_page);
        int turns = 0;
        // The cap of 50 taps ends the loop even if the chapter never changes. turns counts every
        // tap, including the one that crosses into chapter 1.
        while (reader.pageLoader.getChapterPos() == 0 && turns < 50) {
            tapRight(page);
            turns++;
        }
        // the first chapter takes several pages; the turn past its last page opens the second
        assertTrue("pages in chapter 1: " + turns, turns > 2);
        assertEquals(1, reader.pageLoader.getChapterPos());
        // The next chapter is loaded asynchronously, so the test waits for it before tapping again
        // within it.
        assertTrue(eventually(() -> reader.pageLoader.getPageStatus() == PageLoader.STATUS_FINISH));
        tapRight(page);

        // the settings sheet: a bigger text and another way to turn pages; night mode from the menu
        reader.findViewById(com.x.mvp.R.id.read_tv_setting).performClick();
        // Tapping the setting button opens the settings sheet as the latest dialog, and its texts
        // are searched below.
        Dialog sheet = ShadowDialog.getLatestDialog();
        int textSize = ReadSettingManager.getInstance().getTextSize();
        ReaderTestSupport.clickText(sheet.getWindow().getDecorView(), "A+");
        // Comparing with the size read just before the click shows that "A+" increased the size,
        // whatever the starting value was.
        assertTrue(ReadSettingManager.getInstance().getTextSize() > textSize);
        ReaderTestSupport.clickText(sheet.getWindow().getDecorView(), "滑动");
        // Choosing "滑动" is expected to set the page mode to 2.
        assertEquals(2, ReadConfig.getInstance().getPageMode());
        boolean night = ReadSettingManager.getInstance().isNightMode();
        reader.findViewById(com.x.mvp.R.id.read_tv_night_mode).performClick();
        // Night mode is compared with its value just before the click, so the check holds
        // whichever mode the test started in.
        assertEquals(!night, ReadSettingManager.getInstance().isNightMode());

        // The reader is driven through to destroy before a new reader is opened for the same id.
        // The chapter it reopens at shows that the reading position outlived the destroyed
        // activity.
        controller.pause().stop().destroy();
        ActivityController<ReadActivityNew> again = openReader(app, book("9001", "The Lighthouse"));
        ReadActivityNew reopened = again.get();
        assertTrue(eventually(() -> reopened.pageLoader.getPageStatus() == PageLoader.STATUS_FINISH));
        assertEquals(1, reopened.pageLoader.getChapterPos());
    }

    @Test
    public void opensTheCatalogAndJumpsToAChapter() throws Exception {
        Intent catalog = new Intent(app, BookChapterActivity.class)
                .putExtra(BookChapterActivity.INTENT_BOOKID, book("9002", "The Lighthouse"));
        BookChapterActivity chapters = Robolectric.buildActivity(BookChapterActivity.class, catalog).setup().get();
        ListView list = chapters.findViewById(com.x.mvp.R.id.read_iv_category);
        // The catalog fills in from the server, so the wait requires both an adapter and all four
        // chapters.
        assertTrue(eventually(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4));
        // A tap on row 2 starts the reader, and getNextStartedActivity below picks up that intent.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);

        Intent read = shadowOf(app).getNextStartedActivity();
        // The recorded intent is built into a real reader. It must finish loading at chapter 2,
        // the row that was tapped.
        ReadActivityNew reader = Robolectric.buildActivity(ReadActivityNew.class, read).setup().get();
        assertTrue(eventually(() -> reader.pageLoader.getPageStatus() == PageLoader.STATUS_FINISH
                && reader.pageLoader.getChapterPos() == 2));

        // the reader's own catalog, in its side drawer
        ListView drawer = reader.findViewById(com.x.mvp.R.id.read_iv_category);
        assertEquals(4, drawer.getAdapter().getCount());
        drawer.performItemClick(drawer.getAdapter().getView(0, null, drawer), 0, 0);
        assertTrue(eventually(() -> reader.pageLoader.getPageStatus() == PageLoader.STATUS_FINISH
                && reader.pageLoader.getChapterPos() == 0));
    }

    @Test
    public void downloadsChaptersThenReadsThemWithNoServer() throws Exception {
        BookListsBean book = book("9003", "The Lighthouse");
        ReadActivityNew reader = openReader(app, book).get();
        assertTrue(eventually(() -> reader.pageLoader.getPageStatus() == PageLoader.STATUS_FINISH));
        reader.findViewById(com.x.mvp.R.id.iv_download_read).performClick();

        // The download button's intent is only recorded, so the test checks its target and builds
        // ChapterDownloadActivity from it.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ChapterDownloadActivity.class.getName(), started.getComponent().getClassName());
        ChapterDownloadActivity download = Robolectric.buildActivity(ChapterDownloadActivity.class, started).setup().get();
        assertTrue(eventually(() -> download.getRecyclerView().getAdapter().getItemCount() == 4));
        // "全选" in the app bar chooses every chapter not downloaded yet
        download.findViewById(com.x.mvp.R.id.toolbar_menu).performClick();
        download.findViewById(com.x.mvp.R.id.download).performClick();

        // the queue starts the download service, which fetches the chapters one by one
        Intent[] service = new Intent[1];
        // A one-element array carries the started service's intent out of the lambda. Each
        // getNextStartedService call consumes a recorded intent.
        assertTrue(eventually(() -> (service[0] = shadowOf(app).getNextStartedService()) != null));
        assertEquals(DownloadBookService.class.getName(), service[0].getComponent().getClassName());
        // Robolectric does not run a started service on its own, so the test creates
        // DownloadBookService with the recorded intent.
        ServiceController<DownloadBookService> downloads = Robolectric.buildService(DownloadBookService.class, service[0]).create();
        // The download is complete once the last chapter is in the cache and the service's queue
        // is empty.
        assertTrue(eventually(() -> ChapterCache.getInstance().getCachedChapter("9003", "第四章 归航") != null
                && DownloadBookService.getDownloadQueues().isEmpty()));
        // the notification that the book is done opens it in the reader
        String done = app.getString(com.x.mvp.R.string.book_read_download_complete, 0);
        Notification finished = null;
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Every posted notification is checked, and the last one whose text matches is kept.
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            if (done.contentEquals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) finished = n;
        }
        assertNotNull(finished);
        assertEquals(ReadActivityNew.class.getName(),
                shadowOf(finished.contentIntent).getSavedIntent().getComponent().getClassName());
        downloads.destroy();

        // goOffline points the novel side at a port where nothing listens, so from here on
        // chapters can only come from the cache.
        ReaderTestSupport.goOffline(app);
        ReadActivityNew offline = openReader(app, book).get();
        assertTrue(eventually(() -> offline.pageLoader.getPageStatus() == PageLoader.STATUS_FINISH));
        // STATUS_FINISH is checked straight after skipToChapter without waiting, so chapter 3 has
        // to load from the cache at once.
        assertTrue(offline.pageLoader.skipToChapter(3));
        assertEquals(PageLoader.STATUS_FINISH, offline.pageLoader.getPageStatus());
    }

    @Test
    public void showsTheBookEndPageWithBooksOfTheSameKind() throws Exception {
        android.app.Activity host = NovelTestSupport.host();
        // Opens the end page for book 1002. The first same-kind title and the label on the more
        // link come from the stub server.
        BookEndActivity.start(host, "1002");
        BookEndActivity end = NovelTestSupport.started(host);
        TextView first = end.findViewById(com.x.mvp.R.id.title_1);
        assertTrue(eventually(() -> "剑来风起".contentEquals(first.getText())));
        TextView more = end.findViewById(com.x.mvp.R.id.same_tag_more);
        // The more link's label begins with the shared tag's name.
        assertTrue(more.getText().toString().startsWith("玄幻"));
    }
}
