/*
 * Form text field for file names that limits length, marks blank or emoji input with an error, and
 * checks addresses in URI fields. addValidationWatcher installs the 60-char filter and a text
 * watcher. Until it is called, neither check runs and getMaxNumHint returns null. The filter and
 * watcher report problems through setError, and isValid reads that error back, so a prompt left by
 * either one makes the field invalid until it is cleared.
 */
package com.xp.browser.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Patterns;

import com.andreabaccega.widget.FormEditText;
import com.xp.browser.R;
import com.xp.browser.utils.FormatUtils;

import java.util.regex.Pattern;

public class LYValidatorEditText extends FormEditText {

	/**
	 * Counted in UTF-16 chars by MaxLengthFilter.
	 */
	private static final int MAX_FILE_NAME_LENGTH = 60;
	
	Pattern emojiPattern  = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
	
	private Context context;
	private MaxLengthFilter lengthFilter;
	private String invalidCharPrompt;
	private String emptyNamePrompt;
	
	public LYValidatorEditText(Context context){
		super(context);
		bindContext(context);
	}
	public LYValidatorEditText(Context context, AttributeSet attrs,int defStyle){
		super(context,attrs,defStyle);
		bindContext(context);
	}
	public LYValidatorEditText(Context context, AttributeSet attrs){
		super(context,attrs);
		bindContext(context);
	}
	
	private void bindContext(Context context){
		this.context = context;
		// Both prompts are loaded once here, so they follow the locale at creation time.
		invalidCharPrompt = context.getString(R.string.error_invalid_character);
		emptyNamePrompt = this.context.getString(R.string.please_input_file_name);
	}
	
	public void addValidationWatcher(){
		setupLengthFilter();
		
		addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Blank text wins over emoji: whitespace-only text shows the empty-name prompt.
				// Only the inserted range start to start+count is scanned, so the next edit
				// without an emoji clears the error.
				if(s == null || s.length() == 0 || FormatUtils.isBlank(s.toString())){
					setError(emptyNamePrompt);
				} else if (!TextUtils.isEmpty(s)
                        && containsEmoji(s.subSequence(start, start + count).toString())) {
                    showError(invalidCharPrompt);
                } else {
                    setError(null);
                }
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}
	
	public void setSelection(){
		Editable etext = getText();
		// Moves the cursor to the end of the current text.
		Selection.setSelection(etext, etext.length());
	}
	
	public String getMaxNumHint() {
		String result = null;
		if (lengthFilter != null) {
			result = lengthFilter.lengthPrompt;
		}
		return result;
	}
	
	/**
	 * 
	 * @param s
	 * @return true:包含emoji
	 */
	private boolean containsEmoji(String s) {
		if (TextUtils.isEmpty(s)) {
            return false;
        }
		
		java.util.regex.Matcher emojiMatcher = emojiPattern.matcher(s);
		return emojiMatcher.find();
	}
	
	/**
	 * Valid while the text is not blank and no error is shown. An address field (input type
	 * textUri) must hold a web address; it shows its error otherwise.
	 */
	public boolean isValid() {
		String text = getText().toString();
		// Masking out the variation bits lets the check match textUri whatever the class and flag
		// bits are.
		if ((getInputType() & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_URI) {
			// A match clears any earlier error, including a length or emoji prompt.
			setError(Patterns.WEB_URL.matcher(text.trim()).matches() ? null : context.getString(R.string.error_invalid_url));
		}
		return !FormatUtils.isBlank(text) && getError() == null;
	}

	public void showError(String error) {
		setError(error);
	}
	
	private void setupLengthFilter() {
		lengthFilter = new MaxLengthFilter(MAX_FILE_NAME_LENGTH);
		InputFilter[] filters = new InputFilter[] { lengthFilter };
		// setFilters replaces every filter set earlier, such as one from a maxLength attribute.
		this.setFilters(filters);
	}
	
	private class MaxLengthFilter implements InputFilter {

		private int maxLength;
		
		private String lengthPrompt;
		
		public MaxLengthFilter(int len) {
			maxLength = len;
			lengthPrompt = context.getString(R.string.filename_maximum_prompt);
		}
		
		/**
		 * remain is the room left once the replaced range is removed; null keeps the input
		 * unchanged and "" drops it. Lengths are UTF-16 chars, so one emoji counts as two.
		 * Example: max 60, 58 chars present, 5 pasted: remain is 2, the first 2 are kept and the
		 * prompt is shown as the field's error.
		 */
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			int sourceLen = end - start;//根据光标位置可以判断取出或添加的内容长度
			// Length the text will have once the replaced range dstart to dend is removed.
			int destLen = dest.length() - (dend - dstart);
			int remain = maxLength - destLen;
			
			// The field is already full, so the prompt is shown and nothing is inserted.
			if (remain <= 0) {
				setError(lengthPrompt);
				return "";
			} else if (remain >= sourceLen) {
				return null;
			} else {
				int pos = remain + start;
				// Keeping a high surrogate without its pair would split a char, so one char fewer
				// is kept. Example: remain 1 and the source starts with an emoji, so pos goes from
				// 1 to 0, equals start, and "" is returned.
				char lastChar = source.charAt(pos - 1);
				if (Character.isHighSurrogate(lastChar))
                    if (--pos == start) {
                    	setError(lengthPrompt);
                        return "";
                    }
				
				setError(lengthPrompt);
				return source.subSequence(start, pos);
			}
		}
		
	}
}
