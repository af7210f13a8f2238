/*
 * Dagger factory that builds a GlideCatch by passing the application from applicationProvider to
 * AppModule.provideGlideCatch; get itself keeps nothing, so each call makes a new GlideCatch.
 */
package com.x.mvp.di.module;

import android.app.Application;

import com.x.mvp.utils.GlideCatch;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies GlideCatch from AppModule.provideGlideCatch, drawing the Application on each call.
 */
public final class AppModuleProvideGlideCatchFactory implements Factory<GlideCatch> {
    private final AppModule module;

    /**
     * Source of the Application argument; it is read again on every get rather than once at
     * construction.
     */
    private final Provider<Application> applicationProvider;

    public AppModuleProvideGlideCatchFactory(AppModule module, Provider<Application> applicationProvider) {
        assert module != null;
        this.module = module;
        assert applicationProvider != null;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public GlideCatch get() {
        // The application is fetched before provideGlideCatch runs, and a null result fails with a
        // NullPointerException carrying this message.
        return Preconditions.checkNotNull(module.provideGlideCatch(applicationProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<GlideCatch> create(AppModule module, Provider<Application> applicationProvider) {
        return new AppModuleProvideGlideCatchFactory(module, applicationProvider);
    }
}
