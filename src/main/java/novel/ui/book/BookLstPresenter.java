/*
 * Presenter for BookLstActivity with nothing beyond BasePresenter; its injectable constructor lets
 * Dagger create it.
 */
package novel.ui.book;

import com.x.mvp.base.presenter.BasePresenter;

import javax.inject.Inject;

class BookLstPresenter extends BasePresenter<BookLstActivity> {

    @Inject
    BookLstPresenter(){}
}
