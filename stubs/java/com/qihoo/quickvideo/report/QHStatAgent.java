/* Stand-in for the 360 quick-video stats SDK (not served by any registry): only the members this app calls; it does nothing. */
package com.qihoo.quickvideo.report;

import android.content.Context;

public class QHStatAgent {

    private QHStatAgent() {
    }

    public static void d(Context context, String pageId) {
    }
}
