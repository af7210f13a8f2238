/*
 * Adds a new bookmark or edits an existing one, and can also put the page into the online app list
 * or a desktop shortcut. onCreate builds the views, then initFromIntent fills the title, address
 * and folder from one of three sources: the current web tab (ADD), a serialized bookmark (EDIT) or
 * plain title and url extras. initSelection then presets the three save options. Saving validates
 * the fields and writes each selected target; in EDIT mode the bookmark row is rewritten on a
 * background task that closes the screen when done. The chosen folder id lives in selectedFolderId
 * and is changed by the folder chooser's result.
 */
package com.xp.browser.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xp.browser.BrowserApplication;
import com.xp.browser.R;
import com.xp.browser.controller.MainController;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.db.DaoManager;
import com.xp.browser.model.ETabType;
import com.xp.browser.model.data.BookMarkBean;
import com.xp.browser.utils.BookmarkUtils;
import com.xp.browser.utils.FolderHelper;
import com.xp.browser.utils.FolderHelper.Folder;
import com.xp.browser.utils.OnlineAppItemManager;
import com.xp.browser.utils.Statistics2;
import com.xp.browser.view.Tab;
import com.xp.browser.widget.LYValidatorEditText;

import java.util.ArrayList;
import java.util.List;

public class AddBookmarkActivity extends LYActivity {
    /**
     * Chosen by the caller under ENTRY_TYPE_KEY. A missing value takes the plain-extras path in
     * getIntentString and skips the ADD- and EDIT-only steps, including the save branches in
     * onSaveClicked.
     */
    public enum ENTRYTYPE {
        ADD,  EDIT
    }

    // const
    public static final String MHT_SUFFIX = ".mht";
    /**
     * Extra key for the ENTRYTYPE value; BOOKMARK_KEY carries the serialized bookmark in EDIT
     * mode.
     */
    public static final String ENTRY_TYPE_KEY = "entryType";

    public static final String BOOKMARK_KEY = "key_bookmark";
    private static final int DEFAULT_ICON = R.drawable.favorite_icon_default;
    /**
     * Selectors passed to getIntentString and the per-source field readers; any other value yields
     * an empty string.
     */
    private static final int INDEX_TITLE = 0;
    private static final int INDEX_ADDRESS = 1;

    // view
    private TextView titleBarName;
    private TextView dropButton;
    private TextView saveButton;
    private TextView nameLabel;
    private TextView addressLabel;
    private EditText titleEdit;
    private LYValidatorEditText addressEdit;
    private TextView addToLabel;
    private TextView addBookmarkOption;
    private TextView addOnlineOption;
    private TextView addDesktopOption;
    private TextView folderText;

    /**
     * Folder the bookmark is saved into. It is reset to 0 for ADD and plain-extras entries, taken
     * from the bookmark in EDIT mode, and replaced by the folder chooser's result.
     */
    private int selectedFolderId = 0;

    private RelativeLayout folderLayout;

    private View statusBarView;

    private Bundle extras;

    /**
     * Null when the intent has no extras or no entry type; set as a side effect of
     * getIntentString.
     */
    private ENTRYTYPE entryType;

    /**
     * Set only in EDIT mode; getEditBitmap compares the edited address with its URL.
     */
    private BookMarkBean bookmark;

    private InputMethodManager inputMethodManager;

    /**
     * Address as loaded at start. The EDIT save uses it to find the stored record even after the
     * user changes the address field.
     */
    private String currentUrl;


