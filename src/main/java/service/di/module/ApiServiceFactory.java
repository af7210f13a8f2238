/*
 * Supplies the book service for dependency injection by fetching an HTTP client from the injected
 * provider and handing it to the module's factory method. Each get() asks the provider and the
 * module again, so this class keeps no instance of its own. A null result from the module stops
 * with a NullPointerException carrying the given message rather than passing null on.
 */
package service.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import service.api.BookServiceImpl;

public final class ApiServiceFactory implements Factory<BookServiceImpl> {
    private final NetworkModule module;

    private final Provider<OkHttpClient> okHttpClientProvider;

    public ApiServiceFactory(
            NetworkModule module, Provider<OkHttpClient> okHttpClientProvider) {
        // These asserts only run when assertions are enabled; otherwise a null argument is stored
        // and fails later at first use.
        assert module != null;
        this.module = module;
        assert okHttpClientProvider != null;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    public BookServiceImpl provideApiService() {
        return Preconditions.checkNotNull(
                module.provideApiService(okHttpClientProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<BookServiceImpl> create(
            NetworkModule module, Provider<OkHttpClient> okHttpClientProvider) {
        return new ApiServiceFactory(module, okHttpClientProvider);
    }

    @Override
    public BookServiceImpl get() {
        return provideApiService();
    }
}
