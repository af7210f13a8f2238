package com.xp.browser.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps single objects in files of the app's private directory, one file per key, by Java
 * serialisation (e.g. the hot-fix announcement "hotfixbean").
 */
public class ObjectFileStore {
    private static ObjectFileStore instance;

    public static synchronized ObjectFileStore getInstance() {
        if (instance == null) {
            instance = new ObjectFileStore();
        }
        return instance;
    }

    private File fileFor(String key, Context context) {
        return new File(context.getFilesDir(), key);
    }

    /**
     * Writes the object under the key, replacing what was there. Returns false on failure.
     */
    public synchronized boolean saveObject(Serializable object, String key, Context context) {
        if (context == null || key == null) {
            return false;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileFor(key, context)))) {
            out.writeObject(object);
            return true;
        } catch (Exception e) {
            LogUtils.error("ObjectFileStore", "save " + key + " failed: " + e);
            return false;
        }
    }

    /**
     * The object stored under the key, or null when there is none or it cannot be read.
     */
    public synchronized Object loadObject(String key, Context context) {
        if (context == null || key == null) {
            return null;
        }
        File file = fileFor(key, context);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            LogUtils.error("ObjectFileStore", "load " + key + " failed: " + e);
            return null;
        }
    }

    /**
     * Removes what is stored under the key.
     */
    public synchronized void removeObject(String key, Context context) {
        if (context != null && key != null) {
            fileFor(key, context).delete();
        }
    }
}
