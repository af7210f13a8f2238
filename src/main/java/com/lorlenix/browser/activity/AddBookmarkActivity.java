/*
 * Lets the user save a title and address as a bookmark, an online-app entry, a desktop shortcut or
 * any mix of these, in add or edit mode. onCreate inflates the layout and wires the views, then
 * loadArguments fills the fields from the current tab, an edited bookmark or plain intent extras,
 * depending on the entry type, and picks the target folder. Save checks the title, the address and
 * that at least one target is selected, then writes each selected target and finishes. A
 * configuration snapshot kept across calls lets onConfigurationChanged relabel the static texts
 * only when the language changed.
 */
package com.lorlenix.browser.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlenix.browser.R;
import com.lorlenix.browser.config.ConfigChangeChecker;
import com.lorlenix.browser.controller.BrowserController;
import com.lorlenix.browser.controller.ThemeManager;
import com.lorlenix.browser.db.DatabaseManager;
import com.lorlenix.browser.model.ETabType;
import com.lorlenix.browser.model.data.BookMarkBean;
import com.lorlenix.browser.utils.EventTracker;
import com.lorlenix.browser.utils.NavShortcutManager;
import com.lorlenix.browser.utils.ShortcutUtils;
import com.lorlenix.browser.utils.SiteFolderRules;
import com.lorlenix.browser.view.Tab;
import com.lorlenix.browser.widget.LYValidatorEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加或编辑书签
 */
public class AddBookmarkActivity extends LYActivity {

    /**
     * Addresses ending in this suffix skip address validation on save.
     */
    public static final String MHT_SUFFIX = ".mht";
    public static final String ENTRY_TYPE_KEY = "entryType";
    public static final String BOOKMARK_KEY = "key_bookmark";

    /**
     * Used as the thumbnail when an edited bookmark's address has changed.
     */
    private static final int DEFAULT_ICON = R.drawable.favorite_icon_default;
    /**
     * Passed to readArgument to pick which value, title or address, it returns.
     */
    private static final int INDEX_TITLE = 0;
    private static final int INDEX_URL = 1;

    private Bundle extras;
    /**
     * Copy of the last configuration seen, compared against the new one in updateTextsForLocale.
     */
    private Configuration lastConfig;

    public enum ENTRYTYPE { ADD, EDIT }

    /**
     * Set by readArgument from the intent extras; stays null when the intent has no extras.
     */
    private ENTRYTYPE entryType;
    /**
     * Parent folder id for the saved bookmark; 0 is the fallback in add mode, for plain intents
     * and when the folder result lacks an id.
     */
    private int folderId = 0;
    /**
     * Only set in EDIT mode; its url decides whether the icon is replaced.
     */
    private BookMarkBean editedBookmark;

    private TextView saveButton;
    private TextView dropButton;
    private TextView titleLabel;
    private TextView urlLabel;
    private EditText titleInput;
    private LYValidatorEditText addressInput;
    private TextView addToLabel;
    private TextView bookmarkOption;
    private TextView onlineAppOption;
    private TextView desktopOption;
    private TextView folderNameText;
    private RelativeLayout folderLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ThemeManager.getInstance().applyTheme(this, R.style.Theme_Browser_Dark_NoTitle);

        setContentView(R.layout.add_bookmark);
        // A copy is taken so that later changes to the live configuration object don't alter the
        // baseline.
        lastConfig = new Configuration(getResources().getConfiguration());

