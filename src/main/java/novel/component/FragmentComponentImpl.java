/*
 * Implements FragmentComponent by wiring Dagger providers for fragment screens. The builder
 * requires a FragmentModule and an AppComponent, and the constructor runs initialize() once to
 * pair each fragment type with a presenter provider and a members injector. BookService and Gson
 * are not built here; two forwarding factories ask the AppComponent for them on every get(). The
 * fragment and the app bar presenter are memoized per component instance, while the other
 * presenter providers keep no instance. After construction, each inject method forwards its target
 * to the matching injector.
 */
package novel.component;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.x.mvp.appbar.AppBarFragment;
import com.x.mvp.appbar.AppBarFragmentMembersInjector;
import com.x.mvp.appbar.AppBarPresenter;
import com.x.mvp.appbar.AppBarPresenter_Factory;
import com.x.mvp.appbar.AppBarWithMenuFragment;
import com.x.mvp.appbar.AppBarWithMenuFragmentMembersInjector;
import com.x.mvp.appbar.LAppBarFragment;
import com.x.mvp.appbar.LAppBarFragmentMembersInjector;
import com.x.mvp.appbar.TransAppBarFragment;
import com.x.mvp.appbar.TransAppBarFragmentMembersInjector;
import com.x.mvp.appbrowser.AppBrowserFragment;
import com.x.mvp.appbrowser.AppBrowserFragmentPresenter;
import com.x.mvp.appbrowser.AppBrowserFragmentPresenter_Factory;
import com.x.mvp.appbrowser.AppBrowserFragment_MembersInjector;
import com.x.mvp.di.module.FragmentModule;
import com.x.mvp.di.module.FragmentModuleProvideFragmentFactory;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import novel.ui.book.BookFragmentMembersInjector;
import novel.ui.book.BookLstFragment;
import novel.ui.book.BookLstFragmentMembersInjector;
import novel.ui.book.BookLstPresenter_Factory;
import novel.ui.book.ReadRecordFragment;
import novel.ui.book.ReadRecordPresenter;
import novel.ui.book.ReadRecordPresenterFactory;
import novel.ui.bookshelf.BookshelfFragment;
import novel.ui.bookshelf.BookshelfFragment_MembersInjector;
import novel.ui.bookshelf.BookshelfPresenter_Factory;
import novel.ui.bookshelf.HomeBookshelfFragment;
import novel.ui.bookshelf.HomeBookshelfFragment_MembersInjector;
import novel.ui.bookshelf.HomeBookshelfPresenter_Factory;
import novel.ui.bookstack.CatTabFragment;
import novel.ui.bookstack.CatTabFragmentPresenter;
import novel.ui.bookstack.CatTabFragmentPresenter_Factory;
import novel.ui.bookstack.CatTabFragment_MembersInjector;
import novel.ui.bookstack.CatsFragment;
import novel.ui.bookstack.CatsFragment_MembersInjector;
import novel.ui.bookstack.CatsPresenter_Factory;
import novel.ui.bookstack.RankingListPresenter_Factory;
import novel.ui.bookstack.RankingLstFragment;
import novel.ui.bookstack.RankingLstFragment_MembersInjector;
import novel.ui.bookstack.TagsFragment;
import novel.ui.bookstack.TagsFragment_MembersInjector;
import novel.ui.bookstack.TagsPresenter_Factory;
import novel.ui.main.UserFragment;
import novel.ui.main.UserFragment_MembersInjector;
import novel.ui.main.UserPresenter;
import novel.ui.main.UserPresenter_Factory;
import novel.ui.read.ChapterFragment;
import novel.ui.read.ChapterFragmentMembersInjector;
import novel.ui.read.ChapterPresenter;
import novel.ui.read.ChapterPresenterFactory;
import novel.ui.recommend.BookCityFragment;
import novel.ui.recommend.BookCityFragment_MembersInjector;
import novel.ui.recommend.BookCityPresenter;
import novel.ui.recommend.BookCityPresenter_Factory;
import novel.ui.recommend.BookRecommendFragmentNew;
import novel.ui.recommend.BookRecommendFragmentNew_MembersInjector;
import novel.ui.recommend.BookRecommendPresenter_Factory;
import novel.ui.search.AutoCompleteFragment;
import novel.ui.search.AutoCompleteFragmentMembersInjector;
import novel.ui.search.AutoCompletePresenterFactory;
import novel.ui.search.HotwordFragment;
import novel.ui.search.HotwordFragmentMembersInjector;
import novel.ui.search.HotwordPresenterFactory;
import novel.ui.search.SearchFragment;
import novel.ui.search.SearchFragmentMembersInjector;
import novel.ui.search.SearchFragmentPresenter;
import novel.ui.search.SearchFragmentPresenterFactory;
import novel.ui.user.login.LoginBindPhoneFragment;
import novel.ui.user.login.LoginBindPhoneFragment_MembersInjector;
import novel.ui.user.login.LoginBindPhonePresenter;
import novel.ui.user.login.LoginBindPhonePresenter_Factory;
import novel.ui.user.login.LoginFragment;
import novel.ui.user.login.LoginFragment_MembersInjector;
import novel.ui.user.login.LoginPresenter;
import novel.ui.user.login.LoginPresenter_Factory;
import novel.ui.user.login.LoginSmsFragment;
import novel.ui.user.login.LoginSmsFragment_MembersInjector;
import novel.ui.user.login.LoginSmsPresenter;
import novel.ui.user.login.LoginSmsPresenter_Factory;

