/*
 * Dagger factory that reads the activity from the module on each get call; the static create is
 * how a component builds it.
 */
package com.x.mvp.di.module;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies Activity from ActivityModule.provideActivity.
 */
public final class ActivityModuleProvideActivityFactory implements Factory<Activity> {
    private final ActivityModule module;

    public ActivityModuleProvideActivityFactory(ActivityModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Activity get() {
        // A null from provideActivity fails here with a NullPointerException carrying this
        // message, so callers never receive null.
        return Preconditions.checkNotNull(module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Activity> create(ActivityModule module) {
        return new ActivityModuleProvideActivityFactory(module);
    }
}
