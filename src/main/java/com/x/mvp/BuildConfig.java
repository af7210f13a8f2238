package com.x.mvp;

/**
 * Build constants of the MVP base module.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;

    private BuildConfig() {
    }
}
