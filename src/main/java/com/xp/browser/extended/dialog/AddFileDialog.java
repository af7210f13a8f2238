/*
 * Lets the user name a new bookmark folder. createListeners loads every folder once from the
 * online-app DAO and builds one click listener, which findViews attaches to both buttons. The
 * positive button runs createFolder, which checks the name, inserts the folder and then notifies
 * the callback. Only a failed check keeps the dialog open. The negative button always closes it,
 * and every close hides the keyboard first.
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

/**
 * Dialog that creates a new bookmark folder in the root folder. The name must not be blank nor
 * the name of an existing folder; otherwise the field shows why and the dialog stays open.
 */
public class AddFileDialog extends BaseDialog {

    /**
     * Shared by both buttons. findViews attaches it, so createListeners must already have set it,
     * or the buttons get a null listener.
     */
    private View.OnClickListener clickListener;

    private LYValidatorEditText folderEdit;

    private TextView titleView;

    private FolderEditListener callback;

    /**
     * A snapshot taken in createListeners, so folders created after that point are not checked for
     * duplicates.
     */
    private List<BookMarkBean> folders;

    public AddFileDialog(Context context, FolderEditListener callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void setTitle(int resId) {
        // Works only after findViews has found titleView.
        titleView.setText(resId);
    }

    @Override
    public void createListeners() {
        folders = DaoManager.getInstance(context).getOnlineAppDao().getAllFolders();
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.positive) {
                    // Returning early skips dismiss, so the user can correct the name. Any other
                    // button falls through and closes the dialog.
                    if (!createFolder()) {
                        return;
                    }
                }
                dismiss();
            }
        };
    }

    @Override
    public void findViews() {
        titleView = (TextView) contentView.findViewById(R.id.dialog_title);
        folderEdit = (LYValidatorEditText) contentView.findViewById(R.id.new_folder_edit);
        folderEdit.addValidationWatcher();
        contentView.findViewById(R.id.dialog_bottom_divider).setVisibility(View.GONE);
        contentView.findViewById(R.id.negative).setOnClickListener(clickListener);
        contentView.findViewById(R.id.positive).setOnClickListener(clickListener);
    }

    /**
     * Stores the folder and tells the listener; false, with the reason shown on the field, when
     * the name cannot be used.
     */
    private boolean createFolder() {
        String name = folderEdit.getText().toString();
        BookmarkUtils bookmarkUtil = BookmarkUtils.getInstance(context);
        // The blank-name check runs first so it can show its own message. The two checks below
        // report through the field themselves.
        if (bookmarkUtil.isInvalidName(name)) {
            folderEdit.showError(context.getString(R.string.please_input_file_name));
            return false;
        }
        // Because of short-circuiting, the duplicate-name check runs only when validateEdit
        // passes.
        if (!bookmarkUtil.validateEdit(folderEdit, null)
                || !bookmarkUtil.isNameAvailable(name, folderEdit, folders)) {
            return false;
        }
        BookMarkBean folder = new BookMarkBean();
        folder.setType(BookMarkBean.TYPE_FOLDER);
        folder.setTitle(name);
        folder.setParentId(BookMarkBean.ROOT_FOLDER_ID);
        // The insert happens before the callback, so a listener that reloads the folders already
        // sees the new one.
        DaoManager.getInstance(context).getOnlineAppDao().insert(folder);
        callback.onFolderEdited();
        return true;
    }

    @Override
    public void dismiss() {
        // Uses the field's window token to hide the keyboard before the dialog's window goes away.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(folderEdit.getWindowToken(), 0);
        }
        super.dismiss();
    }

    public void showKeyboard() {
        // The field is made focusable and given focus first, because showSoftInput only opens the
        // keyboard for the view that has focus.
        folderEdit.setFocusable(true);
        folderEdit.setFocusableInTouchMode(true);
        folderEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(folderEdit, 0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_edittext;
    }
}
