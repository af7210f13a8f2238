/*
 * Presenter that Dagger builds for the auto-complete list; it holds the injected BookService in
 * apiService.
 */
package novel.ui.search;

import javax.inject.Inject;

import com.x.mvp.base.recycler.RecyclerFragmentPresenter;

import service.api.BookService;

/**
 * Search AutoComplete
 */
class AutoCompletePresenter extends RecyclerFragmentPresenter<AutoCompleteFragment>{

    BookService apiService;

    @Inject
    AutoCompletePresenter(BookService apiService) {
        this.apiService = apiService;
    }

    @Override
    public void loadPage(int page) {

    }

    @Override
    public void loadData() {

    }
}
