package com.xp.browser.model;

/**
 * Small checks on model values.
 */
public final class BrowserUtils {
    private BrowserUtils() {
    }

    /**
     * True for null or a string of only whitespace.
     */
    public static boolean isEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }
}
