/* Stand-in for the Mob ShareSDK (not served by any registry): the platform name only. */
package cn.sharesdk.wechat.friends;

public class Wechat {

    public static final String NAME = "Wechat";

    private Wechat() {
    }
}
