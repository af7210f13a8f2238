package novel.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The book list's time texts: update times from the server ("yyyy-MM-dd HH:mm:ss", or an ISO form
 * with a T), reading times written by the app ("yyyy-MM-dd HH:mm:ss.SSS").
 */
public final class DateUtils2 {

    private DateUtils2() {
    }

    /**
     * Milliseconds of the update time, 0 when missing or unreadable.
     */
    public static long parseUpdateTime(String time) {
        if (TextUtils.isEmpty(time)) return 0;
        String text = time.replace('T', ' ');
        if (text.endsWith("Z")) text = text.substring(0, text.length() - 1);
        int dot = text.indexOf('.');
        if (dot > 0) text = text.substring(0, dot);
        return parse(text, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Milliseconds of the reading time, 0 when missing or unreadable.
     */
    public static long parseReadingTime(String time) {
        if (TextUtils.isEmpty(time)) return 0;
        long value = parse(time, "yyyy-MM-dd HH:mm:ss.SSS");
        return value != 0 ? value : parse(time, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Seconds of reading as text: under an hour "m分钟", else "h小时m分钟".
     */
    public static String formatTime(long seconds) {
        long minutes = seconds / 60;
        if (minutes < 60) return minutes + "分钟";
        return (minutes / 60) + "小时" + (minutes % 60) + "分钟";
    }

    /**
     * Whether the date (yyyy-MM-dd) is today: 0 today, below 0 earlier, above 0 later.
     */
    public static int compareDate(String date) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        if (date == null) return -1;
        return Integer.signum(date.compareTo(today));
    }

    private static long parse(String text, String pattern) {
        try {
            Date date = new SimpleDateFormat(pattern, Locale.US).parse(text);
            return date != null ? date.getTime() : 0;
        } catch (ParseException e) {
            return 0;
        }
    }
}
