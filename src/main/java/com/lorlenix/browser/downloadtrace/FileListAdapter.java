/*
 * Supplies file-browser list rows. getView reuses or inflates the row layout and looks the entry
 * up in the model rather than in the adapter's own list. It then hands the entry, the model's
 * selection state and the cached storage mount points to FileListItemHelper for binding.
 */
package com.lorlenix.browser.downloadtrace;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.lorlenix.browser.R;

import java.util.List;

public class FileListAdapter extends ArrayAdapter<FileInfo> {
    private static final String TAG = "FileManager_FileListAdapter";

    private LayoutInflater inflater;
    private FileListModel model;
    private Context        context;
    /**
     * Indexed by the INDEX_ constants below and resolved only once, in the constructor, so a
     * storage volume mounted or removed later is reflected only by a new adapter.
     */
    private String[]       storagePaths = new String[3];

    public static final int INDEX_INTERNAL = 0;
    public static final int INDEX_EXTERNAL = 1;
    public static final int INDEX_OTG      = 2;

    public FileListAdapter(Context context, int resource, List<FileInfo> objects, FileListModel model) {
        super(context, resource, objects);

        this.inflater = LayoutInflater.from(context);
        this.model = model;
        this.context = context;

        storagePaths[INDEX_INTERNAL] = Util.getInternalSdCardMountPoint();
        storagePaths[INDEX_EXTERNAL] = Util.getExternalSdCardMountPoint();
        storagePaths[INDEX_OTG]      = Util.getOtgStorageMountPoint();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.file_browser_item, parent, false);
        }

        FileInfo fileInfo = model.getItemAt(position);
        // Returning without binding means a recycled row keeps whatever it showed before.
        if (fileInfo == null)
            return convertView;

        FileListItemHelper.bindFileListItem(context, convertView, fileInfo, model.getSelectionState(), storagePaths);
        return convertView;
    }
}
