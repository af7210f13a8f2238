/*
 * Shelves a book through BookListManager, opens the novel section on the shelf tab, and taps the
 * book. It then takes the reader that tap started through a full lifecycle and expects the shelf's
 * ReadRecordFragment to list the book.
 */
package novel.ui.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import novel.NovelTestSupport;
import novel.data.BookListManager;
import novel.ui.book.ReadRecordFragment;
import novel.ui.main.NovelSDKView;
import novel.ui.read.ReadActivityNew;
import novel.ui.read.ReaderTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The bookshelf tab of the novel section: a shelved book opens in the reader, and the shelf's
 * reading record then lists it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReadingRecordTest {

    @Test
    public void aBookReadFromTheShelfIsInTheReadingRecord() throws Exception {
        NovelTestSupport.setUp(RuntimeEnvironment.getApplication());
        BookListManager.getInstance().addBook(ReaderTestSupport.book("1001", "灯塔守夜人"));
        AppCompatActivity host = NovelTestSupport.showNovel(NovelSDKView.TAB_SHELF);

        // clickBook returns false until the entry is laid out, scrolling to it on a miss, so it is
        // retried inside waitFor.
        assertTrue(NovelTestSupport.waitFor(() -> NovelTestSupport.clickBook(host.getWindow().getDecorView(), "灯塔守夜人")));
        Intent read = shadowOf(host).getNextStartedActivity();
        assertEquals(ReadActivityNew.class.getName(), read.getComponent().getClassName());
        ActivityController<ReadActivityNew> reader = NovelTestSupport.start(ReadActivityNew.class, read);
        // Pausing, stopping and destroying the reader closes the reading session before the record
        // list is checked.
        reader.pause().stop().destroy();

        // fragments() also searches child fragments; get(0) throws if the shelf holds no
        // ReadRecordFragment.
        ReadRecordFragment records = NovelTestSupport.fragments(host.getSupportFragmentManager(), ReadRecordFragment.class).get(0);
        assertTrue(ReaderTestSupport.eventually(() -> NovelTestSupport.bookTitles(records.getView()).contains("灯塔守夜人")));
    }
}
