/*
 * Dialog that renames an existing bookmark folder: the text box takes a new name, and the positive
 * button checks it and writes it back to the folder record. createListeners loads the current
 * folder list once and builds the shared click listener. findViews then attaches that listener to
 * both buttons, so createListeners has to run first or the buttons get a null listener. A
 * successful save updates the folder, notifies the FolderEditListener and closes the dialog.
 * dismiss hides the soft keyboard before closing.
 */
package com.xp.browser.extended.dialog;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.xp.browser.R;
import com.xp.browser.activity.FolderEditListener;
import com.xp.browser.db.DaoManager;
import com.xp.browser.model.data.BookMarkBean;
import com.xp.browser.utils.BookmarkUtils;
import com.xp.browser.widget.LYValidatorEditText;

import java.util.List;

public class BookmarkFolderDialog extends BaseDialog {

    private View.OnClickListener clickListener;

    private LYValidatorEditText folderEdit; //文件夹Edit

    private TextView negativeButton;

    private TextView positiveButton;

    private TextView titleView;

    private View dividerView;

    private FolderEditListener callback;

    private InputMethodManager inputMethodManager;

    private BookMarkBean bookmark;
    
    private List<BookMarkBean> folders;

    /**
     * The bean is the folder being edited, and its title is overwritten on save. The callback is
     * called without a null check, so it must not be null.
     */
    public BookmarkFolderDialog(Context context, BookMarkBean bean, FolderEditListener callback) {
        super(context);
        this.bookmark = bean;
        this.callback = callback;
    }

    @Override
    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    /**
     * Needs findViews to have run, since folderEdit is set there. The cursor goes to the end so
     * typing appends to the old name.
     */
    public void setFolderName(String text) {
        folderEdit.setText(text);
        moveCursorToEnd(folderEdit);
    }

    @Override
    public void createListeners() {
        // The folder list is read once here and reused for every confirm, so folders added while
        // the dialog is open are not seen by the name check.
        folders = DaoManager.getInstance(context).getOnlineAppDao().queryFolders();
        clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                int id = view.getId();
                // The negative button falls through to the dismiss below. The positive branch
                // returns early so the dialog stays open when the name is rejected.
                if (id == R.id.negative) {
                } else if (id == R.id.positive) {
                    saveBookmark(folderEdit, bookmark, folders);
                    return;
                }
                self.dismiss();
            }
        };
    }

    @Override
    public void dismiss() {
        // Hiding first uses the edit's window token while the dialog window still exists.
        hideKeyboard();
        super.dismiss();
    }

    @Override
    public void findViews() {
        titleView = (TextView) contentView.findViewById(R.id.dialog_title);
        folderEdit = (LYValidatorEditText) contentView.findViewById(R.id.new_folder_edit);
        negativeButton = (TextView) contentView.findViewById(R.id.negative);
        positiveButton = (TextView) contentView.findViewById(R.id.positive);
        dividerView = contentView.findViewById(R.id.dialog_bottom_divider);
        dividerView.setVisibility(View.GONE);
        inputMethodManager = initialize(context);
        negativeButton.setOnClickListener(clickListener);
        positiveButton.setOnClickListener(clickListener);
    }

    private InputMethodManager initialize(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void hideKeyboard() {
        // Either reference is null until findViews runs, so calling this earlier does nothing.
        if (inputMethodManager != null && folderEdit != null) {
            inputMethodManager.hideSoftInputFromWindow(folderEdit.getWindowToken(), 0);
        }
    }

    private void saveBookmark(LYValidatorEditText textView, BookMarkBean bookmarkBean, List<BookMarkBean> userBookmarkFolders) {
        String folderName = textView.getText().toString();
        BookmarkUtils bookmarkUtil = BookmarkUtils.getInstance(context);
        // An invalid name returns with no dismiss, leaving the dialog open.
        if (bookmarkUtil.isInvalidName(folderName)) {
            return;
        }
        //没有出错则保存书签文件夹
        if (bookmarkUtil.validateEdit(textView, bookmarkBean)) {
            if (bookmarkUtil.isNameAvailable(folderName, textView, userBookmarkFolders)) {
                // The title is read again from the field, then saved, reported to the listener and
                // followed by closing.
                bookmarkBean.setTitle(textView.getText().toString());
                bookmarkUtil.updateFolder(bookmarkBean);
                callback.onFolderEdited();
                self.dismiss();
            }
        }
    }

    public void showKeyboard() {
        if (folderEdit != null) {
            // Focus must be granted and taken before showSoftInput, which opens the keyboard only
            // for a view that has focus.
            folderEdit.setFocusable(true);
            folderEdit.setFocusableInTouchMode(true);
            folderEdit.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) folderEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(folderEdit, 0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_edittext;
    }

}
