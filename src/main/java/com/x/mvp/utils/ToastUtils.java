package com.x.mvp.utils;

import android.app.Application;
import android.widget.Toast;

import com.x.mvp.BaseApplication2;

public final class ToastUtils {

    private ToastUtils() {
    }

    /**
     * A short toast in the application's context; nothing before the application is set.
     */
    public static void showToast(String message) {
        Application application = BaseApplication2.getApplication();
        if (application != null) {
            Toast.makeText(application, message, Toast.LENGTH_SHORT).show();
        }
    }
}
