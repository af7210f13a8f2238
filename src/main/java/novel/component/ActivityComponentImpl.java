/*
 * Implements ActivityComponent by wiring Dagger providers. A builder collects an ActivityModule
 * and an AppComponent, build() checks both, and the constructor runs initialize() once to create
 * every presenter provider and the members injector that uses it. Presenters needing BookService
 * get it through one forwarding factory that asks the AppComponent on every get(). After
 * construction, each inject method only hands its target to the matching injector, and getActivity
 * returns the memoized activity. Fields are assigned only in initialize, so adding a screen means
 * a provider and injector pair, a wiring step placed after its dependencies, and an inject
 * override.
 */
package novel.component;

import android.app.Activity;

import com.x.mvp.appbrowser.AppBrowserActivity;
import com.x.mvp.appbrowser.AppBrowserActivityPresenter;
import com.x.mvp.appbrowser.AppBrowserActivityPresenter_Factory;
import com.x.mvp.appbrowser.AppBrowserActivity_MembersInjector;
import com.x.mvp.di.module.ActivityModule;
import com.x.mvp.di.module.ActivityModuleProvideActivityFactory;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import novel.ui.book.BookDetialActivity;
import novel.ui.book.BookDetialActivityMembersInjector;
import novel.ui.book.BookDetialPresenterFactory;
import novel.ui.book.BookLstActivity;
import novel.ui.book.BookLstActivityMembersInjector;
import novel.ui.book.BookLstPresenterFactory;
import novel.ui.book.BookPresenterFactory;
import novel.ui.book.CatActivity;
import novel.ui.book.CatActivityMembersInjector;
import novel.ui.book.CatPresenter_Factory;
import novel.ui.book.MoreClassifyActivity;
import novel.ui.book.MoreClassifyActivityMembersInjector;
import novel.ui.book.MoreClassifyPresenter;
import novel.ui.book.MoreClassifyPresenter_Factory;
import novel.ui.book.MoreRecommendActivity;
import novel.ui.book.MoreRecommendActivityMembersInjector;
import novel.ui.book.MoreRecommendPresenter;
import novel.ui.book.SearchBookActivity;
import novel.ui.book.SearchBookActivityMembersInjector;
import novel.ui.book.SearchBookPresenterFactory;
import novel.ui.bookshelf.ShelfEditFragment;
import novel.ui.bookshelf.ShelfEditFragment_MembersInjector;
import novel.ui.bookshelf.ShelfEditPresenter_Factory;
import novel.ui.bookstack.BillActivity;
import novel.ui.bookstack.BillActivity_MembersInjector;
import novel.ui.bookstack.BillPresenter_Factory;
import novel.ui.bookstack.CatTabActivity;
import novel.ui.bookstack.CatTabActivity_MembersInjector;
import novel.ui.bookstack.CatTabPresenter_Factory;
import novel.ui.download.ChapterDownloadActivity;
import novel.ui.download.ChapterDownloadActivity_MembersInjector;
import novel.ui.download.ChapterDownloadPresenter;
import novel.ui.download.ChapterDownloadPresenter_Factory;
import novel.ui.download.DownloadActivity;
import novel.ui.download.DownloadActivity_MembersInjector;
import novel.ui.download.DownloadPresenter_Factory;
import novel.ui.read.AgreementActivity;
import novel.ui.read.AgreementActivity_MembersInjector;
import novel.ui.read.AgreementPresenter_Factory;
import novel.ui.read.BookChapterActivity;
import novel.ui.read.BookChapterActivity_MembersInjector;
import novel.ui.read.BookChapterPresenter;
import novel.ui.read.BookChapterPresenterFactory;
import novel.ui.read.BookEndActivity;
import novel.ui.read.BookEndActivityMembersInjector;
import novel.ui.read.BookEndPresenterFactory;
import novel.ui.read.ChaptersActivity;
import novel.ui.read.ChaptersActivityMembersInjector;
import novel.ui.read.ChaptersPresenterFactory;
import novel.ui.read.ReadActivityNew;
import novel.ui.read.ReadActivityNewMembersInjector;
import novel.ui.read.ReadPresenterFactory;
import novel.ui.search.SearchActivity;
import novel.ui.search.SearchActivityMembersInjector;
import novel.ui.search.SearchPresenterFactory;
import novel.ui.setup.SettingActivity;
import novel.ui.setup.SettingActivity_MembersInjector;
import novel.ui.setup.SettingPresenter_Factory;
import novel.ui.user.data.PersonDataActivity;
import novel.ui.user.data.PersonDataActivityInjector;
import novel.ui.user.data.PersonDataPresenter;
import novel.ui.user.data.PersonDataPresenterFactory;
import novel.ui.user.login.LoginActivity;
import novel.ui.user.login.LoginActivityPresenter_Factory;
import novel.ui.user.login.LoginActivity_MembersInjector;

