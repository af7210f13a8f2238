/*
 * Presenter behind the hot-word screen. loadData asks the service for recommended books, turns
 * each raw map in the response into a BookListsBean kept in the hotwords list, and hands that list
 * to the view; it then pushes the cached search history to the view. Later loads reuse a non-empty
 * kept list instead of calling the service again.
 */
package novel.ui.search;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.x.mvp.base.recycler.RecyclerFragmentPresenter;

import novel.data.CacheManager;
import service.api.BookService;
import service.entity.Base;
import service.entity.BookListsBean;

/**
 * Search HotwordPresenter
 */
class HotwordPresenter extends RecyclerFragmentPresenter<HotwordFragment> {

    BookService apiService;
    private List<BookListsBean> hotwords = new ArrayList<>();

    @Inject
    HotwordPresenter(BookService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void loadPage(int page) {

    }

    @Override
    public void loadData() {
        loadHotwords();
        showHistory();
    }

    public void loadHotwords() {
        // Cache hit: the kept books are shown and the loading dialog is closed without a network
        // call. An empty list, from a first run or an empty response, always refetches.
        if (hotwords.size() > 0) {
            view.setHotBooks(hotwords);
            view.dismissLoadingDialog();
            return;
        }

        // The parse step sits before observeOn, so only the view callbacks are moved to the main
        // thread; the subscription is handed to addSubscription.
        addSubscription(apiService.getRecommendBooks(0, 4)
                .flatMap(this::fetchHotwords)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::onHotwordsLoaded,
                        this::onLoadError,
                        this::onLoadComplete));
    }

    private Observable<Boolean> fetchHotwords(Base response) {
        return Observable.create(
                (Observable.OnSubscribe<Boolean>) subscriber -> parseHotwords(response, subscriber));
    }

    private void parseHotwords(Base base, Subscriber<? super Boolean> subscriber) {
        boolean succeed = false;
        hotwords.clear();
        // base.data must be a List of Maps, and each map must hold book_id, book_name,
        // short_intro, author and cover, because a missing key makes toString throw.
        List<Map<?, ?>> bookHotWords = (List) base.data;
        hotwords.clear();
        for (Map<?, ?> stringObjectMap : bookHotWords) {
            BookListsBean bean = new BookListsBean();
            bean._id = stringObjectMap.get("book_id").toString();
            bean.title = stringObjectMap.get("book_name").toString();
            bean.shortIntro = stringObjectMap.get("short_intro").toString();
            bean.author = stringObjectMap.get("author").toString();
            bean.cover = stringObjectMap.get("cover").toString();

            hotwords.add(bean);
        }
        subscriber.onNext(succeed);
        subscriber.onCompleted();
    }

    private void onHotwordsLoaded(Boolean result) {
        // The emitted flag is not read here; the view gets the hotwords field that parseHotwords
        // filled.
        view.setHotBooks(hotwords);
        view.dismissLoadingDialog();
    }

    private void onLoadError(Throwable throwable) {
        view.dismissLoadingDialog();
    }

    private void onLoadComplete() {
        view.dismissLoadingDialog();
    }

    public void showHistory() {
        view.updateHotWords(CacheManager.getInstance().getSearchHistory());
    }
}
