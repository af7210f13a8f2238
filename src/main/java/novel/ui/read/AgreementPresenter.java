/*
 * Presenter for AgreementActivity; Dagger's constructor injection hands it a BookService, stored
 * in api.
 */
package novel.ui.read;

import javax.inject.Inject;

import com.x.mvp.base.presenter.BasePresenter;

import service.api.BookService;

class AgreementPresenter extends BasePresenter<AgreementActivity> {
    BookService api;

    @Inject
    AgreementPresenter(BookService api) {
        this.api = api;
    }

}
