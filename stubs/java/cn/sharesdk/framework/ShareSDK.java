/* Stand-in for the Mob ShareSDK (not served by any registry): only the members this app calls.
 * There is no share service; see Platform. */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    private ShareSDK() {
    }

    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
