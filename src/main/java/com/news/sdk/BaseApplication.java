package com.news.sdk;

import android.app.Application;

import com.news.sdk.utils.ImageLoaderWrapper;

/**
 * The news SDK's view of the host application. The host calls init once at start; from then on
 * getInstance answers the SDK's context calls (preferences, resources, system services) with the
 * host's own context, and hands out the image loader the host supplied.
 */
public class BaseApplication extends Application {

    private static BaseApplication sInstance;
    private static ImageLoaderWrapper sImageLoaderWrapper;

    private BaseApplication(Application host) {
        attachBaseContext(host);
    }

    public static void init(Application application, ImageLoaderWrapper imageLoaderWrapper) {
        sInstance = new BaseApplication(application);
        sImageLoaderWrapper = imageLoaderWrapper;
    }

    /**
     * Null until init has run.
     */
    public static BaseApplication getInstance() {
        return sInstance;
    }

    public static ImageLoaderWrapper getImageLoaderWrapper() {
        return sImageLoaderWrapper;
    }
}
