package novel.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateFormatter {

    private DateFormatter() {
    }

    /**
     * The current time in the given pattern.
     */
    public static String formatNow(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }
}
