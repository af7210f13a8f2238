/*
 * Sends content to WeChat Moments through ShareSDK. configure runs during ShareTarget
 * construction, creating new params, fetching the Moments platform and passing both to
 * bindPlatform for filling and listening.
 */
package com.xp.browser.extended.share.target;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.xp.browser.extended.share.ShareContent;

public class WechatMomentsTarget extends ShareTarget {
	public WechatMomentsTarget(ShareContent content) {
		super(content);
	}

	@Override
	protected void configure() {
		this.params = new Platform.ShareParams();
		this.platform = ShareSDK.getPlatform(WechatMoments.NAME);// 微信朋友圈
		bindPlatform(this.params, this.platform, this.content);
	}
}