import service.api.BookService;

/**
 * Each screen pairs a MembersInjector field with the provider of its presenter. The injector
 * receives the provider at wiring time, so the provider field must be assigned first.
 */
public final class ActivityComponentImpl implements ActivityComponent {
  /**
   * This is the one provider wrapped in DoubleCheck in initialize, so it memoizes its value. The
   * presenter providers are not wrapped and keep no instance here.
   */
  private Provider<Activity> activityProvider;

  private MembersInjector<AppBrowserActivity> appBrowserActivityInjector;

  private Provider<AppBrowserActivityPresenter> appBrowserPresenterProvider;

  private MembersInjector<BookLstActivity> bookLstActivityInjector;

  /**
   * A raw Provider has an unchecked element type, so the compiler cannot catch a presenter of the
   * wrong type reaching the injector. The same holds for every untyped Provider field in this
   * class.
   */
  private Provider bookLstPresenterProvider;

  private MembersInjector<BookDetialActivity> bookDetialActivityInjector;

  private Provider bookDetialPresenterProvider;

  /**
   * Shared by every presenter factory that needs BookService. It forwards to the AppComponent
   * instead of building a service itself.
   */
  private Provider<BookService> bookServiceProvider;

  private MembersInjector<SearchActivity> searchActivityInjector;

  private Provider searchPresenterProvider;

  private MembersInjector<BillActivity> billActivityInjector;

  private Provider billPresenterProvider;

  private MembersInjector<CatTabActivity> catTabActivityInjector;

  private Provider catTabPresenterProvider;

  private MembersInjector<SettingActivity> settingActivityInjector;

  private Provider settingPresenterProvider;

  private MembersInjector<ChaptersActivity> chaptersActivityInjector;

  private Provider chaptersPresenterProvider;

  private MembersInjector<DownloadActivity> downloadActivityInjector;

  private Provider downloadPresenterProvider;

  private MembersInjector<SearchBookActivity> searchBookActivityInjector;

  private Provider searchBookPresenterProvider;

  private MembersInjector<novel.ui.setup.AgreementActivity> setupAgreementActivityInjector;

  private Provider setupAgreementPresenterProvider;

  private MembersInjector<AgreementActivity> readAgreementActivityInjector;

  private Provider readAgreementPresenterProvider;

  private MembersInjector<BookEndActivity> bookEndActivityInjector;

  private Provider bookEndPresenterProvider;

  private MembersInjector<ShelfEditFragment> shelfEditFragmentInjector;

  private Provider shelfEditPresenterProvider;

  private MembersInjector<ChapterDownloadActivity> chapterDownloadActivityInjector;

  private Provider<ChapterDownloadPresenter> chapterDownloadPresenterProvider;

  private MembersInjector<CatActivity> catActivityInjector;

  private Provider catPresenterProvider;

  private MembersInjector<LoginActivity> loginActivityInjector;

  private Provider loginActivityPresenterProvider;

  private MembersInjector<PersonDataActivity> personDataActivityInjector;

  private Provider<PersonDataPresenter> personDataPresenterProvider;

  private MembersInjector<ReadActivityNew> readActivityNewInjector;

  private Provider readPresenterProvider;

  private MembersInjector<BookChapterActivity> bookChapterActivityInjector;

  private Provider<BookChapterPresenter> bookChapterPresenterProvider;

  private MembersInjector<MoreClassifyActivity> moreClassifyActivityInjector;

  private Provider<MoreClassifyPresenter> moreClassifyPresenterProvider;

  private MembersInjector<MoreRecommendActivity> moreRecommendActivityInjector;

  private Provider<MoreRecommendPresenter> moreRecommendPresenterProvider;

  /**
   * The constructor is private, so instances come only from ActivityComponentBuilder.build(),
   * which passes itself after checking both dependencies.
   */
  private ActivityComponentImpl(ActivityComponentBuilder builder) {
    // This check runs only when JVM assertions are enabled. Without them, a null builder would
    // fail in initialize when builder.activityModule is read.
    assert builder != null;
    initialize(builder);
  }

