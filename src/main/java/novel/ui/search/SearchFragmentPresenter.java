/*
 * Presenter that Dagger builds for SearchFragment with no constructor dependencies; it starts with
 * an empty searchHistory list.
 */
package novel.ui.search;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import com.x.mvp.base.presenter.LifecyclePresenter;

public class SearchFragmentPresenter extends LifecyclePresenter<SearchFragment> {
    List<String> searchHistory = new ArrayList<>();

    @Inject
    SearchFragmentPresenter() {
    }

    public void clearHistory() {
    }

}
