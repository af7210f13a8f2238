/*
 * Declares the Dagger component that injects dependencies into the app's fragments. It lives in
 * fragment scope, gets its bindings from FragmentModule, and can also use any binding that
 * AppComponent exposes. Dagger generates an implementation with one inject method per listed
 * fragment type. Each method fills that fragment's injected fields, and the fragment calls it on
 * itself.
 */
package novel.component;

import com.x.mvp.di.module.FragmentModule;
import com.x.mvp.di.scope.FragmentScope;

import dagger.Component;

import novel.ui.book.BookLstFragment;
import novel.ui.book.ReadRecordFragment;
import novel.ui.bookshelf.BookshelfFragment;
import novel.ui.bookshelf.HomeBookshelfFragment;
import novel.ui.bookstack.CatTabFragment;
import novel.ui.bookstack.CatsFragment;
import novel.ui.bookstack.RankingLstFragment;
import novel.ui.bookstack.TagsFragment;
import novel.ui.main.UserFragment;
import novel.ui.read.ChapterFragment;
import novel.ui.recommend.BookCityFragment;
import novel.ui.recommend.BookRecommendFragmentNew;
import novel.ui.search.AutoCompleteFragment;
import novel.ui.search.HotwordFragment;
import novel.ui.search.SearchFragment;
import novel.ui.user.login.LoginBindPhoneFragment;
import novel.ui.user.login.LoginFragment;
import novel.ui.user.login.LoginSmsFragment;

/**
 * Objects bound with FragmentScope are created once per instance of this component and shared by
 * whatever that instance injects.
 */
@FragmentScope
@Component(modules = FragmentModule.class, dependencies = AppComponent.class)
public interface FragmentComponent extends com.x.mvp.di.component.FragmentComponent {
    /**
     * Dagger injects members by the declared parameter type, so a new fragment class needs its own
     * overload here before it can be injected.
     */
    void inject(BookLstFragment bookLstFragment);

    void inject(ReadRecordFragment historyFragment);

    void inject(BookshelfFragment bookshelfFragment);

    void inject(HomeBookshelfFragment homeBookshelfFragment);

    void inject(CatTabFragment catTabFragment);

    void inject(CatsFragment catsFragment);

    void inject(RankingLstFragment rankingLstFragment);

    void inject(TagsFragment tagsFragment);

    void inject(UserFragment userFragment);

    void inject(ChapterFragment chapterFragment);

    void inject(BookCityFragment bookCityFragment);

    void inject(BookRecommendFragmentNew bookRecommendFragmentNew);

    void inject(AutoCompleteFragment hotKeyFragment);

    void inject(HotwordFragment hotwordFragment);

    void inject(SearchFragment searchFragment);

    void inject(LoginBindPhoneFragment loginBindPhoneFragment);

    void inject(LoginFragment loginFragment);

    void inject(LoginSmsFragment loginSmsFragment);
}