import service.api.BookService;

/**
 * Most inject methods share the overloaded name inject. The overload is chosen at compile time
 * from the argument's declared type, not from its runtime class.
 */
public final class FragmentComponentImpl implements FragmentComponent {
  /**
   * Wrapped in DoubleCheck, so the module's Fragment is requested once and reused by every
   * getFragment() call.
   */
  private Provider<Fragment> fragmentProvider;

  private MembersInjector<TransAppBarFragment> transAppBarFragmentInjector;

  /**
   * Shared by four injectors. Because it is memoized, its presenter lives as long as this
   * component instance.
   */
  private Provider<AppBarPresenter> appBarPresenterProvider;

  private MembersInjector<AppBarFragment> appBarFragmentInjector;

  private MembersInjector<LAppBarFragment> lAppBarFragmentInjector;

  private MembersInjector<AppBarWithMenuFragment> appBarWithMenuFragmentInjector;

  private MembersInjector<AppBrowserFragment> appBrowserFragmentInjector;

  private Provider<AppBrowserFragmentPresenter> appBrowserPresenterProvider;

  private MembersInjector<BookshelfFragment> bookshelfFragmentInjector;

  /**
   * This is a raw Provider, like the other untyped presenter providers here, so mismatched
   * presenter types are not caught by the compiler. The unchecked suppression on initialize covers
   * passing them to typed create methods.
   */
  private Provider bookshelfPresenterProvider;

  /**
   * Forwards to AppComponent.getBookService() on each call and is shared by every presenter
   * factory below that takes a BookService.
   */
  private Provider<BookService> bookServiceProvider;

  private MembersInjector<CatsFragment> catsFragmentInjector;

  private Provider catsPresenterProvider;

  private MembersInjector<RankingLstFragment> rankingLstFragmentInjector;

  private Provider rankingListPresenterProvider;

  private MembersInjector<TagsFragment> tagsFragmentInjector;

  private Provider tagsPresenterProvider;

  private MembersInjector<BookLstFragment> bookLstFragmentInjector;

  private Provider bookLstPresenterProvider;

  private MembersInjector<HotwordFragment> hotwordFragmentInjector;

  private Provider hotwordPresenterProvider;

  private MembersInjector<AutoCompleteFragment> autoCompleteFragmentInjector;

  private Provider autoCompletePresenterProvider;

  private MembersInjector<ReadRecordFragment> readRecordFragmentInjector;

  private Provider<ReadRecordPresenter> readRecordPresenterProvider;

