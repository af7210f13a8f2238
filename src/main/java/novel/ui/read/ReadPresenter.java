/*
 * Drives the reading screen. setBook creates the chapter repository and records the book as last
 * read. loadChapters fetches the chapter list and hands it to the view, and loadChapterContent
 * fetches one chapter's body, caches it under that chapter's title and asks the view to reload.
 * Every request subscribes on the io scheduler, delivers on the main thread and is registered with
 * addSubscription. setBook has to run before the chapter methods, because chapterRepository is
 * null until then; loadChapterContent also needs chapterList to be loaded.
 */
package novel.ui.read;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.x.mvp.MvpConfig;
import com.x.mvp.base.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import novel.data.BookListManager;
import novel.data.BusEvents;
import novel.data.TaskTimer;
import novel.data.ThemeManager;
import novel.entity.Margins;
import novel.read.model.local.ChapterCache;
import novel.read.widget.page.TxtChapter;
import novel.ui.dialog.BookSourceDialog;
import novel.ui.dialog.CommitDialog;
import novel.ui.dialog.LstDialog;
import novel.ui.dialog.VideoPopup;
import novel.utils.NetworkUtils2;
import novel.utils.SharedPrefsHelper;
import novel.utils.ToastUtils2;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import service.api.APIException;
import service.api.BookService;
import service.entity.BookDetail;
import service.entity.BookListsBean;
import service.entity.Chapter;
import service.entity.ChapterList;
import service.entity.ChaptersInfo;
import service.entity.user.UserInfo;

class ReadPresenter extends BasePresenter<ReadActivityNew> {

    BookService bookApi;

    ChapterRepository2 chapterRepository;

    TaskTimer readManager;

    BookListsBean book;
    List<Margins> pageList;

    CommitDialog addShelfDialog;

    VideoPopup exitDialog;
    /**
     * Set by onChaptersLoaded. reload uses null to mean that no list has arrived yet, and
     * loadChapterContent looks up chapter titles in it by index.
     */
    ChapterList chapterList;

    BookSourceDialog bookSourceDialog;

    ReadAdManager adRenderer;

    LstDialog bookListDialog;

    ArrayList<View> cachedViews = new ArrayList<>();

    /**
     * Taken when the presenter is constructed. showAddShelfDialog measures reading time from this
     * value.
     */
    long openTime = System.currentTimeMillis();

    /**
     * The items shown by the list dialog. The extra entry is added only in debug builds.
     */
    ArrayList<String> errorMessages;

    @Inject
    ReadPresenter(BookService bookApi) {
        this.bookApi = bookApi;

        errorMessages = new ArrayList<>();
        errorMessages.add("章节顺序错乱");
        errorMessages.add("内容缺失");
        errorMessages.add("没有更新");
        errorMessages.add("乱码错别字");
        errorMessages.add("排版混乱");

        if (MvpConfig.DEBUG) {
            errorMessages.add("test");
        }


    }



    /**
     * Each call replaces the repository, so requests made afterwards use the new book.
     */
    public void setBook(BookListsBean book) {
        this.book = book;

        chapterRepository = new ChapterRepository2(bookApi, book);

        BookListManager.getInstance().saveLastReadBook(book);
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageList = ThemeManager.buildThemeItems(0);

        // The timer is only created here. Earlier lifecycle calls find it null and skip it.
        readManager = new TaskTimer(bookApi, 2);
        onAttachView();

        exitDialog = new VideoPopup(view, view);

    }



    @Override
    public void onResume() {
        super.onResume();

        // readManager is null until onCreate runs, hence the null checks here and below.
        if (readManager != null) readManager.resume();
    }




    public void onPause() {
        if (readManager != null) readManager.ensureRunning();
    }


    @Override
    public void inflateTipsView() {
        super.inflateTipsView();

        if (readManager != null) readManager.pause();
    }


    public void onAttachView() {

    }

    /**
     * Returns a new empty bean, not null, when no book is set. That bean is not stored.
     */
    public BookListsBean getBook() {
        if (book != null)
            return book;
        else
            return new BookListsBean();
    }

    public String getBookId() {
        if (book != null) {
            return book._id;
        }

        return "";
    }

