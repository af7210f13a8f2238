/*
 * Dagger factory reading the fragment from FragmentModule on each get; the static create is how a
 * component builds it.
 */
package com.x.mvp.di.module;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies Fragment from FragmentModule.provideFragment.
 */
public final class FragmentModuleProvideFragmentFactory implements Factory<Fragment> {
    private final FragmentModule module;

    public FragmentModuleProvideFragmentFactory(FragmentModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Fragment get() {
        // A null from provideFragment throws a NullPointerException with this message instead of
        // being handed on.
        return Preconditions.checkNotNull(module.provideFragment(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Fragment> create(FragmentModule module) {
        return new FragmentModuleProvideFragmentFactory(module);
    }
}
