/*
 * Sends content to a WeChat contact through ShareSDK. configure, called from ShareTarget's
 * constructor, creates new params, fetches the WeChat platform and lets bindPlatform fill the
 * params and attach the listener.
 */
package com.xp.browser.extended.share.target;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.xp.browser.extended.share.ShareContent;

/**
 * 微信好友
 * 
 * 
 */
public class WechatTarget extends ShareTarget {

	public WechatTarget(ShareContent content) {
		super(content);
	}

	@Override
	protected void configure() {
		this.params = new Platform.ShareParams();
		this.platform = ShareSDK.getPlatform(Wechat.NAME);// 微信
		bindPlatform(this.params, this.platform, this.content);
	}
}
