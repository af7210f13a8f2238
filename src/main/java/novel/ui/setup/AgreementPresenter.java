/*
 * Presenter for the agreement screen; it only keeps the BookService passed to its injected
 * constructor.
 */
package novel.ui.setup;

import javax.inject.Inject;

import com.x.mvp.base.presenter.BasePresenter;

import service.api.BookService;

class AgreementPresenter extends BasePresenter<AgreementActivity> {

    BookService apiService;

    @Inject
    AgreementPresenter(BookService apiService) {
        this.apiService = apiService;
    }

}
