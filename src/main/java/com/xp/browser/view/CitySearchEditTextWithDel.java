/*
 * Shows a clear icon in the end slot of the compound drawables whenever the box holds text, and
 * turns a finger lift inside that icon into emptying the box. Every constructor calls init, which
 * loads and sizes the icon once; its text watcher then re-checks the icon on each change, so
 * emptying the box also removes the icon.
 */
package com.xp.browser.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * The city search box: while it holds text a clear icon shows at its end, and a tap on the icon
 * empties it (which shows the whole city list again).
 */
public class CitySearchEditTextWithDel extends EditText {
    private Drawable clearIcon;

    public CitySearchEditTextWithDel(Context context) {
        super(context);
        init();
    }

    public CitySearchEditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CitySearchEditTextWithDel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        clearIcon = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // setCompoundDrawables draws with the bounds a drawable already has, so without this the
        // icon would have no size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        // Runs once here because text set from layout attributes is already in place before init.
        updateClearIcon();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        // Only the end slot (index 2) changes; the start, top and bottom drawables are put back as
        // they were.
        setCompoundDrawables(drawables[0], drawables[1], length() > 0 ? clearIcon : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no text the end drawable is null, so every touch goes straight to the EditText.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The icon lies between the plain right padding and the total right padding; e.g.
            // width 300, total 60, plain 10 gives x from 240 to 290.
            boolean onIcon = event.getX() > getWidth() - getTotalPaddingRight()
                    && event.getX() < getWidth() - getPaddingRight();
            if (onIcon) {
                // Returning true keeps the tap from moving the cursor.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
