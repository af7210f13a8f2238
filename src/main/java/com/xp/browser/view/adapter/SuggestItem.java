/*
 * Base type for one kind of suggestion row, holding view, context and action listener fields for
 * subclasses. Every method here is an empty default and createSuggestView returns null, so a
 * subclass has to override whatever it relies on.
 */
package com.xp.browser.view.adapter;

import android.content.Context;
import android.view.View;

import com.xp.browser.controller.ThemeListener;
import com.xp.browser.model.data.SuggestBean;

public abstract class SuggestItem implements ThemeListener {
	protected View view;
	protected Context context;
	protected SuggestionAdapter.OnSuggestActionListener listener;
	
	/**
	 * 创建Suggestion的视图
	 */
	public SuggestItem createSuggestView(Context context, View parent) {
		return null;
	}
	/**
	 * 绑定数据
	 */
	public void bindSuggest(SuggestBean item) {
	}
	/**
	 * 设置选中的表目
	 */
	public void setSelectedIndex(int index) {
	}
	/**
	 * 绑定视图
	 * */
    public void bindView(View view) {
	}
    
	/**
	 * 设置回调
	 */
	public void setOnDismissListener(Callback callback) {
	}
	
	/**
	 * 设置监听器
	 */
	public void setActionListener(SuggestionAdapter.OnSuggestActionListener listener) {
	}
	
	/**
	 * Single-method callback type taken by setOnDismissListener.
	 */
	public static interface Callback {
		public void onAction();
	}
}