  private MembersInjector<HomeBookshelfFragment> homeBookshelfFragmentInjector;

  private Provider homeBookshelfPresenterProvider;

  private MembersInjector<CatTabFragment> catTabFragmentInjector;

  private Provider<CatTabFragmentPresenter> catTabPresenterProvider;

  private MembersInjector<SearchFragment> searchFragmentInjector;

  private Provider<SearchFragmentPresenter> searchFragmentPresenterProvider;

  private MembersInjector<ChapterFragment> chapterFragmentInjector;

  private Provider<ChapterPresenter> chapterPresenterProvider;

  private MembersInjector<UserFragment> userFragmentInjector;

  private Provider<UserPresenter> userPresenterProvider;

  /**
   * Forwards to AppComponent.getGson(). Only the three login presenters receive it.
   */
  private Provider<Gson> gsonProvider;

  private MembersInjector<LoginFragment> loginFragmentInjector;

  private Provider<LoginPresenter> loginPresenterProvider;

  private MembersInjector<LoginSmsFragment> loginSmsFragmentInjector;

  private Provider<LoginSmsPresenter> loginSmsPresenterProvider;

  private MembersInjector<LoginBindPhoneFragment> loginBindPhoneFragmentInjector;

  private Provider<LoginBindPhonePresenter> loginBindPhonePresenterProvider;

  private MembersInjector<BookRecommendFragmentNew> bookRecommendFragmentInjector;

  private Provider bookRecommendPresenterProvider;

  private MembersInjector<BookCityFragment> bookCityFragmentInjector;

  private Provider<BookCityPresenter> bookCityPresenterProvider;

  /**
   * The constructor is private; only build() calls it, after both dependencies are checked.
   */
  private FragmentComponentImpl(FragmentComponentBuilder builder) {
    // This check is active only with JVM assertions enabled. Otherwise, a null builder would fail
    // in initialize at builder.fragmentModule.
    assert builder != null;
    initialize(builder);
  }

  /**
   * Static entry point that returns an empty builder. Set fragmentModule and appComponent before
   * calling build().
   */
  public static FragmentComponentBuilder builder() {
    return new FragmentComponentBuilder();
  }

