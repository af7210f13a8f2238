/*
 * Static holder for the host Application, a UcNewsInterface, an ImageLoaderWrapper and a main
 * activity class. init must run before the getters, which otherwise return null. setMainActivity
 * is set apart from init.
 */
package com.hp.news.sdk;

import android.app.Application;

import com.hp.news.sdk.utils.ImageLoaderWrapper;
import com.hp.news.sdk.utils.UcNewsInterface;

public class NewsApplication {

    public static Application mApplication;
    public static Class mMainClass;

    private static UcNewsInterface mUcNewsInterface;
    private static ImageLoaderWrapper mImageLoaderWrapper;
    /**
     * Private constructor: all state is static and reached through the static methods.
     */
    private NewsApplication() {
    }

    public static void init(Application application, UcNewsInterface ucNewsInterface, ImageLoaderWrapper imageLoaderWrapper) {
        mApplication = application;
        mUcNewsInterface = ucNewsInterface;
        mImageLoaderWrapper = imageLoaderWrapper;
        new NewsApplication();
    }

    public static Application getInstance() {
        return mApplication;
    }


    public static UcNewsInterface getUcNewsInterface() {
        return mUcNewsInterface;
    }

    public static ImageLoaderWrapper getImageLoaderWrapper () {
        return mImageLoaderWrapper;
    }

    public static void setMainActivity (Class pClass) {
        mMainClass = pClass;
    }
}
