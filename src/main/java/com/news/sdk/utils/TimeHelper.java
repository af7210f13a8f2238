package com.news.sdk.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Turns a publish time into the list's "passed time" label.
 */
public class TimeHelper {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * The time may be given in seconds or milliseconds; values below 10^12 are taken as seconds.
     * Under a minute gives "刚刚", under an hour "N分钟前", under a day "N小时前", under three days
     * "N天前", anything older (or in the future) the date as MM-dd.
     */
    public static String testPassedTime(Context context, long time) {
        long millis = time < 1000000000000L ? time * 1000L : time;
        long passed = System.currentTimeMillis() - millis;
        if (passed < 0 || passed >= 3 * DAY) {
            return new SimpleDateFormat("MM-dd", Locale.CHINA).format(new Date(millis));
        }
        if (passed < MINUTE) {
            return "刚刚";
        }
        if (passed < HOUR) {
            return passed / MINUTE + "分钟前";
        }
        if (passed < DAY) {
            return passed / HOUR + "小时前";
        }
        return passed / DAY + "天前";
    }
}
