package com.xp.browser.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.TextView;

import com.xp.browser.BrowserActivity;
import com.xp.browser.R;
import com.xp.browser.db.DaoManager;
import com.xp.browser.model.data.BookMarkBean;
import com.xp.browser.widget.LYValidatorEditText;

import java.util.List;

/**
 * Bookmark helpers: site shortcuts on the home screen, adding a site to the home page's shortcuts,
 * the look of the "add" buttons, and checks of folder names.
 */
public class BookmarkUtils {
    private static BookmarkUtils instance;

    private final Context context;

    private BookmarkUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized BookmarkUtils getInstance(Context context) {
        if (instance == null) {
            instance = new BookmarkUtils(context);
        }
        return instance;
    }

    /**
     * Asks the launcher to pin a shortcut that opens the address in the browser.
     */
    public static void addToDesktop(Context context, String title, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        open.setClass(context, BrowserActivity.class);
        String label = TextUtils.isEmpty(title) ? url : title;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager manager = context.getSystemService(ShortcutManager.class);
            if (manager != null && manager.isRequestPinShortcutSupported()) {
                ShortcutInfo info = new ShortcutInfo.Builder(context, url)
                        .setShortLabel(label)
                        .setIcon(Icon.createWithResource(context, R.drawable.onlineapp_default_icon))
                        .setIntent(open)
                        .build();
                manager.requestPinShortcut(info, null);
            }
        } else {
            Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            install.putExtra(Intent.EXTRA_SHORTCUT_NAME, label);
            install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, open);
            install.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(context, R.drawable.onlineapp_default_icon));
            context.sendBroadcast(install);
        }
        ToastUtils2.showToast(context, R.string.add_to_desktop_success);
    }

    public static void addShortcut(Context context, String title, String url) {
        addToDesktop(context, title, url);
    }

    /** Adds the site to the home page's shortcuts. */
    public static void addToOnlineApp(Activity activity, String title, String url) {
        OnlineAppItemManager manager = OnlineAppItemManager.getInstance(activity);
        manager.insertItem(manager.createItem(title, url));
    }

    /** An "add" button whose site is added already. */
    public static void setAddedStyle(Context context, TextView button) {
        button.setEnabled(false);
        button.setTextColor(context.getResources().getColor(R.color.text_press));
    }

    /** An "add" button that can add its site. */
    public static void setAddableStyle(Context context, TextView button) {
        button.setEnabled(true);
        button.setTextColor(context.getResources().getColor(R.color.color_search));
    }

    public static void setNormalStyle(Context context, TextView button) {
        setAddableStyle(context, button);
    }

    /** A name that is empty or only blanks cannot be used. */
    public boolean isInvalidName(String name) {
        return name == null || name.trim().isEmpty();
    }

    /** Whether the field's own checks pass; the field shows its error otherwise. */
    public boolean validateEdit(LYValidatorEditText field, BookMarkBean bean) {
        return field.isValid();
    }

    /**
     * Whether no other folder has this name; the field shows an error when one has.
     */
    public boolean isNameAvailable(String name, LYValidatorEditText field, List<BookMarkBean> folders) {
        if (folders != null) {
            for (BookMarkBean folder : folders) {
                if (name.equals(folder.getTitle())) {
                    field.showError(context.getString(R.string.bookmark_folder_name_exists));
                    return false;
                }
            }
        }
        return true;
    }

    /** Stores a folder's new name. */
    public void updateFolder(BookMarkBean folder) {
        DaoManager.getInstance(context).getOnlineAppDao().save(folder);
    }
}
