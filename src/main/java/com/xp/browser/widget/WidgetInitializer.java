package com.xp.browser.widget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;

import com.xp.browser.utils.LogUtils;

import java.util.List;

/**
 * Brings the app's home-screen widgets up to date once the app has started: every widget
 * provider of this package that has widgets placed gets an update broadcast with their ids.
 */
public class WidgetInitializer {
    private static final String TAG = "WidgetInitializer";

    private WidgetInitializer() {
    }

    public static void init(Application application) {
        AppWidgetManager manager = AppWidgetManager.getInstance(application);
        if (manager == null) {
            return;
        }
        List<AppWidgetProviderInfo> providers = manager.getInstalledProviders();
        if (providers == null) {
            return;
        }
        for (AppWidgetProviderInfo info : providers) {
            if (info.provider == null || !application.getPackageName().equals(info.provider.getPackageName())) {
                continue;
            }
            int[] ids = manager.getAppWidgetIds(info.provider);
            if (ids == null || ids.length == 0) {
                continue;
            }
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.setComponent(info.provider);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            application.sendBroadcast(intent);
            LogUtils.debug(TAG, "update " + info.provider.getClassName() + " x" + ids.length);
        }
    }
}
