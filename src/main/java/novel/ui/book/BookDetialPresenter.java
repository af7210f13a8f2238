/*
 * Loads one book's detail and drives its screen. onCreate starts loadBookDetail, which fetches the
 * detail for the intent's "id" on an IO thread and hands it to onBookDetailLoaded on the main
 * thread. That method caches it in bookDetail, copies source fields into a matching bookshelf
 * entry, and pushes the detail and the same-category and same-author lists to the view. The open
 * actions and toggleBookshelf read bookDetail and do nothing until a load has succeeded.
 * queryBookDetail builds a detail from local bookshelf data rather than the network.
 */
package novel.ui.book;

import android.accounts.NetworkErrorException;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.x.mvp.base.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import novel.AppConfig;
import novel.data.BookListManager;
import novel.data.CacheManager;
import novel.data.TaskTimer;
import novel.ui.dialog.CommitDialog;
import novel.ui.read.BookChapterActivity;
import novel.ui.read.ReadActivityNew;
import novel.utils.NetworkUtils2;
import novel.utils.SharedPrefsHelper;

import rx.Observable;
import rx.schedulers.Schedulers;

import service.api.BookService;
import service.entity.BookDetail;
import service.entity.BookDetialCategory;
import service.entity.BookListsBean;
import service.entity.HomeBookCity;
import service.entity.user.UserInfo;

class BookDetialPresenter extends BasePresenter<BookDetialActivity> {

    /**
     * Remote source for the detail and for the signed-in user; set by the injected constructor.
     */
    BookService api;

    @Inject
    BookDetialPresenter(BookService api){
        this.api = api;
    }

    /**
     * Last successfully loaded detail. It stays null until onBookDetailLoaded runs, and every open
     * and toggle action checks it first.
     */
    BookDetail bookDetail;

    BookDetialCategory category;

    /**
     * Logged in here means the service reports a non-null current user.
     */
    public boolean isLoggedIn() {
        return api.getUser() != null;
    }

    public UserInfo.User getUser() {
        return api.getUser();
    }

    public BookDetail getBookDetail() {
        return bookDetail;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadBookDetail();
    }

