/*
 * Starts the single file-cursor loader on an activity's LoaderManager. When the cursor arrives, it
 * hands the cursor and the caller's ResultCallback to FileCursorLoader.handleCursor.
 */
package novel.utils.loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * CursorLoader帮助类
 */
public class CursorLoaderHelper {

    public static void initCursorLoader(FragmentActivity activity,ResultCallback callback) {
        // initLoader reuses a loader already registered under LOADER_ID instead of creating a new
        // one. Args are null because the factory does not pass them on for this ID.
        activity.getSupportLoaderManager().initLoader(LoaderFactory.LOADER_ID, null,
                new CursorLoaderCallbacks(activity,callback));
    }

    public static  interface ResultCallback{
        public void onResultCallback(List<File> files);
    }

    static class CursorLoaderCallbacks implements  LoaderManager.LoaderCallbacks<Cursor> {
        /**
         * Held weakly so this callbacks object does not keep the activity alive.
         */
        protected WeakReference<Context> contextRef;
        protected ResultCallback callback;
        public CursorLoaderCallbacks(Context context,ResultCallback callback) {
            contextRef = new WeakReference<>(context);
            this.callback = callback;
        }

        @Override
        public Loader<Cursor> onCreateLoader(int i, Bundle args) {
            return LoaderFactory.createLoader(contextRef.get(), i, args);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            // The cast holds because LoaderFactory builds a FileCursorLoader for the only ID it
            // accepts.
            FileCursorLoader cursorLoader = (FileCursorLoader) loader;
            cursorLoader.handleCursor(cursor,callback);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    }


}
