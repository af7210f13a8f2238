/*
 * Base class for the dialogs. The constructor records the context, then has the subclass build its
 * click listeners, inflate the layout id from inflate() and find its views, in that order.
 * createDialog installs the content view and any stored listeners. show centers and sizes the
 * window, then applies the theme. Subclasses read mContentView, mContext and mDialog, which are
 * set here.
 */
package com.news.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.news.sdk.R;

public abstract class LYBaseDialog extends Dialog implements INightModeView {

    protected LYDialogListener mLYPositiveListener;
    protected LYDialogListener mLYNeutralListener;
    protected LYDialogListener mLYNegativeListener;

    /**
     * Stored by the overridden setters and passed to the platform Dialog only inside createDialog,
     * so they must be set before createDialog is called.
     */
    protected OnDismissListener mLYOnDismissListener;
    protected OnShowListener mLYOnShowListener;
    protected OnCancelListener mLYOnCancelListener;

    protected LYBaseDialog mDialog;
    protected Context mContext;
    protected View mContentView;

    public LYBaseDialog(Context context) {
        this(context, R.style.lyDialog);
    }

    public LYBaseDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    abstract public void initView();

    abstract public int inflate();

    abstract public void initClickListener();

    private void init(Context context) {
        mContext = context;
        // Listeners come first because a subclass's initView may attach them to views. initView
        // needs mContentView, so inflation sits between the two.
        initClickListener();
        initContentView();
        initView();
    }

    public void initContentView() {
        mContentView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(inflate(), null);
    }

    public LYBaseDialog createDialog() {
        this.setContentView(mContentView);
        // mDialog lets subclass click handlers dismiss this dialog.
        mDialog = this;
        if (mLYOnDismissListener != null) {
            super.setOnDismissListener(mLYOnDismissListener);
        }
        if (mLYOnCancelListener != null) {
            super.setOnCancelListener(mLYOnCancelListener);
        }
        if (mLYOnShowListener != null) {
            super.setOnShowListener(mLYOnShowListener);
        }
        return mDialog;
    }

    public void show() {
        super.show();
        // Window settings are applied after super.show, and changeTheme then runs on the shown
        // dialog.
        setGravityBottom();
        setFullScreen();

        changeTheme();
    }

    public void setOnShowListener(OnShowListener onShowListener) {
        mLYOnShowListener = onShowListener;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        mLYOnDismissListener = onDismissListener;
    }

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        mLYOnCancelListener = onCancelListener;
    }

    public void setGravityBottom() {
        Window lzw = getWindow();
        lzw.setGravity(Gravity.CENTER);
    }

    private void setFullScreen() {
        Display d;
        d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp;
        lp = getWindow().getAttributes();
        // Width is the display width less 100 pixels. On a 1080-pixel-wide screen the dialog is
        // 980 pixels wide.
        lp.width = d.getWidth() - 100;
        getWindow().setAttributes(lp);
    }

    public void setCursorEnd(EditText et) {
        CharSequence text = et.getText();
        // The cast holds because EditText text is Editable, which extends Spannable.
        Spannable spanText = (Spannable) text;
        Selection.setSelection(spanText, text.length());
    }

    public boolean isNightModeOn() {
        // Night mode is reported as off here, so the theme code takes its day branch.
        return false;
    }

    public void changeTheme() {
    }
}
