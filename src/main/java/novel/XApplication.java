/*
 * Extends BaseApplication2 as a singleton that sets up the novel side of the app. Builder-style
 * setters store the shared Application, a wrapped ViewProvider and a debug flag, and must run
 * before setup, which reads the stored Application. setup creates the database helper, copies a
 * saved collection list into the database on an IO thread, registers the object on RxBus, and
 * initialises the preferences and the image picker's Glide loader. Bus handlers then save chapter
 * lists to the cache and restart the download service, and the component methods build dependency
 * components on top of the application component.
 */
package novel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.x.mvp.BaseApplication2;
import com.x.mvp.di.component.ActivityComponent;
import com.x.mvp.di.component.FragmentComponent;
import com.x.mvp.di.module.ActivityModule;
import com.x.mvp.di.module.AppModule;
import com.x.mvp.di.module.FragmentModule;
import com.x.mvp.utils.ToastUtils;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.common.ImageLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import novel.component.ActivityComponentImpl;
import novel.component.AppComponent;
import novel.component.AppComponentImpl;
import novel.component.FragmentComponentImpl;
import novel.data.BookListManager;
import novel.data.BusEvents;
import novel.data.CacheManager;
import novel.db.XsDatabaseHelper;
import novel.service.DownloadBookService;
import novel.utils.NetworkUtils2;
import novel.utils.SharedPrefsHelper;
import novel.view.AdManager;
import novel.view.ViewProvider;
import novel.view.ViewProviderDelegate;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import service.di.module.NetworkModule;
import service.entity.BookListsBean;
import service.entity.ChapterList;
import service.entity.user.AdFreeConfig;

import timber.log.Timber;

public class XApplication extends BaseApplication2 {

    public static ViewProviderDelegate viewProvider;

    private AdFreeConfig adFreeConfig;

    public static boolean debugMode;

    private XsDatabaseHelper dbHelper; // 书籍数据的操作
    private boolean started = false;

    /**
     * instance is inherited state. The first call constructs a bare XApplication with no Android
     * context, which is why setApplication supplies the Application separately. Every setter
     * returns this same instance so calls can be chained.
     */
    public static XApplication getInstance() {
        if (null == instance) {
            instance = new XApplication();
        }
        return (XApplication) instance;
    }

    public XApplication setApplication(Application application) {
        XApplication.application = application;
        return getInstance();
    }

    public XApplication setViewProvider(ViewProvider viewProvider) {
        // viewProvider is static, so writing it through this still replaces the one provider
        // shared by all callers, and the last call wins.
        this.viewProvider = new ViewProviderDelegate(viewProvider);
        return getInstance();
    }

