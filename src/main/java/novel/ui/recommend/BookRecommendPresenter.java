/*
 * Loads the home book city data for the recommend fragment and passes it to the view. It also runs
 * a sign-in request whose API errors can open the login screen. Both requests run on the IO
 * scheduler, deliver on the Android main thread and are registered with addSubscription. Ids in
 * the book data are trimmed in place before binding, and every outcome of the book load clears the
 * view's refresh indicator and loading dialog.
 */
package novel.ui.recommend;

import javax.inject.Inject;

import com.x.mvp.base.presenter.LifecyclePresenter;

import novel.ui.user.login.LoginActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import service.api.APIException;
import service.api.BookService;
import service.entity.Base;
import service.entity.HomeBookCity;
import service.entity.user.UserInfo;

class BookRecommendPresenter extends LifecyclePresenter<BookRecommendFragmentNew> {

    @Inject
    BookRecommendPresenter(BookService service) {
        this.apiService = service;
    }

    BookService apiService;

    @Override
    public void onResume() {
        super.onResume();
    }

    public void loadBooks(int sex) {
        // A sex of 1 asks for "male"; any other value, including 0, asks for "female".
        String gender = sex == 1 ? "male" : "female";
        // Success, error and completion each hide the refresh indicator and dismiss the loading
        // dialog, so the view leaves its loading state however the request ends.
        addSubscription(apiService.getHomeBookCity(gender)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::handleBooks, this::handleBooksError, this::finishLoading));
    }

    // Ids are cut at their first '.' before the data reaches the view
    private void handleBooks(Base homeBook) {
        // An id such as "12.0" becomes "12", while ids without a dot and null ids stay as they
        // are. The same rule covers banner_id in banner and book_id in look, love and recommend.
        HomeBookCity data = (HomeBookCity) homeBook.data;
        if (data != null && data.banner != null) {
            for (int i = 0; i < data.banner.size(); i++) {
                if (data.banner.get(i).banner_id != null && data.banner.get(i).banner_id.contains(".")) {
                    data.banner.get(i).banner_id = data.banner.get(i).banner_id.substring(0, data.banner.get(i).banner_id.indexOf("."));
                }
            }
        }

        if (data != null && data.look != null) {
            for (int i = 0; i < data.look.size(); i++) {
                if (data.look.get(i).book_id != null && data.look.get(i).book_id.contains(".")) {
                    data.look.get(i).book_id = data.look.get(i).book_id.substring(0, data.look.get(i).book_id.indexOf("."));
                }
            }
        }

        if (data != null && data.love != null) {
            for (int i = 0; i < data.love.size(); i++) {
                if (data.love.get(i).book_id != null && data.love.get(i).book_id.contains(".")) {
                    data.love.get(i).book_id = data.love.get(i).book_id.substring(0, data.love.get(i).book_id.indexOf("."));
                }
            }
        }

        if (data != null && data.recommend != null) {
            for (int i = 0; i < data.recommend.size(); i++) {
                if (data.recommend.get(i).book_id != null && data.recommend.get(i).book_id.contains(".")) {
                    data.recommend.get(i).book_id = data.recommend.get(i).book_id.substring(0, data.recommend.get(i).book_id.indexOf("."));
                }
            }
        }
        // bindData is called even when data is null.
        view.bindData(data);
        view.hideRefresh();
        view.dismissLoadingDialog();
    }

    /**
     * The error itself is not shown; only the loading state is cleared.
     */
    private void handleBooksError(Throwable throwable) {
        view.hideRefresh();
        view.dismissLoadingDialog();
    }

    private void finishLoading() {
        view.hideRefresh();
        view.dismissLoadingDialog();
    }

    public void loadRecommend() {
        addSubscription(apiService.signIn()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(BookRecommendPresenter::onRecommendLoaded, BookRecommendPresenter.this::handleError));

    }

    private static void onRecommendLoaded(Base base) {

    }

    private void handleError(Throwable throwable) {
        if (throwable instanceof APIException) {
            APIException apiException = (APIException) throwable;
            // Only an APIException with code 6 opens the login screen, through startWithBackUi
            // with argument 1; any other error is dropped.
            if (apiException.getCode() == 6) {
                LoginActivity.startWithBackUi(view.getContext(), 1);
            }
            apiException.getCode();
        }
    }

    /**
     * Each call reads apiService.getUser() anew, and nothing is cached here.
     */
    public boolean hasUser() {
        return apiService.getUser() != null;
    }

    public UserInfo.User getUser() {
        return apiService.getUser();
    }
}
