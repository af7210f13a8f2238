/*
 * Pairs a display title with an integer font size value, read and written through plain accessors.
 */
package com.hp.news.sdk.bean;

public class FontSizeBean {
	private String mTitle;
	private int mValue;
	public int getValue() {
		return mValue;
	}
	public void setValue(int mValue) {
		this.mValue = mValue;
	}
	public String getTitle() {
		return mTitle;
	}
	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}
	
}