  /**
   * Assignment order follows dependencies because each create call receives a field's current
   * value. So appBarPresenterProvider precedes the four app bar injectors, bookServiceProvider
   * precedes the first presenter that needs it, and gsonProvider precedes the login presenters.
   * Reordering would pass null into a factory or injector.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final FragmentComponentBuilder builder) {

    // Memoized, so getFragment() returns one Fragment per component instance.
    this.fragmentProvider =
        DoubleCheck.provider(FragmentModuleProvideFragmentFactory.create(builder.fragmentModule));

    // This is the only presenter provider wrapped in DoubleCheck. The trans, plain,
    // LAppBarFragment and with-menu app bar fragments injected by one component instance all get
    // the same AppBarPresenter. For example, injecting an AppBarFragment and then a
    // TransAppBarFragment gives both the identical presenter object.
    this.appBarPresenterProvider =
        DoubleCheck.provider(AppBarPresenter_Factory.create(MembersInjectors.noOp()));

    this.transAppBarFragmentInjector =
        TransAppBarFragmentMembersInjector.create(appBarPresenterProvider);

    this.appBarFragmentInjector = AppBarFragmentMembersInjector.create(appBarPresenterProvider);

    this.lAppBarFragmentInjector = LAppBarFragmentMembersInjector.create(appBarPresenterProvider);

    this.appBarWithMenuFragmentInjector =
        AppBarWithMenuFragmentMembersInjector.create(appBarPresenterProvider);

    // Unscoped and without BookService; the app browser presenter gets only the no-op members
    // injector.
    this.appBrowserPresenterProvider =
        AppBrowserFragmentPresenter_Factory.create(MembersInjectors.noOp());

    this.appBrowserFragmentInjector =
        AppBrowserFragment_MembersInjector.create(appBrowserPresenterProvider);

    // Reads builder.appComponent once, when initialize runs. Nothing is cached, so sharing of the
    // BookService instance is decided by the AppComponent.
    this.bookServiceProvider =
        new Factory<BookService>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public BookService get() {
            // A null service throws NullPointerException with this message instead of reaching a
            // presenter.
            return Preconditions.checkNotNull(
                appComponent.getBookService(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // The bookshelf, cats, ranking list, tags and book list presenters each receive the same
    // forwarding bookServiceProvider and the no-op injector. None of these providers is wrapped in
    // DoubleCheck.
    this.bookshelfPresenterProvider =
        BookshelfPresenter_Factory.create(MembersInjectors.noOp(), bookServiceProvider);

    this.bookshelfFragmentInjector =
        BookshelfFragment_MembersInjector.create(bookshelfPresenterProvider);

    this.catsPresenterProvider =
        CatsPresenter_Factory.create(MembersInjectors.noOp(), bookServiceProvider);

    this.catsFragmentInjector = CatsFragment_MembersInjector.create(catsPresenterProvider);

    this.rankingListPresenterProvider =
        RankingListPresenter_Factory.create(MembersInjectors.noOp(), bookServiceProvider);

    this.rankingLstFragmentInjector =
        RankingLstFragment_MembersInjector.create(rankingListPresenterProvider);

    this.tagsPresenterProvider =
        TagsPresenter_Factory.create(MembersInjectors.noOp(), bookServiceProvider);

    this.tagsFragmentInjector = TagsFragment_MembersInjector.create(tagsPresenterProvider);

    this.bookLstPresenterProvider =
        BookLstPresenter_Factory.create(MembersInjectors.noOp(), bookServiceProvider);

    this.bookLstFragmentInjector = BookLstFragmentMembersInjector.create(bookLstPresenterProvider);

    this.hotwordPresenterProvider =
        HotwordPresenterFactory.create(MembersInjectors.noOp(), bookServiceProvider);

    this.hotwordFragmentInjector = HotwordFragmentMembersInjector.create(hotwordPresenterProvider);

    this.autoCompletePresenterProvider =
        AutoCompletePresenterFactory.create(MembersInjectors.noOp(), bookServiceProvider);

    this.autoCompleteFragmentInjector =
        AutoCompleteFragmentMembersInjector.create(autoCompletePresenterProvider);

    // ReadRecordPresenter takes no BookService. ReadRecordFragment is filled by
    // BookFragmentMembersInjector using this provider.
    this.readRecordPresenterProvider =
        ReadRecordPresenterFactory.create(MembersInjectors.noOp());

    this.readRecordFragmentInjector = BookFragmentMembersInjector.create(readRecordPresenterProvider);

    // The home bookshelf and category tab presenters follow the same pattern: presenter factory
    // first, then the injector that captures it.
    this.homeBookshelfPresenterProvider =
        HomeBookshelfPresenter_Factory.create(MembersInjectors.noOp(), bookServiceProvider);

    this.homeBookshelfFragmentInjector =
        HomeBookshelfFragment_MembersInjector.create(homeBookshelfPresenterProvider);

    this.catTabPresenterProvider =
        CatTabFragmentPresenter_Factory.create(MembersInjectors.noOp(), bookServiceProvider);

    this.catTabFragmentInjector = CatTabFragment_MembersInjector.create(catTabPresenterProvider);

    // SearchFragmentPresenter likewise takes no BookService.
    this.searchFragmentPresenterProvider =
        SearchFragmentPresenterFactory.create(MembersInjectors.noOp());

    this.searchFragmentInjector = SearchFragmentMembersInjector.create(searchFragmentPresenterProvider);

    this.chapterPresenterProvider =
        ChapterPresenterFactory.create(MembersInjectors.noOp(), bookServiceProvider);

    this.chapterFragmentInjector = ChapterFragmentMembersInjector.create(chapterPresenterProvider);

    this.userPresenterProvider =
        UserPresenter_Factory.create(MembersInjectors.noOp(), bookServiceProvider);

    this.userFragmentInjector = UserFragment_MembersInjector.create(userPresenterProvider);

    // Second forwarding factory, built the same way as bookServiceProvider. It must be assigned
    // before the login presenter factories capture it.
    this.gsonProvider =
        new Factory<Gson>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public Gson get() {
            // A null from getGson() becomes a NullPointerException with this message.
            return Preconditions.checkNotNull(
                appComponent.getGson(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // The login, SMS login and bind-phone presenters take both BookService and Gson, in that
    // order, after the no-op injector.
    this.loginPresenterProvider =
        LoginPresenter_Factory.create(
            MembersInjectors.noOp(), bookServiceProvider, gsonProvider);

    this.loginFragmentInjector = LoginFragment_MembersInjector.create(loginPresenterProvider);

    this.loginSmsPresenterProvider =
        LoginSmsPresenter_Factory.create(
            MembersInjectors.noOp(), bookServiceProvider, gsonProvider);

    this.loginSmsFragmentInjector =
        LoginSmsFragment_MembersInjector.create(loginSmsPresenterProvider);

    this.loginBindPhonePresenterProvider =
        LoginBindPhonePresenter_Factory.create(
            MembersInjectors.noOp(), bookServiceProvider, gsonProvider);

    this.loginBindPhoneFragmentInjector =
        LoginBindPhoneFragment_MembersInjector.create(loginBindPhonePresenterProvider);

    // BookRecommendFragmentNew gets its presenter from BookRecommendPresenter_Factory through an
    // untyped provider.
    this.bookRecommendPresenterProvider =
        BookRecommendPresenter_Factory.create(
            MembersInjectors.noOp(), bookServiceProvider);

    this.bookRecommendFragmentInjector =
        BookRecommendFragmentNew_MembersInjector.create(bookRecommendPresenterProvider);

    // Last wiring step. No other provider depends on the book city presenter, so its position only
    // has to follow bookServiceProvider.
    this.bookCityPresenterProvider =
        BookCityPresenter_Factory.create(MembersInjectors.noOp(), bookServiceProvider);

    this.bookCityFragmentInjector =
        BookCityFragment_MembersInjector.create(bookCityPresenterProvider);
  }

  /**
   * Returns the memoized Fragment supplied by FragmentModule, so repeated calls give the same
   * object.
   */
  @Override
  public Fragment getFragment() {
    return fragmentProvider.get();
  }

