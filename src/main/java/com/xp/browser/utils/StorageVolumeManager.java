package com.xp.browser.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The storage volumes (internal storage, SD cards) as mount-point paths, and their states.
 */
public class StorageVolumeManager {

    private static StorageVolumeManager instance;

    private final Context context;

    private StorageVolumeManager(Context context) {
        this.context = context;
    }

    public static synchronized StorageVolumeManager getInstance(Context context) {
        if (instance == null) {
            instance = new StorageVolumeManager(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /**
     * The mount points, primary storage first: each volume on which the app has a files folder,
     * cut back to the part before "/Android/data".
     */
    public String[] getVolumePaths() {
        List<String> paths = new ArrayList<>();
        File primary = Environment.getExternalStorageDirectory();
        if (primary != null) {
            paths.add(primary.getAbsolutePath());
        }
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir == null) {
                    continue;
                }
                String path = dir.getAbsolutePath();
                int cut = path.indexOf("/Android/data");
                String root = cut > 0 ? path.substring(0, cut) : path;
                if (!paths.contains(root)) {
                    paths.add(root);
                }
            }
        }
        return paths.toArray(new String[0]);
    }

    public String[] getVolumeList() {
        return getVolumePaths();
    }

    /**
     * An Environment.MEDIA_* state, e.g. "mounted".
     */
    public String getVolumeState(String path) {
        return Environment.getExternalStorageState(new File(path));
    }
}
