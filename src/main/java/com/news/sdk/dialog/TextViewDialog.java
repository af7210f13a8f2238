/*
 * A confirmation dialog with a title, a message and negative and positive text buttons, built from
 * the dialog_textview layout. The base dialog supplies mContentView, mDialog, mContext and the two
 * listener fields. initView looks up the views that every setter and theme helper writes to, so
 * those calls only work after it. A tap on either button forwards to that button's listener and
 * then dismisses the dialog. changeTheme runs the base theming first, then sets backgrounds and
 * text colours.
 */
package com.news.sdk.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.news.sdk.R;

public class TextViewDialog extends LYBaseDialog {
    private TextView mTitle;
    private TextView mMessage;
    private TextView mNegative;
    private TextView mPositive;

    protected View mTopViewDivider;
    protected View mBottomDivider;
    /**
     * A single listener shared by both buttons. initClickListener builds it and initView attaches
     * it, so initClickListener must run first or both buttons get a null listener.
     */
    private View.OnClickListener mClickListener;

    public TextViewDialog(Context context) {
        super(context);
    }

    @Override
    public void setTitle(int strId) {
        // The setters dereference views that initView assigns; calling one before initView throws
        // NullPointerException.
        mTitle.setText(strId);
    }

    public void setTitle(String tle) {
        mTitle.setText(tle);
    }

    public void setMessage(int strId) {
        mMessage.setText(strId);
    }

    public void setMessageAlignLeft(){
        // This replaces the gravity set in the layout rather than adding to it.
        mMessage.setGravity(Gravity.LEFT);
    }

    public void setMessage(String msg) {
        mMessage.setText(msg);
    }

    public void setNegativeButton(int strId, LYDialogListener negativeListener) {
        mNegative.setText(strId);
        // The listener is stored here and read at tap time, so it can be set or replaced at any
        // point before the tap. With null, the tap only dismisses the dialog.
        mLYNegativeListener = negativeListener;
    }

    public void setPositiveButton(int strId, LYDialogListener positiveListener) {
        mPositive.setText(strId);
        mLYPositiveListener = positiveListener;
    }

    @Override
    public void initClickListener() {
        mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Because one listener serves both buttons, the view id picks which callback runs.
                int btnId = view.getId();
                if (btnId == R.id.negative) { // 取消
                    if (mLYNegativeListener != null) {
                        mLYNegativeListener.onClick(view);
                    }
                } else if (btnId == R.id.positive) {
                    if (mLYPositiveListener != null) {
                        mLYPositiveListener.onClick(view);
                    }
                }
                // This runs after either button's callback, even when that callback is null, so no
                // listener can keep the dialog open.
                mDialog.dismiss();
            }
        };
    }

    @Override
    public void initView() {
        mTopViewDivider = mContentView.findViewById(R.id.dialog_title_divider);
        mTitle = (TextView) mContentView.findViewById(R.id.dialog_title);
        mMessage = (TextView) mContentView.findViewById(R.id.message_confirm);

        mNegative = (TextView) mContentView.findViewById(R.id.negative);
        mPositive = (TextView) mContentView.findViewById(R.id.positive);

        mBottomDivider = mContentView.findViewById(R.id.dialog_bottom_divider );

        mNegative.setOnClickListener(mClickListener);
        mPositive.setOnClickListener(mClickListener);
    }

    @Override
    public int inflate() {
        // The layout must contain every id that initView looks up, or the later calls on those
        // views fail.
        return R.layout.dialog_textview;
    }

    @Override
    public void changeTheme() {
        // The four helpers that follow touch views from initView, so changeTheme is only valid
        // once the views exist.
        super.changeTheme();
        changeBgTheme();
        changeBtnTheme();
        changeDividerTheme();
        changeTextTheme();
    }

    private void changeBgTheme(){
        int titleBg = R.color.dialog_title_bgcolor;
        int messageBg = R.color.white;
        // Both branches choose the same ids, so night mode currently looks identical. A separate
        // night look would go inside the if-branch here and in the helpers below.
        if (isNightModeOn()){
            titleBg = R.color.dialog_title_bgcolor;
            messageBg = R.color.white;
        }
        mTitle.setBackgroundResource(titleBg);
        mMessage.setBackgroundResource(messageBg);
    }

    private void changeBtnTheme(){
        int btnBg = R.drawable.dialog_btn_bg_selector;
        if (isNightModeOn()){
            btnBg = R.drawable.dialog_btn_bg_selector;
        }

        mNegative.setBackgroundResource(btnBg);
        mPositive.setBackgroundResource(btnBg);
    }

    private void changeDividerTheme(){
        int dividerBg = R.color.dialog_divider;
        if (isNightModeOn()){
            dividerBg = R.color.dialog_divider;
        }
        mTopViewDivider.setBackgroundResource(dividerBg);
        mBottomDivider.setBackgroundResource(dividerBg);
    }

    private void changeTextTheme(){
        int titleTxtColor = getResColorById(R.color.content_textcolor);
        int messageTxtColor = getResColorById(R.color.content_textcolor);
        int positiveTxtColor = getResColorById(R.color.text_press);
        if (isNightModeOn()){
            titleTxtColor = getResColorById(R.color.content_textcolor);
            messageTxtColor = getResColorById(R.color.content_textcolor);
            positiveTxtColor = getResColorById(R.color.text_press);
        }

        mTitle.setTextColor(titleTxtColor);
        mMessage.setTextColor(messageTxtColor);
        // The negative button reuses the title colour; only the positive button gets text_press.
        mNegative.setTextColor(titleTxtColor);
        mPositive.setTextColor(positiveTxtColor);
    }

    private int getResColorById(int id){
        return mContext.getResources().getColor(id);
    }

    private Drawable getResDrawableById(int id){
        return mContext.getResources().getDrawable(id);
    }
}
