package novel.ui.read;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.concurrent.Callable;

import novel.XApplication;

import service.entity.BookListsBean;

/**
 * Test plumbing for the reading jobs: the stub server (stubs/server) in its own process with both
 * novel base URLs pointed at it, the novel side set up as BrowserApplication does, and waiting for
 * answers on the main looper.
 */
public final class ReaderTestSupport {
    private static final String[] BASE_PROPERTIES = {"novel.api.base", "novel.content.base"};

    private ReaderTestSupport() {
    }

    public static Process startServer() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process server = new ProcessBuilder(java, "stubs/server/StubServer.java", "0").redirectErrorStream(true).start();
        String port = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine().replace("port=", "");
        for (String property : BASE_PROPERTIES) {
            System.setProperty(property, "http://127.0.0.1:" + port + "/");
        }
        return server;
    }

    public static void stopServer(Process server) throws Exception {
        if (server != null) {
            server.destroy();
            server.waitFor();
        }
    }

    public static void clearServer() {
        for (String property : BASE_PROPERTIES) {
            System.clearProperty(property);
        }
    }

    /** What BrowserApplication does for the novel side. */
    public static void setUpNovel(Application application) {
        XApplication.getInstance().setApplication(application).setDebugMode(false).setup();
    }

    /** A book as the shelf and the detail page hand it to the reader. */
    public static BookListsBean book(String id, String title) {
        BookListsBean book = new BookListsBean();
        book._id = id;
        book.title = title;
        book.author = "Anon";
        return book;
    }

    /**
     * Runs the main looper (with its delayed tasks) until the condition holds; up to 10 s, as
     * answers come from the server process on Rx's io threads.
     */
    public static boolean eventually(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
