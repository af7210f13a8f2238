/*
 * Supplies the BookService binding for injection by asking three providers for the book service,
 * the MapManger and the HTTP client, then passing all three to the module. The module hands back
 * the book service it receives, so the result is whatever the service provider yields. Each get()
 * repeats the provider calls and keeps no instance here, and a null result throws a
 * NullPointerException with the given message. The constructor and create() take the same four
 * arguments in the same order.
 */
package service.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import service.api.BookService;
import service.api.BookServiceImpl;
import service.entity.map.MapManger;

public final class RepositoryFactory implements Factory<BookService> {
    private final NetworkModule module;

    private final Provider<BookServiceImpl> apiServiceProvider;

    private final Provider<MapManger> mapManagerProvider;

    private final Provider<OkHttpClient> okHttpClientProvider;

    public RepositoryFactory(
            NetworkModule module,
            Provider<BookServiceImpl> apiServiceProvider,
            Provider<MapManger> mapManagerProvider,
            Provider<OkHttpClient> okHttpClientProvider) {
        // Each assert only runs when assertions are enabled; with them off, a null provider is
        // stored and fails only when provideRepository calls it.
        assert module != null;
        this.module = module;
        assert apiServiceProvider != null;
        this.apiServiceProvider = apiServiceProvider;
        assert mapManagerProvider != null;
        this.mapManagerProvider = mapManagerProvider;
        assert okHttpClientProvider != null;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    /**
     * All three providers are called in argument order on every request, so the map manager and
     * client are created or fetched even though only the service is returned.
     */
    public BookService provideRepository() {
        return Preconditions.checkNotNull(
                module.provideRepository(
                        apiServiceProvider.get(), mapManagerProvider.get(), okHttpClientProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<BookService> create(
            NetworkModule module,
            Provider<BookServiceImpl> apiServiceProvider,
            Provider<MapManger> mapManagerProvider,
            Provider<OkHttpClient> okHttpClientProvider) {
        return new RepositoryFactory(
                module, apiServiceProvider, mapManagerProvider, okHttpClientProvider);
    }

    @Override
    public BookService get() {
        return provideRepository();
    }
}
