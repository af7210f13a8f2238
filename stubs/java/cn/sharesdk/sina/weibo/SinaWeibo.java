/* Stand-in for the Mob ShareSDK (not served by any registry): the platform name only. */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {

    public static final String NAME = "SinaWeibo";

    private SinaWeibo() {
    }
}
