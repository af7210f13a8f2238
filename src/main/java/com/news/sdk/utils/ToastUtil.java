/*
 * Shows a short toast on the host application context, and does nothing before that context
 * exists.
 */
package com.news.sdk.utils;

import android.widget.Toast;

import com.news.sdk.BaseApplication;

public class ToastUtil {

    public static void makeTextShort(String text) {
        if (BaseApplication.getInstance() != null) {
            Toast.makeText(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
