/*
 * Exercises the bookshelf through Robolectric by putting books into the BookListManager singleton,
 * then driving the real shelf screens and reading back the visible titles or the manager's list.
 * The first two tests call NovelTestSupport.setUp before touching the manager, because they depend
 * on the shelf and stub server it prepares. The sort test opens the shelf in the novel view and
 * works through two popups. The arranging test launches ShelfEditFragment's screen, picks a row
 * and presses the delete button. The last test uses a bare BaseRecyclerAdapter with a header and
 * records which adapter notifications it sends for an add, a batch add and a remove.
 */
package novel.ui.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.x.mvp.R;
import com.x.mvp.base.recycler.BaseRecyclerAdapter;
import com.x.mvp.base.recycler.BaseViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import novel.NovelTestSupport;
import novel.data.BookListManager;
import novel.ui.main.NovelSDKView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import service.entity.BookListsBean;

/**
 * The shelf's rules: a book is on it once, a new sort order shows at once, and arranging the
 * shelf takes off only the books chosen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShelfEditTest {

    /**
     * Only id and title are set and every other field keeps its default, so a test that needs an
     * order must also set the reading or update times itself.
     */
    private static BookListsBean book(String id, String title) {
        BookListsBean book = new BookListsBean();
        book._id = id;
        book.title = title;
        return book;
    }

    /**
     * Walks the tree depth-first in child order and returns the first view that is an instance of
     * type and, when text is non-null, shows exactly that text. A non-null text is only valid with
     * a TextView type, because the match casts the view to TextView.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(String.valueOf(((TextView) view).getText())))) {
            return type.cast(view);
        }
        // The first match found in a child's subtree ends the search, so the earliest view in
        // layout order wins over any later one with the same text.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        // Returns null when nothing matches, so a caller that goes on to use the result needs the
        // view to exist.
        return null;
    }

    @Test
    public void sortingTheShelfByUpdateReordersItAtOnce() throws Exception {
        NovelTestSupport.setUp(RuntimeEnvironment.getApplication());
        // The two books order one way by reading time and the other way by update time. This one
        // has the later reading time but the earlier update, so it comes first by reading and
        // second by update.
        BookListsBean readLast = book("1001", "灯塔守夜人");
        readLast.recentReadingTime = "2026-12-01 10:00:00";
        readLast.updated = "2026-01-01T08:00:00";
        BookListsBean updatedLast = book("1002", "星河剑歌");
        updatedLast.recentReadingTime = "2026-11-01 10:00:00";
        updatedLast.updated = "2026-12-10T08:00:00";
        BookListManager.getInstance().addBook(readLast);
        BookListManager.getInstance().addBook(updatedLast);
        AppCompatActivity host = NovelTestSupport.showNovel(NovelSDKView.TAB_SHELF);
        View root = host.getWindow().getDecorView();
        List<String> byReading = Arrays.asList("灯塔守夜人", "星河剑歌");
        // The shelf fills in asynchronously, so the check is polled. Only the first two titles are
        // compared, so anything listed after them does not affect the result.
        assertTrue(NovelTestSupport.waitFor(() -> NovelTestSupport.bookTitles(root).indexOf("灯塔守夜人") == 0
                && NovelTestSupport.bookTitles(root).subList(0, 2).equals(byReading)));

        // showTabTips opens the shelf's menu popup, and the click on its sort entry opens a second
        // popup. The second getLatestPopupWindow call therefore reaches the sort options, which is
        // why the two clicks must come in this order.
        NovelTestSupport.fragments(host.getSupportFragmentManager(), HomeBookshelfFragment.class).get(0).showTabTips();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_sort_book).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.orderByUpdate).performClick();
        // By update time the later-updated book now leads: "星河剑歌" comes before "灯塔守夜人".
        List<String> byUpdate = Arrays.asList("星河剑歌", "灯塔守夜人");
        assertTrue(NovelTestSupport.waitFor(() -> NovelTestSupport.bookTitles(root).subList(0, 2).equals(byUpdate)));
    }

    @Test
    public void aBookIsShelvedOnceAndArrangingRemovesTheChosenOnes() throws Exception {
        NovelTestSupport.setUp(RuntimeEnvironment.getApplication());
        BookListManager shelf = BookListManager.getInstance();
        // addBook reports whether it added the book: true the first time an id is added, false for
        // the same id again. After these three calls the collection holds two books.
        assertTrue(shelf.addBook(book("1001", "灯塔守夜人")));
        assertFalse(shelf.addBook(book("1001", "灯塔守夜人")));
        assertTrue(shelf.addBook(book("1002", "星河剑歌")));
        assertEquals(2, shelf.getCollectionList2().size());

        // ShelfEditFragment.start launches the arranging screen from a host activity, and
        // started(from) returns the activity it launched.
        Activity from = NovelTestSupport.host();
        ShelfEditFragment.start(from);
        Activity arrange = NovelTestSupport.started(from);
        View root = arrange.getWindow().getDecorView();
        ListView books = find(root, ListView.class, null);
        assertEquals(2, books.getAdapter().getCount());
        // The test does not rely on the adapter's row order; it looks up which of the two rows
        // holds book 1002 and chooses that one.
        int position = ((BookListsBean) books.getAdapter().getItem(0))._id.equals("1002") ? 0 : 1;
        // The row's own view from getView is passed to the click, as a real tap would do, so the
        // screen marks that book as chosen.
        books.performItemClick(books.getAdapter().getView(position, null, books), position, position);
        // The delete button's text includes the number of chosen books, so with one book picked it
        // reads "删除(1)". Finding it by that text also confirms the choice was counted.
        find(root, TextView.class, "删除(1)").performClick();

        // The manager is read again after the delete, so the assertions below check the stored
        // shelf rather than the screen.
        List<BookListsBean> left = shelf.getCollectionList2();
        assertEquals(1, left.size());
        assertEquals("1001", left.get(0)._id);
        assertFalse(shelf.containsBook("1002"));
    }

    /**
     * The shelf's list has a header row, so a change to item i is announced at row i + 1; the rows
     * below a removed one are announced changed.
     */
    @Test
    public void belowAHeaderChangesAreAnnouncedAtTheirRows() {
        Application app = RuntimeEnvironment.getApplication();
        // The layout, type and holder overrides are stubs. Nothing is bound or laid out here; only
        // the notifications the adapter sends to its observers are checked.
        BaseRecyclerAdapter<String, BaseViewHolder> adapter = new BaseRecyclerAdapter<String, BaseViewHolder>(new RecyclerView(app)) {
            @Override
            protected int getLayoutId(int viewType) {
                return 0;
            }

            @Override
            protected int getItemType(int position) {
                return 0;
            }

            @Override
            protected BaseViewHolder inflateViewHolder(View view, int viewType) {
                return null;
            }
        };
        // The header takes adapter row 0, so item i sits at row i + 1.
        adapter.setHeader(new BaseViewHolder<String>(new View(app)) { });
        List<String> announced = new ArrayList<>();
        // Each callback is recorded as text with its start row, and change ranges also record
        // their last row. This turns the whole sequence into one list the test can compare.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                announced.add("inserted " + start);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                announced.add("removed " + start);
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                announced.add("changed " + start + " to " + (start + count - 1));
            }
        });
        // Trace: "a" goes to item 0, which is row 1, giving "inserted 1". "b" and "c" are added as
        // one batch starting at row 2, giving "inserted 2". Removing "b" (item 1, row 2) gives
        // "removed 2". "c" then moves up to row 2, which is announced as "changed 2 to 2".
        adapter.addItem("a");
        adapter.addItems(Arrays.asList("b", "c"));
        adapter.removeItem("b");
        // the rows below the removed one bind again, so their clicks carry their new index
        assertEquals(Arrays.asList("inserted 1", "inserted 2", "removed 2", "changed 2 to 2"), announced);
    }
}