    /**
     * Emits one detail built from the shelf entry with this id, or else from the last-read book
     * when its id matches, then completes; if neither matches it fails with NetworkErrorException.
     * Example: with no shelf entry for "42" and a last-read id of "42", it emits last.buildBean();
     * with a last-read id of "7" it errors.
     */
    Observable<BookDetail> queryBookDetail(final String bookId){
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                emit((rx.Subscriber) o);
            }
            public void emit(rx.Subscriber<? super BookDetail> subscriber){
                BookListsBean bean = BookListManager.getInstance().findBook(bookId);
                BookListsBean last = BookListManager.getInstance().getLastReadBook();
                if (bean == null && (last == null || !last._id.equals(bookId))){
                    subscriber.onError(new NetworkErrorException());
                }else {
                    subscriber.onNext(bean == null ? last.buildBean() : bean.buildBean());
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Emits the given detail once and completes, turning an already fetched value into a stream
     * for flatMap.
     */
    Observable<BookDetail> observeBookDetail(BookDetail result){
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                emit((rx.Subscriber) o);
            }
            public void emit(rx.Subscriber<? super BookDetail> subscriber){
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Saved chapter index for this book. It is read from CacheManager each time a detail loads and
     * then passed to showBookDetail.
     */
    int chapterIndex;

    void loadBookDetail() {
        // The dialog is closed on success, on error and on completion, so it does not stay open
        // however the stream ends.
        view.showLoadingDialog();
        // The request and the flatMap run on the IO scheduler, while all three callbacks, which
        // touch the view, run on the Android main thread.
        addSubscription(api
                .getBookDetail(view.getIntent().getStringExtra("id"))
                .flatMap(result -> {
                    return wrapBookDetail(result);
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    onBookDetailLoaded(result);
                }, error -> {
                    onLoadError(error);
                }, () -> {
                    onLoadComplete();
                }));
    }

    private Observable<BookDetail> wrapBookDetail(BookDetail object) {
        return observeBookDetail(object);
    }

    private void onBookDetailLoaded(BookDetail bookDetail) {
        view.dismissLoadingDialog();
        this.bookDetail = bookDetail;

        chapterIndex= CacheManager.getInstance().getChapterIndex(view,bookDetail._id);

        // Only a book already on the shelf is touched: the fresh detail's source fields replace
        // the stored ones and updateBook saves the entry.
        BookListsBean bean = BookListManager.getInstance().findBook(bookDetail._id);
        if (bean != null){
            bean.setZssqBookSource(bookDetail.getZssqBookSource());
            bean.setZssqBookId(bookDetail.getZssqBookId());

            bean.sourceName=bookDetail.sourceName;
            bean.type=bookDetail.type;
            bean.defSource=bookDetail.defSource;
            bean.defSourceName=bookDetail.defSourceName;
            BookListManager.getInstance().updateBook(bean);
        }

        view.showBookDetail(bookDetail,chapterIndex);

        // The same-category list comes from data.category and the same-author list from
        // data.author; both must be non-null.
        showBookLists(bookDetail.data.category);
        showBookModules(bookDetail.data.author);
    }

    private void onLoadError(Throwable e) {
        // The message appears only when the device is offline; any other error just closes the
        // dialog.
        if (!NetworkUtils2.isNetworkAvailable(view.getBaseContext())){
            view.showMessage("网络不可用，请检查网络");
        }

        view.dismissLoadingDialog();
    }

    private void onLoadComplete() {
        view.dismissLoadingDialog();
    }

    /**
     * Maps each entry to a BookListsBean, turning the numeric book_id into a String and using
     * book_name as both book_name and title. Example: book_id 1001 becomes "1001". An empty input
     * gives the view an empty list.
     */
    void showBookLists(List<BookDetail.Info> items){
        List<BookListsBean> lists = new ArrayList<>();
        for (int i = 0 ; i < items.size(); i++){
            BookListsBean bean = new BookListsBean();
            bean._id = ""+items.get(i).book_id;
            bean.book_name = items.get(i).book_name;
            bean.title = items.get(i).book_name;
            bean.author = items.get(i).author;
            bean.cover = items.get(i).cover;
            bean.cat_id = items.get(i).cat_id;
            bean.cat_name = items.get(i).cat_name;
            bean.short_intro = items.get(i).short_intro;
            bean.word_count = items.get(i).word_count;
            lists.add(bean);
        }
        view.showSameTagBooks(lists);
    }

    /**
     * Same mapping into HomeBookCity.BookModules, which is given no title; the result fills the
     * same-author section.
     */
    void showBookModules(List<BookDetail.Info> items){
        List<HomeBookCity.BookModules> lists = new ArrayList<>();
        for (int i = 0 ; i < items.size(); i++){
            HomeBookCity.BookModules bean = new HomeBookCity.BookModules();
            bean.book_id = ""+items.get(i).book_id;
            bean.book_name = items.get(i).book_name;
            bean.author = items.get(i).author;
            bean.cover = items.get(i).cover;
            bean.cat_id = items.get(i).cat_id;
            bean.cat_name = items.get(i).cat_name;
            bean.short_intro = items.get(i).short_intro;
            bean.word_count = items.get(i).word_count;
            lists.add(bean);
        }
        view.showSameAuthorBooks(lists);
    }

    void openAuthorBooks(){
        if(bookDetail != null){
            // The author name is passed as both the second and third argument, with 2 where
            // openCategory passes 1.
            MoreClassifyActivity.start(view,""+bookDetail.data.info.author,""+bookDetail.data.info.author,2);
        }
    }

    void openReader(){
        if (bookDetail != null){
            // Forwards the two module extras from this activity's intent unchanged; either is null
            // if the caller did not set it.
            ReadActivityNew.startFromDetail(view,bookDetail,view.getIntent().getStringExtra(AppConfig.modulesTypeKey),view.getIntent().getStringExtra(AppConfig.modulesTypeIdKey));
        }
    }

    void openChapterList(){
        if (bookDetail != null){
            BookChapterActivity.start(view,bookDetail);
        }
    }

    void openChapterFirst(){
        if (bookDetail != null){
            // Opens the chapter list at position 1.
            BookChapterActivity.startAtPosition(view,bookDetail,1);
        }
    }

    CommitDialog dialog;

    void openCategory(){
        if (bookDetail != null){
            // Passes cat_id and cat_name as strings, with 1.
            MoreClassifyActivity.start(view,""+bookDetail.data.info.cat_id,""+bookDetail.data.info.cat_name,1);
        }

    }

    TaskTimer recordStore;

    /**
     * The shelf key is the info book_id as a String. A shelved book is removed; otherwise the
     * "addbookself" preference is set to 1 and a bean built from the detail is added. Either way
     * the view's shelf state follows.
     */
    void toggleBookshelf() {
        if (bookDetail != null){
            if (BookListManager.getInstance().containsBook(bookDetail.data.info.book_id + "")) {
                BookListManager.getInstance().removeBook(bookDetail.data.info.book_id + "");
                view.setBookShelfState(false);
            } else {
                BookListsBean bean = bookDetail.buildBean();
                SharedPrefsHelper.getInstance().putInt("addbookself", 1);
                BookListManager.getInstance().addBook(bean);
                view.setBookShelfState(true);
            }
        }


    }

}
