/*
 * Drives the browsing screens against the stub server. Each test starts a plain host activity, has
 * a screen's static starter launch from it, and starts the recorded intent through
 * NovelTestSupport.started. Assertions read the screen through two probes: visible TextView texts,
 * and titles held by BaseRecyclerAdapter lists. They wait with NovelTestSupport.waitFor, which
 * runs the main looper until the answer arrives or about ten seconds pass.
 */
package novel.ui.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.x.mvp.R;

import novel.NovelTestSupport;
import novel.data.BookListManager;
import novel.ui.main.NovelSDKView;
import novel.ui.search.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import service.entity.TagList;

/**
 * Browsing the book API's books the way the screens are opened in the app: a category's list, a
 * search, and a book's details with adding it to the shelf, which the bookshelf then shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrowseBooksTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        NovelTestSupport.setUp(app);
    }

    private static boolean shows(Activity activity, String text) {
        return NovelTestSupport.texts(activity.getWindow().getDecorView()).contains(text);
    }

    private static boolean lists(Activity activity, String title) {
        return NovelTestSupport.bookTitles(activity.getWindow().getDecorView()).contains(title);
    }

    /** The books of the search screen's result list. */
    private static java.util.List<String> results(AppCompatActivity search) {
        // Only the activity's own fragments are searched, not child fragments; until a
        // BookLstFragment has a view the result is an empty list, so waitFor keeps polling.
        for (androidx.fragment.app.Fragment fragment : search.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BookLstFragment && fragment.getView() != null) {
                return NovelTestSupport.bookTitles(fragment.getView());
            }
        }
        return java.util.Collections.emptyList();
    }

    @Test
    public void categoryListsItsBooks() throws Exception {
        TagList.Tag tag = new TagList.Tag();
        tag.cat_id = "12";
        tag.cat_name = "玄幻";
        Activity from = NovelTestSupport.host();
        // Robolectric catches the intent the starter sends from the host, and started() builds the
        // category screen from it.
        CatActivity.startWithTag(from, tag);
        Activity cat = NovelTestSupport.started(from);

        assertTrue(NovelTestSupport.waitFor(() -> lists(cat, "星河剑歌") && lists(cat, "剑来风起")));
        // Checked once, after the waited-for titles are there, so an absent book means the list
        // lacks it, not that it is still loading.
        assertFalse(lists(cat, "灯塔守夜人"));
    }

    @Test
    public void rankingListOpensUnderItsTitle() throws Exception {
        Activity from = NovelTestSupport.host();
        BookLstActivity.startByRange(from, "1", "热门榜");
        Activity ranking = NovelTestSupport.started(from);

        assertTrue(NovelTestSupport.waitFor(() -> shows(ranking, "热门榜")));
    }

    @Test
    public void searchShowsTheMatchingBooks() throws Exception {
        Activity from = NovelTestSupport.host();
        SearchActivity.startWithList(from, "林海");
        AppCompatActivity search = NovelTestSupport.started(from);

        assertTrue(NovelTestSupport.waitFor(() -> results(search).contains("灯塔守夜人") && results(search).contains("长安夜雨")));
        assertFalse(results(search).contains("星河剑歌"));
    }

    @Test
    public void detailAddsTheBookToTheShelf() throws Exception {
        Activity from = NovelTestSupport.host();
        BookDetialActivity.start(from, "1001");
        Activity detail = NovelTestSupport.started(from);
        assertTrue(NovelTestSupport.waitFor(() -> shows(detail, "灯塔守夜人")));

        TextView shelfButton = detail.findViewById(R.id.book_shelf);
        shelfButton.performClick();
        // Checked straight after the click with no looper run, so the shelf change and the new
        // button text must both happen synchronously.
        assertTrue(BookListManager.getInstance().containsBook("1001"));
        assertEquals("已加入书架", shelfButton.getText().toString());

        // showNovel sets NovelSDKView.currentTab before building the view, so the section opens on
        // the shelf, which must then list the book the detail screen added.
        AppCompatActivity host = NovelTestSupport.showNovel(NovelSDKView.TAB_SHELF);
        assertTrue(NovelTestSupport.waitFor(() -> lists(host, "灯塔守夜人")));
    }
}
