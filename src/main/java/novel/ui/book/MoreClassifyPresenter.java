/*
 * Loads one-based pages of category books for MoreClassifyActivity. loadData reads the list kind
 * and category id from the intent and loads page 1. loadPage advances the stored page and requests
 * the next one. Page 1 replaces the list, and later pages append to it.
 */
package novel.ui.book;

import com.x.mvp.base.recycler.RecyclerActivityPresenter;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import service.api.BookService;
import service.entity.Base;
import service.entity.BookList;

public class MoreClassifyPresenter extends RecyclerActivityPresenter<MoreClassifyActivity> {

    /**
     * Last requested page, one-based; loadPage increments it before requesting, so after page 1
     * the next call asks for page 2.
     */
    int page = 1;
    String categoryId;
    int moreType;
    BookService apiService;

    @Inject MoreClassifyPresenter(BookService apiService) {
        this.apiService = apiService;
    }


    @Override
    public void loadData() {
        // A missing extra gives moreType 0 and a null categoryId, and both are passed to
        // getMoreBooks as they are.
        moreType = view.getIntent().getIntExtra("INTENT.KEY.MORE.TYPE", 0);
        categoryId = view.getIntent().getStringExtra("id");

        loadPage4(1);
    }

    @Override
    public void loadPage(int i) {
        page++;
        loadPage4(page);
    }

    private void loadPage4(int page) {
        this.page = page;
        addSubscription(apiService.getMoreBooks(moreType, categoryId, page, "20")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(books -> onPageLoaded(page, books), this::onLoadError, this::onLoadComplete));
    }

    private void onPageLoaded(int page, Base books) {
        if(page == 1){
            // The cast throws ClassCastException if data holds a type other than BookList.Books.
            view.setBooks(((BookList.Books) books.data).list);
        }else {
            view.appendBooks(((BookList.Books) books.data).list);
        }
        view.dismissLoading();
        view.stopRefreshing();
    }

    private void onLoadError(Throwable error) {
        view.dismissLoading();
        view.stopRefreshing();
        view.showToast("加载失败");
    }

    private void onLoadComplete() {
        view.dismissLoading();
        view.stopRefreshing();
    }

}
