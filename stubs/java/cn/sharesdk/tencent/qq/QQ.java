/* Stand-in for the Mob ShareSDK (not served by any registry): the platform name only. */
package cn.sharesdk.tencent.qq;

public class QQ {

    public static final String NAME = "QQ";

    private QQ() {
    }
}
