/*
 * Two-button dialog with a check box. createListeners builds the listeners, and findViews attaches
 * them to the buttons, the check box and its label. A tap on the label flips the check box, whose
 * change listener copies the new state into a field. A tap on either button calls that button's
 * callback, if one is set, and then always dismisses the dialog. All setters write into views
 * found by findViews, so they must be called after it.
 */
package com.xp.browser.extended.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.xp.browser.R;

/**
 * Two-button dialog with a title and a "remember"/option check box. The check box state is kept
 * in {@link #rememberChoice}; the positive callback can read it with {@link #isChecked()}.
 * Subclasses may replace the listeners in {@link #createListeners()} (it runs before the views
 * are looked up, so the replacements are the ones wired).
 */
public class AlertDialogBase extends BaseDialog {

    protected TextView titleView;
    /** Optional message under the title; hidden until set. */
    protected TextView messageView;
    protected CheckBox rememberCheckBox;
    protected TextView rememberTextView;
    protected TextView negativeView;
    protected TextView positiveView;

    /** Mirrors the check box. */
    protected boolean rememberChoice;

    protected View.OnClickListener buttonListener;
    protected CompoundButton.OnCheckedChangeListener checkedChangeListener;
    /** Tapping the label text toggles the check box. */
    protected View.OnClickListener toggleListener;

    public AlertDialogBase(Context context) {
        super(context);
    }

    @Override
    public void createListeners() {
        buttonListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.negative) {
                    if (negativeCallback != null) {
                        negativeCallback.onClick(v);
                    }
                } else if (id == R.id.positive) {
                    if (positiveCallback != null) {
                        // The callback gets the choice through onCheckedChanged before onClick, so
                        // the click handler can already act on it.
                        positiveCallback.onCheckedChanged(v, rememberChoice);
                        positiveCallback.onClick(v);
                    }
                }
                // Runs for any button that uses this listener, even when no callback is set.
                dismiss();
            }
        };
        checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                rememberChoice = isChecked;
            }
        };
        toggleListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the check box through setChecked, so checkedChangeListener fires and
                // rememberChoice follows the change.
                rememberCheckBox.setChecked(!rememberCheckBox.isChecked());
            }
        };
    }

    @Override
    public void findViews() {
        titleView = (TextView) contentView.findViewById(R.id.dialog_title);
        messageView = (TextView) contentView.findViewById(R.id.message_confirm);
        rememberCheckBox = (CheckBox) contentView.findViewById(R.id.remember_checkbox);
        rememberTextView = (TextView) contentView.findViewById(R.id.remember_text);
        negativeView = (TextView) contentView.findViewById(R.id.negative);
        positiveView = (TextView) contentView.findViewById(R.id.positive);
        negativeView.setOnClickListener(buttonListener);
        positiveView.setOnClickListener(buttonListener);
        // Without this listener, rememberChoice would stay false however the box is ticked.
        rememberCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        rememberTextView.setOnClickListener(toggleListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_alert_checkbox;
    }

    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setMessage(int messageId) {
        messageView.setText(messageId);
        // These setters only make the message visible; nothing in this class hides it again.
        messageView.setVisibility(View.VISIBLE);
    }

    public void setMessageText(String message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    /** The label next to the check box. */
    public void setCheckBoxText(int textId) {
        rememberTextView.setText(textId);
    }

    public void setRememberText(int textId) {
        // Same as setCheckBoxText, under a second name.
        setCheckBoxText(textId);
    }

    public boolean isChecked() {
        return rememberChoice;
    }

    public void setNegativeButton(int textId, ButtonCallback callback) {
        negativeView.setText(textId);
        // The callback is kept in BaseDialog's field. With a null callback, the button just closes
        // the dialog.
        negativeCallback = callback;
    }

    public void setPositiveButton(int textId, ButtonCallback callback) {
        positiveView.setText(textId);
        // Read only by buttonListener when the positive button is tapped.
        positiveCallback = callback;
    }
}
