/*
 * Formats a Date as a compact day stamp through one static helper.
 */
package com.x.mvp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    private DateUtils() {
    }

    /**
     * The date as yyyyMMdd, e.g. 20240105.
     */
    public static String getSdfYyyymmdd(Date date) {
        // A new formatter per call, because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(date);
    }
}
