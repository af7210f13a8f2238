package com.x.mvp.widget.dateselector.view;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The days of a month as wheel items.
 */
public final class MonthDayProvider {

    private MonthDayProvider() {
    }

    /**
     * "1" to the month's last day. The year may be given as a year (1996) or as an index from
     * 1980 (16); the month counts from 1, and 0 (not chosen yet) gives 31 days.
     */
    public static List<String> getDays(int year, int month) {
        int fullYear = year < 1000 ? 1980 + year : year;
        int days = 31;
        if (month >= 1 && month <= 12) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(fullYear, month - 1, 1);
            days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        List<String> list = new ArrayList<>(days);
        for (int day = 1; day <= days; day++) {
            list.add(String.valueOf(day));
        }
        return list;
    }
}
