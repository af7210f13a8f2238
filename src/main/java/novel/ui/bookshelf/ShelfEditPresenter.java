package novel.ui.bookshelf;

import com.x.mvp.base.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import novel.data.BookListManager;

import service.api.BookService;
import service.entity.BookListsBean;

/**
 * Presenter of arranging the bookshelf: which shelf books are chosen, and taking the chosen ones
 * off the shelf together with what was downloaded of them.
 */
class ShelfEditPresenter extends BasePresenter<ShelfEditFragment> {
    BookService api;
    private final List<BookListsBean> books = new ArrayList<>();
    private final Set<String> selected = new LinkedHashSet<>();

    @Inject
    ShelfEditPresenter(BookService api) {
        this.api = api;
    }

    public void loadBooks() {
        books.clear();
        List<BookListsBean> shelf = BookListManager.getInstance().getSortedCollection();
        if (shelf != null) books.addAll(shelf);
        selected.retainAll(ids(books));
        view.showBooks(books);
        view.updateSelection(selected.size(), books.size());
    }

    private static Set<String> ids(List<BookListsBean> list) {
        Set<String> ids = new LinkedHashSet<>();
        for (BookListsBean book : list) ids.add(book._id);
        return ids;
    }

    public boolean isSelected(BookListsBean book) {
        return selected.contains(book._id);
    }

    public void toggle(BookListsBean book) {
        if (!selected.remove(book._id)) selected.add(book._id);
        view.updateSelection(selected.size(), books.size());
    }

    /**
     * Chooses every book, or none when all are chosen.
     */
    public void toggleSelectAll() {
        if (selected.size() == books.size()) {
            selected.clear();
        } else {
            selected.addAll(ids(books));
        }
        view.showBooks(books);
        view.updateSelection(selected.size(), books.size());
    }

    /**
     * Takes the chosen books off the shelf and deletes what was downloaded of them.
     */
    public void deleteSelected() {
        List<BookListsBean> chosen = new ArrayList<>();
        for (BookListsBean book : books) {
            if (selected.contains(book._id)) chosen.add(book);
        }
        if (chosen.isEmpty()) return;
        BookListManager.getInstance().removeBooks(chosen, true);
        selected.clear();
        loadBooks();
    }
}
