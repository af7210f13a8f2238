/*
 * Dialog with a title, a message and two buttons. Both buttons share one click listener that runs
 * the matching callback from BaseDialog and then always dismisses. The setters write straight into
 * the views found in findViews, so they can be called any time after construction. The private
 * theme helpers pick day or night resources from ThemeManager's night-mode flag each time they
 * run.
 */
package com.xp.browser.extended.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.xp.browser.R;
import com.xp.browser.controller.ThemeManager;

public class MessageDialog extends BaseDialog {
    private TextView titleView;
    private TextView messageView;
    private TextView negativeView;
    private TextView positiveView;

    /**
     * Created in createListeners, which runs before findViews attaches it to both buttons.
     */
    private View.OnClickListener buttonListener;
    private View dividerView;

    public MessageDialog(Context context) {
        super(context);
    }


    /**
     * Writes to the layout's title view, not the window title that Dialog.setTitle would set.
     */
    @Override
    public void setTitle(int titleId) {
        this.titleView.setText(titleId);
    }

    public void setTitleText ( String message) {
        this.titleView.setText(message);
    }

    public void setMessage ( int messageId) {
        this.messageView.setText(messageId);
    }

    /**
     * Replaces whatever gravity the layout gave the message with left alignment.
     */
    public void alignMessageLeft () {
        this.messageView.setGravity(Gravity.LEFT);
    }


    public void setMessageText ( String message) {
        this.messageView.setText(message);
    }

    /**
     * A null callback is allowed; the click then only dismisses.
     */
    public void setNegativeButton ( int textId, ButtonCallback callback) {
        this.negativeView.setText(textId);
        this.negativeCallback=callback;
    }

    public void setPositiveButton ( int textId, ButtonCallback callback) {
        this.positiveView.setText(textId);
        this.positiveCallback=callback;
    }

    public void hideNegativeButton () {
        // GONE removes the button from layout, not just from sight.
        this.negativeView.setVisibility(View.GONE);
    }


    @Override
    public void createListeners () {
        this.buttonListener =new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Ids other than the two buttons run no callback.
                int btndId=v.getId();
                if(btndId==R.id.negative){
                    if(negativeCallback !=null) {
                        negativeCallback.onClick(v);
                    }
                }else if(btndId== R.id.positive){
                    if(positiveCallback !=null) {
                        positiveCallback.onClick(v);
                    }
                }
                // Dismisses even when no callback is set; self is only non-null after build().
                self.dismiss();
            }
        };
    }

    @Override
    public void findViews(){
        this.titleView= (TextView)this.contentView.findViewById(R.id.dialog_title);
        this.messageView=(TextView)this.contentView.findViewById(R.id.message_confirm);
        this.negativeView=(TextView)this.contentView.findViewById(R.id.negative);
        this.positiveView=(TextView)this.contentView.findViewById(R.id.positive);
        this.dividerView = this.contentView.findViewById(R.id.dialog_bottom_divider);
        // Hidden on every construction regardless of which buttons are shown.
        this.dividerView.setVisibility(View.GONE);
        this.negativeView.setOnClickListener(this.buttonListener);
        this.positiveView.setOnClickListener(this.buttonListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_textview;
    }

    @Override
    public void onShown() {
        super.onShown();
    }

    private void updateBackground() {
        // Both branches pick color resource ids, not colors, since setBackgroundResource takes an
        // id.
        int titleBgColor=this.isDarkTheme()
                ? R.color.navigation_page_bg_dark : R.color.dialog_title_bgcolor;

        int messageBgColor=this.isDarkTheme()
                ? R.color.navigation_page_bg_dark : R.color.white;

        this.titleView.setBackgroundResource(titleBgColor);
        this.messageView.setBackgroundResource(messageBgColor);
    }

    private void updateButtons() {
        int backgroundResId=this.isDarkTheme()
                ? R.drawable.dialog_btn_bg_selector_dark : R.drawable.dialog_btn_bg_selector;
        this.negativeView.setBackgroundResource(backgroundResId);
        this.positiveView.setBackgroundResource(backgroundResId);
    }

    private void refreshTheme() {
        this.isDarkTheme();
    }

    /**
     * Light colors are resolved first and replaced in night mode. The negative button takes the
     * title color, and only the positive button gets the button color.
     */
    private void updateTextColors() {
        int titleTextColor=this.resolveColor(R.color.content_textcolor);
        int msgTextColor=this.resolveColor(R.color.content_textcolor);
        int btnTextColor=this.resolveColor(R.color.text_press);

        if(this.isDarkTheme()){
            titleTextColor=this.resolveColor(R.color.primary_text_color_dark);
            msgTextColor=this.resolveColor(R.color.secondry_text_color_dark);
            btnTextColor=this.resolveColor(R.color.text_press_dark);
        }

        this.titleView.setTextColor(titleTextColor);
        this.messageView.setTextColor(msgTextColor);
        this.negativeView.setTextColor(titleTextColor);
        this.positiveView.setTextColor(btnTextColor);
    }

    /**
     * Reads the singleton on every call, so each helper sees the current mode.
     */
    private boolean isDarkTheme() {
        ThemeManager themeManager = ThemeManager.getInstance();
        return themeManager.isNightMode();
    }

    private int resolveColor(int id) {
        return this.context.getResources().getColor(id);
    }

    private Drawable resolveDrawable(int id) {
        return this.context.getResources().getDrawable(id);
    }
}
