/*
 * Queries the media store's external files for paths ending in .txt, newest modified first, and
 * handleCursor turns the loaded cursor into File objects for the callback.
 */
package novel.utils.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the text books (.txt) on the device through the media store.
 */
public class FileCursorLoader extends CursorLoader {
    private static final Uri FILES_URI = MediaStore.Files.getContentUri("external");
    private static final String[] PROJECTION = {MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE};
    private static final String SELECTION = MediaStore.Files.FileColumns.DATA + " LIKE ?";
    /**
     * The leading % wildcard matches any path that ends in .txt.
     */
    private static final String[] SELECTION_ARGS = {"%.txt"};

    public FileCursorLoader(Context context) {
        super(context, FILES_URI, PROJECTION, SELECTION, SELECTION_ARGS,
                MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
    }

    /**
     * Hands the non-empty files the cursor names to the callback.
     */
    public void handleCursor(Cursor cursor, CursorLoaderHelper.ResultCallback callback) {
        List<File> files = new ArrayList<>();
        if (cursor != null) {
            int dataIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            // If the cursor has no DATA column, the index is -1 and the loop never runs.
            while (dataIndex >= 0 && cursor.moveToNext()) {
                String path = cursor.getString(dataIndex);
                if (path == null) continue;
                File file = new File(path);
                // Rows whose file no longer exists, is a directory or is empty are skipped.
                if (file.isFile() && file.length() > 0) files.add(file);
            }
        }
        // The callback is called even when the cursor is null, and then gets an empty list.
        if (callback != null) callback.onResultCallback(files);
    }
}
