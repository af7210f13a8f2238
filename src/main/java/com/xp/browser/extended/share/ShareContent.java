package com.xp.browser.extended.share;

import java.io.File;

/**
 * 分享内容
 * 
 */
public class ShareContent {
	private String url;
	private String title;
	private String text;
	private String imagePath;// 图片路径
	private File file;// 分享文件
	private int shareType;// 分享类型(文本或者图片)
	/**
	 * Public field with no accessors. It is set directly and fillParams does not read it.
	 */
	public com.xp.browser.extended.share.ShareManager.ShareAppName appName;

	/**
	 * @return the shareType
	 */
	public int getShareType() {
		return shareType;
	}

	/**
	 * @param shareType
	 *            the shareType to set
	 */
	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url
	 *            the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}

	/**
	 * @param text
	 *            the text to set
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * @return the imagePath
	 */
	public String getImagePath() {
		return imagePath;
	}

	/**
	 * @param imagePath
	 *            the imagePath to set
	 */
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	/**
	 * @return the file
	 */
	public File getFile() {
		return file;
	}

	/**
	 * @param file
	 *            the file to set
	 */
	public void setFile(File file) {
		this.file = file;
	}

}
