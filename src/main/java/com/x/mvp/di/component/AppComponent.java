package com.x.mvp.di.component;

import android.app.Application;

/**
 * App-wide graph of the MVP base; the app's own component extends it with its services.
 */
public interface AppComponent {
    Application getApplication();
}
