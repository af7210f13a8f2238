/*
 * Dagger factory wrapping AppModule: get asks provideApplication on each call, and create builds
 * the factory for a component.
 */
package com.x.mvp.di.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies Application from AppModule.provideApplication.
 */
public final class AppModuleProvideApplicationFactory implements Factory<Application> {
    private final AppModule module;

    /**
     * The null check on module runs only when Java assertions are enabled.
     */
    public AppModuleProvideApplicationFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Application get() {
        // checkNotNull throws a NullPointerException with this text if the module returns null.
        return Preconditions.checkNotNull(module.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Application> create(AppModule module) {
        return new AppModuleProvideApplicationFactory(module);
    }
}
