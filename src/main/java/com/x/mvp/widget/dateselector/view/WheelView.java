/*
 * A ScrollView holding a vertical column of fixed-height text rows, measured to show three rows at
 * a time. setWheelItemList rebuilds the rows, and setCurrentItem jumps to an index. After each
 * finger lift, settle snaps to the nearest row and reports it to the listener. currentItem is the
 * state that all of these read and write, and getters expose it.
 */
package com.x.mvp.widget.dateselector.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A scrolling picker of text items: the item in the middle row is the chosen one, and the wheel
 * settles on an item when scrolling stops. A style fills it with a ready list (years from 1980,
 * months, days).
 */
public class WheelView extends ScrollView {
    public static final int STYLE_NONE = 0;
    public static final int STYLE_YEAR = 3;
    public static final int STYLE_MONTH = 4;
    public static final int STYLE_DAY = 5;
    public static final int FIRST_YEAR = 1980;
    /**
     * Must be odd so that one row is centred. VISIBLE_ITEMS / 2 = 1 blank row goes above and below
     * the items.
     */
    private static final int VISIBLE_ITEMS = 3;

    /**
     * Told which item the wheel settled on.
     */
    public interface OnSelectListener {
        void onSelect(int index, String text);
    }

    private final LinearLayout container;
    private final List<String> items = new ArrayList<>();
    private int itemHeight;
    private int currentItem;
    private OnSelectListener onSelectListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        // Each row is 40dp, and every scroll offset the wheel settles on is a multiple of this
        // pixel height.
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    /**
     * Fills the wheel with a ready list: STYLE_YEAR the years from 1980 to this year, STYLE_MONTH
     * "1" to "12", STYLE_DAY "1" to "31".
     */
    public void setWheelStyle(int style) {
        List<String> list = new ArrayList<>();
        switch (style) {
            case STYLE_YEAR:
                // The list holds this year − 1979 entries, oldest first.
                for (int year = FIRST_YEAR; year <= Calendar.getInstance().get(Calendar.YEAR); year++) {
                    list.add(String.valueOf(year));
                }
                break;
            case STYLE_MONTH:
                for (int month = 1; month <= 12; month++) list.add(String.valueOf(month));
                break;
            case STYLE_DAY:
                for (int day = 1; day <= 31; day++) list.add(String.valueOf(day));
                break;
            default:
                // Unknown styles, STYLE_NONE included, leave the current items untouched.
                return;
        }
        setWheelItemList(list);
    }

    /**
     * Shows these items; the chosen one stays where it was, or the last when the list is shorter.
     */
    public void setWheelItemList(List<String> list) {
        items.clear();
        if (list != null) items.addAll(list);
        container.removeAllViews();
        // The blank padding rows are not in items, so item index i sits in the middle row at
        // scroll offset i × itemHeight.
        for (int i = 0; i < VISIBLE_ITEMS / 2; i++) container.addView(makeRow(""));
        for (String item : items) container.addView(makeRow(item));
        for (int i = 0; i < VISIBLE_ITEMS / 2; i++) container.addView(makeRow(""));
        // Clamps the old index to the new list. For example, index 30 on a 28-day list becomes 27,
        // and an empty list gives 0.
        setCurrentItem(Math.min(currentItem, Math.max(0, items.size() - 1)));
    }

    private TextView makeRow(String text) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextColor(Color.DKGRAY);
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        return row;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces the height to exactly three rows, whatever the parent offers. The width is left
        // to the parent.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * VISIBLE_ITEMS, MeasureSpec.EXACTLY));
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public String getCurrentItemStr() {
        return currentItem >= 0 && currentItem < items.size() ? items.get(currentItem) : "";
    }

    public int getItemCount() {
        return items.size();
    }

    public void setCurrentItem(int index) {
        if (items.isEmpty()) {
            currentItem = 0;
            return;
        }
        currentItem = Math.max(0, Math.min(index, items.size() - 1));
        // Posted so that the scroll runs after layout, once the new rows give the content its
        // height. The listener is not told of this change.
        post(() -> scrollTo(0, currentItem * itemHeight));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Each lift or cancel schedules one settle 150 ms later. settle reads the scroll
            // position as it is at that moment.
            postDelayed(this::settle, 150);
        }
        return handled;
    }

    private void settle() {
        if (items.isEmpty()) return;
        // Picks the nearest row. For example, with itemHeight 120px a scrollY of 300 gives 2.5,
        // which rounds to 3, and the result is then clamped to the last item.
        int index = Math.max(0, Math.min(Math.round(getScrollY() / (float) itemHeight), items.size() - 1));
        smoothScrollTo(0, index * itemHeight);
        // Set before notifying, so the listener can read the new index through getCurrentItem.
        currentItem = index;
        if (onSelectListener != null) onSelectListener.onSelect(index, items.get(index));
    }
}
