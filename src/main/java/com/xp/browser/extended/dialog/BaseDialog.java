/*
 * Base for the app's custom dialogs. The constructor inflates a subclass layout and binds its
 * views, build() installs that view and the stored listeners, and show() centers the window at
 * screen width minus 40dp, but only when the context is a live Activity. Subclasses supply the
 * layout id, the click listeners and the view lookups, and keep button callbacks in the shared
 * protected fields. Their click handlers dismiss through self, which only build() sets.
 */
package com.xp.browser.extended.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.Selection;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.xp.browser.R;
import com.xp.browser.controller.ThemeListener;

public abstract class BaseDialog extends Dialog implements ThemeListener {
    protected Context context;
    protected View contentView;

    protected ButtonCallback positiveCallback;
    protected ButtonCallback neutralCallback;
    protected ButtonCallback negativeCallback;

    protected DialogInterface.OnShowListener showListener;
    protected DialogInterface.OnDismissListener dismissListener;
    protected DialogInterface.OnCancelListener cancelListener;
    /**
     * Null until build() runs; subclass click handlers call dismiss() through it.
     */
    protected BaseDialog self;

    public BaseDialog(Context context) {
        this(context, R.style.lyDialog);
    }

    public  BaseDialog(Context context, int theme) {
        super(context, theme);
        this.initialize(context);
    }

    /**
     * Runs from the superclass constructor, so subclass fields set in these hooks must have no
     * initializer, or the initializer would reset them after this returns. Listeners are created
     * before findViews so views can be wired to them.
     */
    private void initialize(Context context) {
        this.context=context;
        this.createListeners();
        this.inflateView();
        this.findViews();
        this.onContextReady(context);
    }

    public void inflateView(){
        LayoutInflater inflater= (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout root's own layout attributes are not applied.
        this.contentView=inflater.inflate(this.getLayoutId(),null);
    }

    /**
     * Listeners set after this call stay in the fields and reach the Dialog only if build() is
     * called again.
     */
    public BaseDialog build(){
        this.setContentView(this.contentView);
        self=this;
        if(this.dismissListener !=null)
        {
            super.setOnDismissListener(this.dismissListener);
        }
        if(this.cancelListener !=null)
        {
            super.setOnCancelListener(this.cancelListener);
        }
        if(this.showListener != null) {
            super.setOnShowListener(this.showListener);
        }
        return self;
    }

    /**
     * Only records the listener in a field; build() hands it to the Dialog.
     */
    @Override
    public void setOnShowListener(OnShowListener onShowListener) {
        this.showListener=onShowListener;
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.dismissListener=onDismissListener;
    }

    @Override
    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.cancelListener=onCancelListener;
    }

    @Override
    public void show() {
       // A context that is not an Activity, or an Activity that is finishing, makes show() do
       // nothing, with no error.
       if(this.context !=null
               && this.context instanceof Activity
               && !((Activity) this.context) .isFinishing()) {
           super.show();
           // Window gravity and width are reapplied on every show, then the onShown hook runs.
           this.applyGravity();
           this.setDialogWidth();
           this.onShown();
       }
    }

    public void applyGravity() {
        this.getWindow().setGravity(Gravity.CENTER);
    }

    public void setDialogWidth() {
        WindowManager wm=this.getWindow().getWindowManager();
        Display display = wm.getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        float density=this.context.getResources().getDisplayMetrics().density;
        // Example: a 1080 px wide display at density 3 gives 1080 - 120 = 960 px; the cast
        // truncates, so density 2.625 subtracts 105.
        layoutParams.width=display.getWidth()-(int)(40*density);
        this.getWindow().setAttributes(layoutParams);
    }

    public void moveCursorToEnd(EditText editText) {
        Editable editable=editText.getText();
        // Collapses the selection to just after the last character; on empty text the cursor goes
        // to 0.
        Selection.setSelection(editable,editable.length());
    }

    public void onContextReady(Context context) {

    }

    public abstract void createListeners();

    public abstract void findViews();

    public abstract int getLayoutId();

    @Override
    public void onShown() {

    }
}
