package novel.ui.read;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;

import novel.NovelTestSupport;
import novel.XApplication;

import service.api.BookServiceImpl;
import service.entity.BookListsBean;

/**
 * Test plumbing for the reading jobs, on top of NovelTestSupport (the stub server and the novel
 * side set up): a book to open, losing the connection, and waiting with the main looper's
 * delayed tasks run too.
 */
public final class ReaderTestSupport {

    private ReaderTestSupport() {
    }

    /** A book as the shelf and the detail page hand it to the reader. */
    public static BookListsBean book(String id, String title) {
        BookListsBean book = new BookListsBean();
        book._id = id;
        book.title = title;
        book.author = "Anon";
        return book;
    }

    /** Clicks the first view under root that shows the text; fails when there is none. */
    public static void clickText(View root, String text) {
        View found = find(root, text);
        if (found == null) throw new AssertionError("no view shows " + text);
        found.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The novel side set up again with its servers out of reach (nothing listens on port 1). */
    public static void goOffline(Application application) {
        System.setProperty("novel.api.base", "http://127.0.0.1:1/");
        System.setProperty("novel.content.base", "http://127.0.0.1:1");
        BookServiceImpl.instance = null;
        com.hwangjr.rxbus.RxBus.get().unregister(XApplication.getInstance());
        XApplication.getInstance().setApplication(application).setup();
    }

    /**
     * Runs the main looper (with its delayed tasks) until the condition holds; up to 15 s, as
     * answers come from the server process on Rx's io threads.
     */
    public static boolean eventually(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 750; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
