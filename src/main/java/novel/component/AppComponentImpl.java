/*
 * Implements AppComponent. A builder takes AppModule and NetworkModule, and initialize wraps every
 * factory in DoubleCheck, so each object is created on first request and then reused for this
 * component's lifetime. The network objects form a chain: the logging interceptor feeds
 * OkHttpClient, which feeds BookServiceImpl. RepositoryFactory then combines that service, the
 * MapManger and the client into the BookService that getBookService returns.
 */
package novel.component;

import android.app.Application;

import com.google.gson.Gson;
import com.x.mvp.di.module.AppModule;
import com.x.mvp.di.module.AppModuleProvideApplicationFactory;
import com.x.mvp.di.module.AppModuleProvideGlideCatchFactory;
import com.x.mvp.utils.GlideCatch;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import service.api.BookService;
import service.api.BookServiceImpl;
import service.di.module.ApiServiceFactory;
import service.di.module.GsonFactory;
import service.di.module.LoggingInterceptorFactory;
import service.di.module.MapManagerFactory;
import service.di.module.NetworkModule;
import service.di.module.OkHttpClientFactory;
import service.di.module.RepositoryFactory;
import service.entity.map.MapManger;

public final class AppComponentImpl implements AppComponent {
  private Provider<Application> applicationProvider;

  private Provider<Gson> gsonProvider;

  private Provider<GlideCatch> glideCatchProvider;

  private Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<BookServiceImpl> bookServiceImplProvider;

  private Provider<MapManger> mapManagerProvider;

  private Provider<BookService> bookServiceProvider;

  private AppComponentImpl(AppComponentBuilder builder) {
    // This check runs only when assertions are enabled. build() passes itself, so the builder here
    // is non-null.
    assert builder != null;
    initialize(builder);
  }

  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  /**
   * Providers are assigned in dependency order because each create call captures the current field
   * value. For example, okHttpClientProvider must exist before ApiServiceFactory and
   * RepositoryFactory receive it.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final AppComponentBuilder builder) {

    this.applicationProvider =
        DoubleCheck.provider(AppModuleProvideApplicationFactory.create(builder.appModule));

    // GsonFactory reads only networkModule. This Gson is not given to any other provider here and
    // is reached through getGson().
    this.gsonProvider = DoubleCheck.provider(GsonFactory.create(builder.networkModule));

    // GlideCatch depends on applicationProvider, so it is built with the same memoized
    // Application.
    this.glideCatchProvider =
        DoubleCheck.provider(
            AppModuleProvideGlideCatchFactory.create(builder.appModule, applicationProvider));

    this.loggingInterceptorProvider =
        DoubleCheck.provider(LoggingInterceptorFactory.create(builder.networkModule));

    this.okHttpClientProvider =
        DoubleCheck.provider(
            OkHttpClientFactory.create(builder.networkModule, loggingInterceptorProvider));

    this.bookServiceImplProvider =
        DoubleCheck.provider(ApiServiceFactory.create(builder.networkModule, okHttpClientProvider));

    this.mapManagerProvider =
        DoubleCheck.provider(MapManagerFactory.create(builder.networkModule));

    // The returned BookService shares its OkHttpClient with the BookServiceImpl, since both read
    // the one memoized okHttpClientProvider.
    this.bookServiceProvider =
        DoubleCheck.provider(
            RepositoryFactory.create(
                builder.networkModule, bookServiceImplProvider, mapManagerProvider, okHttpClientProvider));
  }

  @Override
  public Application getApplication() {
    return applicationProvider.get();
  }

  @Override
  public Gson getGson() {
    return gsonProvider.get();
  }

  @Override
  public GlideCatch getGlideCatch() {
    return glideCatchProvider.get();
  }

  /**
   * Repeated calls on one component return the same BookService, which dependent components reach
   * through their forwarding factories.
   */
  @Override
  public BookService getBookService() {
    return bookServiceProvider.get();
  }

  public static final class AppComponentBuilder {
    private AppModule appModule;

    private NetworkModule networkModule;

    private AppComponentBuilder() {}

    /**
     * Both modules must be set. novel.component.module.AppModule is not required, since no field
     * stores it.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (networkModule == null) {
        throw new IllegalStateException(NetworkModule.class.getCanonicalName() + " must be set");
      }
      return new AppComponentImpl(this);
    }

    /**
     * This is com.x.mvp.di.module.AppModule. A null argument throws NullPointerException
     * immediately.
     */
    public AppComponentBuilder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public AppComponentBuilder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    /** @deprecated This module is declared, but an instance is not used in the component. */
    @Deprecated
    public AppComponentBuilder novelModule(novel.component.module.AppModule appModule) {
      // Takes the novel AppModule, not com.x.mvp.di.module.AppModule. Calling only this one
      // leaves com.x.mvp.di.module.AppModule unset, so build() still throws.
      Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