    public String getBookSource() {
        if (book != null) {
            return book.getZssqBookSource();
        }

        return "";
    }

    /**
     * Returns at once when the book is already on the shelf. In that case no request is made and
     * the page is not closed, even when closePage is true.
     */
    void addBookToShelf(boolean closePage) {
        if (BookListManager.getInstance().containsBook(book._id))  return;

        addSubscription(
                bookApi.getBookDetail(book._id)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                (detail) -> onBookDetailLoaded(closePage, detail),
                                (e) -> onAddBookError(closePage, e),
                                () -> onAddBookComplete (closePage))
        );

    }

    private void onAddBookComplete(boolean closePage) {
        if (closePage) view.finish();
    }


    /**
     * Shows the API's own message when there is one, otherwise a generic failure message. The page
     * still closes if the caller asked for it.
     */
    private void onAddBookError(boolean closePage, Throwable e) {
        view.dismissLoadingDialog();
        if (e instanceof APIException) {
            view.showMessage(((APIException) e).getMsg());
        } else {
            view.showMessage("加入书架失败");
        }
        if (closePage) view.finish();
    }

    /**
     * The shelf entry is built from the fetched detail, not from the current book. The posted
     * chapterList is null if the chapters have not loaded yet.
     */
    private void onBookDetailLoaded(boolean closePage, BookDetail detail) {
        view.dismissLoadingDialog();

        BookListsBean bookListsBean = detail.buildBean();

        SharedPrefsHelper.getInstance().putInt("addbookself", 1);
        BookListManager.getInstance().addBook(bookListsBean);

        BusEvents.postChapterList(bookListsBean._id, chapterList);

        view.showMessage("已加入书架");

        if (closePage)  view.finish();
    }

    /**
     * Adds the current bean directly, with no network request, and reports the result with a toast
     * instead of a view message.
     */
    void addCurrentBookToShelf() {
        SharedPrefsHelper.getInstance().putInt("addbookself", 1);
        BookListManager.getInstance().addBook(book);

        ToastUtils2.showPlainShort("已加入书架");
    }

    @Override
    public void onDestroy() {
        if (adRenderer != null) adRenderer.release();
        if (readManager != null) readManager.release();
        if (addShelfDialog != null) addShelfDialog.release();

        // The listener is released and the field cleared, so the popup keeps no reference to the
        // view after destroy.
        if (exitDialog != null) {
            exitDialog.releaseListener();
            exitDialog = null;
        }

        super.onDestroy();
    }


    /**
     * Fetches the open book's details before its chapters are read.
     */
    void prepareBook() {
        loadBookDetailById(getBookId());
    }

    /**
     * After a login or a new connection: the chapter list again when none came, else the current
     * chapter if it is still loading.
     */
    void reload() {
        // A null repository means setBook was never called, so there is nothing to reload.
        if (chapterRepository == null) return;
        if (chapterList == null) {
            loadChapters();
        } else {
            view.reloadPage();
        }
    }

    /**
     * Keeps where the reader is in the open book.
     */
    void syncReadProgress() {
        if (view.pageLoader != null) view.pageLoader.saveRecord();
    }

    void loadBookDetailById(String id) {

        addSubscription(
                bookApi.getBookDetail(id)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(

                                (detail) -> onBookDetail(detail)

                                , (e) -> ReadPresenter.logError(e), () -> ReadPresenter.onStartLoad()
                        )
        );
    }

    /**
     * Fills book only when none is set, so a book passed to setBook is never overwritten. No
     * repository is created here.
     */
    private void onBookDetail(BookDetail detail) {
                if (book == null) {
                    book = detail.buildBean();
                }

    }

    private static void logError(Throwable e) {
        System.out.println("" + e);
    }



    private static void onStartLoad() {
    }


    public void loadChapters() {

        addSubscription(
                chapterRepository.getChapters()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(

                                (info) -> onChaptersLoaded(info),

                                (e) -> onChaptersError(e)

                                , ReadPresenter::onFinishLoad
                        )
        );
    }

    /**
     * The repository replaces remote errors with the cache read. An error that reaches this
     * handler usually comes from that cache step, an empty cache's NetworkErrorException, so it
     * falls into the network-availability branch.
     */
    private void onChaptersError(Throwable e) {

        if (e instanceof APIException) {
            view.showMessage(((APIException) e).getMsg());
        }
        else {
            if (!NetworkUtils2.isNetworkAvailable(view.getBaseContext())) {
                view.showMessage("网络不可用，请检查网络");
            } else {
                view.showMessage("当前书源不可用，尝试换源阅读！");
            }
        }

    }
    /**
     * is_time_limit equal to 1 turns ads off for this screen. A non-null info must carry a
     * non-null chapterInfo.
     */
    private void onChaptersLoaded(ChaptersInfo info) {
        if (info != null) {
            chapterList = info.chapterInfo;

            if (info.chapterInfo.is_time_limit == 1) {
                view.adHelper.setAdEnabled(false);
            }

            view.showChapters(info.chapterInfo.chapters);
        }
    }

    private static void onFinishLoad() {

    }

    /**
     * index must be a valid position in the loaded chapterList, because the body is cached under
     * the title of that chapter for this book before the page reloads.
     */
    public void loadChapterContent(String contentUrl, int index) {

        addSubscription(
                chapterRepository.getChapter(contentUrl)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Observer<Chapter>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                if (e instanceof APIException) {
                                    view.showMessage(((APIException) e).getMsg());
                                }
                                else {
                                    if (!NetworkUtils2.isNetworkAvailable(view.getBaseContext())) {
                                        view.showMessage("网络不可用，请检查网络");
                                    } else {
                                        view.showMessage("获新章节内容失败");
                                    }

                                    // The loading dialog is dismissed only in this branch. An
                                    // APIException leaves it showing.
                                    view.dismissLoadingDialog();
                                }
                            }

                            @Override
                            public void onNext(Chapter chapter) {
                                ChapterCache.getInstance().saveChapter(book._id, chapterList.chapters.get(index).title, chapter.body);
                                view.reloadPage();
                            }
                        })


        );
    }



    /**
     * The dialog and its listener are created once and reused. Confirm adds the book with a detail
     * fetch and closes the page; cancel only closes the page.
     */
    public void showAddShelfDialog() {
        if (addShelfDialog == null) {
            addShelfDialog = new CommitDialog(view,"取消", "确定", "加入书架");
            addShelfDialog.setListener(new CommitDialog.CommitListener() {
                @Override
                public boolean onConfirm() {
                    addBookToShelf(true);
                    return false;
                }

                @Override
                public boolean onCancel() {
                    view.finish();
                    return false;
                }
            });
        }

        // The prompt text is set only after more than 5 minutes (300000 ms) of reading, and only
        // when the book is not on the shelf. Otherwise the page closes at once.
        if (System.currentTimeMillis() - openTime > 1000 * 60 * 5 && !BookListManager.getInstance().containsBook(book._id))
            addShelfDialog.setMessage("加入书架，下次继续阅读ヽ(ﾟ▽ﾟ)ノ");
        else
            view.finish();
    }

    void showChapterList(String bookId) {
        // The dialog is built once. Each call resets its items to errorMessages.
        if (bookListDialog == null) {
            bookListDialog = new LstDialog(view);
            bookListDialog.setListener(new LstDialog.SelectListener() {

                @Override
                public boolean onItemSelected(String item) {
                    return false;
                }

                @Override
                public boolean onCancel() {
                    return false;
                }
            });
        }

        bookListDialog.setItems(errorMessages);

    }

    /**
     * Does nothing until a non-empty chapter list has loaded. It then starts one content request
     * per chapter passed in, using each chapter's own index to look up its title.
     */
    @Deprecated
    public void preloadPages(List<TxtChapter> txtChapters) {
        if (chapterList != null && chapterList.chapters != null && chapterList.chapters.size() > 0) {
            for (int i = 0; i < txtChapters.size(); i++) {
                TxtChapter chapter = txtChapters.get(i);
                loadChapterContent(chapter.getUrl(), chapter.index);
            }
        }
    }

    public UserInfo.User getUserInfo() {
        return bookApi.getUser();
    }

}
