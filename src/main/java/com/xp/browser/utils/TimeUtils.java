package com.xp.browser.utils;

/**
 * The current time, for the settings that record when something happened.
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    /** Milliseconds since the epoch. */
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /** The same as currentTimeMillis. */
    public static long getCurrentTime() {
        return currentTimeMillis();
    }
}
