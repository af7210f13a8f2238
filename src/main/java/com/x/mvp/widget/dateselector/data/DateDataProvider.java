package com.x.mvp.widget.dateselector.data;

import android.content.Context;

import com.x.mvp.widget.dateselector.view.MonthDayProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The dates one may pick, up to today: years from FIRST_YEAR, then the months of the chosen year
 * and the days of the chosen month.
 */
public class DateDataProvider {
    public static final int FIRST_YEAR = 1900;

    private int thisYear;
    private int thisMonth;
    private int thisDay;
    private int chosenYear;

    /**
     * Takes today's date as the last one that can be picked.
     */
    public void init(Context context) {
        Calendar today = Calendar.getInstance();
        thisYear = today.get(Calendar.YEAR);
        thisMonth = today.get(Calendar.MONTH) + 1;
        thisDay = today.get(Calendar.DAY_OF_MONTH);
        chosenYear = thisYear;
    }

    /**
     * This year first, back to FIRST_YEAR.
     */
    public List<String> getYears() {
        List<String> years = new ArrayList<>();
        for (int year = thisYear; year >= FIRST_YEAR; year--) {
            years.add(String.valueOf(year));
        }
        return years;
    }

    /**
     * "1" to "12", this year only up to this month; remembers the year for getDays.
     */
    public List<String> getMonths(String year) {
        chosenYear = parse(year, thisYear);
        int last = chosenYear == thisYear ? thisMonth : 12;
        List<String> months = new ArrayList<>();
        for (int month = 1; month <= last; month++) {
            months.add(String.valueOf(month));
        }
        return months;
    }

    /**
     * The days of the month in the year last given to getMonths, this month only up to today.
     */
    public List<String> getDays(String month) {
        int m = parse(month, 1);
        List<String> days = MonthDayProvider.getDays(chosenYear, m);
        if (chosenYear == thisYear && m == thisMonth && days.size() > thisDay) {
            days = new ArrayList<>(days.subList(0, thisDay));
        }
        return days;
    }

    private static int parse(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
