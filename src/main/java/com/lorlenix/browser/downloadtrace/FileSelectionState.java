package com.lorlenix.browser.downloadtrace;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The storages a folder can be picked from. The top level ({@link #getRootPath()}, "/") lists
 * the mounted storages (internal, external SD card, OTG) instead of the real root folder;
 * {@link #reload()} reads them again, e.g. after a card was inserted or removed.
 */
public class FileSelectionState {

    public static final String ROOT_PATH = "/";

    private final Context context;
    private final List<File> storageRoots = new ArrayList<File>();

    public FileSelectionState(Context context) {
        this.context = context;
    }

    public String getRootPath() {
        return ROOT_PATH;
    }

    public File[] getStorageRoots() {
        return storageRoots.toArray(new File[0]);
    }

    /** Whether the path is one of the storages' top folders. */
    public boolean isStorageRoot(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String normalized = strip(path);
        for (File root : storageRoots) {
            if (strip(root.getAbsolutePath()).equals(normalized)) {
                return true;
            }
        }
        return false;
    }

    public void clear() {
        storageRoots.clear();
    }

    /** Lists the mounted storages again (the internal one first). */
    public void reload() {
        clear();
        add(Util.getInternalSdCardMountPoint());
        add(Util.getExternalSdCardMountPoint());
        add(Util.getOtgStorageMountPoint());
        if (storageRoots.isEmpty() && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
    }

    private void add(String path) {
        if (TextUtils.isEmpty(path) || isStorageRoot(path)) {
            return;
        }
        File dir = new File(path);
        if (dir.isDirectory()) {
            storageRoots.add(dir);
        }
    }

    private static String strip(String path) {
        return path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }
}