    /**
     * One listener for all buttons. Tapping the bookmark option shows the folder row when that
     * option is about to become selected and hides it when it is being unselected, because it
     * reads the state before toggleSelected flips it.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.save:
                    onSaveClicked();
                    break;
                case R.id.drop:
                    onDropClicked();
                    break;
                case R.id.add_bookmark:
                    setFolderVisible(!v.isSelected());
                    toggleSelected(v);
                    break;
                case R.id.add_online_app:
                case R.id.add_desktop:
                    toggleSelected(v);
                    break;
                case R.id.layout_chose_folder:
                    openFolderChooser();
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeManager.getInstance().applyTheme(this, R.style.Theme_Browser_Dark_NoTitle);
        // Order matters: initFromIntent writes into the views found by initViews, and
        // initSelection reads the address text that initFromIntent has just set.
        initViews();
        initFromIntent();
        initSelection();
        // make sure the helper instance exists
        FolderHelper.getInstance();
    }

    /**
     * Sizes the status bar spacer to the base activity's statusBarHeight, then finds the form
     * views. The save and drop buttons are wired separately in initTitleBar.
     */
    private void initViews() {
        statusBarView = findViewById(R.id.status_bar_view_layout);
        ViewGroup.LayoutParams headLayoutParams = statusBarView.getLayoutParams();
        headLayoutParams.height = statusBarHeight;
        statusBarView.setLayoutParams(headLayoutParams);

        initTitleBar();
        nameLabel = findViewById(R.id.title_tx);
        addressLabel = findViewById(R.id.url_tx);
        titleEdit = findViewById(R.id.bookmark_title);
        addressEdit = findViewById(R.id.bookmark_address);
        addToLabel = findViewById(R.id.add_to_text);
        addBookmarkOption = findViewById(R.id.add_bookmark);
        addOnlineOption = findViewById(R.id.add_online_app);
        addDesktopOption = findViewById(R.id.add_desktop);
        folderText = findViewById(R.id.title_text);
        folderLayout = findViewById(R.id.layout_chose_folder);

        addBookmarkOption.setOnClickListener(clickListener);
        addOnlineOption.setOnClickListener(clickListener);
        addDesktopOption.setOnClickListener(clickListener);
        folderLayout.setOnClickListener(clickListener);

        inputMethodManager = getInputMethodManager(this);
    }

    private void initTitleBar() {
        saveButton = findViewById(R.id.save);
        saveButton.setOnClickListener(clickListener);
        saveButton.setText(R.string.add_bookmark_titlebar_save);

        titleBarName = (TextView) findViewById(R.id.tvTitleBarName);

        dropButton = findViewById(R.id.drop);
        dropButton.setOnClickListener(clickListener);
        dropButton.setText(R.string.add_bookmark_titlebar_drop);
    }

    /**
     * Presets the options from the loaded address. The bookmark option starts selected, the online
     * option starts selected when the search history table already holds the URL, and the desktop
     * option starts off.
     */
    private void initSelection() {
        String url = getAddressText();
        // Add bookmark
        addBookmarkOption.setSelected(true);
        // Add online
        addOnlineOption.setSelected(isUrlInQuickAccess(url));
        // Add desktop
        addDesktopOption.setSelected(false);
        // Pick the folder
        setFolderVisible(isUrlBookmarked(url));

        // This call runs last, so the folder row is visible when the screen opens.
        setFolderVisible(true);
    }

    /**
     * Hiding uses INVISIBLE, so the row keeps its space and the layout does not shift when the
     * bookmark option is toggled.
     */
    private void setFolderVisible(boolean visible) {
        if (visible) {
            folderLayout.setVisibility(View.VISIBLE);
        } else {
            folderLayout.setVisibility(View.INVISIBLE);
        }
    }

    private String getAddressText() {
        return addressEdit.getText().toString();
    }

    private String getTitleText() {
        return titleEdit.getText().toString();
    }

    /**
     * Checks the online app table, which this class also uses to store bookmarks and to list
     * folders.
     */
    private boolean isUrlBookmarked(String url) {
        return DaoManager.getInstance(this).getOnlineAppDao().containsUrl(url);
    }

    private boolean isUrlInQuickAccess(String url) {
        return DaoManager.getInstance(this).getSearchHistoryDao().containsUrl(url);
    }

    /**
     * Each getIntentString call re-reads the extras and entry type, so after the first call
     * entryType is known for the checks below. The caret is placed at the end of a non-empty
     * title. The folder label is shown for the id set while reading the intent, and in ADD mode it
     * may be replaced by a folder whose name occurs in the URL.
     */
    private void initFromIntent() {
        String title = getIntentString(INDEX_TITLE);
        currentUrl = getIntentString(INDEX_ADDRESS);
        // set to views
        titleEdit.setText(title);
        if (!TextUtils.isEmpty(title)) {
            titleEdit.setSelection(title.length());
        }
        addressEdit.setText(currentUrl);
        // folder
        loadFolderName(selectedFolderId);
        if(entryType == ENTRYTYPE.ADD){
            applyFolderForUrl(currentUrl);
        }
        if (entryType == ENTRYTYPE.EDIT) {
            titleBarName.setText(R.string.main_menu_editbookmark);
        } else if (entryType == ENTRYTYPE.ADD) {
            titleBarName.setText(R.string.main_menu_addbookmark);
        }
    }

