package com.x.mvp;

/**
 * Switches HTTP request logging of the network module on or off.
 */
public final class DebugConfig {
    public static final boolean DEBUG = false;

    private DebugConfig() {
    }
}