  /**
   * Each override below only hands the target to its injector from initialize, which sets that
   * object's injected members.
   */
  @Override
  public void injectTransAppBarFragment(TransAppBarFragment TransAppBarFragment) {
    transAppBarFragmentInjector.injectMembers(TransAppBarFragment);
  }

  /**
   * Plain app bar fragments share the memoized AppBarPresenter with the other three app bar kinds.
   */
  @Override
  public void injectAppBarFragment(AppBarFragment AppBarFragment) {
    appBarFragmentInjector.injectMembers(AppBarFragment);
  }

  @Override
  public void injectLAppBarFragment(LAppBarFragment LAppBarFragment) {
    lAppBarFragmentInjector.injectMembers(LAppBarFragment);
  }

  @Override
  public void injectAppBarWithMenuFragment(AppBarWithMenuFragment AppBarWithMenuFragment) {
    appBarWithMenuFragmentInjector.injectMembers(AppBarWithMenuFragment);
  }

  /**
   * App browser fragments get an unscoped presenter, unlike the app bar group.
   */
  @Override
  public void injectAppBrowserFragment(AppBrowserFragment AppBrowserFragment) {
    appBrowserFragmentInjector.injectMembers(AppBrowserFragment);
  }

  /**
   * The parameter is named bookshelfFragment in every inject overload. The fragment type, not the
   * name, decides which injector runs.
   */
  @Override
  public void inject(BookshelfFragment bookshelfFragment) {
    bookshelfFragmentInjector.injectMembers(bookshelfFragment);
  }

