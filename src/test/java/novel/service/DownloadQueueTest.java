/*
 * Runs the download service under Robolectric against the stub server and records what it posts on
 * RxBus. Each RangeItem is kept as name and start, and each KeyValueFlag as key and value, in
 * arrival order. Queues get chapter links into the stub server's content endpoint and go to
 * DownloadBookService.postDownloadQueue. The tests then wait for the completion message and check
 * the order of events, the chapter cache and that the queue list ends empty. setUp must run before
 * queue(), because the content base URL is a system property that NovelTestSupport.setUp sets.
 */
package novel.service;

import static novel.ui.read.ReaderTestSupport.book;
import static novel.ui.read.ReaderTestSupport.eventually;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import novel.NovelTestSupport;
import novel.entity.DownloadQueue;
import novel.entity.KeyValueFlag;
import novel.entity.RangeItem;
import novel.read.model.local.ChapterCache;

import service.entity.BookListsBean;
import service.entity.ChapterList;

/**
 * The download service's queue: books are fetched one after the other in the order they were
 * queued, and a chapter that cannot be had is counted as failed without stopping the book.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadQueueTest {
    private final List<String> progress = new ArrayList<>();
    private final List<String> messages = new ArrayList<>();
    private ServiceController<DownloadBookService> service;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NovelTestSupport.setUp(app);
        // Registering this instance is what routes RxBus events to the two subscriber methods
        // below, and it happens before the service is created, so events the service posts from
        // its creation on reach the lists.
        RxBus.get().register(this);
        service = Robolectric.buildService(DownloadBookService.class).create();
    }

    @After
    public void tearDown() {
        service.destroy();
        // RxBus keeps the registered object, so an instance left registered would go on collecting
        // events posted during later tests.
        RxBus.get().unregister(this);
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onProgress(RangeItem item) {
        progress.add(item.name + ":" + item.start);
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onMessage(KeyValueFlag flag) {
        messages.add(flag.key + ":" + flag.value);
    }

    private static DownloadQueue queue(BookListsBean book, String... chapterIds) {
        List<ChapterList.BookChapter> chapters = new ArrayList<>();
        for (String id : chapterIds) {
            ChapterList.BookChapter chapter = new ChapterList.BookChapter();
            chapter._id = id;
            chapter.title = book._id + " chapter " + id;
            // The property is set by NovelTestSupport.server(); before setUp has run it is null,
            // and the link would begin with the text null.
            chapter.link = System.getProperty("novel.content.base")
                    + "/bookApi/interfaces/Book/content?chapter_id=" + id + "&book_id=" + book._id;
            chapters.add(chapter);
        }
        return new DownloadQueue(book, chapters, 1, chapters.size());
    }

    @Test
    public void booksDownloadInQueueOrderAndAMissingChapterCountsAsFailed() throws Exception {
        String failed = RuntimeEnvironment.getApplication().getString(com.x.mvp.R.string.book_read_download_complete, 1);
        String none = RuntimeEnvironment.getApplication().getString(com.x.mvp.R.string.book_read_download_complete, 0);
        DownloadBookService.postDownloadQueue(queue(book("q-1", "First"), "1.0", "99.0", "2.0"));
        DownloadBookService.postDownloadQueue(queue(book("q-2", "Second"), "3.0", "4.0"));
        assertTrue(eventually(() -> messages.contains("q-2:" + none)));

        // the second book waited until the first was done
        List<String> chapters = new ArrayList<>();
        // Keeps each progress value once, at its first arrival, so repeated events for one chapter
        // do not disturb the order check; subList then needs at least four distinct values.
        for (String p : progress) if (!chapters.contains(p)) chapters.add(p);
        assertEquals(Arrays.asList("q-1:1", "q-1:3", "q-2:1", "q-2:2"), chapters.subList(0, 4));
        // The first book's one-failure message coming before the second book's zero-failure
        // message shows the first book finished before the second did.
        assertTrue(messages.indexOf("q-1:" + failed) < messages.indexOf("q-2:" + none));
        assertEquals(1, Collections.frequency(messages, "q-1:" + failed));
        // the chapters around the missing one were kept; the missing one was not
        assertNotNull(ChapterCache.getInstance().getCachedChapter("q-1", "q-1 chapter 2.0"));
        assertNull(ChapterCache.getInstance().getCachedChapter("q-1", "q-1 chapter 99.0"));
        assertTrue(DownloadBookService.getDownloadQueues().isEmpty());
    }

    @Test
    public void aChapterTheServerSendsWithoutTextCountsAsFailed() throws Exception {
        String failed = RuntimeEnvironment.getApplication().getString(com.x.mvp.R.string.book_read_download_complete, 1);
        DownloadBookService.postDownloadQueue(queue(book("q-3", "Third"), "1.0", "5.0"));
        assertTrue(eventually(() -> messages.contains("q-3:" + failed)));
        assertNull(ChapterCache.getInstance().getCachedChapter("q-3", "q-3 chapter 5.0"));
    }
}