  /**
   * Static entry point. The returned builder is empty until activityModule and appComponent are
   * set.
   */
  public static ActivityComponentBuilder builder() {
    return new ActivityComponentBuilder();
  }

  /**
   * The suppression is needed because raw Provider fields are passed to typed create methods,
   * which is an unchecked conversion. Assignment order matters: each create call receives the
   * current value of a field, so a provider used by a later factory or injector must be assigned
   * above it, as bookServiceProvider is above the first presenter that takes it.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final ActivityComponentBuilder builder) {

    // DoubleCheck memoizes the value. The first getActivity() asks the module, and later calls
    // return the same object, so two calls give one identical Activity.
    this.activityProvider =
        DoubleCheck.provider(ActivityModuleProvideActivityFactory.create(builder.activityModule));

    // MembersInjectors.noOp() means the presenter gets no member injection after construction.
    // This provider has no BookService dependency.
    this.appBrowserPresenterProvider =
        AppBrowserActivityPresenter_Factory.create(MembersInjectors.noOp());

    this.appBrowserActivityInjector =
        AppBrowserActivity_MembersInjector.create(appBrowserPresenterProvider);

    this.bookLstPresenterProvider =
        BookLstPresenterFactory.create(MembersInjectors.noOp());

    this.bookLstActivityInjector =
        BookLstActivityMembersInjector.create(bookLstPresenterProvider);

    // This anonymous factory calls getBookService() on every get() and caches nothing. Any sharing
    // of the BookService instance therefore depends on the AppComponent.
    this.bookServiceProvider =
        new Factory<BookService>() {
          // The AppComponent is captured from the builder when initialize runs, so changing the
          // builder afterwards has no effect on this component.
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public BookService get() {
            // A null from getBookService() becomes a NullPointerException carrying this message,
            // instead of being handed to a presenter.
            return Preconditions.checkNotNull(
                appComponent.getBookService(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // This is the first presenter that needs BookService, so it must follow the assignment of
    // bookServiceProvider. Passing the field while it is still null would leave the factory
    // without a service.
    this.bookDetialPresenterProvider =
        BookDetialPresenterFactory.create(MembersInjectors.noOp(), bookServiceProvider);

    this.bookDetialActivityInjector =
        BookDetialActivityMembersInjector.create(bookDetialPresenterProvider);

    // The search, bill, category tab, setting and chapters presenters all receive the same
    // forwarding bookServiceProvider. They see whatever BookService the AppComponent returns at
    // each get().
    this.searchPresenterProvider =
        SearchPresenterFactory.create(MembersInjectors.noOp(), bookServiceProvider);

    this.searchActivityInjector =
        SearchActivityMembersInjector.create(searchPresenterProvider);

    this.billPresenterProvider =
        BillPresenter_Factory.create(MembersInjectors.noOp(), bookServiceProvider);

    this.billActivityInjector =
        BillActivity_MembersInjector.create(billPresenterProvider);

    this.catTabPresenterProvider =
        CatTabPresenter_Factory.create(MembersInjectors.noOp(), bookServiceProvider);

    this.catTabActivityInjector =
        CatTabActivity_MembersInjector.create(catTabPresenterProvider);

    this.settingPresenterProvider =
        SettingPresenter_Factory.create(MembersInjectors.noOp(), bookServiceProvider);

    this.settingActivityInjector =
        SettingActivity_MembersInjector.create(settingPresenterProvider);

    this.chaptersPresenterProvider =
        ChaptersPresenterFactory.create(MembersInjectors.noOp(), bookServiceProvider);

    this.chaptersActivityInjector =
        ChaptersActivityMembersInjector.create(chaptersPresenterProvider);

    // The download and search-book presenters take no BookService, so their factories get only the
    // no-op injector.
    this.downloadPresenterProvider =
        DownloadPresenter_Factory.create(MembersInjectors.noOp());

    this.downloadActivityInjector =
        DownloadActivity_MembersInjector.create(downloadPresenterProvider);

    this.searchBookPresenterProvider =
        SearchBookPresenterFactory.create(MembersInjectors.noOp());

    this.searchBookActivityInjector =
        SearchBookActivityMembersInjector.create(searchBookPresenterProvider);

    // This is the setup-package AgreementPresenter_Factory. It is written fully qualified because
    // the simple names are imported from novel.ui.read for the reading agreement wired below.
    this.setupAgreementPresenterProvider =
        novel.ui.setup.AgreementPresenter_Factory.create(MembersInjectors.noOp(), bookServiceProvider);

    this.setupAgreementActivityInjector =
        novel.ui.setup.AgreementActivity_MembersInjector.create(setupAgreementPresenterProvider);

    this.readAgreementPresenterProvider =
        AgreementPresenter_Factory.create(MembersInjectors.noOp(), bookServiceProvider);

    this.readAgreementActivityInjector =
        AgreementActivity_MembersInjector.create(readAgreementPresenterProvider);

    this.bookEndPresenterProvider =
        BookEndPresenterFactory.create(MembersInjectors.noOp(), bookServiceProvider);

    this.bookEndActivityInjector =
        BookEndActivityMembersInjector.create(bookEndPresenterProvider);

    this.shelfEditPresenterProvider =
        ShelfEditPresenter_Factory.create(MembersInjectors.noOp(), bookServiceProvider);

    this.shelfEditFragmentInjector =
        ShelfEditFragment_MembersInjector.create(shelfEditPresenterProvider);

    this.chapterDownloadPresenterProvider =
        ChapterDownloadPresenter_Factory.create(
            MembersInjectors.noOp(), bookServiceProvider);

    this.chapterDownloadActivityInjector =
        ChapterDownloadActivity_MembersInjector.create(chapterDownloadPresenterProvider);

    this.catPresenterProvider =
        CatPresenter_Factory.create(MembersInjectors.noOp(), bookServiceProvider);

    this.catActivityInjector = CatActivityMembersInjector.create(catPresenterProvider);

    this.loginActivityPresenterProvider =
        LoginActivityPresenter_Factory.create(MembersInjectors.noOp(), bookServiceProvider);

    this.loginActivityInjector =
        LoginActivity_MembersInjector.create(loginActivityPresenterProvider);

    this.personDataPresenterProvider =
        PersonDataPresenterFactory.create(MembersInjectors.noOp(), bookServiceProvider);

    this.personDataActivityInjector =
        PersonDataActivityInjector.create(personDataPresenterProvider);

    this.readPresenterProvider =
        ReadPresenterFactory.create(MembersInjectors.noOp(), bookServiceProvider);

    this.readActivityNewInjector =
        ReadActivityNewMembersInjector.create(readPresenterProvider);

    this.bookChapterPresenterProvider =
        BookChapterPresenterFactory.create(MembersInjectors.noOp(), bookServiceProvider);

    this.bookChapterActivityInjector =
        BookChapterActivity_MembersInjector.create(bookChapterPresenterProvider);

    this.moreClassifyPresenterProvider =
        MoreClassifyPresenter_Factory.create(MembersInjectors.noOp(), bookServiceProvider);

    this.moreClassifyActivityInjector =
        MoreClassifyActivityMembersInjector.create(moreClassifyPresenterProvider);

    // The field's type requires BookPresenterFactory.create to yield a provider of
    // MoreRecommendPresenter, which MoreRecommendActivity then receives.
    this.moreRecommendPresenterProvider =
        BookPresenterFactory.create(MembersInjectors.noOp(), bookServiceProvider);

    this.moreRecommendActivityInjector =
        MoreRecommendActivityMembersInjector.create(moreRecommendPresenterProvider);
  }

  /**
   * Returns the memoized Activity from the ActivityModule, so every call on one component yields
   * the same instance.
   */
  @Override
  public Activity getActivity() {
    return activityProvider.get();
  }

