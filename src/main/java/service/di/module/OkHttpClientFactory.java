/*
 * Supplies the configured HTTP client for injection. Each get() fetches a logging interceptor from
 * its provider and passes it to the module, which builds the client with that interceptor and the
 * header-adding one. This class keeps no client itself; any sharing depends on how the provider
 * and this factory are scoped. A null result throws a NullPointerException with the given message.
 */
package service.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
    private final NetworkModule module;

    private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

    public OkHttpClientFactory(
            NetworkModule module, Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
        assert module != null;
        this.module = module;
        assert loggingInterceptorProvider != null;
        this.loggingInterceptorProvider = loggingInterceptorProvider;
    }

    /**
     * The interceptor provider is asked on every call, so the interceptor must be obtainable
     * before the client is built.
     */
    public OkHttpClient provideOkHttpClient() {
        return Preconditions.checkNotNull(
                module.provideOkHttpClient(loggingInterceptorProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<OkHttpClient> create(
            NetworkModule module, Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
        return new OkHttpClientFactory(module, loggingInterceptorProvider);
    }

    @Override
    public OkHttpClient get() {
        return provideOkHttpClient();
    }
}
