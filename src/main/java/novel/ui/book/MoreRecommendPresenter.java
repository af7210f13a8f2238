/*
 * Fetches recommended books for MoreRecommendActivity and shows them in one batch. loadData
 * requests getRecommendBooks, and concatMap turns each response into an Observable that parses
 * base.data, a list of maps, into the shared books list and then emits a single value. onFetchDone
 * then passes that list to the view. There is no paging: loadPage does nothing.
 */
package novel.ui.book;

import com.x.mvp.base.recycler.RecyclerActivityPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import service.api.BookService;
import service.entity.Base;
import service.entity.BookListsBean;

public class MoreRecommendPresenter extends RecyclerActivityPresenter<MoreRecommendActivity> {

    /**
     * Cleared and rebuilt by each parse; the view receives this same list instance.
     */
    List<BookListsBean> books = new ArrayList<>();
    BookService apiService;
    @Inject MoreRecommendPresenter(BookService apiService) {
        this.apiService = apiService;
    }

    private Observable<Boolean> toObservable(Base base) {
        // Parsing runs when the response arrives, before observeOn moves results to the main
        // thread.
        return Observable.create(subscriber -> parseBooks(base, subscriber));
    }

    @Override
    public void loadData() {
        addSubscription(apiService.getRecommendBooks(0, 4)
                .concatMap(this::toObservable)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::onFetchDone, this::onError, this::onFetchComplete));
    }

    @Override
    public void loadPage(int i) {

    }

    /**
     * Every entry must hold all the keys read below except cat_name; a missing key throws on toString.
     */
    private void parseBooks(Base base, Subscriber subscriber) {
        List<Map<String, Object>> bookLists = (List<Map<String, Object>>)base.data;
        books.clear();
        for(Map<String, Object> bookListsBeanMap : bookLists) {
            BookListsBean bookListsBean = new BookListsBean();
            bookListsBean._id = bookListsBeanMap.get("book_id").toString();
            bookListsBean.book_name = bookListsBeanMap.get("book_name").toString();
            bookListsBean.short_intro = bookListsBeanMap.get("short_intro").toString();
            bookListsBean.author = bookListsBeanMap.get("author").toString();
            bookListsBean.cover = bookListsBeanMap.get("cover").toString();
            System.out.println("bookListsBeanMap.get(\"status\")：" + bookListsBeanMap.get("status") + " " + bookListsBeanMap.get("status").getClass());
            // Values are parsed from their string form, so both "3" and "3.0" give 3, and the int
            // cast truncates 12.9 to 12.
            bookListsBean.status = (int) Double.parseDouble(bookListsBeanMap.get("status").toString());
            System.out.println("bookListsBeanMap.get(\"word_count\")：" + bookListsBeanMap.get("word_count") + " " + bookListsBeanMap.get("word_count").getClass());
            bookListsBean.word_count = (int) Double.parseDouble(bookListsBeanMap.get("word_count").toString());
            bookListsBean.cat_name = bookListsBeanMap.get("cat_name") == null ? null : bookListsBeanMap.get("cat_name").toString();
            books.add(bookListsBean);
        }
        // The emitted value carries no data; it only signals that books is filled.
        subscriber.onNext(false);
        subscriber.onCompleted();
    }

    private void onFetchDone(Boolean result) {
        showBooks();
        view.dismissLoading();
        view.stopRefreshing();
    }

    /**
     * Any error that reaches the subscriber clears both indicators and shows a fixed toast.
     */
    private void onError(Throwable e) {
        view.dismissLoading();
        view.stopRefreshing();
        view.showToast("加载失败");
    }

    private void onFetchComplete() {
        view.dismissLoading();
        view.stopRefreshing();
    }

    void showBooks() {
        view.showBookLists(books);
    }
}
