/*
 * Maps a loader ID to its CursorLoader. Only LOADER_ID is known, and it yields a FileCursorLoader
 * built from the context.
 */
package novel.utils.loader;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.content.CursorLoader;

/**
 * Loader生产工厂
 */
public class LoaderFactory {

    public final static int LOADER_ID = 1;

    /**
     * 通过Loader创建工厂来返回相应功能的Loader
     */
    public static CursorLoader createLoader(Context context, int id, Bundle args) {
        FileCursorLoader loader = null;
        switch (id) {
            case LOADER_ID:
                loader = new FileCursorLoader(context);
                break;
            default:
                break;
        }
        // Any other ID, for example 2, leaves loader null and throws here.
        if (loader == null)
            throw new IllegalArgumentException("The id of Loader is invalid!");
        return loader;
    }
}
