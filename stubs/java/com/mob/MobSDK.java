/* Stand-in for the Mob SDK core (not served by any registry): only the members this app calls; it does nothing. */
package com.mob;

import android.content.Context;

public class MobSDK {

    private MobSDK() {
    }

    public static void init(Context context) {
    }
}
