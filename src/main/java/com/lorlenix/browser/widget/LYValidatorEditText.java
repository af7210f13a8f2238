/*
 * Provides a file-name text field. Once addValidation runs, an InputFilter caps the length at 60
 * chars and a TextWatcher checks every change. Blank text and inserted characters in the emoji
 * pattern's ranges each lead to a message passed to a_4.b. The messages come from string resources
 * loaded by every constructor. Until addValidation is called, no filter or watcher is installed
 * and getMaxNumHint returns null.
 */
package com.lorlenix.browser.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.andreabaccega.widget.FormEditText;
import com.lorlenix.browser.R;
import com.lorlenix.browser.utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 验证输入合法性
 */
public class LYValidatorEditText extends FormEditText {
	private Context context;
	private MaxLengthFilter lengthFilter;

	private String invalidCharMessage;
	private String emptyNameMessage;

	/**
	 * Counts UTF-16 chars, so a surrogate pair uses two of the 60.
	 */
	private final static int MAX_LENGTH = 60;

	/**
	 * Compiled once per view; find succeeds if any single character falls in the two
	 * surrogate-pair ranges or the single-char range.
	 */
	Pattern emojiPattern = Pattern
			.compile(
					"[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
					Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

	/**
	 * @param context
	 *            上下文
	 * @param attrs
	 *            一组属性
	 * @param defStyle
	 *            样式
	 */
	public LYValidatorEditText(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initResources(context);
	}

	/**
	 * @param context
	 *            上下文
	 * @param attrs
	 *            一组属性
	 */
	public LYValidatorEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources(context);
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 *            上下文
	 */
	public LYValidatorEditText(Context context) {
		super(context);
		initResources(context);
	}

	private void initResources(Context context) {
		this.context = context;
		this.invalidCharMessage = context
				.getString(R.string.error_invalid_character);
		this.emptyNameMessage = this.context
				.getString(R.string.please_input_file_name);
	}

	/**
	 * 添加规则验证
	 */
	public void addValidation() {
		setupLengthFilter();
		// Each call adds one more watcher, and setFilters replaces every existing filter,
		// including any length limit set in XML.
		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Whitespace-only text, as judged by StringUtils.isBlank, counts as empty.
				if (s == null || s.length() == 0 || StringUtils.isBlank(s.toString())) {
					a_4.b(emptyNameMessage);
				} else {
					// 不能输入特殊字符
					if (!TextUtils.isEmpty(s)) {
						// Only the span just inserted is checked, so earlier text is not checked
						// again and a pure deletion gives an empty span.
						String curWord = s.subSequence(start, start + count)
								.toString();
						if (containsEmoji(curWord)) {
							showError(invalidCharMessage);
							// Returning here skips the a() call that valid text reaches.
							return;
						}
					}
					a();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 光标移动到文本末尾
	 */
	public void moveCursorToEnd() {
		Editable editable = getText();
		Selection.setSelection(editable, editable.length());
	}

	/**
	 * 获得字符限制提示语
	 * 
	 * @return 限制提示语
	 */
	public String getMaxNumHint() {
		if (lengthFilter != null) {
			// Null until addValidation has created the filter.
			return lengthFilter.maxLengthMessage;
		}
		return null;
	}

	/**
	 * 是否包含表情符号
	 * 
	 * @param source
	 *            输入字符串
	 * @return 是否含有表情符号
	 */
	private boolean containsEmoji(String source) {
		if (TextUtils.isEmpty(source)) {
			return false;
		}
		Matcher emojiMatcher = emojiPattern.matcher(source);
		if (emojiMatcher.find()) {
			return true;
		}
		return false;
	}

	/**
	 * 显示错误信息
	 * 
	 * @param errorMessage
	 *            错误信息
	 */
	public void showError(String errorMessage) {
		a_4.b(errorMessage);
	}

	private void setupLengthFilter() {
		lengthFilter = new MaxLengthFilter(MAX_LENGTH);
		setFilters(new InputFilter[] { lengthFilter });
	}

	/**
	 * 输入框文本长度限制
	 */
	private class MaxLengthFilter implements InputFilter {
		private int maxLength;
		private String maxLengthMessage;

		/**
		 * 限制文本长度
		 * 
		 * @param max
		 *            最大值
		 */
		public MaxLengthFilter(int max) {
			this.maxLength = max;
			this.maxLengthMessage = context
					.getString(R.string.filename_maximum_prompt);
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			// Finds the room left once dest[dstart, dend) is replaced. With max 60, a 58-char dest
			// and no selection, pasting 5 chars gives keep = 2, so only the first 2 are inserted
			// and the message is shown.
			int keep = maxLength - (dest.length() - (dend - dstart));
			if (keep <= 0) {
				a_4.b(maxLengthMessage);
				return "";
			} else if (keep >= end - start) {
				// Null tells the framework to accept the source unchanged.
				return null; // keep original
			} else {
				keep += start;
				// cut last char on some surrogate pair chars
				if (Character.isHighSurrogate(source.charAt(keep - 1)))
					--keep;
				// When trimming leaves nothing, nothing is inserted, but the limit message is
				// still shown.
				if (keep == start) {
					a_4.b(maxLengthMessage);
					return "";
				} else {
					a_4.b(maxLengthMessage);
					return source.subSequence(start, keep);
				}
			}
		}
	}
}
