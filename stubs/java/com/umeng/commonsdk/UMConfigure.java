/* Stand-in for the Umeng common SDK (not served by any registry): only the members this app calls; it does nothing. */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {
    }

    public static void init(Context context, String appKey, String channel, int deviceType,
            String pushSecret) {
    }

    public static void setLogEnabled(boolean enabled) {
    }
}
