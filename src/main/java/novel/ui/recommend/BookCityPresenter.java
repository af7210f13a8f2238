/*
 * Presenter for the book city screen that holds an injected BookService and builds one tab entry
 * for each gender label.
 */
package novel.ui.recommend;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.x.mvp.base.presenter.LifecyclePresenter;
import com.x.mvp.entity.tab.TabEntity;

import java.util.ArrayList;

import javax.inject.Inject;

import service.api.BookService;

public class BookCityPresenter extends LifecyclePresenter<BookCityFragment> {

    @Inject
    public BookCityPresenter(BookService apiService) {
        this.apiService = apiService;
    }

    BookService apiService;
    private String[] genders = new String[]{"男生", "女生"};

    @Override
    public void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
    }

    /**
     * Builds a new list on each call, with one TabEntity per entry of genders in array order, so
     * two tabs, each built with both int arguments set to 0.
     */
    public ArrayList<CustomTabEntity> getTabEntities() {
        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
        for (int i = 0; i < genders.length; i++) {
            mTabEntities.add(new TabEntity(genders[i], 0, 0));
        }
        return mTabEntities;
    }
}
