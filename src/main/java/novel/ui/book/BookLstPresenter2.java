/*
 * Loads pages of books for BookLstFragment from BookService and adds single books to the local
 * shelf. The request is chosen by the TYPE value in the fragment's arguments bundle.
 * refreshIfIdle, reload and loadPage all go through loadPage2, which builds one Observable per
 * content type and subscribes it on the io scheduler, with results delivered on the main thread.
 * onBookListLoaded then replaces or appends the list and sets loadMoreEnabled. The result, error
 * and completion handlers all stop the refresh indicator and dismiss the loading dialog.
 */
package novel.ui.book;

import com.x.mvp.base.recycler.RecyclerFragmentPresenter;
import com.x.mvp.utils.DeviceUtils;

import java.util.ArrayList;

import javax.inject.Inject;

import novel.data.BookListManager;
import novel.utils.BookTrackingUtils;
import novel.utils.SharedPrefsHelper;
import novel.utils.ToastUtils2;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import service.api.BookService;
import service.entity.BookDetail;
import service.entity.BookList;
import service.entity.BookListsBean;
import service.entity.CatsList;
import service.entity.TagList;
import service.entity.user.UserInfo;

/**
 * Presenter for BookLstFragment
 * @see BookLstFragment
 */
class BookLstPresenter2 extends RecyclerFragmentPresenter<BookLstFragment> {

    /**
     * Keys read from the fragment's arguments bundle; TYPE_KEY selects the branch in loadPage2.
     */
    public static final String TYPE_KEY = "TYPE";
    public static final String TAG_KEY = "tag";
    public static final String RANGE_HOT_TAG_KEY = "RangehotTag";
    public static final String RANGE_ID_KEY = "RangeId";
    public static final String CAT_KEY = "cat";
    public static final String AUTHOR_KEY = "author";
    public static final String QUERY_KEY = "query";
    public static final String BOOK_ID_KEY = "bookId";

    /**
     * Values stored under TYPE_KEY. A missing TYPE reads as 0, which, like 3, 8 and 9, has no case
     * of its own and falls to the default search branch in loadPage2.
     */
    public static final int TYPE_DEPRECATED = 1;
    public static final int TYPE_CATEGORY = 2;
    public static final int TYPE_NONE = 3;
    public static final int TYPE_EMPTY = 4;
    public static final int TYPE_TAG = 5;
    public static final int TYPE_SKIP = 6;
    public static final int TYPE_USER_QUERY = 7;
    public static final int TYPE_RESERVED_8 = 8;
    public static final int TYPE_RESERVED_9 = 9;
    BookService apiService;

    @Inject BookLstPresenter2(BookService apiService) {
        this.apiService = apiService;
    }

    /**
     * start initial data loading, which loads the first page.
     */
    public void refreshIfIdle() {
        // Only starts a load when the fragment shows no books yet; otherwise nothing happens.
        if (!view.hasBooks()) {
            view.showLoadingDialog();
            loadPage2(0);
        }
    }

    /**
     * reload current page
     */
    public void reload() {
        // Always restarts from page 0, so onBookListLoaded replaces the shown list rather than
        // appending.
        loadPage2(0);
    }

    /**
     * from page <code>i</code>
     * @param i page number, 0 means first page
     */
    @Override
    public void loadPage(int i) {
        // Page 0 replaces the shown list; any other page appends to it.
        loadPage2(i);
    }

    /**
     * These helpers read the fragment's bundle. getInt returns 0 when the key is absent, and the
     * casts in the Serializable helpers throw ClassCastException if another type was stored.
     */
    String getStringArgument(String key) {
        return view.getArguments().getString(key);
    }

    int getIntArgument(String key) {
        return view.getArguments().getInt(key, 0);
    }


    TagList.Tag getTagArgument(String key) {
        return(TagList.Tag) view.getArguments().getSerializable(key);
    }


    CatsList.Cat getCatArgument(String key) {
        return(CatsList.Cat) view.getArguments().getSerializable(key);
    }


    int getContentType() {
        return view.getArguments().getInt(TYPE_KEY, 0);
    }


    /**
     * Add book to shelf
     * @param book book to add
     */
    void addBookToShelf(BookListsBean book) {
        // The shelf entry is built from the fetched detail, so only book._id of the passed item is
        // used.
        view.showLoadingDialog();
        // The request runs on an io thread and delivers on the main thread, so the callbacks can
        // touch the view.
        addSubscription(
                apiService.getBookDetail(book._id)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(this::onBookDetailLoaded, this::onAddError, this::onAddComplete));
    }

    /**
     * On success the detail is turned into a shelf bean, 1 is stored under the addbookself
     * preference, the book goes to BookListManager, and a fixed message is shown through
     * showErrorMessage.
     */
    private void onBookDetailLoaded(BookDetail bookDetail) {
        view.dismissLoadingDialog();
        BookListsBean bookListsBean = bookDetail.buildBean();
        SharedPrefsHelper.getInstance().putInt("addbookself", 1);
        BookListManager.getInstance().addBook(bookListsBean);
        view.showErrorMessage("已加入书架");
    }

