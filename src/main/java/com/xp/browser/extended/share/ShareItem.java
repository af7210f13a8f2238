package com.xp.browser.extended.share;

import android.graphics.drawable.Drawable;

/**
 * 分享项
 * 
 */
public class ShareItem {
	/**
	 * Position in the share_item_sort array. It equals the array length when no tag matched, and
	 * stays 0 for built-in entries.
	 */
	private int index;// 排序索引
	private String packageName;// 包名
	private String activityName;// 活动名
	private Drawable icon;// 图标
	private String label;// 名称
	private AcitonType action;// 动作
	private ShareManager.ShareAppName appName;

	/**
	 * 获取活动名
	 * 
	 * @return
	 */
	public String getActivityName() {
		return activityName;
	}

	/**
	 * 获取索引
	 * 
	 * @return
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * 设置索引
	 * 
	 * @param index
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * 设置活动名
	 * 
	 * @param activityName
	 */
	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	/**
	 * 获取包名
	 * 
	 * @return
	 */
	public String getPackageName() {
		return packageName;
	}

	/**
	 * 设置包名
	 * 
	 * @param packageName
	 */
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * 获取图标
	 * 
	 * @return
	 */
	public Drawable getIcon() {
		return icon;
	}

	/**
	 * 设置图标
	 * 
	 * @param icon
	 */
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	/**
	 * 获取名称
	 * 
	 * @return
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * 设置名称
	 * 
	 * @param label
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	public AcitonType getAction() {
		return action;
	}

	public void setAction(AcitonType action) {
		this.action = action;
	}

	/**
	 * @return the appName
	 */
	public ShareManager.ShareAppName getAppName() {
		return appName;
	}

	/**
	 * @param appName
	 *            the appName to set
	 */
	public void setAppName(ShareManager.ShareAppName appName) {
		this.appName = appName;
	}

}
