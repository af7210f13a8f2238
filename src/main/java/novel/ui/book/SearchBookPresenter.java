/*
 * Presenter for SearchBookActivity with nothing beyond BasePresenter; Dagger builds it through the
 * empty injectable constructor.
 */
package novel.ui.book;

import com.x.mvp.base.presenter.BasePresenter;

import javax.inject.Inject;

class SearchBookPresenter extends BasePresenter<SearchBookActivity> {
    @Inject
    SearchBookPresenter() {
    }
}
