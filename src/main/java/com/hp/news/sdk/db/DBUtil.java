package com.hp.news.sdk.db;

import android.content.Context;

/**
 * Holds the one helper of ucnews.db, so every repository shares its connection. A new application
 * context (a new process start) gets a new helper.
 */
public class DBUtil {
    private static DBUtil sInstance;
    private final Context mContext;
    private final DBHelper mDbHelper;

    private DBUtil(Context context) {
        mContext = context;
        mDbHelper = new DBHelper(context);
    }

    public static synchronized DBUtil getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new DBUtil(app);
        }
        return sInstance;
    }

    public DBHelper getDbHelper() {
        return mDbHelper;
    }
}
