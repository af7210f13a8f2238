/*
 * Backs the screen shown at the end of a book. onCreate fetches the book detail for the intent's
 * "id" extra. On success the detail is stored, its source fields are copied into the matching
 * entry held by BookListManager if there is one, the info is shown, and recommendations are
 * requested for the detail's category. The recommended list passes through
 * removeCurrentBookFromList so the book on screen is not recommended to itself. bookDetail is
 * shared state that the recommendation request and that filter read, so both must run after
 * showBookDetail has set it.
 */
package novel.ui.read;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.x.mvp.ActivityStack;
import com.x.mvp.base.presenter.BasePresenter;

import javax.inject.Inject;

import novel.data.BookListManager;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import service.api.BookService;
import service.entity.BookDetail;
import service.entity.BookList;
import service.entity.BookListsBean;
import service.entity.HomeBookCity;
import service.entity.TagList;

class BookEndPresenter extends BasePresenter<BookEndActivity> {

    BookDetail bookDetail;
    BookService apiService;

    @Inject
    BookEndPresenter(BookService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadBookDetail();
    }

    /**
     * Finishes every activity tracked by ActivityStack, then this screen itself.
     */
    void close() {
        ActivityStack.getInstance().finishAllActivities();
        this.view.finish();
    }

    void loadBookDetail() {
        view.showLoadingDialog();
        this.addSubscription(apiService.getBookDetail(view.getIntent().getStringExtra("id"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::showBookDetail, this::showLoadError, this::hideLoading));
    }

    private void showBookDetail(BookDetail detail) {
        view.dismissLoadingDialog();
        bookDetail = detail;

        // Only a book already held by BookListManager is updated: six source and type fields are
        // copied from the detail, and replaceBook stores the entry.
        BookListsBean bookListsBean = BookListManager.getInstance().findBook(detail._id);
        if(bookListsBean != null){
            bookListsBean.setZssqBookSource(detail.getZssqBookSource());
            bookListsBean.setZssqBookId(detail.getZssqBookId());
            bookListsBean.sourceName = detail.sourceName;
            bookListsBean.type = detail.type;
            bookListsBean.defSource = detail.defSource;
            bookListsBean.defSourceName = detail.defSourceName;
            BookListManager.getInstance().replaceBook(bookListsBean);
        }

        view.showBookInfo(detail);
        // Called only after bookDetail is assigned, because the request and the filter below both
        // read bookDetail._id.
        loadRecommendBooks(detail.cat);
    }

    /**
     * Failures are not shown to the user; only the dialog is closed.
     */
    private void showLoadError(Throwable error) {
        view.dismissLoadingDialog();
    }

    private void hideLoading() {
        view.dismissLoadingDialog();
    }

    /**
     * Emits the given list once, after removing at most the first entry whose book_id equals
     * bookDetail._id; the list is changed in place. A null list, or one with no data or no
     * entries, is emitted as it is. Example: ids [a, b, a] with current book a become [b, a].
     */
    private Observable<BookList> removeCurrentBookFromList(final BookList same) {
        return Observable.create(new Observable.OnSubscribe<BookList>() {
            @Override
            public void call(Subscriber<? super BookList> subscriber) {
                if (same != null && same.data != null && same.data.list != null && same.data.list.size() > 0) {
                    HomeBookCity.BookModules findedBook = null;
                    for (HomeBookCity.BookModules book : same.data.list) {
                        // Entries with an empty book_id are skipped, and the loop stops at the
                        // first match.
                        if (!TextUtils.isEmpty(book.book_id) && book.book_id.equals(bookDetail._id)) {
                            findedBook = book;
                            break;
                        }
                    }
                    if (findedBook != null) {
                        same.data.list.remove(findedBook);
                    }
                }
                subscriber.onNext(same);
                subscriber.onCompleted();
            }
        });
    }

    void loadRecommendBooks(TagList.Tag tag) {
        this.addSubscription(apiService.getBookListsByTag(tag, 0, 4, 0, bookDetail._id)
                .flatMap(BookList -> {
                    // Every response is filtered before it reaches the main thread.
                    return removeCurrentBookFromList(BookList);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::showRecommendBooks, this::showRecommendError, BookEndPresenter::doNothing));
    }

    private void showRecommendBooks(BookList list) {
        view.showSameBooks(list.data.list);
    }

    private void showRecommendError(Throwable error) {
        view.dismissLoadingDialog();
    }

    /**
     * Completion callback for the recommendation stream; once the list is shown there is nothing
     * left to do.
     */
    private static void doNothing() {
    }

    void onDetailChanged() {
        BookDetail detail = this.bookDetail;
    }
}
