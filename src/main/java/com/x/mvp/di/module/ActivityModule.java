/*
 * Dagger module binding the activity passed to its constructor; with @ActivityScope, one component
 * hands out that same activity each time.
 */
package com.x.mvp.di.module;

import android.app.Activity;

import com.x.mvp.di.scope.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class ActivityModule {
    private final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    @Provides
    @ActivityScope
    public Activity provideActivity() {
        return activity;
    }
}
