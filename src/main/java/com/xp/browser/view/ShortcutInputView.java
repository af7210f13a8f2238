/*
 * Row of quick-insert buttons and a paste button shown with the URL input. A tap on a shortcut
 * button inserts that button's own text, and a paste inserts the first clipboard item, both
 * through the TopViewController that SearchManager currently holds. The paste button's enabled
 * state changes only when updatePasteState is called, and applyTheme restyles every button for day
 * or night mode.
 */
package com.xp.browser.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xp.browser.R;
import com.xp.browser.controller.SearchManager;
import com.xp.browser.controller.ThemeManager;

/**
 * <p>
 *   输入框快速输入的视图
 */

public class ShortcutInputView extends LinearLayout {

    /**
     * Fetched once in init; may be null, in which case clipboard text is treated as empty.
     */
    private ClipboardManager clipboardManager;
    private TextView pasteButton;
    /**
     * Container of the text buttons; also the view whose children bindItemClicks and applyTheme
     * loop over.
     */
    private LinearLayout inputItemParent;
    private Context mContext;

    public ShortcutInputView(Context context) {
        super(context);

        init(context);
    }

    public ShortcutInputView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public ShortcutInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }


    private void init(Context context) {
        this.mContext = context;
        clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // Inflated straight into this view, so the returned view is this layout and the ids are
        // found among its children.
        View parent = LayoutInflater.from(this.mContext).inflate(R.layout.shortcut_input_view_layout, this);
        inputItemParent = (LinearLayout) parent.findViewById(R.id.text_item_parent);
        bindItemClicks(inputItemParent);
        bindPasteButton(inputItemParent);
    }
    /**
     * Every child except the last is cast to TextView and gets the shared listener; the paste
     * button is wired separately by id.
     */
    private void bindItemClicks(View view) {
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.text_item_parent);
        int count = linearLayout.getChildCount() - 1;
        for(int i = 0;i < count;i++){
            TextView textView = (TextView) linearLayout.getChildAt(i);
            textView.setOnClickListener(itemClickListener);
        }
    }

    private void bindPasteButton(View view) {
        pasteButton = (TextView) view.findViewById(R.id.shortcut_paste);
        pasteButton.setOnClickListener(itemClickListener);
    }

    /**
     * Enables paste only when the clipboard holds non-empty text; callers must invoke this to
     * refresh it.
     */
    public void updatePasteState() {
        pasteButton.setEnabled(hasClipboardText());
    }

    /**
     * Shortcut ids insert their own label; the paste id inserts clipboard text; other ids are
     * ignored.
     */
    private View.OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.shortcut_com:
                case R.id.shortcut_cn:
                case R.id.shortcut_www:
                case R.id.shortcut_point:
                case R.id.shortcut_slash:
                    onShortcutClick(v);
                    break;
                case R.id.shortcut_paste:
                    pasteFromClipboard();
                    break;
            }
        }
    };

    private void onShortcutClick(View v) {
        TextView textView = (TextView) v;
        insertText(textView.getText().toString());
    }

    private void insertText(String text) {
        // Nothing happens when SearchManager has no top view.
        TopViewController controller = getCurrentTopView();
        if (controller != null)
            controller.setShortcutText(text);
    }

    private TopViewController getCurrentTopView() {
        return (TopViewController) SearchManager.getInstance().getTopView();
    }
	private void pasteFromClipboard() {
		String text = getTextFromClipboard();
        if (TextUtils.isEmpty(text))
            return;
		insertText(text);
	}

	/**
	 * Returns "" when there is no clipboard manager, no primary clip, or when reading the first
	 * item throws, for example a clip item whose text is null.
	 */
	private String getTextFromClipboard(){
		if (clipboardManager == null)
			return "";
		try {
			if (clipboardManager.hasPrimaryClip())
				return clipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
    private boolean hasClipboardText() {
        return !TextUtils.isEmpty(getTextFromClipboard());
    }


    /**
     * Day values are set first and replaced as a group in night mode, so buttons, paste button and
     * background always share one theme.
     */
    public void applyTheme() {
        int textColor = getColorRes(R.color.choose_dialot_bg);
        int textBackGroundDrawable = R.drawable.shortcut_input_text_bg_selector;
        int viewBackGroundResId =  R.color.shortcut_input_view_bg;
		Drawable pasteIcon= getDrawableRes(R.color.setting_item_divider);

        if (isNightMode()) {
            textColor = getColorRes(R.color.content_text_color_dark);
            textBackGroundDrawable = R.drawable.app_bar_selector_dark;
            viewBackGroundResId = R.color.nomal_page_btn_nomal_dark;
            pasteIcon = getDrawableRes(R.color.listview_divider_dark);
        }
        LinearLayout linearLayout = (LinearLayout) inputItemParent.findViewById(R.id.text_item_parent);
        // Same children as bindItemClicks: all but the last.
        int count = linearLayout.getChildCount() - 1;
        for(int i = 0;i < count;i++){
            TextView textView = (TextView) linearLayout.getChildAt(i);
            textView.setTextColor(textColor);
            textView.setBackgroundResource(textBackGroundDrawable);
        }
        pasteButton.setBackgroundResource(textBackGroundDrawable);
        pasteButton.setTextColor(textColor);
        inputItemParent.setBackgroundResource(viewBackGroundResId);
    }

    private boolean isNightMode() {
		return ThemeManager.getInstance().isNightMode();
    }

    private int getColorRes(int colorId) {
        return mContext.getResources().getColor(colorId);
    }

    private Drawable getDrawableRes(int resId) {
        return mContext.getResources().getDrawable(resId);
    }
}
