/*
 * Sends content to Sina Weibo through ShareSDK. configure, called from ShareTarget's constructor,
 * creates new params, fetches the Weibo platform and lets bindPlatform fill the params and attach
 * the listener.
 */
package com.xp.browser.extended.share.target;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.xp.browser.extended.share.ShareContent;

public class SinaWeiboTarget extends ShareTarget {

	public SinaWeiboTarget(ShareContent content) {
		super(content);
	}

	@Override
	protected void configure() {
		this.params = new Platform.ShareParams();
		this.platform = ShareSDK.getPlatform(SinaWeibo.NAME); // 新浪微博
		bindPlatform(this.params, this.platform, this.content);

	}

}
