package novel.db;

import java.util.Calendar;
import java.util.Date;

public final class DbUtil {

    private DbUtil() {
    }

    /**
     * The day of the date as a number yyyyMMdd, e.g. 20240105, so all times of one day give the
     * same key.
     */
    public static long createDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR) * 10000L + (calendar.get(Calendar.MONTH) + 1) * 100L
                + calendar.get(Calendar.DAY_OF_MONTH);
    }
}
