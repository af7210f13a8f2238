/* Stand-in for the Mob ShareSDK (not served by any registry): the platform name only. */
package cn.sharesdk.tencent.qzone;

public class QZone {

    public static final String NAME = "QZone";

    private QZone() {
    }
}
