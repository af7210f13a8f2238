/* Stand-in for the Alibaba Baichuan feedback SDK (not served by any registry): only the members this
 * app calls. There is no feedback service: nothing is initialised, and opening feedback only shows a
 * short notice saying so instead of the feedback screen. */
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import java.util.Map;

public class FeedbackAPI {

    /** What opening feedback shows, as there is no feedback screen. */
    public static final String NO_SERVICE = "no feedback service";

    private FeedbackAPI() {
    }

    public static void initAnnoy(Application application, String appKey) {
    }

    public static void setUICustomInfo(Map<String, String> info) {
    }

    public static void openFeedbackActivity(Context context) {
        Toast.makeText(context, NO_SERVICE, Toast.LENGTH_SHORT).show();
    }
}
