/*
 * Progress dialog whose only settable content is a message line. It wires no listeners, and its
 * theme helpers choose the night or day background and text color from ThemeManager.
 */
package com.xp.browser.extended.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.xp.browser.R;
import com.xp.browser.controller.ThemeManager;

public class ProgressDialog2 extends BaseDialog {
    private View progressLayout;
    private TextView messageView;

    public ProgressDialog2(Context context) {
        super(context);
    }

    /**
     * Works any time after construction, since findViews runs inside the constructor.
     */
    public void setMessage(String message) {
        this.messageView.setText(message);
    }

    @Override
    public void createListeners() {
    }

    @Override
    public void findViews() {
        // Layout root whose background updateBackground recolors.
        this.progressLayout=this.contentView.findViewById(R.id.progress_dialog_layout);
        this.messageView= (TextView) this.contentView.findViewById(R.id.message);
    }

    @Override
    public int getLayoutId () {
        return R.layout.dialog_progress;
    }

    @Override
    public void onShown () {
        super.onShown();
    }

    private void updateBackground() {
        // Night mode uses the dark page color; otherwise the title background color.
        int bgColor=this.isDarkTheme()
                ? R.color.navigation_page_bg_dark : R.color.dialog_title_bgcolor;
        this.progressLayout.setBackgroundResource(bgColor);
    }

    private void updateTextColor() {
        int contentTextColor=this.resolveColor(R.color.content_textcolor);
        // Starts from the day color and is replaced only in night mode.
        int messageTextColor= contentTextColor;
        if(this.isDarkTheme()){
            messageTextColor=this.resolveColor(R.color.secondry_text_color_dark);
        }
        this.messageView.setTextColor(messageTextColor);
    }

    private boolean isDarkTheme() {
        ThemeManager themeManager= ThemeManager.getInstance();
        return themeManager.isNightMode();
    }

    private int resolveColor(int id) {
        return this.context.getResources().getColor(id);
    }
}
