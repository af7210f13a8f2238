/*
 * Presenter for SearchActivity that keeps the injected BookService; isLoggedIn is true exactly
 * when the service returns a non-null user.
 */
package novel.ui.search;

import javax.inject.Inject;

import com.x.mvp.base.presenter.BasePresenter;

import service.api.BookService;

class SearchPresenter extends BasePresenter<SearchActivity> {

    BookService apiService;

    @Inject
    SearchPresenter(BookService apiService) {
        this.apiService = apiService;
    }

    public boolean isLoggedIn() {
        return apiService.getUser() != null;
    }

}
