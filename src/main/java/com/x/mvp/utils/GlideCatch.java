package com.x.mvp.utils;

import android.app.Application;

/**
 * App-wide handle on the image cache the MVP base provides to its component graph.
 */
public class GlideCatch {
    private final Application application;

    public GlideCatch(Application application) {
        this.application = application;
    }
}
