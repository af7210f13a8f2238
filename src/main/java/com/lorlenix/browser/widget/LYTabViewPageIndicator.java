package com.lorlenix.browser.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.viewpagerindicator.UnderlinePageIndicator;

/**
 * 胶囊指示器
 */
public class LYTabViewPageIndicator extends UnderlinePageIndicator {

	/**
	 * 
	 * @param context 上下文
	 */
	public LYTabViewPageIndicator(Context context) {
		// Every constructor only forwards to UnderlinePageIndicator; drawing and paging behaviour
		// are inherited unchanged.
		super(context);
	}
	
	/**
	 * @param context 上下文
	 * @param attrs 一组属性
	 */
	public LYTabViewPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * @param context 上下文
	 * @param attrs 一组属性
	 * @param defStyle 样式
	 */
	public LYTabViewPageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	} 

}
