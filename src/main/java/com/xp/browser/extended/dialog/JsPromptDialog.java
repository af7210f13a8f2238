/*
 * Dialog that answers a page's JavaScript prompt through the JsPromptResult it was built with.
 * Callers fill the title, message and default input through the setters once the views exist, and
 * may attach their own button callbacks. Cancel runs the negative callback and then cancels the
 * result. OK runs the positive callback and then confirms the trimmed input, so a callback runs
 * before the page gets its answer. The dialog closes after either button.
 */
package com.xp.browser.extended.dialog;

import android.content.Context;
import android.view.View;
import android.webkit.JsPromptResult;
import android.widget.EditText;
import android.widget.TextView;

import com.xp.browser.R;

/**
 *  JsPrompt Dialog
 */
public class JsPromptDialog extends BaseDialog {
	
	private View.OnClickListener clickListener;

    private EditText inputEdit; //输入框
    
    private TextView negativeButton;

    private TextView positiveButton;

    private TextView titleView;
    
    private TextView messageView;

    private JsPromptResult promptResult;

    /**
     * The result may be null, in which case the buttons only run callbacks and close.
     */
    public JsPromptDialog(Context context, JsPromptResult promptResult) {
        super(context);
        this.promptResult = promptResult;
    }

    /**
     * 设置标题
     * @param resId
     */
    @Override
    public void setTitle(int resId) {
        titleView.setText(resId);
    }
    
    /**
     * 设置标题文本
     * @param title
     */
    public void setTitleText(String title) {
    	titleView.setText(title);
    }
    
    /**
     * 设置Message
     * @param msgId
     */
    public void setMessageResId(int msgId) {
    	messageView.setText(msgId);
    }
    
    /**
     * 设置Message文本
     * @param message
     */
    public void setMessageText(String message) {
    	messageView.setText(message);
    }
    
    /**
     * 设置输入框文本
     * @param inputText
     */
    public void setInputText(String inputText) {
        inputEdit.setText(inputText);
    }
    
    /**
     * 设置负面按钮
     * 
     * @param stringId
     * @param callback
     */
    public void setNegativeAction(int stringId, ButtonCallback callback) {
        // Like the other setters, this needs findViews to have run. The callback lands in the base
        // class field read on click.
        negativeButton.setText(stringId);
        negativeCallback = callback;
    }
    
    /**
     * 设置promptBtn
     * 
     * @param stringId
     * @param callback
     */
    public void setPositiveAction(int stringId, ButtonCallback callback) {
        positiveButton.setText(stringId);
        positiveCallback = callback;
    }
    
    @Override
    public void createListeners() {
        clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            	int id = view.getId();
                if (id == R.id.negative) {
					if (negativeCallback != null) {
						negativeCallback.onClick(view);
					}
					if (promptResult != null) {
						promptResult.cancel();
					}
				} else if (id == R.id.positive) {
					if (positiveCallback != null) {
						positiveCallback.onClick(view);
					}
					if (promptResult != null && inputEdit != null) {
						// Surrounding spaces are removed, so "  42 " reaches the page as "42".
						String result = inputEdit.getText().toString().trim();
						promptResult.confirm(result);
					}
				}
                self.dismiss();
            }
        };
    }

    @Override
    public void findViews() {
        titleView = (TextView) contentView.findViewById(R.id.dialog_title);
        messageView =  (TextView) contentView.findViewById(R.id.js_prompt_message);
        inputEdit =  (EditText) contentView.findViewById(R.id.js_prompt_edit);
        negativeButton = (TextView) contentView.findViewById(R.id.negative);
        positiveButton = (TextView) contentView.findViewById(R.id.positive);
        // Both buttons share clickListener, which createListeners must have built before this
        // runs.
        negativeButton.setOnClickListener(clickListener);
        positiveButton.setOnClickListener(clickListener);
    }
    
    public void focusInput() {
    	// Makes the box focusable and gives it focus, but does not open the soft keyboard itself.
    	inputEdit.setFocusable(true);
    	inputEdit.setFocusableInTouchMode(true);
    	inputEdit.requestFocus();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_jsprompt;
    }

}
