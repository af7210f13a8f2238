/*
 * Fills one file-browser row from a FileInfo. Name, child-count text, modified time and size go
 * into text views first. Then, for known storage roots and any other volume path, those three
 * details are hidden. Directories get an icon chosen by which storage root they are. storagePaths
 * must be indexed by FileListAdapter's INDEX_ constants, and null entries are skipped.
 */
package com.lorlenix.browser.downloadtrace;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lorlenix.browser.R;
import com.xp.browser.utils.LogUtils;

public class FileListItemHelper {
    private static final String TAG = "FileManager_FileListItem";

    public static void bindFileListItem(Context context, View convertView, FileInfo fileInfo, FileSelectionState state, String[] storagePaths) {
        LogUtils.debug(TAG, "setupFileListItemInfo, fileInfo: " + fileInfo.toString());
        Util.setTextViewText(convertView, R.id.file_name, fileInfo.fileName);
        // An empty directory shows the empty-folder string. One with 5 counted children shows "5"
        // followed by the count suffix string. Files get empty text either way.
        if (fileInfo.childCount == 0 ){
            Util.setTextViewText(convertView, R.id.file_count, fileInfo.isDir ? context.getString(R.string.no_file_directory) : "") ;
        }else {
            Util.setTextViewText(convertView, R.id.file_count, fileInfo.isDir ? fileInfo.childCount + context.getString(R.string.file_directory_count) : "") ;
        }
        Util.setTextViewText(convertView, R.id.modified_time, Util.formatDateTime(context, fileInfo.lastModified));
        // Size text is only filled for files; directories get an empty string.
        Util.setTextViewText(convertView, R.id.file_size, !fileInfo.isDir ? Util.formatFileSize(fileInfo.fileSize) : "");

        ImageView imageView = (ImageView) convertView.findViewById(R.id.file_image);
        ImageView imageFrameView = (ImageView) convertView.findViewById(R.id.file_image_frame);
        imageView.setTag(fileInfo.filePath);

        // different icon for internal_sd external_sd and otg_storage
        String internalSdCardMountPoint =storagePaths[FileListAdapter.INDEX_INTERNAL];
        String externalSdCardMountPoint =storagePaths[FileListAdapter.INDEX_EXTERNAL];
        String otgStorageMountPoint =storagePaths[FileListAdapter.INDEX_OTG];
        // A path equal to any of the three known mount points, or to any other volume path, is
        // treated as a mount point.
        if ((internalSdCardMountPoint != null && internalSdCardMountPoint.equals(fileInfo.filePath)) ||
            (externalSdCardMountPoint != null && externalSdCardMountPoint.equals(fileInfo.filePath)) ||
            (otgStorageMountPoint != null && otgStorageMountPoint.equals(fileInfo.filePath)) ||
            Util.isMountPoint(fileInfo.filePath)  ){

            // mount points show no count, time or size
            convertView.findViewById(R.id.file_count).setVisibility(View.GONE);
            convertView.findViewById(R.id.modified_time).setVisibility(View.GONE);
            convertView.findViewById(R.id.file_size).setVisibility(View.GONE);

        }else{
            // Rows are recycled, so the details must be made visible again after a mount-point row
            // hid them.
            convertView.findViewById(R.id.file_count).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.modified_time).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.file_size).setVisibility(View.VISIBLE);

        }

        // Only directories get the frame hidden and an icon set here. The branch order lets the
        // three named roots replace the file name with their storage label before the generic
        // mount-point test is tried.
        if (fileInfo.isDir) {

            imageFrameView.setVisibility(View.GONE);
            if(internalSdCardMountPoint != null && internalSdCardMountPoint.equals(fileInfo.filePath)){
                Util.setTextViewText(convertView, R.id.file_name, context.getResources().getString(R.string.storage_internall));
                imageView.setImageResource(R.drawable.folder_light);
            }else if(externalSdCardMountPoint != null && externalSdCardMountPoint.equals(fileInfo.filePath)){
                Util.setTextViewText(convertView, R.id.file_name, context.getString(R.string.storage_external));
                imageView.setImageResource(R.drawable.folder_light);
            }else if(otgStorageMountPoint != null && otgStorageMountPoint.equals(fileInfo.filePath)){
                Util.setTextViewText(convertView, R.id.file_name, context.getResources().getString(R.string.storage_otg));
                imageView.setImageResource(R.drawable.otg_storage_light);
            }else if(Util.isMountPoint(fileInfo.filePath)){
                imageView.setImageResource(R.drawable.sd_card_light);
            }else{
                imageView.setImageResource(R.drawable.folder_light);
            }
        }
    }
}