    public XApplication setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        return getInstance();
    }

    @Override
    public void setup() {
        super.setup();
        Timber.e("XApplication onCreate");
        // Created before saveCollections because that method's background task writes into
        // dbHelper. getDbHelper returns null until setup has run.
        dbHelper = new XsDatabaseHelper(application, new Gson());
        hideHiddenApiWarning();
        saveCollections();
        // Registration lets the @Subscribe methods below receive bus events.
        RxBus.get().register(this);
        // Preferences are initialised on AsyncTask's shared executor, so setup returns without
        // waiting for SharedPrefsHelper to be ready.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                initPreferences();
            }
        });

        ISNav.getInstance().init(new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);
            }
        });
    }

    public void saveCollections() {
        // Reads the collection file and stores it in the database only when it holds at least one
        // book. The source emits no item and never completes, so only onLoadError can be reached,
        // and that callback ignores the error.
        rx.Observable.create(new rx.Observable.OnSubscribe<String>() {
            public void saveCollectionList(Subscriber<? super String> subscriber) {
                List<BookListsBean> books = BookListManager.getInstance().readCollectionFile();
                if (books != null && books.size() > 0) {
                    dbHelper.putCollectionList(books);
                }
            }

            @Override
            public void call(Subscriber<? super String> subscriber) {
                saveCollectionList(subscriber);
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe((text) -> {
            onLoadedNext(text);
        }, (error) -> {
            onLoadError(error);
        }, () -> {
            onLoadCompleted();
        });
    }

    private static void onLoadedNext(String s) {

    }

    private static void onLoadError(Throwable error) {

    }

    private static void onLoadCompleted() {

    }

    public XsDatabaseHelper getDbHelper() {
        return dbHelper;
    }

    /**
     * The application context the novel side runs in.
     */
    public static Context getContext() {
        return application;
    }

    /**
     * The reading screen's ads. This build carries no ad SDK, so there is none and the reader
     * shows no ads.
     */
    public AdManager getAdManager() {
        return null;
    }

    public ViewProvider getViewProvider() {
        return viewProvider;
    }


    /**
     * Uses reflection on framework internals. The first block only looks up
     * PackageParser$Package's String constructor and makes it accessible. The second sets
     * mHiddenApiWarningShown to true on the current ActivityThread. Each block catches its own
     * exception, so a failure in the first still lets the second run, and neither failure stops
     * setup.
     */
    private void hideHiddenApiWarning() {
        try {
            Class vmCls = Class.forName("android.content.pm.PackageParser$Package");
            Constructor ctor = vmCls.getDeclaredConstructor(String.class);
            ctor.setAccessible(true);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Class activityThread = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = activityThread.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread_obj = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = activityThread.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread_obj, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearCache(Context context, long curretTime) {

    }

    public void setAdFreeConfig(AdFreeConfig adFreeConfig) {
        this.adFreeConfig = adFreeConfig;
    }

    public AdFreeConfig getAdFreeConfig() {
        return adFreeConfig;
    }


    /**
     * Ads stay enabled when no user is logged in or no ad-free config has been set. Otherwise they
     * are enabled only when adIsOpen is 1; for example, a logged-in user with adIsOpen 0 gets
     * false. Assumes component has been built as an AppComponent.
     */
    public boolean isAdEnabled() {
        AppComponent appComponent = (AppComponent) component;
        if (appComponent.getBookService().getUser() == null) return true;
        if (adFreeConfig == null) return true;
        return adFreeConfig != null && adFreeConfig.adIsOpen == 1;
    }

    public boolean isPluginEnabled() {
        return false;
    }

    protected void initPreferences() {
        // The preferences file is named after the package plus "_preference" and opened with
        // MODE_MULTI_PROCESS.
        SharedPrefsHelper.init(application, application.getPackageName() + "_preference"
                , Context.MODE_MULTI_PROCESS);
    }

    @Override
    protected void initComponent() {
        // The mvp AppModule, the NetworkModule and the novel AppModule are all built from the same
        // application, so application must be set before this runs.
        component = AppComponentImpl.builder().appModule(new AppModule(application))
                .networkModule(new NetworkModule(application))
                .novelModule(new novel.component.module.AppModule(application))
                .build();
    }

    @Override
    public FragmentComponent getFragmentDelegate(Fragment fragment) {
        // Each call builds a fresh component for that fragment over the shared application
        // component.
        return FragmentComponentImpl.builder().appComponent((AppComponent) getComponent())
                .fragmentModule(new FragmentModule(fragment))
                .build();

    }

    @Override
    public ActivityComponent getActivityDelegate(Activity activity) {
        return ActivityComponentImpl.builder().appComponent((AppComponent) getComponent())
                .activityModule(new ActivityModule(activity))
                .build();

    }


    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void saveChapterLst(ChapterList chapterList) {
        // The handler runs on the main thread, but the save itself runs on an IO thread through
        // subscribeOn.
        rx.Observable.create(new rx.Observable.OnSubscribe<String>() {

            public void saveChapter(Subscriber<? super String> subscriber) {
                // A null list, or one without chapters, skips saving yet still emits an empty
                // string and completes, so the subscriber sees the same sequence as after a real
                // save.
                if (chapterList == null || chapterList.chapters == null || chapterList.chapters.size() <= 0) {
                    subscriber.onNext("");
                    subscriber.onCompleted();
                    return;
                }
                CacheManager.getInstance().saveChapterList(application, chapterList._id, chapterList);
                // Marked only after the cache write returns. If saveChapterList throws, the mark
                // is skipped and the error goes to onSaveError.
                BookListManager.getInstance().markChapterListSaved(chapterList._id);
                subscriber.onNext("");
                subscriber.onCompleted();
            }

            @Override
            public void call(Subscriber<? super String> subscriber) {
                saveChapter(subscriber);
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe((s) -> {
            onSavedNext(s);
        }, (error) -> {
            onSaveError(error);
        }, () -> {
            onSaveCompleted();
        });
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void readBook(BusEvents.RangeEvent event) {

    }

    private static void onSavedNext(String s) {

    }

    private static void onSaveError(Throwable error) {

    }

    private static void onSaveCompleted() {

    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void reStartService(BusEvents.OpenEvent event) {
        // Each OpenEvent starts DownloadBookService again through startServiceCompat, using the
        // application context.
        Intent intent = new Intent(application, DownloadBookService.class);
        DownloadBookService.startServiceCompat(application, intent);
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void addBook(BusEvents.TextProgressEvent event) {
        if (!NetworkUtils2.isNetworkAvailable(application)) {
            // The toast only warns; the method carries on without a network.
            ToastUtils.showToast("网络不可用，请检查网络");
        }
        AppComponent appComponent = (AppComponent) component;
        appComponent.getBookService();

    }

    @Subscribe(tags = @Tag(value = "SYS_BOOKS"))
    public void sysBooks(String tag) {

        SharedPrefsHelper.getInstance().getInt("addbookself", 0);

        AppComponent appComponent = (AppComponent) component;
        appComponent.getBookService().getUser();
    }

    @Subscribe(tags = @Tag(value = "SYS_BOOKS_ADD"))
    public void sysBooksAdd(String tag) {

        SharedPrefsHelper.getInstance().getInt("addbookself", 0);

        AppComponent appComponent = (AppComponent) component;
        appComponent.getBookService().getUser();

    }

}
