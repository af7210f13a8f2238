/*
 * Presenter for CatTabActivity that holds a BookService and exposes three fixed titles, both as
 * raw strings and as tab entries. Both views come from one array, so their order always agrees.
 */
package novel.ui.bookstack;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.x.mvp.base.presenter.BasePresenter;
import com.x.mvp.entity.tab.TabEntity;

import java.util.ArrayList;

import javax.inject.Inject;

import service.api.BookService;

class CatTabPresenter extends BasePresenter<CatTabActivity> {
    private String[] titles = {"男生", "女生", "出版"};
    BookService api;

    @Inject
    public CatTabPresenter(BookService api) {
        this.api = api;
    }

    public ArrayList<CustomTabEntity> getTabEntities() {
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

        // Builds a fresh list each time: one TabEntity per title, both numeric arguments 0.
        for (int i = 0; i < titles.length; i++) {
            tabEntities.add(new TabEntity(titles[i], 0, 0));
        }
        return tabEntities;
    }

    /**
     * Hands back the field itself, so edits by a caller persist into later calls.
     */
    public String[] getTitles() {
        return titles;
    }
}
