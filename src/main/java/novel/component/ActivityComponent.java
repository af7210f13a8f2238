/*
 * Declares the activity-scoped injection component. For each listed screen class it names a method
 * that fills that object's injectable members, and it extends the base ActivityComponent from
 * com.x.mvp. An implementation needs an AppComponent instance, whose exposed bindings supply what
 * ActivityModule does not. ActivityComponentImpl in the same package implements it.
 */
package novel.component;

import com.x.mvp.di.module.ActivityModule;
import com.x.mvp.di.scope.ActivityScope;

import dagger.Component;

import novel.ui.book.BookDetialActivity;
import novel.ui.book.BookLstActivity;
import novel.ui.book.CatActivity;
import novel.ui.book.MoreClassifyActivity;
import novel.ui.book.MoreRecommendActivity;
import novel.ui.book.SearchBookActivity;
import novel.ui.bookshelf.ShelfEditFragment;
import novel.ui.bookstack.BillActivity;
import novel.ui.bookstack.CatTabActivity;
import novel.ui.download.ChapterDownloadActivity;
import novel.ui.download.DownloadActivity;
import novel.ui.read.AgreementActivity;
import novel.ui.read.BookChapterActivity;
import novel.ui.read.BookEndActivity;
import novel.ui.read.ChaptersActivity;
import novel.ui.read.ReadActivityNew;
import novel.ui.search.SearchActivity;
import novel.ui.setup.SettingActivity;
import novel.ui.user.data.PersonDataActivity;
import novel.ui.user.login.LoginActivity;

/**
 * ActivityScope ties scoped bindings to one component instance. Because AppComponent is a
 * dependency rather than a module, only the provision methods declared on AppComponent are visible
 * to this component.
 */
@ActivityScope
@Component(dependencies = {AppComponent.class}, modules = {ActivityModule.class})
public interface ActivityComponent extends com.x.mvp.di.component.ActivityComponent {

    void injectBookDetialActivity(BookDetialActivity BookDetialActivity);

    void injectBookLstActivity(BookLstActivity BookLstActivity);

    void injectCatActivity(CatActivity CatActivity);

    void injectMoreClassifyActivity(MoreClassifyActivity moreClassifyActivity);

    void injectMoreRecommendActivity(MoreRecommendActivity moreRecommendActivity);

    void injectSearchBookActivity(SearchBookActivity SearchBookActivity);

    // This method accepts a fragment, not an activity. A caller therefore needs an
    // ActivityComponent instance, and the presenter it receives comes from this component's
    // bindings.
    void injectShelfEditFragment(ShelfEditFragment activity);

    void injectBillActivity(BillActivity BillActivity);

    void injectCatTabActivity(CatTabActivity CatTabActivity);

    void injectChapterDownloadActivity(ChapterDownloadActivity ChapterDownloadActivity);

    void injectDownloadActivity(DownloadActivity DownloadActivity);

    void injectAgreementActivity(AgreementActivity AgreementActivity);

    void injectBookChapterActivity(BookChapterActivity BookChapterActivity);

    void injectBookEndActivity(BookEndActivity BookEndActivity);

    void injectChaptersActivity(ChaptersActivity ChaptersActivity);

    void injectReadActivityNew(ReadActivityNew readActivityNew);

    void injectSearchActivity(SearchActivity SearchActivity);

    // The parameter type is fully qualified because the simple name AgreementActivity is already
    // imported from novel.ui.read. The separate method name keeps the two injection targets apart.
    void injectSetupAgreementActivity(novel.ui.setup.AgreementActivity AgreementActivity);

    void injectSettingActivity(SettingActivity SettingActivity);

    void injectPersonDataActivity(PersonDataActivity PersonDataActivity);

    void injectLoginActivity(LoginActivity LoginActivity);

}
