/*
 * Loads and shows the chapter list for the book passed in the launching intent. loadData picks a
 * source by book type: the service's getChaptersNew for type 9 and above, otherwise a
 * ChapterRepository2 built around the book. Both paths show a dialog, run on the io scheduler,
 * deliver on the main thread, then show the chapters or an error and dismiss the dialog.
 * cacheChapters is a separate step: it raises the stored book's chapter count and last chapter
 * title when more chapters arrive, and posts the chapter list on the bus if the book is not
 * cached. gotoRead opens the reader at a chosen chapter.
 */
package novel.ui.read;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.x.mvp.base.recycler.RecyclerActivityPresenter;

import novel.data.BookListManager;
import novel.data.BusEvents;
import novel.data.CacheManager;

import service.api.APIException;
import service.api.BookService;
import service.entity.BookListsBean;
import service.entity.ChapterList;
import service.entity.ChaptersInfo;
import service.entity.ChaptersInfoNew;

import timber.log.Timber;

class ChaptersPresenter extends RecyclerActivityPresenter<ChaptersActivity> {

    public static final String BOOK_ID_EXTRA = "INTENT_BOOKID";
    public static final String  SCREEN_ORIENTATION_EXTRA = "INTENT_SCREEN_OR";
    public static final String LAST_POS_EXTRA = "INTENT_LAST_POS";

    ChapterList chapterList;
    BookService apiService;
    BookListsBean bookList;

    ChapterRepository2 loader;

    @Inject
    ChaptersPresenter(BookService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void loadData() {
        // The whole BookListsBean travels as a serialized extra; if it is absent, nothing loads
        // and view.bookId keeps its old value.
        this.bookList = (BookListsBean) view.getIntent().getSerializableExtra(BOOK_ID_EXTRA);
        if(this.bookList != null){
            // The loader is built for both types, although only the lower types read from it here.
            loader = new ChapterRepository2(apiService, this.bookList);
            // books of type 9 and above take their chapters from the new chapters api
            if (bookList.type >= 9){
                loadOnlineChapters();
            }else {
                loadLocalChapters();
            }

            // Set right after the load starts; the chapters arrive later on the main thread.
            view.bookId = bookList._id;
        }
    }

    public void loadLocalChapters(){
        view.showLoadingDialog();
        this.addSubscription(loader.getChapters()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::showLocalChapters, this::showLocalError, this::hideLoading));
    }

    public void loadOnlineChapters(){
        view.showLoadingDialog();
        // Uses bookList._id, so loadData must have set bookList first.
        this.addSubscription(apiService.getChaptersNew(bookList._id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::showOnlineChapters, this::showOnlineError, this::hideOnlineLoading));
    }

    private void showLocalChapters(ChaptersInfo chaptersInfo) {
        view.showChapters(chaptersInfo.chapterInfo.chapters);
        view.dismissLoadingDialog();
    }

    private void showOnlineChapters(ChaptersInfoNew chaptersInfo) {
        view.showChapters(chaptersInfo.data.chapters);
        view.dismissLoadingDialog();
    }

    /**
     * An APIException shows its own message as a toast; any other failure shows one fixed text
     * through showMessage.
     */
    private void showOnlineError(Throwable error) {
        if (error instanceof APIException) {
            view.showToast(((APIException) error).getMsg());
        } else {
            view.showMessage("\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528");
        }
        view.dismissLoadingDialog();
    }

    private void showLocalError(Throwable error) {
        if (error instanceof APIException) {
            view.showToast(((APIException) error).getMsg());
        } else {
            view.showMessage("\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528");
        }
        view.dismissLoadingDialog();
    }

    private void hideLoading() {
        view.dismissLoadingDialog();
    }

    private void hideOnlineLoading() {
        view.dismissLoadingDialog();
    }

    void gotoRead(int position){
        Timber.e("ReadActivity gotoRead");
        // position is passed to the reader unchanged, together with the book from the intent.
        ReadActivityNew.startAtChapter(this.view, bookList, position);
    }

    @Override
    public void loadPage(int page) {

    }

    /**
     * Emits chaptersInfo once, unchanged, after up to two side effects; bookListsBean must not be
     * null, since its _id is read first.
     */
    Observable<ChaptersInfo> cacheChapters(final BookListsBean bookListsBean, final ChaptersInfo chaptersInfo) {
        return Observable.create(new Observable.OnSubscribe<ChaptersInfo>() {
            @Override
            public void call(Subscriber<? super ChaptersInfo> subscriber) {
                // The shelf entry is updated only if it exists and the fetched list is longer than
                // the stored count. Example: a stored count of 10 and 12 fetched chapters give a
                // count of 12 and lastChapter set to the title at index 11.
                if (BookListManager.getInstance().findBook(bookListsBean._id) != null
                        && chaptersInfo != null
                        && chaptersInfo.chapterInfo != null
                        && chaptersInfo.chapterInfo.chapters != null
                        && chaptersInfo.chapterInfo.chapters.size() > 0
                        && chaptersInfo.chapterInfo.chapters.size() > bookListsBean.chaptersCount) {
                    bookListsBean.chaptersCount = chaptersInfo.chapterInfo.chapters.size();
                    bookListsBean.lastChapter = (chaptersInfo.chapterInfo.chapters.get(bookListsBean.chaptersCount - 1)).title;
                    BookListManager.getInstance().replaceBook(bookListsBean);
                }
                // Checked separately from the shelf update, so the chapter list is posted for any
                // book CacheManager reports as not cached, even one not held by BookListManager.
                if (chaptersInfo != null && chaptersInfo.chapterInfo != null
                        && !CacheManager.getInstance().isCached(bookListsBean._id)) {
                    BusEvents.postChapterList(bookListsBean._id, chaptersInfo.chapterInfo);
                }
                subscriber.onNext(chaptersInfo);
                subscriber.onCompleted();
            }
        });
    }


}