    /**
     * The throwable is not inspected; the dialog closes and a fixed message is shown.
     */
    private void onAddError(Throwable error) {
        view.dismissLoadingDialog();
        view.showErrorMessage("加入书架失败");
    }

    private void onAddComplete() {
        view.dismissLoadingDialog();
    }



    /**
     * Left empty; loading starts through refreshIfIdle, reload or loadPage instead.
     */
    @Override
    public void loadData() {

    }

    void loadPage2(int page) {
        // Stays null for branches that build no request, which sends control to the early exit
        // after the switch.
        Observable<BookList> bookListsObservable = null;
        switch (getContentType()) {

            //分类
            case TYPE_CATEGORY:
                // Page size 20; onBookListLoaded treats a full page of 20 as a sign that more may
                // follow.
                bookListsObservable = apiService
                        .getBookListsByCat(getCatArgument(CAT_KEY), page, 20);
                break;

            case TYPE_DEPRECATED:
                System.out.println("error ：代码已经被注释");
                break;

            // No request is made; the null observable ends refreshing below.
            case TYPE_EMPTY:
                break;


            case TYPE_TAG:
                bookListsObservable =
                        apiService.getBookListsByTag(getTagArgument(TAG_KEY), page, 20,0,getStringArgument(BOOK_ID_KEY));
                break;


            // Returns before the null check, so for this type neither stopRefreshing nor
            // dismissLoadingDialog runs.
            case TYPE_SKIP:
                return;

            // A user search is first reported to BookTrackingUtils with the current user's id, or
            // with an empty id when getUser returns null. The loading dialog is then shown before
            // searching.
            case TYPE_USER_QUERY:
                UserInfo.User user = apiService.getUser();
                String userId = "";
                if(user != null){
                    userId = user.id;
                }
                BookTrackingUtils.reportSearch(view.getContext(), getStringArgument(QUERY_KEY), userId);
                view.showLoadingDialog();
                // The app's version code is sent as a string with the search.
                bookListsObservable = apiService.searchBooks(getStringArgument(QUERY_KEY), page, 20,String.valueOf(DeviceUtils.getVersionCode(view.getContext())));
                break;

            // Any other type, including a missing TYPE read as 0, runs the same search without the
            // tracking report. It closes the loading dialog right after building the request,
            // before the request runs.
            default://搜索
                bookListsObservable = apiService.searchBooks(getStringArgument(QUERY_KEY), page, 20,String.valueOf(DeviceUtils.getVersionCode(view.getContext())));
                view.dismissLoadingDialog();

                break;
        }
        // Reached by TYPE_DEPRECATED, TYPE_EMPTY and any branch that built nothing: both
        // indicators are cleared and nothing is subscribed.
        if (bookListsObservable == null) {
            view.stopRefreshing();
            view.dismissLoadingDialog();
            return;
        }
        // The page is captured in the lambda so the handler knows whether to replace or append.
        addSubscription(bookListsObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe((books) -> onBookListLoaded(page, books),
                        this::onListError, this::onListComplete));
    }

    private void onBookListLoaded(int page, BookList books) {
        // For a user search, an empty or missing result calls scheduleRefresh(null), turns
        // load-more off and returns without changing the shown list.
        if(getContentType() == TYPE_USER_QUERY && (books == null || books.data.list == null || books.data.list.size() == 0) ){
            view.scheduleRefresh(null);
            loadMoreEnabled = false;
            view.stopRefreshing();
            view.dismissLoadingDialog();
            return;
        }
        // Example: 20 books on page 0 set loadMoreEnabled true and call showBooks; 7 books on page
        // 2 set it false and call appendBooks.
        if(books != null && books.data.list != null && books.data.list.size() > 0){//有更多数据
            if(books.data.list.size() == 20){
                loadMoreEnabled = true;
            }else {//已经加载完所有数据，表示没有更多数据了
                loadMoreEnabled = false;
            }
            if (page == 0)
                view.showBooks(books.data.getBookList());
            else
                view.appendBooks(books.data.getBookList());
        } else {//不展示更多
            // For an empty result, load-more is turned off. canLoadMore is called only on page 0,
            // and an empty list is appended in either case.
            loadMoreEnabled = false;
            if(page == 0) {
                view.canLoadMore();
            }
            view.appendBooks(new ArrayList<>());
        }

        view.stopRefreshing();
        view.dismissLoadingDialog();
    }

    private void onListError(Throwable error) {
        // Only an error whose message equals this fixed text is shown as a toast; other errors
        // just clear the indicators.
        if("暂无更多数据".equals(error.getMessage())){
            ToastUtils2.showPlainShort(error.getMessage());
        }
        view.stopRefreshing();
        view.dismissLoadingDialog();
    }

    private void onListComplete() {
        view.stopRefreshing();
        view.dismissLoadingDialog();

    }




}
