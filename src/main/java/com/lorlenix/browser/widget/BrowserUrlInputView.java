/*
 * Provides the browser address-bar input on top of UrlInputView. setPromptView attaches a
 * SuggestAdapter and its drop-down, and suggestion clicks come back through suggestListener2,
 * which fills in the input and reports an event for each suggestion type. performSearch handles
 * text it judges navigable by saving history when it is a URL, converting it with
 * UrlUtils.toTargetUrl, asking BrowserController to load it, and hiding the suggestions. Operation
 * status is passed straight to the AppConfig singleton.
 */
package com.lorlenix.browser.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.lorlenix.browser.controller.AppConfig;
import com.lorlenix.browser.controller.BrowserController;
import com.lorlenix.browser.model.EOperationStatus;
import com.lorlenix.browser.model.data.SuggestBean;
import com.lorlenix.browser.utils.EventTracker;
import com.lorlenix.browser.utils.UrlUtils;
import com.lorlenix.browser.view.DropDownView;
import com.lorlenix.browser.view.adapter.SuggestAdapter;

/**
 * 浏览器地址栏输入框
 */
public class BrowserUrlInputView extends UrlInputView {
	/**
	 * Kept from the constructor because setPromptView builds its SuggestAdapter with it.
	 */
	private Context context;
	private DropDownView promptView;

	/**
	 * @param context
	 *            上下文
	 * @param attrs
	 *            一组属性
	 * @param defStyle
	 *            样式属性
	 */
	public BrowserUrlInputView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * @param context
	 *            上下文
	 * @param attrs
	 *            一组属性
	 */
	public BrowserUrlInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * @param context
	 *            上下文
	 */
	public BrowserUrlInputView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
	}

	/**
	 * 设置建议提示view
	 * 
	 * @param promptView
	 *            建议提示view
	 */
	public void setPromptView(DropDownView promptView) {
		super.bindSuggestAdapter(new SuggestAdapter(
				context), promptView);
		// onHistoryTopVisibilityChanged uses this field without a null check, so setPromptView
		// must run before that callback fires.
		this.promptView = promptView;
		adapter.setOnSuggestListener(suggestListener2);
		setOperationImgLevel(null);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.lorlenix.browser.widget.UrlInputView#onSuggestSelected(com.lorlenix
	 * .browser.model.data.SuggestBean)
	 */
	@Override
	protected void onSuggestSelected(SuggestBean suggest) {
		handleSuggest(suggest);
	}

	/**
	 * 上报
	 * 
	 * @param bean
	 *            SuggestBean
	 */
	private void getUrl(SuggestBean bean) {
		// A null type, or any type other than the three cases below, sends no event.
		SuggestBean.SuggestType suggestType = bean.getType();
		if (suggestType != null) {
			switch (suggestType) {
			case TYPE_RECOMMEND_URL:
				EventTracker.onEvent("search_recommendsites", "1");
				break;
			case TYPE_SEARCH_HISTORY:
				EventTracker.onEvent("search_history", "1");
				break;
			case TYPE_KEY_WORD:
				EventTracker.onEvent("search_match", "1");
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean performSearch(String url, boolean isUrl) {
		// True only when shouldNavigate accepts the text; false tells the caller nothing was
		// loaded.
		boolean shoulNavigate = false;
		//判断是否为Url
		if (shouldNavigate(url)) {
			shoulNavigate = true;
			// Only URL input is saved to history.
			if (isUrl) {
				//保存搜索记录
				saveHistory(url);
			}
			String targetUrl = UrlUtils.toTargetUrl(url);
			// An empty target skips loading, but the suggestions are still hidden and the method
			// still returns true.
			if (!TextUtils.isEmpty(targetUrl)) {
				//执行加载请求
				BrowserController.getInstance().loadUrl(targetUrl);
			}
			//隐藏建议提示信息
			BrowserController.getInstance().getUiController().hideSuggestions();
		}
		return shoulNavigate;
	}

	/**
	 * 执行搜索
	 * 
	 * @param fromGo
	 *            是否从Go搜索
	 * @return true=搜索；false=未搜索
	 */
	@Override
	public boolean searchFromInput(boolean fromGo) {
		return super.searchFromInput(fromGo);
	}

	/**
	 * 搜索点击
	 * 
	 * @param fromGo
	 *            是否从Go搜索
	 * @return true=搜索；false=未搜索
	 */
	@Override
	protected boolean searchClicked(boolean fromGo) {
		return super.searchClicked(fromGo);
	}

	@Override
	protected void setOperationStatus(EOperationStatus status) {
		// The status is not kept on the view; it is stored in AppConfig, where other readers of
		// that singleton see it.
		AppConfig.getInstance().setOperationStatus(status);
	}

	/**
	 * Handed out through getUrlInputViewCallBack so other code can push text (which updates the
	 * operation icon), read the current text, or re-filter suggestions.
	 */
	private InputCallback urlInputCallBack = new InputCallback() {
		@Override
		public void setInputText2(String text) {
			setOperationImgLevel(text);
		}

		@Override
		public String getInputText() {
			return getText().toString();
		}

		@Override
		public void onTextConfirmed(String text) {
			// Runs the view's filter on the confirmed text, which refreshes the suggestions for
			// it.
			getFilter().filter(text);
		}
	};

	/**
	 * 获取输入框回调接口
	 * 
	 * @return InputCallback
	 */
	public InputCallback getUrlInputViewCallBack() {
		return urlInputCallBack;
	}

	private SuggestAdapter.OnSuggestListener suggestListener2 = new SuggestAdapter.OnSuggestListener() {
		@Override
		public void onSuggestClick(SuggestBean suggest, int indexPos) {
			if (suggest != null) {
				switch (indexPos) {
				// Null suggestions and clicks at any other index position do nothing in this
				// listener.
				case 4:
					setInputText(suggest);//回填数据
					getUrl(suggest);//上报
					break;
				default:
					break;
				}

			}
		}

		@Override
		public void onHistoryTopVisibilityChanged(boolean isShow) {
			promptView.setSearchHistoryTopVisibility(isShow);
		}

	};


}
