/* Stand-in for the yuyh image selector's entry point (obfuscated name; not served by any registry):
 * only the members this app calls. There is no picker screen: a request starts nothing, so no
 * result comes back. */
package com.yuyh.library.imgsel;

import android.app.Activity;

import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISListConfig;

public class b_2 {

    private static final b_2 INSTANCE = new b_2();

    private b_2() {
    }

    public static b_2 a() {
        return INSTANCE;
    }

    /** Sets the loader the picker would show images with. */
    public void a(ImageLoader imageLoader) {
    }

    /** Would open the picker for a result with requestCode. */
    public void a(Activity activity, ISListConfig config, int requestCode) {
    }
}