  @Override
  public void inject(CatsFragment bookshelfFragment) {
    catsFragmentInjector.injectMembers(bookshelfFragment);
  }

  @Override
  public void inject(RankingLstFragment bookshelfFragment) {
    rankingLstFragmentInjector.injectMembers(bookshelfFragment);
  }

  @Override
  public void inject(TagsFragment bookshelfFragment) {
    tagsFragmentInjector.injectMembers(bookshelfFragment);
  }

  /**
   * BookLstFragment uses BookLstPresenter_Factory, a different factory from the one
   * ActivityComponentImpl uses for BookLstActivity.
   */
  @Override
  public void inject(BookLstFragment bookshelfFragment) {
    bookLstFragmentInjector.injectMembers(bookshelfFragment);
  }

  @Override
  public void inject(HotwordFragment bookshelfFragment) {
    hotwordFragmentInjector.injectMembers(bookshelfFragment);
  }

  @Override
  public void inject(AutoCompleteFragment bookshelfFragment) {
    autoCompleteFragmentInjector.injectMembers(bookshelfFragment);
  }

  @Override
  public void inject(ReadRecordFragment bookshelfFragment) {
    readRecordFragmentInjector.injectMembers(bookshelfFragment);
  }

  @Override
  public void inject(HomeBookshelfFragment bookshelfFragment) {
    homeBookshelfFragmentInjector.injectMembers(bookshelfFragment);
  }

  @Override
  public void inject(CatTabFragment bookshelfFragment) {
    catTabFragmentInjector.injectMembers(bookshelfFragment);
  }

  @Override
  public void inject(SearchFragment bookshelfFragment) {
    searchFragmentInjector.injectMembers(bookshelfFragment);
  }

  @Override
  public void inject(ChapterFragment bookshelfFragment) {
    chapterFragmentInjector.injectMembers(bookshelfFragment);
  }

  @Override
  public void inject(UserFragment bookshelfFragment) {
    userFragmentInjector.injectMembers(bookshelfFragment);
  }

  /**
   * Login fragments are the only targets whose presenters also need Gson.
   */
  @Override
  public void inject(LoginFragment bookshelfFragment) {
    loginFragmentInjector.injectMembers(bookshelfFragment);
  }

  @Override
  public void inject(LoginSmsFragment bookshelfFragment) {
    loginSmsFragmentInjector.injectMembers(bookshelfFragment);
  }

  @Override
  public void inject(LoginBindPhoneFragment bookshelfFragment) {
    loginBindPhoneFragmentInjector.injectMembers(bookshelfFragment);
  }

  @Override
  public void inject(BookRecommendFragmentNew bookshelfFragment) {
    bookRecommendFragmentInjector.injectMembers(bookshelfFragment);
  }

  @Override
  public void inject(BookCityFragment bookshelfFragment) {
    bookCityFragmentInjector.injectMembers(bookshelfFragment);
  }

  /**
   * Collects the two required inputs. Each setter rejects null with NullPointerException, and
   * build() throws IllegalStateException naming the first missing one, checking FragmentModule
   * before AppComponent.
   */
  public static final class FragmentComponentBuilder {
    private FragmentModule fragmentModule;

    private AppComponent appComponent;

    /**
     * The constructor is private so that instances come from FragmentComponentImpl.builder().
     */
    private FragmentComponentBuilder() {}

    /**
     * Each call creates a separate component, so memoized objects such as the AppBarPresenter are
     * not shared between two built components.
     */
    public FragmentComponent build() {
      if (fragmentModule == null) {
        throw new IllegalStateException(FragmentModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new FragmentComponentImpl(this);
    }

    /**
     * Supplies the Fragment that fragmentProvider memoizes. A null argument throws at once.
     */
    public FragmentComponentBuilder fragmentModule(FragmentModule fragmentModule) {
      this.fragmentModule = Preconditions.checkNotNull(fragmentModule);
      return this;
    }

    /**
     * The AppComponent is the source of BookService and Gson for every presenter that takes them.
     */
    public FragmentComponentBuilder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