  /**
   * This overrides a method from the extended com.x.mvp ActivityComponent, because this package's
   * interface does not declare it. The presenter comes from the unscoped app browser provider.
   */
  @Override
  public void injectAppBrowserActivity(AppBrowserActivity AppBrowserActivity) {
    appBrowserActivityInjector.injectMembers(AppBrowserActivity);
  }

  /**
   * Each inject override forwards its target to the injector built in initialize, which sets that
   * object's injected members. The same pattern holds for every inject method below.
   */
  @Override
  public void injectBookLstActivity(BookLstActivity BookLstActivity) {
    bookLstActivityInjector.injectMembers(BookLstActivity);
  }

  @Override
  public void injectBookDetialActivity(BookDetialActivity BookDetialActivity) {
    bookDetialActivityInjector.injectMembers(BookDetialActivity);
  }

  @Override
  public void injectSearchActivity(SearchActivity SearchActivity) {
    searchActivityInjector.injectMembers(SearchActivity);
  }

  @Override
  public void injectBillActivity(BillActivity BillActivity) {
    billActivityInjector.injectMembers(BillActivity);
  }

  @Override
  public void injectCatTabActivity(CatTabActivity CatTabActivity) {
    catTabActivityInjector.injectMembers(CatTabActivity);
  }

  @Override
  public void injectSettingActivity(SettingActivity SettingActivity) {
    settingActivityInjector.injectMembers(SettingActivity);
  }

