/*
 * Three-button dialog with a title and an optional message. Negative and neutral clicks run their
 * callback and dismiss, while positive clicks only run the callback, so closing after a positive
 * choice is up to that callback. Each show recolors the title, body, buttons and dividers for the
 * current night or day mode from ThemeManager. Fields are protected so subclasses can reach the
 * views.
 */
package com.xp.browser.extended.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.xp.browser.R;
import com.xp.browser.controller.ThemeManager;

public class SslErrorDialog extends BaseDialog {
    protected TextView titleView;
    protected TextView messageView;
    protected TextView negativeView;
    protected TextView neutralView;
    protected TextView positiveView;

    /**
     * Made visible together with the message by setMessage.
     */
    protected View marginView;
    protected View titleDivider;
    protected View centerLayout;
    protected View bottomDivider;
    protected View bottomLeftDivider;
    protected View bottomRightDivider;

    protected View.OnClickListener buttonListener;

    /**
     * Views are found during this constructor call, so the setters can be used right after it.
     */
    public SslErrorDialog(Context context) {
        super(context);
    }

    @Override
    public void setTitle(int titleId) {
        this.titleView.setText(titleId);
    }

    /**
     * Also shows the message and its margin view, so a dialog without a message relies on the
     * layout's own visibility for both.
     */
    public void setMessage(int messageId) {
        this.messageView.setVisibility(View.VISIBLE);
        this.marginView.setVisibility(View.VISIBLE);
        this.messageView.setText(messageId);
    }

    /**
     * Callbacks land in BaseDialog's shared fields; a null callback still lets the button dismiss.
     */
    public void setNeutralButton(int textId, ButtonCallback callback) {
        this.neutralView.setText(textId);
        this.neutralCallback=callback;
    }

    public void setNegativeButton(int textId, ButtonCallback callback) {
        this.negativeView.setText(textId);
        this.negativeCallback=callback;
    }

    public void setPositiveButton(int textId, ButtonCallback callback) {
        this.positiveView.setText(textId);
        this.positiveCallback=callback;
    }

    @Override
    public void createListeners() {
        this.buttonListener =new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Dispatch is by view id; all three buttons share this listener.
                switch (v.getId()){
                    case R.id.negative:
                        if(negativeCallback !=null) {
                            negativeCallback.onClick(v);
                        }
                        // Runs after the callback, so the callback still sees the dialog showing.
                        self.dismiss();
                        break;
                    case R.id.neutral:
                        if(neutralCallback !=null) {
                            neutralCallback.onClick(v);
                        }
                        self.dismiss();
                        break;
                    case R.id.positive:
                        // the positive button leaves the dialog open
                        if(positiveCallback !=null) {
                            // To close the dialog after a positive choice, the callback must call
                            // dismiss() itself.
                            positiveCallback.onClick(v);
                        }
                        break;
                }
            }
        };
    }

    @Override
    public void findViews() {
        this.titleDivider =this.contentView.findViewById(R.id.dialog_title_divider);
        this.centerLayout =this.contentView.findViewById(R.id.dialog_center_layout_default);
        this.titleView= (TextView)this.contentView.findViewById(R.id.dialog_title);
        this.messageView=(TextView)this.contentView.findViewById(R.id.message_confirm);
        this.marginView =this.contentView.findViewById(R.id.margin);
        this.negativeView=(TextView)this.contentView.findViewById(R.id.negative);
        this.neutralView=(TextView)this.contentView.findViewById(R.id.neutral);
        this.positiveView=(TextView)this.contentView.findViewById(R.id.positive);

        // Three bottom dividers; updateDividers recolors them along with the title divider.
        this.bottomDivider = this.contentView.findViewById(R.id.ssl_dialog_bottom_divider);
        this.bottomLeftDivider = this.contentView.findViewById(R.id.ssl_dialog_bottom_left_divider);
        this.bottomRightDivider = this.contentView.findViewById(R.id.ssl_dialog_bottom_right_divider);


        // buttonListener was created in createListeners before this runs.
        this.negativeView.setOnClickListener(this.buttonListener);
        this.neutralView.setOnClickListener(this.buttonListener);
        this.positiveView.setOnClickListener(this.buttonListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_ssl_error;
    }

    @Override
    public void onShown() {
        // Theme is reapplied on every show, so a mode change between shows takes effect the next
        // time the dialog opens.
        super.onShown();
        this.updateBackground();
        this.updateButtons();
        this.updateDividers();
        this.updateTextColors();
    }

    private void updateBackground() {
        // isDarkTheme is queried separately for each choice, reading the singleton each time.
        int bgTitleColor=this.isDarkTheme()
                ? R.color.navigation_page_bg_dark : R.color.dialog_title_bgcolor;
        int bgCenterColor=this.isDarkTheme()
                ? R.color.navigation_page_bg_dark : R.color.white;
        this.titleView.setBackgroundResource(bgTitleColor);
        this.centerLayout.setBackgroundResource(bgCenterColor);
    }

    private void updateButtons() {
        int buttonBgResId=this.isDarkTheme()
                ? R.drawable.dialog_btn_bg_selector_dark : R.drawable.dialog_btn_bg_selector;
        // All three buttons share one selector drawable resource per mode.
        this.negativeView.setBackgroundResource(buttonBgResId);
        this.neutralView.setBackgroundResource(buttonBgResId);
        this.positiveView.setBackgroundResource(buttonBgResId);
    }

    private void updateDividers() {
        // One color resource for all four dividers.
        int dividerColor=this.isDarkTheme()
                ? R.color.listview_divider_dark : R.color.dialog_divider;

        this.titleDivider.setBackgroundResource(dividerColor);
        this.bottomDivider.setBackgroundResource(dividerColor);
        this.bottomLeftDivider.setBackgroundResource(dividerColor);
        this.bottomRightDivider.setBackgroundResource(dividerColor);
    }

    private void updateTextColors() {
        // Day colors are resolved first and overwritten in night mode. Negative and neutral
        // buttons take the title color, and only the positive button uses the pressed-text color.
        int dialogTitleTextColor=this.resolveColor(R.color.content_textcolor);
        int dialogMsgTextColor=this.resolveColor(R.color.content_textcolor);
        int contentTextColor=this.resolveColor(R.color.text_press);

        if(this.isDarkTheme()){
            dialogTitleTextColor=this.resolveColor(R.color.primary_text_color_dark);
            dialogMsgTextColor=this.resolveColor(R.color.secondry_text_color_dark);
            contentTextColor=this.resolveColor(R.color.text_press_dark);
        }
        this.titleView.setTextColor(dialogTitleTextColor);
        this.messageView.setTextColor(dialogMsgTextColor);
        this.negativeView.setTextColor(dialogTitleTextColor);
        this.neutralView.setTextColor(dialogTitleTextColor);
        this.positiveView.setTextColor(contentTextColor);
    }

    private boolean isDarkTheme() {
        ThemeManager themeManager=ThemeManager.getInstance();
        return themeManager.isNightMode();
    }

    private int resolveColor(int color) {
        // Resolves the resource id to a packed ARGB int for setTextColor.
        return this.context.getResources().getColor(color);
    }
}
