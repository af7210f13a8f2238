/* Stand-in for the Alibaba Baichuan feedback SDK (not served by any registry): only the members this
 * app calls. There is no feedback service: nothing is initialised and no screen opens. */
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.content.Context;

import java.util.Map;

public class FeedbackAPI {

    private FeedbackAPI() {
    }

    public static void initAnnoy(Application application, String appKey) {
    }

    public static void setUICustomInfo(Map<String, String> info) {
    }

    public static void openFeedbackActivity(Context context) {
    }
}
