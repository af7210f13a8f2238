package com.x.mvp;

/**
 * Switches debug output of the presenters on or off.
 */
public final class MvpConfig {
    public static final boolean DEBUG = false;

    private MvpConfig() {
    }
}
