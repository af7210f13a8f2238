/*
 * Dagger module binding the application object and a GlideCatch built from it; both are
 * @Singleton, so one app component keeps a single instance of each.
 */
package com.x.mvp.di.module;

import android.app.Application;

import com.x.mvp.utils.GlideCatch;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AppModule {
    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    @Provides
    @Singleton
    public Application provideApplication() {
        return application;
    }

    /**
     * The Application argument reaches this method through the graph from provideApplication.
     */
    @Provides
    @Singleton
    public GlideCatch provideGlideCatch(Application application) {
        return new GlideCatch(application);
    }
}
