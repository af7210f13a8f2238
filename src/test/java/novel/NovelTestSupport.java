package novel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.x.mvp.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import novel.utils.SharedPrefsHelper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import service.api.BookServiceImpl;

/**
 * Test plumbing for the novel reader: one stub server (stubs/server) for the whole run with the
 * book API's base URLs pointed at it, the novel side set up as BrowserApplication does, and waiting
 * for answers that arrive on the main looper.
 */
public final class NovelTestSupport {
    private static String base;

    private NovelTestSupport() {
    }

    /** The stub server's address; it is started on first use and runs until the JVM ends. */
    public static synchronized String server() throws Exception {
        if (base == null) {
            String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
            Process server = new ProcessBuilder(java, "stubs/server/StubServer.java", "0").redirectErrorStream(true).start();
            BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), "UTF-8"));
            base = "http://127.0.0.1:" + out.readLine().replace("port=", "");
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            Thread drain = new Thread(() -> {
                try {
                    while (out.readLine() != null) {
                        // the server's log
                    }
                } catch (Exception ignored) {
                    // server gone
                }
            });
            drain.setDaemon(true);
            drain.start();
        }
        System.setProperty("novel.api.base", base + "/");
        System.setProperty("novel.content.base", base);
        System.setProperty("novel.track.base", base + "/");
        return base;
    }

    /** What BrowserApplication does for the novel side, against the stub server. */
    public static void setUp(Application application) throws Exception {
        server();
        BookServiceImpl.instance = null;
        try {
            // a test before this one set the novel side up already
            com.hwangjr.rxbus.RxBus.get().unregister(XApplication.getInstance());
        } catch (IllegalArgumentException notRegistered) {
            // first set-up in this JVM
        }
        XApplication.getInstance().setApplication(application).setup();
        waitFor(() -> SharedPrefsHelper.getInstance() != null && SharedPrefsHelper.context == application);
    }

    /** The SMS code the stub server last issued to the phone number. */
    public static String smsCode(String phone) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server() + "/_stub/sms?phone=" + phone).openConnection();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
            return in.readLine();
        }
    }

    /** A plain screen of the app to start others from. */
    public static Activity host() {
        return start(androidx.appcompat.app.AppCompatActivity.class, null).get();
    }

    /** A plain screen showing the novel section (NovelSDKView, as the browser's home page holds it) on the tab. */
    public static androidx.appcompat.app.AppCompatActivity showNovel(int tab) {
        novel.ui.main.NovelSDKView.currentTab = tab;
        androidx.appcompat.app.AppCompatActivity host = start(androidx.appcompat.app.AppCompatActivity.class, null).get();
        novel.ui.main.NovelSDKView view = new novel.ui.main.NovelSDKView(host);
        host.setContentView(view);
        view.create(null);
        return host;
    }

    /** Starts the activity as the app does, in the app's theme. */
    public static <T extends Activity> ActivityController<T> start(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent);
        controller.get().setTheme(R.style.AppTheme);
        return controller.setup();
    }

    /**
     * Starts the activity the given one last asked for (e.g. through BookDetialActivity.start),
     * as Android would.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T started(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> activityClass = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return start(activityClass, intent).get();
    }

    /**
     * The titles of the books the lists under the view hold (laid out or not): list entries by
     * title, book city modules by book_name.
     */
    public static java.util.List<String> bookTitles(android.view.View view) {
        java.util.List<String> into = new java.util.ArrayList<>();
        collectBooks(view, into);
        return into;
    }

    private static void collectBooks(android.view.View view, java.util.List<String> into) {
        if (view instanceof androidx.recyclerview.widget.RecyclerView
                && ((androidx.recyclerview.widget.RecyclerView) view).getAdapter() instanceof com.x.mvp.base.recycler.BaseRecyclerAdapter) {
            for (Object item : ((com.x.mvp.base.recycler.BaseRecyclerAdapter<?, ?>) ((androidx.recyclerview.widget.RecyclerView) view).getAdapter()).getItems()) {
                if (item instanceof service.entity.BookListsBean) into.add(((service.entity.BookListsBean) item).title);
                if (item instanceof service.entity.HomeBookCity.BookModules) into.add(((service.entity.HomeBookCity.BookModules) item).book_name);
            }
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectBooks(((android.view.ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /**
     * Clicks the entry of the book with the title in a list under the view, as a reader taps it;
     * false when no list shows it yet (an entry out of sight is scrolled to first).
     */
    public static boolean clickBook(android.view.View view, String title) {
        if (view instanceof androidx.recyclerview.widget.RecyclerView
                && ((androidx.recyclerview.widget.RecyclerView) view).getAdapter() instanceof com.x.mvp.base.recycler.BaseRecyclerAdapter) {
            androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) view;
            com.x.mvp.base.recycler.BaseRecyclerAdapter<?, ?> adapter = (com.x.mvp.base.recycler.BaseRecyclerAdapter<?, ?>) list.getAdapter();
            for (int i = 0; i < adapter.getItems().size(); i++) {
                Object item = adapter.getItems().get(i);
                if (item instanceof service.entity.BookListsBean && title.equals(((service.entity.BookListsBean) item).title)) {
                    int position = adapter.hasHeader() ? i + 1 : i;
                    androidx.recyclerview.widget.RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
                    if (holder != null) return holder.itemView.performClick();
                    // not laid out: scrolled to, for the next try
                    list.scrollToPosition(position);
                }
            }
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (clickBook(((android.view.ViewGroup) view).getChildAt(i), title)) return true;
            }
        }
        return false;
    }

    /** The fragments of the type among the activity's fragments and theirs. */
    public static <T extends androidx.fragment.app.Fragment> java.util.List<T> fragments(androidx.fragment.app.FragmentManager manager, Class<T> type) {
        java.util.List<T> found = new java.util.ArrayList<>();
        for (androidx.fragment.app.Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) found.add(type.cast(fragment));
            if (fragment.isAdded()) found.addAll(fragments(fragment.getChildFragmentManager(), type));
        }
        return found;
    }

    /** The texts of all text views under the view. */
    public static java.util.List<String> texts(android.view.View view) {
        java.util.List<String> into = new java.util.ArrayList<>();
        collect(view, into);
        return into;
    }

    private static void collect(android.view.View view, java.util.List<String> into) {
        if (view instanceof android.widget.TextView) into.add(String.valueOf(((android.widget.TextView) view).getText()));
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** Runs the main looper until the condition holds; gives up after 10 s. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return true;
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.call();
    }
}
