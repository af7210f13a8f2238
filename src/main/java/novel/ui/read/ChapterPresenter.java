/*
 * Presenter for a chapter list fragment. Its active behaviour is notifyChapterSelected, which
 * posts a go-to-chapter event through BusEvents for the chosen list position.
 */
package novel.ui.read;

import javax.inject.Inject;

import com.x.mvp.base.recycler.RecyclerFragmentPresenter;

import novel.data.BusEvents;

import service.api.BookService;
import service.entity.BookListsBean;
import service.entity.ChapterList;

public class ChapterPresenter extends RecyclerFragmentPresenter {

    public static final String BOOK_ID_EXTRA = "INTENT_BOOKID";
    public static final String  SCREEN_ORIENTATION_EXTRA = "INTENT_SCREEN_OR";
    public static final String LAST_POS_EXTRA = "INTENT_LAST_POS";

    ChapterList chapterList;
    BookService apiService;
    BookListsBean bookList;

    ChapterRepository2 loader;

    @Inject
    ChapterPresenter(BookService apiService) {
        this.apiService = apiService;
    }

    void notifyChapterSelected(int pos) {
        // The event carries pos + 1, so the first list row, position 0, is sent as 1.
        BusEvents.postGoToNewChapter(new BusEvents.BarColorEvent(pos + 1));
    }

    @Override
    public void loadPage(int page) {

    }

    @Override
    public void loadData() {

    }
}
