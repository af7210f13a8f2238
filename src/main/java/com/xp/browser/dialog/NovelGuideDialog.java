/*
 * Builds the guide's layout in code as a white, padded vertical column with the message and a
 * close button, and sets it as the dialog's content over a transparent window background.
 * buildDialog has to run before show, and it returns the dialog itself so the call can be chained.
 */
package com.xp.browser.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xp.browser.R;

/**
 * Shown once, the first time the home page appears: tells that the novel section is one swipe
 * to the left. The button closes it.
 */
public class NovelGuideDialog extends Dialog {

    public NovelGuideDialog(Context context) {
        super(context);
    }

    /** Builds the guide's content; show it afterwards. */
    public Dialog buildDialog() {
        // Must come before setContentView below, since Android rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        // Converts 20dp to pixels and truncates; for example, density 2.0 gives 40 px and density
        // 1.5 gives 30 px.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(Color.WHITE);

        TextView text = new TextView(context);
        text.setText(R.string.novel_guide_text);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        text.setTextColor(0xFF333333);
        content.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Button close = new Button(context);
        close.setText(R.string.novel_guide_button);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Puts half the padding above the button, so 40 px of padding gives a 20 px gap.
        buttonParams.topMargin = padding / 2;
        content.addView(close, buttonParams);

        setContentView(content);
        // A transparent window background removes the dialog's default frame, so only the white
        // layout shows.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return this;
    }
}
