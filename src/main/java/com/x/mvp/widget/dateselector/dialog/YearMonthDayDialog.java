/*
 * Shows a year, month and day wheel picker whose day list comes from MonthDayProvider for the
 * chosen year and 1-based month. Year index 0 stands for 1980, and month indexes are 0-based.
 * Confirm turns the wheel positions into year, 0-based month and day, builds Calendar millis from
 * them, and passes all four to the listener, which returns true to keep the dialog open.
 * showWithDate positions the wheels before showing the dialog.
 */
package com.x.mvp.widget.dateselector.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.x.mvp.R;
import com.x.mvp.widget.dateselector.view.MonthDayProvider;
import com.x.mvp.widget.dateselector.view.WheelView;

import java.util.Calendar;

public class YearMonthDayDialog extends BaseDialog {
    /**
     * Last values the user chose; each stays 0 until its wheel is moved.
     */
    int selectedYear, selectedMonth;
    private YearMonthDayListener listener;
    private View contentView;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;

    public YearMonthDayDialog(Context context) {
        this.context = context;
        setupDialog();
    }

    public YearMonthDayDialog(Context context, YearMonthDayListener listener) {
        this.context = context;
        this.listener = listener;
        setupDialog();
    }

    private void setupDialog() {
        if (dialog != null) return;

        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_wheel_select_date, null);

        yearWheel = (WheelView) contentView.findViewById(R.id.select_date_wheel_year_wheel);
        monthWheel = (WheelView) contentView.findViewById(R.id.select_date_month_wheel);
        dayWheel = (WheelView) contentView.findViewById(R.id.select_date_day_wheel);

        yearWheel.setWheelStyle(3);
        yearWheel.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void onSelect(int index, String text) {
                // Index 0 is 1980, so index 44 gives 2024; the month passed on is 1-based, as
                // MonthDayProvider expects.
                selectedYear = 1980 + index;
                dayWheel.setWheelItemList(MonthDayProvider.getDays(selectedYear, monthWheel.getCurrentItem() + 1));
            }
        });
        monthWheel.setWheelStyle(4);
        monthWheel.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void onSelect(int index, String text) {
                // Stored 1-based for MonthDayProvider. The year is read from its wheel, since
                // selectedYear stays 0 until the user moves that wheel.
                selectedMonth = index + 1;
                dayWheel.setWheelItemList(MonthDayProvider.getDays(yearWheel.getCurrentItem() + 1980, selectedMonth));
            }
        });
        dayWheel.setWheelStyle(5);

        Button cancel = (Button) contentView.findViewById(R.id.select_date_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (!listener.onCancel()) dialog.dismiss();
                } else {
                    dialog.dismiss();
                }
            }
        });

        Button sure = (Button) contentView.findViewById(R.id.select_date_sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int year = yearWheel.getCurrentItem() + 1980;
                // Left 0-based because Calendar.MONTH counts January as 0; for example, March is
                // index 2.
                int month = monthWheel.getCurrentItem();
                int day = dayWheel.getCurrentItem() + 1;
                int theDay = dayWheel.getItemCount();
                // A day past the end of the list is pulled back by the list length: with 28 items
                // and index 29, day is 30 and becomes 2.
                if (day > theDay) {
                    day = day - theDay;
                }
                // Only the date fields are set, so selectDate keeps the current time of day from
                // getInstance.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                long selectDate = calendar.getTimeInMillis();

                if (listener != null) {
                    if (!listener.onConfirm(year, month, day, selectDate)) 
                        dialog.dismiss();
                } else {
                    dialog.dismiss();
                }
            }
        });

        dialog = new Dialog(context, R.style.quick_dialog);
        initWindow();
        dialog.setContentView(contentView);
    }

    public void showWithDate(int year, int month, int day) {
        if (dialog == null || dialog.isShowing()) return;
        // The day list is refilled for this year and 1-based month first, so day - 1 falls in a
        // list of the right length. For example, (2024, 1, 29) fills February 2024 and selects
        // year index 44, month index 1 and day index 28.
        dayWheel.setWheelItemList(MonthDayProvider.getDays(year, (month + 1)));
        yearWheel.setCurrentItem(year - 1980);
        monthWheel.setCurrentItem(month);
        dayWheel.setCurrentItem(day - 1);

        dialog.show();
    }

    public void setListener(YearMonthDayListener listener) {
        this.listener = listener;
    }

    public interface YearMonthDayListener {

        boolean onConfirm(int year, int month, int day, long selectDate);

        boolean onCancel();
    }
}
