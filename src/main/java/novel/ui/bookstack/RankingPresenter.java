package novel.ui.bookstack;

import com.x.mvp.base.presenter.LifecyclePresenter;

import javax.inject.Inject;

import service.api.BookService;

/**
 * Presenter of a ranking page. The rankings a page offers come with the fragment's arguments; the
 * book API has no ranking request, so loading the ranking list sets the view up from them again.
 */
class RankingPresenter extends LifecyclePresenter<RankingLstFragment> {
    BookService api;

    @Inject
    RankingPresenter(BookService api) {
        this.api = api;
    }

    public void loadRankingList() {
        if (view != null && view.getView() != null) {
            view.loadRanges();
        }
    }
}
