package novel.ui.bookshelf;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.x.mvp.base.presenter.LifecyclePresenter;
import com.x.mvp.entity.tab.TabEntity;

import java.util.ArrayList;

import javax.inject.Inject;

import service.api.BookService;

/**
 * Presenter of the bookshelf home: its two tabs, the shelf (page 0) and the reading record (page
 * 1).
 */
class HomeBookshelfPresenter extends LifecyclePresenter<HomeBookshelfFragment> {
    private final String[] titles = {"书架", "阅读记录"};
    BookService api;

    @Inject
    HomeBookshelfPresenter(BookService api) {
        this.api = api;
    }

    /**
     * One tab per page, in page order, as a new list on each call.
     */
    public ArrayList<CustomTabEntity> buildTabs() {
        ArrayList<CustomTabEntity> tabs = new ArrayList<>();
        for (String title : titles) {
            tabs.add(new TabEntity(title, 0, 0));
        }
        return tabs;
    }
}
