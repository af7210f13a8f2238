/*
 * Opens the edit-folder and add-file dialogs with itself as their FolderEditListener. On
 * onFolderEdited it notifies its single Listener and then the shared CallbackDispatcher. create
 * replaces the static instance on each call, and every dialog is built with the context held here.
 */
package com.xp.browser.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xp.browser.R;
import com.xp.browser.extended.dialog.AddFileDialog;
import com.xp.browser.extended.dialog.BookmarkFolderDialog;
import com.xp.browser.model.data.BookMarkBean;

/**
 * Shows the folder-edit and add-file dialogs. When a folder is created or renamed, the listener
 * (the folder picker) reloads its folders and the open bookmark pages are told the data changed.
 */
public class DialogManager implements FolderEditListener {

    public static final int STATE_ON = 1;
    public static final int STATE_OFF = 0;

    private static DialogManager instance;

    private Context context;

    // dialog managed by this class
    private BookmarkFolderDialog editFolderDialog;
    private AddFileDialog addFileDialog;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private DialogManager(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a new manager and overwrites the static instance.
     */
    public static DialogManager create(Context context) {
        instance = new DialogManager(context);
        return instance;
    }

    public void showEditFolderDialog(BookMarkBean bookMarkBean) {
        editFolderDialog = new BookmarkFolderDialog(context, bookMarkBean, this);
        editFolderDialog.setTitle(R.string.bookmark_edite_folder);
        editFolderDialog.setFolderName(bookMarkBean.getTitle());
        editFolderDialog.build().show();
        // Posted 100 ms later on the main looper so the keyboard request runs after show() has
        // been handled. The field is read when the task runs, so a dialog opened within that
        // window gets the keyboard instead.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                editFolderDialog.showKeyboard();
            }
        }, 100L);
    }

    public void showAddFileDialog() {
        addFileDialog = new AddFileDialog(context, this);
        addFileDialog.setTitle(R.string.add_new_file);
        addFileDialog.build().show();
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                addFileDialog.showKeyboard();
            }
        }, 100L);
    }

    public interface Listener {
        void initStatusBarHeight();
    }

    private Listener callback;

    public void notifyCallback() {
        // Does nothing when no Listener has been set.
        if (callback != null) {
            callback.initStatusBarHeight();
        }
    }

    public void setCallback(Listener listener) {
        callback = listener;
    }

    @Override
    public void onFolderEdited() {
        // The local listener is notified first, then both dispatcher slots in order.
        notifyCallback();
        CallbackDispatcher.getInstance().onAction();
    }
}
