/* Stand-in for the Mob ShareSDK (not served by any registry): the platform name only. */
package cn.sharesdk.wechat.moments;

public class WechatMoments {

    public static final String NAME = "WechatMoments";

    private WechatMoments() {
    }
}
