/*
 * Supplies the module's HTTP logging interceptor for injection, which the HTTP client factory asks
 * for before building the client. Each get() calls the module again, and a null result throws a
 * NullPointerException with the given message.
 */
package service.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

public final class LoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
    private final NetworkModule module;

    public LoggingInterceptorFactory(NetworkModule module) {
        assert module != null;
        this.module = module;
    }

    /**
     * Both the direct call and get() go through this method, so the null check applies to either
     * route.
     */
    public HttpLoggingInterceptor provideLoggingInterceptor() {
        return Preconditions.checkNotNull(
                module.provideLoggingInterceptor(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<HttpLoggingInterceptor> create(NetworkModule module) {
        return new LoggingInterceptorFactory(module);
    }

    @Override
    public HttpLoggingInterceptor get() {
        return provideLoggingInterceptor();
    }
}
