/*
 * Dialog for the upgrade check with two swappable bodies, a checking layout and a complete layout,
 * toggled by showCheckState and showCompleteState. BaseDialog supplies the layout, view-lookup and
 * listener hooks. findViews attaches clickListener to both buttons, so createListeners must have
 * run before it or the buttons get a null listener. setTitle and the button setters use views
 * looked up in findViews, so they only work after it. The theme helpers pick day or night
 * resources from ThemeManager.
 */
package com.xp.browser.upgrade;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xp.browser.R;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.extended.dialog.BaseDialog;
import com.xp.browser.extended.dialog.ButtonCallback;

/**
 * 升级检查的dialog
 */
public class UpgradeDialog extends BaseDialog {


    public UpgradeDialog(Context context) {
        super(context);
    }
    private View checkLayout;//正在检查布局
    private View completeLayout;//完成检查布局
    private TextView titleView;
    private View progressLayout;
    private TextView checkMessageText;
    private TextView completeMessageText;
    private ImageView completeImage;
    private TextView positiveButton;
    private TextView negativeButton;
    private View titleDivider;
    private View bottomDivider;
    /**
     * A single listener shared by both buttons; it tells them apart by view id.
     */
    private View.OnClickListener clickListener;


    @Override
    public void setTitle(int textId) {
        // titleView stays null until findViews runs, so an earlier call throws
        // NullPointerException.
        titleView.setText(textId);
    }

    public void setNegativeButton(int textId, ButtonCallback callback) {
        negativeButton.setText(textId);
        // negativeCallback and positiveCallback are BaseDialog fields. Passing null leaves the
        // button acting only as a close button.
        this.negativeCallback = callback;
    }



    public void setPositiveButton(int textId, ButtonCallback callback) {
        positiveButton.setText(textId);
        this.positiveCallback = callback;
    }

    @Override
    public void createListeners() {
        clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The callback for the tapped button runs first, if one is set. Other ids skip the
                // switch.
                switch (v.getId()) {
                    case R.id.negative:
                        if (negativeCallback != null) {
                            negativeCallback.onClick(v);
                        }
                        break;
                    case R.id.positive:
                        if (positiveCallback != null) {
                            positiveCallback.onClick(v);
                        }
                        break;

                }
                // Dismissal happens for every click, so a callback never has to close the dialog
                // itself.
                self.dismiss();
            }

        };
    }

    @Override
    public int getLayoutId() {

        return R.layout.dialog_updrade;
    }

    @Override
    public void findViews() {
        titleDivider = contentView.findViewById(R.id.dialog_title_divider);
        progressLayout = contentView.findViewById(R.id.dialog_center_layout_progress);
        titleView = contentView.findViewById(R.id.dialog_title);
        checkLayout = contentView.findViewById(R.id.check_layout);
        completeLayout = contentView.findViewById(R.id.complete_layout);
        checkMessageText = contentView.findViewById(R.id.check_message_confirm_text);
        completeMessageText = contentView.findViewById(R.id.complete_message_confirm_text);
        completeImage = contentView.findViewById(R.id.complete_message_confirm_image);
        negativeButton = contentView.findViewById(R.id.negative);
        positiveButton = contentView.findViewById(R.id.positive);
        bottomDivider = contentView.findViewById(R.id.dialog_bottom_divider);
        // The bottom divider is hidden at lookup time, whatever theme is applied later.
        bottomDivider.setVisibility(View.GONE);
        negativeButton.setOnClickListener(clickListener);
        positiveButton.setOnClickListener(clickListener);

    }

    public void showCheckState(){
        checkLayout.setVisibility(View.VISIBLE);
        completeLayout.setVisibility(View.GONE);
    }

    public void showCompleteState(){
        checkLayout.setVisibility(View.GONE);
        completeLayout.setVisibility(View.VISIBLE);
        // The positive button becomes a confirm button with no callback, so tapping it only
        // dismisses the dialog.
        setPositiveButton(R.string.dialog_confirm,null);
    }

    @Override
    public void onShown() {
        super.onShown();
    }

    /**
     * In night mode the title and progress area share the dark navigation background. In day mode
     * the title gets the dialog title colour and the body turns white.
     */
    private void applyTitleTheme() {
        int titleResId = R.color.navigation_page_bg_dark;
        int resId = R.color.navigation_page_bg_dark;

        if (!isNightMode()) {
            titleResId = R.color.dialog_title_bgcolor;
            resId = R.color.white;
        }

        titleView.setBackgroundResource(titleResId);
        progressLayout.setBackgroundResource(resId);
    }

    private void applyButtonTheme() {
        // Only the positive button gets the selector background; the negative button keeps its
        // layout background.
        int bgResId = R.drawable.dialog_btn_bg_selector;
        if (isNightMode()) {
            bgResId = R.drawable.dialog_btn_bg_selector_dark;
        }

        positiveButton.setBackgroundResource(bgResId);
    }

    private void applyDividerTheme() {
        int resId = R.color.dialog_divider;

        if (isNightMode()) {
            resId = R.color.listview_divider_dark;
        }

        titleDivider.setBackgroundResource(resId);
        bottomDivider.setBackgroundResource(resId);
    }

    private void applyTextTheme() {
        // Despite the names, these variables hold resolved colour values, not resource ids. In day
        // mode the primary and secondary text share one colour.
        int primaryResId = getThemeColor(R.color.content_textcolor);
        int secondaryResId = getThemeColor(R.color.content_textcolor);
        int pressResId = getThemeColor(R.color.text_press);

        if (isNightMode()) {
            primaryResId = getThemeColor(R.color.primary_text_color_dark);
            secondaryResId = getThemeColor(R.color.secondry_text_color_dark);
            pressResId = getThemeColor(R.color.text_press_dark);
        }

        titleView.setTextColor(primaryResId);
        checkMessageText.setTextColor(secondaryResId);
        completeMessageText.setTextColor(secondaryResId);
        positiveButton.setTextColor(pressResId);
    }

    private void applyImageTheme() {
        float alpha = 1.0f;

        if (isNightMode()) {
            // In night mode the completion image is drawn at half opacity to dim it.
            alpha = 0.5f;
        }

        completeImage.setAlpha(alpha);
    }

    private boolean isNightMode() {
        return ThemeManager.getInstance().isNightMode();
    }

    private int getThemeColor(int resId) {

        // context comes from BaseDialog, and the colour is resolved without a theme.
        return context.getResources().getColor(resId);

    }


}
