/*
 * Drives a chapter list screen for one book. onCreate reads the book from the launching intent,
 * wraps it with the injected BookService in a ChapterRepository2, and loads chapters through that
 * repository at once. loadChapters is a second path that asks the service for chapters by the
 * book's _id. Both paths show a loading dialog, run the work on the io scheduler, deliver on the
 * main thread, and dismiss the dialog on data, error or completion, registering each subscription
 * through addSubscription. gotoRead opens the reader at a chosen position.
 */
package novel.ui.read;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.x.mvp.base.presenter.BasePresenter;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import service.api.APIException;
import service.api.BookService;
import service.entity.BookListsBean;
import service.entity.ChaptersInfo;
import service.entity.ChaptersInfoNew;

import timber.log.Timber;

public class BookChapterPresenter extends BasePresenter<BookChapterActivity> {

    /**
     * The value stored under this key is a whole serialized BookListsBean, not only an id.
     */
    public static final String BOOK_ID_EXTRA = "INTENT_BOOKID";
    public static final String LAST_POS_EXTRA = "INTENT_LAST_POS";

    BookService apiService;
    public BookListsBean book;

    ChapterRepository2 loader;

    @Inject
    BookChapterPresenter(BookService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void onCreate(@Nullable Bundle extras) {
        super.onCreate(extras);
        book = (BookListsBean) view.getIntent().getSerializableExtra(BOOK_ID_EXTRA);
        // Without the extra, loader stays null and nothing loads; loadChapters and gotoRead both
        // read book, so they depend on this having found it.
        if(book != null){
            loader = new ChapterRepository2(apiService, book);
            loadLocalChapters();
        }
    }

    public void loadChapters() {
        view.showLoadingDialog();
        // Uses book._id directly, so it requires onCreate to have set book.
        this.addSubscription(apiService.getChaptersNew(book._id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::showOnlineChapters, this::showOnlineError, this::hideLoading));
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

    private void hideLoading() {
        view.dismissLoadingDialog();
    }

    public void loadLocalChapters(){
        view.showLoadingDialog();
        this.addSubscription(loader.getChapters()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::showLocalChapters, this::showLocalError, this::hideLocalLoading));
    }

    private void showLocalChapters(ChaptersInfo chaptersInfo) {
        view.showChapters(chaptersInfo.chapterInfo.chapters);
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

    private void hideLocalLoading() {
        view.dismissLoadingDialog();
    }

    void gotoRead(int position){
        Timber.e("ReadActivity gotoRead");
        // position is handed to the reader unchanged.
        ReadActivityNew.startAtChapter(view, book, position);
    }

}