  @Override
  public void injectChaptersActivity(ChaptersActivity ChaptersActivity) {
    chaptersActivityInjector.injectMembers(ChaptersActivity);
  }

  @Override
  public void injectDownloadActivity(DownloadActivity DownloadActivity) {
    downloadActivityInjector.injectMembers(DownloadActivity);
  }

  @Override
  public void injectSearchBookActivity(SearchBookActivity SearchBookActivity) {
    searchBookActivityInjector.injectMembers(SearchBookActivity);
  }

  /**
   * The setup agreement screen is kept apart from injectAgreementActivity, which targets the
   * novel.ui.read class and uses its own presenter provider.
   */
  @Override
  public void injectSetupAgreementActivity(novel.ui.setup.AgreementActivity AgreementActivity) {
    setupAgreementActivityInjector.injectMembers(AgreementActivity);
  }

  @Override
  public void injectAgreementActivity(AgreementActivity AgreementActivity) {
    readAgreementActivityInjector.injectMembers(AgreementActivity);
  }

  @Override
  public void injectBookEndActivity(BookEndActivity BookEndActivity) {
    bookEndActivityInjector.injectMembers(BookEndActivity);
  }

  /**
   * ShelfEditFragment is injected from this activity component, using the ShelfEditPresenter
   * provider that takes BookService.
   */
  @Override
  public void injectShelfEditFragment(ShelfEditFragment ShelfEditFragment) {
    shelfEditFragmentInjector.injectMembers(ShelfEditFragment);
  }

  @Override
  public void injectChapterDownloadActivity(ChapterDownloadActivity ChapterDownloadActivity) {
    chapterDownloadActivityInjector.injectMembers(ChapterDownloadActivity);
  }

  @Override
  public void injectCatActivity(CatActivity CatActivity) {
    catActivityInjector.injectMembers(CatActivity);
  }

  @Override
  public void injectLoginActivity(LoginActivity LoginActivity) {
    loginActivityInjector.injectMembers(LoginActivity);
  }

  @Override
  public void injectPersonDataActivity(PersonDataActivity PersonDataActivity) {
    personDataActivityInjector.injectMembers(PersonDataActivity);
  }

  @Override
  public void injectReadActivityNew(ReadActivityNew ReadActivityNew) {
    readActivityNewInjector.injectMembers(ReadActivityNew);
  }

  @Override
  public void injectBookChapterActivity(BookChapterActivity BookChapterActivity) {
    bookChapterActivityInjector.injectMembers(BookChapterActivity);
  }

  @Override
  public void injectMoreClassifyActivity(MoreClassifyActivity MoreClassifyActivity) {
    moreClassifyActivityInjector.injectMembers(MoreClassifyActivity);
  }

  @Override
  public void injectMoreRecommendActivity(MoreRecommendActivity MoreRecommendActivity) {
    moreRecommendActivityInjector.injectMembers(MoreRecommendActivity);
  }

  /**
   * Collects the two required inputs. The setters store only non-null values, and build() refuses
   * to proceed until both are present.
   */
  public static final class ActivityComponentBuilder {
    private ActivityModule activityModule;

    private AppComponent appComponent;

    /**
     * The constructor is private so that instances come from ActivityComponentImpl.builder().
     */
    private ActivityComponentBuilder() {}

    /**
     * Each call makes a new, independent component with its own memoized activity provider. A
     * missing ActivityModule throws IllegalStateException naming
     * com.x.mvp.di.module.ActivityModule before the AppComponent is checked.
     */
    public ActivityComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new ActivityComponentImpl(this);
    }

    public ActivityComponentBuilder activityModule(ActivityModule activityModule) {
      // Preconditions.checkNotNull throws NullPointerException on null, so a null module fails
      // here instead of at build().
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    /**
     * The AppComponent supplies BookService through getBookService() to the presenters wired in
     * initialize.
     */
    public ActivityComponentBuilder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