    /**
     * Returns at once for an empty URL. Otherwise it walks the folder list in order and takes the
     * first folder whose name is a substring of the URL; for example, a folder named docs matches
     * any address containing docs. That folder is looked up by id in the online app table and used
     * only if found, and later folders are not tried either way.
     */
    private void applyFolderForUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ArrayList<Folder> folders = FolderHelper.getInstance().getFolders();
        for (int i = 0; i < folders.size(); i++) {
            Folder folder = folders.get(i);
            String prefix = folder.getName();
            if (url.contains(prefix)) {
                BookMarkBean bean = DaoManager.getInstance(this).getOnlineAppDao().getById(folder.getId());
                if (bean != null) {
                    selectedFolderId = bean.getId();
                    folderText.setText(bean.getTitle());
                }
                return;
            }
        }
    }

    /**
     * Sets the label to the title of the folder whose id matches. Each non-matching folder seen
     * before it sets the default parent label, so with no match the label ends as that default;
     * with an empty folder list the label is left as it was.
     */
    private void loadFolderName(int id){
        List<BookMarkBean> folders = DaoManager.getInstance(this).getOnlineAppDao().getAllFolders();
        for(int i = 0; i < folders.size(); i++){
            BookMarkBean f = folders.get(i);
            if(f.getId() == id){
                folderText.setText(f.getTitle());
                break;
            }
            folderText.setText(getString(R.string.bookmark_parent));
        }
    }

    /**
     * Returns the title or address for the given index from the source picked by the entry type,
     * and updates extras, entryType and selectedFolderId as it goes. The entry type is read from
     * the extras bundle first and then from the intent directly. With no extras it returns an
     * empty string and leaves entryType unset.
     */
    private String getIntentString(final int index) {
        String result = "";
        extras = getIntent().getExtras();
        if (extras == null) {
            return result;
        }
        // entry type
        entryType = (ENTRYTYPE) extras.getSerializable(ENTRY_TYPE_KEY);
        if (entryType == null && getIntent().getSerializableExtra(ENTRY_TYPE_KEY) != null) {
            entryType = (ENTRYTYPE) getIntent().getSerializableExtra(ENTRY_TYPE_KEY);
        }
        // default folder
        if (entryType == ENTRYTYPE.ADD) {
            result = getTabField(index);
            selectedFolderId = 0;
        } else if (entryType == ENTRYTYPE.EDIT) {
            result = getBookmarkField(index);
        } else {
            result = getArgField(index);
            selectedFolderId = 0;
        }
        return result;
    }

    /**
     * Only a web view tab supplies values; any other tab type, or no current tab, gives an empty
     * string.
     */
    private String getTabField(int index) {
        Tab tab = MainController.getInstance().getCurrentTab();
        if (tab != null && tab.getType() == ETabType.TYPE_WEBVIEW) {
            if (index == INDEX_TITLE) {
                return tab.getTitle();
            } else if (index == INDEX_ADDRESS) {
                return tab.getUrl();
            }
        }
        return "";
    }

    /**
     * Reads the serialized bookmark on every call and copies its folder id. A missing bookmark
     * gives an empty string and keeps the folder id as it was.
     */
    private String getBookmarkField(int index) {
        String result;
        bookmark = (BookMarkBean) this.extras.getSerializable(BOOKMARK_KEY);
        if (bookmark != null) {
            result = (index == INDEX_TITLE) ? bookmark.getTitle() : (index == INDEX_ADDRESS) ? bookmark.getUrl() : "";
            selectedFolderId = bookmark.getFolderId();
        } else {
            result = "";
        }
        return result;
    }

    /**
     * Used when no entry type is given. Bundle.getString returns null for a missing title or url
     * extra.
     */
    private String getArgField(int index) {
        return (index == INDEX_TITLE) ? extras.getString("title") : (index == INDEX_ADDRESS) ? extras.getString("url") : "";
    }

    /**
     * Only result code 223 is handled. It carries the chosen folder id, defaulting to 0, and
     * refreshes the folder label; other results leave the selection unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 223) {
            selectedFolderId = data.getIntExtra("BOOKMARK_FOLDER_ID", 0);
            loadFolderName(selectedFolderId);
        }
    }

    /**
     * Opens the chooser in ADD action with the current folder preselected; its answer arrives in
     * onActivityResult.
     */
    private void openFolderChooser(){
        Intent intent = new Intent(AddBookmarkActivity.this, BookMarkFolderActivity.class);
        intent.putExtra("BOOKMARK_ACTION_KEY", BookMarkFolderActivity.ACTION.ADD);
        intent.putExtra("BOOKMARK_SELECT_FOLDER", selectedFolderId);
        startActivityForResult(intent, 0);
    }

    private void toggleSelected(View view) {
        boolean newSelected = !view.isSelected();
        view.setSelected(newSelected);
    }

    private void onDropClicked(){
        //返回的时候隐藏输入框架
        exitActivity();
    }

    private void exitActivity(){
        hideKeyboard();
        finish();
    }

    /**
     * Checks run in order and stop at the first failure: empty title or address, then an invalid
     * address (focus moves to the field), then no option selected. The first and last show their
     * own toast here. In ADD mode every selected target is written at once and the screen closes.
     */
    private void onSaveClicked() {
        if (hasEmptyFields()) {
            return;
        } else if (isAddressInvalid()) {
            addressEdit.requestFocus();
            return;
        } else if (noOptionSelected()) {
            Toast.makeText(this, R.string.bookmark_needs_select, Toast.LENGTH_SHORT).show();
            return;
        }
        if (entryType == ENTRYTYPE.ADD) {
            saveNewBookmark();
            showSuccessToast();
            exitActivity();
            Statistics2.onEvent(this, "bookmark_add_succeed");
        } else if (entryType == ENTRYTYPE.EDIT) {
            // The online and desktop options are written here. The bookmark is saved through
            // initStatusBarHeight(), which writes on a background task and closes the screen when it
            // finishes. If the bookmark option is unselected, the screen is closed here instead.
            saveToOnlineApp();
            saveToDesktop();
            if (!addBookmarkOption.isSelected()) {
                showSuccessToast();
                exitActivity();
            }
            initStatusBarHeight();
        }
    }

    /**
     * Both fields are trimmed first, so whitespace-only input counts as empty. The title is
     * checked before the address, so only one toast shows.
     */
    private boolean hasEmptyFields() {
        String title = getTitleText().trim();
        String address = getAddressText().trim();

        if (TextUtils.isEmpty(title)) {
            Toast.makeText(this, R.string.bookmark_needs_title, Toast.LENGTH_SHORT).show();
            return true;
        } else if (TextUtils.isEmpty(address)) {
            Toast.makeText(this, R.string.bookmark_needs_url, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * An address ending in .mht skips the validator and is accepted; otherwise the field's own
     * isValid decides.
     */
    private boolean isAddressInvalid() {
        String url = addressEdit.getText().toString();
        // valid extensions
        if (!TextUtils.isEmpty(url) && url.endsWith(MHT_SUFFIX)) {
            return false;
        } else if (!addressEdit.isValid()) {
            return true;
        }
        return false;
    }

    private boolean noOptionSelected() {
        return !addBookmarkOption.isSelected() &&
                !addOnlineOption.isSelected() &&
                !addDesktopOption.isSelected();
    }

    /**
     * Each save method checks its own option, so unselected targets are skipped.
     */
    private void saveNewBookmark() {
        saveToBookmarks();
        saveToOnlineApp();
        saveToDesktop();
    }

    /**
     * Performs the EDIT-mode bookmark save and does nothing unless the bookmark option is
     * selected. The task receives the activity and currentUrl, loads the stored record by that
     * original URL, overwrites its title, address and folder from the form, and keeps the stored
     * favicon unless it has none. If the address was changed, the record under the old URL is
     * deleted after the save. When done it shows the toast, closes the screen and logs the event,
     * then drops its activity reference.
     */
    public void initStatusBarHeight() {
        if (addBookmarkOption.isSelected()) {
            // Update the edited bookmark in the background
            new AsyncTask<Object, Object, Object>() {
                private AddBookmarkActivity activity;
                protected Object doInBackground(Object... params) {
                    // <context, url>
                    activity = (AddBookmarkActivity) params[0];
                    String url = (String) params[1];
                    BookMarkBean bean = activity.buildBookmark();
                    BookMarkBean dbBean = DaoManager.getInstance(activity).getOnlineAppDao().getByUrl(url);
                    dbBean.setId(0);
                    dbBean.setTitle(bean.getTitle());
                    dbBean.setUrl(bean.getUrl());
                    dbBean.setFolderId(bean.getFolderId());
                    if (dbBean.getFavicon() == null) {
                        dbBean.setFavicon(bean.getFavicon());
                    }
                    // 保存到数据库中
                    DaoManager.getInstance(activity).getOnlineAppDao().save(dbBean);
                    if (url != null && !url.equals(dbBean.getUrl())) {
                        DaoManager.getInstance(activity).getOnlineAppDao().deleteByUrl(url);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object result) {
                    super.onPostExecute(result);
                    if (this.activity != null) {
                        // 提示收藏成功
                        activity.showSuccessToast();
                        //退出当前的Activity
                        activity.exitActivity();
                        Statistics2.onEvent(activity, "bookmark_add_succeed");
                    }
                    this.activity = null;
                }
            }.execute(this, this.currentUrl);
        }
    }

    /**
     * Used only on the ADD path; writes a new row to the online app table, which holds bookmarks.
     */
    private void saveToBookmarks() {
        if (addBookmarkOption.isSelected()) {
            // Add bookmark
            BookMarkBean bean = buildBookmark();
            DaoManager.getInstance(this).getOnlineAppDao().save(bean);
        }
    }

    /**
     * Built from the current field text and selectedFolderId; the favicon is set only when
     * getPreviewBitmap returns one.
     */
    private BookMarkBean buildBookmark() {
        BookMarkBean bean = new BookMarkBean();
        String title = getTitleText();
        String address = getAddressText();
        bean.setTitle(title);
        bean.setUrl(address);
        bean.setFolderId(selectedFolderId);
        Bitmap face = getPreviewBitmap();
        if (face != null) {
            bean.setFavicon(face);
        }
        return bean;
    }

    /**
     * ADD uses the current web tab's thumbnail. EDIT returns the default icon only when the
     * address no longer equals the bookmark's URL, and null otherwise. With no entry type there is
     * no preview.
     */
    private Bitmap getPreviewBitmap() {
        if (entryType == ENTRYTYPE.ADD) {
            return getTabBitmap();
        } else if (entryType == ENTRYTYPE.EDIT) {
            return getEditBitmap();
        }
        return null;
    }

    private Bitmap getTabBitmap() {
        Tab tab = MainController.getInstance().getCurrentTab();
        if (tab == null) {
            return null;
        } else if (tab.getType() == ETabType.TYPE_WEBVIEW) {
            return tab.getThumbnail();
        }
        return null;
    }

    private Bitmap getEditBitmap() {
        if (bookmark != null) {
            String url = bookmark.getUrl();
            if (!getAddressText().equals(url)) {
                return BitmapFactory.decodeResource(getResources(), DEFAULT_ICON);
            }
        }
        return null;
    }

    /**
     * Adds a quick-access item built from the current title and address through
     * OnlineAppItemManager.
     */
    private void saveToOnlineApp() {
        if (addOnlineOption.isSelected()) {
            //保存到OnlineApp数据库中
            OnlineAppItemManager manager = OnlineAppItemManager.getInstance(this);
            manager.insertItem(manager.createItem(getTitleText(), getAddressText()));
        }
    }

    private void saveToDesktop() {
        if (!addDesktopOption.isSelected()) {
            return;
        }
        //保存到桌面
        BookmarkUtils.addToDesktop(this, getTitleText(), getAddressText());
    }

    /**
     * Skipped when no option is selected. The toast is posted to a Handler and uses the
     * application context, so it is not tied to the activity that exitActivity finishes right
     * after.
     */
    private void showSuccessToast() {
        if (noOptionSelected()) {
            return;
        }
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(BrowserApplication.getInstance(), R.string.bookmark_add_complete, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyThemeText(newConfig);
    }

    /**
     * The fixed labels are reloaded from their string resources only when isLocaleChanged reports
     * a change; each view is null-checked before use.
     */
    private void applyThemeText(Configuration newConfig) {
        if (isLocaleChanged(newConfig)) {
            if (dropButton != null) {
                dropButton.setText(R.string.add_bookmark_titlebar_drop);
            }
            if (saveButton != null) {
                saveButton.setText(R.string.add_bookmark_titlebar_save);
            }
            if (addToLabel != null) {
                addToLabel.setText(R.string.addbookmark_to);
            }
            if (addBookmarkOption != null) {
                addBookmarkOption.setText(R.string.add_bookmark);
            }
            if (addOnlineOption != null) {
                addOnlineOption.setText(R.string.add_online_page);
            }
            if (addDesktopOption != null) {
                addDesktopOption.setText(R.string.add_desktop);
            }
            if (nameLabel != null) {
                nameLabel.setText(R.string.bookmark_name);
            }
            if (addressLabel != null) {
                addressLabel.setText(R.string.bookmark_address);
            }
        }
    }

    private InputMethodManager getInputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
    }

    /**
     * Hides the soft keyboard using the decor view's window token; exitActivity calls it before
     * each finish.
     */
    public void hideKeyboard() {
        if (inputMethodManager != null && getWindow().getDecorView() != null) {
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.add_bookmark;
    }
}
