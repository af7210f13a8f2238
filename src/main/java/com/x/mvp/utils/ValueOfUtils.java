package com.x.mvp.utils;

public final class ValueOfUtils {

    private ValueOfUtils() {
    }

    /**
     * The number the text holds ("12" or "12.0" give 12), 0 for null or text that is no number.
     */
    public static int intValueOf(String value) {
        if (value == null) return 0;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(value.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }
}
