package com.xp.browser.utils;

import java.util.Calendar;
import java.util.Locale;

/**
 * Text helpers of the download screens and the file name field.
 */
public class FormatUtils {

    /**
     * Characters no file name may hold.
     */
    private static final String ILLEGAL_NAME_CHARS = "\\/:*?\"<>|";

    /**
     * Bytes as "512B", "1.5KB", "3.2MB", "1.1GB"; a negative size reads "0B".
     */
    public static String formatSize(int size) {
        if (size < 1024) {
            return Math.max(size, 0) + "B";
        }
        double value = size / 1024.0;
        String[] units = {"KB", "MB", "GB"};
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isIllegalName(String name) {
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c < 0x20 || ILLEGAL_NAME_CHARS.indexOf(c) >= 0) {
                return true;
            }
        }
        return false;
    }

    public static boolean isThisYear(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        return then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }
}
