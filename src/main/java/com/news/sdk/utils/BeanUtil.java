package com.news.sdk.utils;

import com.news.sdk.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps a bean as a serialized file in the host's files folder, one file per name.
 */
public class BeanUtil {
    private static final String TAG = "BeanUtil";
    private static BeanUtil sInstance = new BeanUtil();

    public static BeanUtil getInstance() {
        return sInstance;
    }

    /**
     * Replaces the file of that name; a failure is logged and leaves no partial file behind.
     */
    public void saveObject(Serializable bean, String name) {
        File file = new File(BaseApplication.getInstance().getFilesDir(), name);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(bean);
        } catch (Exception e) {
            Log.e(TAG, "saveObject " + name + ": " + e);
            file.delete();
        }
    }
}
