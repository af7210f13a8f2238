/*
 * Dagger module binding the fragment passed to its constructor; with @FragmentScope, one fragment
 * component hands out that same fragment each time.
 */
package com.x.mvp.di.module;

import androidx.fragment.app.Fragment;

import com.x.mvp.di.scope.FragmentScope;

import dagger.Module;
import dagger.Provides;

@Module
public class FragmentModule {
    private final Fragment fragment;

    public FragmentModule(Fragment fragment) {
        this.fragment = fragment;
    }

    @Provides
    @FragmentScope
    public Fragment provideFragment() {
        return fragment;
    }
}
