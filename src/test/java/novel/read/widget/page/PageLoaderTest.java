package novel.read.widget.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Paint;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import novel.XApplication;
import novel.read.model.bean.CollBookBean;
import novel.read.model.local.ChapterCache;
import novel.read.model.local.ReadSettingManager;

import service.entity.ChapterList;

/**
 * The page engine's rules: where pages break, turning across chapter ends, and the kept place.
 * Text is 20 px with a 10 px gap, the title 24 px: a 390 px page holds the title and 10 lines.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageLoaderTest {
    private static final int WIDTH = 300;
    private static final int HEIGHT = 56 + 34 + 30 * 10;
    private static int books;

    private final List<String> events = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        XApplication.getInstance().setApplication(app);
        ReadSettingManager.getInstance().setTextSize(20);
    }

    /** A book of these chapter texts, all downloaded, laid out on a page of the test's size. */
    private PageLoader open(String... texts) {
        String bookId = "pages-" + (++books);
        CollBookBean book = new CollBookBean();
        book.setId(bookId);
        List<ChapterList.BookChapter> chapters = new ArrayList<>();
        for (int i = 0; i < texts.length; i++) {
            ChapterList.BookChapter chapter = new ChapterList.BookChapter();
            chapter._id = "" + i;
            chapter.title = "T" + i;
            chapters.add(chapter);
            ChapterCache.getInstance().saveChapter(bookId, chapter.title, texts[i]);
        }
        book.setBookChapters(chapters);
        PageLoader loader = new PageView(app).getPageLoader(book);
        loader.setOnPageChangeListener(new Recorder());
        loader.setDisplaySize(WIDTH, HEIGHT);
        return loader;
    }

    private static String lines(int count) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < count; i++) text.append("line ").append(i).append('\n');
        return text.toString();
    }

    private String last(String prefix) {
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i).startsWith(prefix)) return events.get(i).substring(prefix.length());
        }
        return null;
    }

    @Test
    public void pageBreaksAtTheEdges() {
        // an empty chapter is its title alone, and turning on leaves it
        PageLoader empty = open("", lines(3));
        assertEquals(PageLoader.STATUS_FINISH, empty.getPageStatus());
        assertEquals("1", last("count "));
        assertTrue(empty.skipToNextPage());
        assertEquals(1, empty.getChapterPos());

        // ten lines fill the page exactly; the eleventh starts a second one
        open(lines(10));
        assertEquals("1", last("count "));
        open(lines(11));
        assertEquals("2", last("count "));

        // a chapter ending inside a line: the short rest of its last line is not lost
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(20);
        int first = paint.breakText("\u3000\u3000" + repeat('x', 500), true, WIDTH - 30, null) - 2;
        int next = paint.breakText(repeat('x', 500), true, WIDTH - 30, null);
        String tenLines = repeat('x', first + 9 * next);
        open(tenLines);
        assertEquals("1", last("count "));
        open(tenLines + "xyz");
        assertEquals("2", last("count "));
    }

    @Test
    public void turnsAcrossChapterEnds() {
        PageLoader loader = open(lines(25), lines(5), lines(5));
        assertEquals("3", last("count "));
        assertTrue(loader.skipToNextPage());
        assertTrue(loader.skipToNextPage());
        // past the last page of chapter 1: the first page of chapter 2
        assertTrue(loader.skipToNextPage());
        assertEquals(1, loader.getChapterPos());
        assertEquals("0", last("page "));
        // back from there: the last page of chapter 1
        assertTrue(loader.skipToPrePage());
        assertEquals(0, loader.getChapterPos());
        assertEquals("2", last("page "));
        // the book's first page has nothing before it, its last page nothing after
        assertTrue(loader.skipToChapter(0));
        assertFalse(loader.skipToPrePage());
        assertTrue(loader.skipToChapter(2));
        assertFalse(loader.skipToNextPage());
        assertEquals(2, loader.getChapterPos());
    }

    @Test
    public void keepsThePlaceForTheNextOpening() {
        PageLoader loader = open(lines(5), lines(25));
        assertTrue(loader.skipNextChapter());
        assertTrue(loader.skipToNextPage());
        loader.saveRecord();

        PageLoader reopened = reopen(loader);
        assertEquals(1, reopened.getChapterPos());
        assertEquals("1", last("page "));
    }

    @Test
    public void aChapterLeftWhileLoadingReopensAtItsFirstPage() {
        // the second chapter is not downloaded yet
        PageLoader loader = open(lines(25), null);
        assertTrue(loader.skipToNextPage());
        assertTrue(loader.skipToNextPage());
        assertTrue(loader.skipToNextPage());
        assertEquals(PageLoader.STATUS_LOADING, loader.getPageStatus());
        loader.saveRecord();
        ChapterCache.getInstance().saveChapter(loader.getCollBook().getId(), "T1", lines(25));

        PageLoader reopened = reopen(loader);
        assertEquals(1, reopened.getChapterPos());
        assertEquals("0", last("page "));
    }

    /** Opens the loader's book again, as a new reader would, with the saved progress. */
    private PageLoader reopen(PageLoader loader) {
        CollBookBean again = new CollBookBean();
        again.setId(loader.getCollBook().getId());
        again.setBookChapters(loader.getCollBook().getBookChapters());
        events.clear();
        PageLoader reopened = new PageView(app).getPageLoader(again);
        reopened.setOnPageChangeListener(new Recorder());
        reopened.setDisplaySize(WIDTH, HEIGHT);
        return reopened;
    }

    private static String repeat(char c, int count) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < count; i++) text.append(c);
        return text.toString();
    }

    private class Recorder implements PageLoader.OnPageChangeListener {
        @Override
        public void onChapterChange(int pos) {
            events.add("chapter " + pos);
        }

        @Override
        public void requestChapters(List<TxtChapter> chapters) {
            events.add("request " + chapters.size());
        }

        @Override
        public void onCategoryFinish(List<TxtChapter> chapters) {
        }

        @Override
        public void onBookOpened() {
        }

        @Override
        public void onChapterOpened() {
        }

        @Override
        public void onPageCountChange(int count) {
            events.add("count " + count);
        }

        @Override
        public void onPageChange(int pos) {
            events.add("page " + pos);
        }

        @Override
        public void onLoadingStart() {
        }

        @Override
        public void onLoadingEnd() {
        }
    }
}
