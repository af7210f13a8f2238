/* Stand-in for the yuyh image selector's entry point (not served by any registry):
 * only the members this app calls. There is no picker screen: a request starts nothing, so no
 * result comes back. */
package com.yuyh.library.imgsel;

import android.app.Activity;

import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISListConfig;

public class ISNav {

    private static final ISNav INSTANCE = new ISNav();

    private ISNav() {
    }

    public static ISNav getInstance() {
        return INSTANCE;
    }

    /** Sets the loader the picker would show images with. */
    public void init(ImageLoader imageLoader) {
    }

    /** Would open the picker for a result with requestCode. */
    public void toListActivity(Activity activity, ISListConfig config, int requestCode) {
    }
}
