package novel.ui.bookshelf;

import com.x.mvp.base.recycler.RecyclerFragmentPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import novel.data.BookListManager;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import service.api.BookService;
import service.entity.Base;
import service.entity.BookListsBean;

/**
 * Presenter of the bookshelf: the books collected on the device, and the books the server
 * recommends above them (serverBooks, shown as the shelf's header).
 */
class BookshelfPresenter extends RecyclerFragmentPresenter<BookshelfFragment> {
    /**
     * The recommended books; the shelf's header holds this list itself, so it is filled in place.
     */
    final List<BookListsBean> serverBooks = new ArrayList<>();
    BookService api;

    @Inject
    BookshelfPresenter(BookService api) {
        this.api = api;
    }

    /**
     * The shelf loads its books each time it becomes visible (see loadLocalBooks).
     */
    @Override
    public void loadData() {
    }

    @Override
    public void loadPage(int page) {
        if (view != null) view.finishLoading();
    }

    /**
     * Shows the collected books, most recently read (or updated, as the sort setting says) first.
     */
    public void loadLocalBooks(int sex) {
        addSubscription(Observable.fromCallable(() -> {
            List<BookListsBean> books = BookListManager.getInstance().getSortedCollection();
            return books != null ? books : new ArrayList<BookListsBean>();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(books -> {
                    if (view != null) view.showBooks(books);
                }, throwable -> {
                    if (view != null) view.showBooks(new ArrayList<>());
                }));
    }

    /**
     * On a pull: fetches the books the server recommends into serverBooks, shows them above the
     * shelf and shows the shelf again.
     */
    public void fetchBookDetails(int sex) {
        addSubscription(api.getRecommendBooks(0, 4)
                .map(BookshelfPresenter::toBooks)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(books -> {
                    serverBooks.clear();
                    serverBooks.addAll(books);
                    if (view == null) return;
                    view.refreshHeader(serverBooks);
                    view.stopRefreshing();
                    loadLocalBooks(sex);
                }, throwable -> {
                    if (view == null) return;
                    view.stopRefreshing();
                    loadLocalBooks(sex);
                }));
    }

    /**
     * The recommend answer's data is a list of books given by book_id, book_name, author, cover,
     * short_intro.
     */
    static List<BookListsBean> toBooks(Base base) {
        List<BookListsBean> books = new ArrayList<>();
        if (!(base.data instanceof List)) return books;
        for (Object entry : (List<?>) base.data) {
            if (!(entry instanceof Map)) continue;
            Map<?, ?> map = (Map<?, ?>) entry;
            BookListsBean book = new BookListsBean();
            book._id = text(map.get("book_id"));
            book.title = text(map.get("book_name"));
            book.book_name = book.title;
            book.author = text(map.get("author"));
            book.cover = text(map.get("cover"));
            book.shortIntro = text(map.get("short_intro"));
            books.add(book);
        }
        return books;
    }

    /**
     * Gson reads JSON numbers as doubles: 12.0 gives "12".
     */
    private static String text(Object value) {
        if (value instanceof Double && (Double) value == Math.floor((Double) value)) {
            return String.valueOf(((Double) value).longValue());
        }
        return value != null ? value.toString() : null;
    }
}
