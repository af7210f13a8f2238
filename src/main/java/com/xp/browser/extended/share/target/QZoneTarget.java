/*
 * Sends content to QZone through ShareSDK. configure runs from ShareTarget's constructor, creates
 * new params, fetches the QZone platform and lets bindPlatform fill the params and attach the
 * result listener.
 */
package com.xp.browser.extended.share.target;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;

import com.xp.browser.extended.share.ShareContent;

/**
 * 空间
 * 
 * 
 */
public class QZoneTarget extends ShareTarget {
	public QZoneTarget(ShareContent content) {
		super(content);
	}

	@Override
	protected void configure() {
		this.params = new Platform.ShareParams();
		this.platform = ShareSDK.getPlatform(QZone.NAME); // QQ空间
		bindPlatform(this.params, this.platform, this.content);
	}

}