        initViews();
        // Must run after initViews, because it writes into the inputs and the folder text found
        // there.
        loadArguments();
        fillDefaults();
        SiteFolderRules.getInstance();
    }

    private void initViews() {
        initSaveAndDrop();

        titleLabel = (TextView) findViewById(R.id.title_tx);
        urlLabel = (TextView) findViewById(R.id.url_tx);

        titleInput = (EditText) findViewById(R.id.bookmark_title);
        addressInput = (LYValidatorEditText) findViewById(R.id.bookmark_address);

        addToLabel = (TextView) findViewById(R.id.add_to_text);

        bookmarkOption = (TextView) findViewById(R.id.add_bookmark);
        onlineAppOption = (TextView) findViewById(R.id.add_online_app);
        desktopOption = (TextView) findViewById(R.id.add_desktop);
        folderNameText = (TextView) findViewById(R.id.title_text);
        folderLayout = (RelativeLayout) findViewById(R.id.layout_chose_folder);

        bookmarkOption.setOnClickListener(clickListener);
        onlineAppOption.setOnClickListener(clickListener);
        desktopOption.setOnClickListener(clickListener);
        folderLayout.setOnClickListener(clickListener);
    }

    private void initSaveAndDrop() {
        saveButton = (TextView) findViewById(R.id.save);
        saveButton.setOnClickListener(clickListener);
        saveButton.setText(R.string.add_bookmark_titlebar_save);

        dropButton = (TextView) findViewById(R.id.drop);
        dropButton.setOnClickListener(clickListener);
        dropButton.setText(R.string.add_bookmark_titlebar_drop);
    }

    private void fillDefaults() {
        String address = getAddress();
        // Bookmark starts selected and desktop cleared; the online-app option starts selected only
        // when the address is already stored as an online app.
        bookmarkOption.setSelected(true);
        onlineAppOption.setSelected(isOnlineAppAdded(address));
        desktopOption.setSelected(false);
        setFolderVisible(isBookmarked(address));
        setFolderVisible(true);
    }

    private void setFolderVisible(boolean visible) {
        if (visible) {
            folderLayout.setVisibility(View.VISIBLE);
        } else {
            folderLayout.setVisibility(View.INVISIBLE);
        }
    }

    private String getAddress() {
        return addressInput.getText().toString();
    }

    private String getInputTitle() {
        return titleInput.getText().toString();
    }

    /**
     * Both lookups compare the address field's current text against stored urls through the DAOs.
     */
    private boolean isBookmarked(String address) {
        return DatabaseManager.getInstance(this)
                              .getBookmarkDao()
                              .containsUrl(address);
    }

    private boolean isOnlineAppAdded(String address) {
        return DatabaseManager.getInstance(this)
                              .getOnlineAppDao()
                              .containsUrl(address);
    }

    private void loadArguments() {
        // readArgument is called once per value and rereads the extras each time, so entryType and
        // folderId are set before showFolderTitle and the ADD check below use them.
        String title = readArgument(INDEX_TITLE);
        String url = readArgument(INDEX_URL);

        titleInput.setText(title);
        if (!TextUtils.isEmpty(title)) {
            titleInput.setSelection(title.length());
        }

        addressInput.setText(url);

        // Shows the title for the folderId set by readArgument; in ADD mode matchFolderForUrl may
        // then replace both the id and the title.
        showFolderTitle(folderId);
        if (entryType == ENTRYTYPE.ADD) {
            matchFolderForUrl(url);
        }
    }

    /**
     * Uses the first rule whose keyword occurs in the url and stops there even if its folder
     * doesn't exist; e.g. when rules A and B both match, only A's folder is looked up, and if
     * findFolder returns null the folder stays unchanged.
     */
    private void matchFolderForUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        
        ArrayList<SiteFolderRules.SiteFolderRule> rules = SiteFolderRules.getInstance()
                .getRules();
        for (int i = 0; i < rules.size(); i++) {
            SiteFolderRules.SiteFolderRule rule = rules.get(i);
            if (url.contains(rule.getUrlKeyword())) {
                BookMarkBean temp = DatabaseManager.getInstance(this)
                                                   .getBookmarkDao()
                                                   .findFolder(rule.getFolderKey());
                if (temp != null) {
                    folderId = temp.getId();
                    folderNameText.setText(temp.getTitle());
                }
                break;
            }
        }
      
    }
    
    /**
     * Each non-matching folder met before a match sets the parent label, so the result is the
     * matching folder's title or else the parent label; with an empty folder list the text is left
     * as it was.
     */
    private void showFolderTitle(int folderId) {
        List<BookMarkBean> list = DatabaseManager.getInstance(this)
                                                 .getBookmarkDao()
                                                 .getFolders();
        for (int i = 0; i < list.size(); i++) {
            BookMarkBean bm = list.get(i);

            if (bm.getId() == folderId) {
                folderNameText.setText(bm.getTitle());
                break;
            }

            folderNameText.setText(getString(R.string.bookmark_parent));
        }
    }

    /**
     * ADD reads from the current tab, EDIT from the parcelled bookmark, and any other value,
     * including a missing one, from the "title" and "url" string extras; without extras the result
     * is "" and entryType stays null.
     */
    private String readArgument(int index) {
        String argument = "";
        extras = this.getIntent().getExtras();

        if (extras != null) {
            entryType = ((ENTRYTYPE)extras.getSerializable(ENTRY_TYPE_KEY));

            if (entryType == ENTRYTYPE.ADD) {
                argument = readTabArgument(index);
                folderId = 0;
            } else if (entryType == ENTRYTYPE.EDIT) {
                argument = readBookmarkArgument(index);
            } else {
                argument = readIntentArgument(index);
                folderId = 0;
            }
        }

        return argument;
    }

    private String readTabArgument(int index) {
        String argument = "";
        Tab tab = BrowserController.getInstance().getCurrentTab();

        // Only a webview tab supplies a title and url; otherwise the argument stays "".
        if (tab != null && tab.getType() == ETabType.TYPE_WEBVIEW) {
            if (index == INDEX_TITLE) {
                argument = tab.getTitle();
            } else if (index == INDEX_URL) {
                argument = tab.getUrl();
            }
        }
        return argument;
    }

    private String readBookmarkArgument(int index) {
        editedBookmark = extras.getParcelable(AddBookmarkActivity.BOOKMARK_KEY);
        String argument = "";
        if (editedBookmark != null) {
            if (index == INDEX_TITLE)
                argument = editedBookmark.getTitle();
            else if (index == INDEX_URL)
                argument = editedBookmark.getUrl();
            // In EDIT mode the bookmark keeps its current parent folder unless the user picks
            // another.
            folderId = editedBookmark.getParentId();
        }
        return argument;
    }

    private String readIntentArgument(int index) {
        String argument = "";
        if (index == INDEX_TITLE) {
            // Bundle.getString returns null for an absent key; loadArguments and matchFolderForUrl
            // check with TextUtils.isEmpty, which treats null as empty.
            argument = extras.getString("title");
        } else if (index == INDEX_URL) {
            argument = extras.getString("url");
        }
        return argument;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
        // a folder was chosen
        case 223:
            // The chosen folder id arrives in the BOOKMARK_FOLDER_ID extra and falls back to 0.
            folderId = data.getIntExtra("BOOKMARK_FOLDER_ID", 0);
            showFolderTitle(folderId);
            break;
        default:
            break;
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.drop:
                cancel();
                break;
            case R.id.save:
                save();
                break;
            case R.id.add_bookmark:
                // Visibility is set from the state before toggling, so the folder row shows
                // exactly when the bookmark option becomes selected.
                setFolderVisible(!v.isSelected());
                toggleSelected(v);
                break;
            case R.id.add_online_app:
                toggleSelected(v);
                break;
            case R.id.add_desktop:
                toggleSelected(v);
                break;
            case R.id.layout_chose_folder:
                openFolderChooser();
                break;
            default:
                break;
            }
        }
    };

    private void openFolderChooser() {
        Intent intent = new Intent(this, BookMarkFolderActivity.class);
        intent.putExtra("BOOKMARK_ACTION_KEY", BookMarkFolderActivity.ACTION.ADD);
        // The current folderId goes out in BOOKMARK_SELECT_FOLDER; the chosen folder comes back
        // through onActivityResult.
        intent.putExtra("BOOKMARK_SELECT_FOLDER", folderId);
        startActivityForResult(intent, 0);
    }

    private void toggleSelected(View v) {
        v.setSelected(!v.isSelected());
    }

    private void cancel() {
        finish();
    }

    /**
     * Checks run in order: empty title or address, then address format, then at least one target;
     * any failure returns and leaves the screen open.
     */
    private void save() {
        if (validateInput()) {
            return;
        }

        if (isAddressInvalid()) {
            addressInput.requestFocus();
            return;
        }

        if (needsSelection()) {
            Toast.makeText(this, R.string.bookmark_needs_select, Toast.LENGTH_SHORT).show();
            return;
        }

        saveBookmarks();
        showCompleteToast();
        finish();

        EventTracker.trackEvent(this, "bookmark_add_succeed");
    }

    /**
     * @return false if no errors were found
     */
    private boolean validateInput() {
        // Starts as true, so only the last branch, where both trimmed fields are non-empty, clears
        // it; whitespace-only input counts as empty.
        boolean hasError = true;
        String title = getInputTitle().trim();
        String address = getAddress().trim();

        if (TextUtils.isEmpty(title)) {
            Toast.makeText(this, R.string.bookmark_needs_title, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(address)) {
            Toast.makeText(this, R.string.bookmark_needs_url, Toast.LENGTH_SHORT).show();
        } else {
            hasError = false;
        }

        return hasError;
    }

    private boolean isAddressInvalid() {
        String url = addressInput.getText().toString();
        // An address ending in .mht counts as valid without further checks; otherwise it is
        // invalid when addressInput.clearError() returns false.
        return !TextUtils.isEmpty(url) && url.endsWith(MHT_SUFFIX)
                ? false
                : !addressInput.clearError();
    }

    private boolean needsSelection() {
        return !bookmarkOption.isSelected() && !onlineAppOption.isSelected()
               && !desktopOption.isSelected();
    }

    /**
     * The three writes are independent; each one checks its own option's selected state.
     */
    private void saveBookmarks() {
        saveBookmark();
        saveOnlineApp();
        saveDesktopShortcut();
    }

    private void saveBookmark() {
        if (bookmarkOption.isSelected()) {
            BookMarkBean bookmark = buildBookmark();
            // Title and address are stored untrimmed, as typed.
            DatabaseManager.getInstance(this).getBookmarkDao().insert(bookmark);
        }
    }

    private BookMarkBean buildBookmark() {
        BookMarkBean bm = new BookMarkBean();
        String title = getInputTitle();
        String address = getAddress();

        bm.setTitle(title);
        bm.setUrl(address);
        bm.setParentId(folderId);

        Bitmap icon = getIcon();
        // With no icon, no thumbnail is set on the bean.
        if (icon != null) {
            bm.setThumbnail(icon);
        }

        return bm;
    }

    private Bitmap getIcon() {
        Bitmap icon = null;
        // Only ADD and EDIT produce an icon; any other entry type leaves it null.
        if (entryType == ENTRYTYPE.ADD) {
            icon = getTabIcon();
        } else if (entryType == ENTRYTYPE.EDIT) {
            icon = getEditedIcon();
        }
        return icon;
    }

    private Bitmap getTabIcon() {
        Bitmap icon;
        Tab tab = BrowserController.getInstance().getCurrentTab();

        if (tab != null && tab.getType() == ETabType.TYPE_WEBVIEW) {
            icon = tab.getFavicon();
        } else {
            icon = null;
        }

        return icon;
    }

    private Bitmap getEditedIcon() {
        Bitmap icon = null;
        if (editedBookmark != null) {
            String oldAddress = editedBookmark.getUrl();
            // E.g. editing a bookmark to a different url gives the default icon, while keeping the
            // same url returns null, so no thumbnail is set.
            boolean isAddressChanged = !getAddress().equals(oldAddress);
            if (isAddressChanged) {
                icon = BitmapFactory.decodeResource(getResources(), DEFAULT_ICON);
            }
        }
        return icon;
    }

    private void saveOnlineApp() {
        if (onlineAppOption.isSelected()) {
            NavShortcutManager shortcutManager = NavShortcutManager.getInstance(this);
            shortcutManager.addItem(shortcutManager.createItem(getInputTitle(), getAddress()));
        }
    }

    private void saveDesktopShortcut() {
        if (desktopOption.isSelected()) {
            ShortcutUtils.createShortcut(this, getInputTitle(), getAddress());
        }
    }

    private void showCompleteToast() {
        if (!needsSelection()) {
            Toast.makeText(this, R.string.bookmark_add_complete, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateTextsForLocale(newConfig);
    }

    private void updateTextsForLocale(Configuration newConfig) {
        Resources res = getResources();
        // The resources already hold newConfig here, so the last configuration seen is compared.
        Configuration oldConfig = lastConfig != null ? lastConfig : res.getConfiguration();
        // Stored as a copy so the next change is compared against this one.
        lastConfig = new Configuration(newConfig);
        // Only a language change rewrites the labels, and each view is null-checked before use.
        if (ConfigChangeChecker.getInstance().isLanguageChanged(oldConfig, newConfig)) {
            if (dropButton != null)
                dropButton.setText(R.string.add_bookmark_titlebar_drop);
            if (saveButton != null)
                saveButton.setText(R.string.add_bookmark_titlebar_save);
            if (addToLabel != null)
                addToLabel.setText(R.string.addbookmark_to);
            if (bookmarkOption != null)
                bookmarkOption.setText(R.string.add_bookmark);
            if (onlineAppOption != null)
                onlineAppOption.setText(R.string.add_online_page);
            if (desktopOption != null)
                desktopOption.setText(R.string.add_desktop);
            if (titleLabel != null)
                titleLabel.setText(R.string.bookmark_name);
            if (urlLabel != null)
                urlLabel.setText(R.string.bookmark_address);
        }
    }
}
