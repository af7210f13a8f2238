/*
 * Sends content to QQ through ShareSDK. configure runs during ShareTarget construction: it creates
 * new params, fetches the QQ platform and hands both to bindPlatform to fill in and listen.
 */
package com.xp.browser.extended.share.target;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.xp.browser.extended.share.ShareContent;

/**
 * 腾讯QQ
 * 
 * 
 */
public class QqTarget extends ShareTarget {
	public QqTarget(ShareContent content) {
		super(content);
	}

	@Override
	protected void configure() {
		this.params = new Platform.ShareParams();
		this.platform = ShareSDK.getPlatform(QQ.NAME);
		bindPlatform(this.params, this.platform, this.content);

	}

}
