/*
 * Recycler-list presenter for CatsFragment holding a BookService. loadData only writes one log
 * line at error level through Timber, and loadPage returns at once for any page number.
 */
package novel.ui.bookstack;

import javax.inject.Inject;

import com.x.mvp.base.recycler.RecyclerFragmentPresenter;

import service.api.BookService;
import timber.log.Timber;

class CatsPresenter extends RecyclerFragmentPresenter<CatsFragment> {
    BookService api;

    @Inject
    CatsPresenter(BookService api) {
        this.api = api;
    }

    @Override
    public void loadData() {
        logLoadStart();
    }

    @Override
    public void loadPage(int page) {
    }


    void logLoadStart() {
        Timber.e("xxxgetCatLt begin");
    }
}
