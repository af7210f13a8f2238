package com.lorlenix.browser.downloadtrace;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.lorlenix.browser.R;

import java.io.File;

/**
 * Where the folder picker is: the current folder, going up, creating a folder, and reloading the
 * listing through the {@link FileBrowserView}. Going up from a storage's top folder leads to the
 * top level that lists the storages; there is nothing above the top level.
 */
public class FileListModel {

    private final FileBrowserView view;
    private final FileSelectionState selectionState;
    private final FileSortHelper sortHelper = new FileSortHelper();
    private final FileOperationHelper operationHelper = new FileOperationHelper();
    private String rootPath = FileSelectionState.ROOT_PATH;
    private String currentPath;
    private boolean loading;
    private Dialog dialog;

    public FileListModel(FileBrowserView view, FileSelectionState selectionState) {
        this.view = view;
        this.selectionState = selectionState;
    }

    public FileSelectionState getSelectionState() {
        return selectionState;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
        if (currentPath == null) {
            currentPath = rootPath;
        }
    }

    public String getRootPath() {
        return rootPath;
    }

    public String getCurrentPath() {
        return currentPath;
    }

    public void setCurrentPath(String path) {
        this.currentPath = path;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /** The item shown at the list position, or null. */
    public FileInfo getItemAt(int position) {
        return view.getFileAt(position);
    }

    /** The dialog this model has open (the new-folder dialog), or null. */
    public Dialog getDialog() {
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Lists the folder and makes it current. */
    public boolean refreshFileList(String path) {
        if (path == null) {
            return false;
        }
        currentPath = path;
        loading = true;
        return view.loadFileList(path, sortHelper);
    }

    /** Redraws the list with what is loaded. */
    public void updateView() {
        view.notifyFileListChanged();
    }

    public void onConfigurationChanged() {
        updateView();
    }

    /** The storages changed: if the current folder went away, go back to the top level. */
    public void onStorageChanged() {
        if (currentPath == null || !new File(currentPath).isDirectory()) {
            currentPath = rootPath;
        }
    }

    /** Opens the item at the position if it is a folder. */
    public void onItemClick(int position) {
        FileInfo info = getItemAt(position);
        if (info != null && info.isDir) {
            refreshFileList(info.filePath);
        }
    }

    /**
     * Lists the parent of the current folder. Returns false at the top level, where there is no
     * parent.
     */
    public boolean goToParent() {
        if (currentPath == null || rootPath.equals(currentPath)) {
            return false;
        }
        String parent;
        if (selectionState.isStorageRoot(currentPath)) {
            parent = rootPath;
        } else {
            parent = new File(currentPath).getParent();
            if (parent == null) {
                parent = rootPath;
            }
        }
        refreshFileList(parent);
        return true;
    }

    /** Asks for a name and creates that folder in the current one, then lists it again. */
    public void createFolder(final Activity activity) {
        final EditText input = new EditText(activity);
        input.setSingleLine(true);
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.download_path_create_folder)
                .setView(input)
                .setNegativeButton(R.string.dialog_cancel, null)
                .setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        String name = input.getText().toString().trim();
                        if (TextUtils.isEmpty(name) || name.contains("/")) {
                            Toast.makeText(activity, R.string.download_path_folder_name_invalid,
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (operationHelper.createFolder(currentPath, name)) {
                            refreshFileList(currentPath);
                        } else {
                            Toast.makeText(activity, FileOperationHelper.EXISTS.equals(operationHelper.getLastResult())
                                            ? R.string.download_path_folder_exists
                                            : R.string.download_path_folder_failed,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .create();
        dialog.show();
    }
}
