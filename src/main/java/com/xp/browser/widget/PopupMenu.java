/*
 * Builds and shows a long-press menu in a PopupWindow. entriesFor maps the pressed type to a list
 * of HitItem entries. show turns each entry into a TextView in a vertical LinearLayout, styles it
 * for day or night, and places the window at the press point in window coordinates. Only one
 * window is held: every show first dismisses the previous one, and choosing an entry dismisses the
 * menu before the listener is called.
 */
package com.xp.browser.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xp.browser.R;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.model.HitItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The long-press menu of a page or a hot site: a column of entries shown where the finger is.
 * Which entries it has depends on the menu type (what was pressed); a tap on one hands its
 * HitItem and the menu's data (the pressed link, picture...) to the listener.
 */
public class PopupMenu {

    /** Told which entry was chosen. */
    public interface MenuActionListener {
        void onMenuAction(HitItem item, int menuType, Object[] data);
    }

    /** menu types: what was long-pressed */
    public static final int TYPE_DEFAULT = 3;
    public static final int TYPE_PHONE = 4;
    public static final int TYPE_EMAIL = 5;
    public static final int TYPE_IMAGE = 6;
    public static final int TYPE_IMAGE_LINK = 7;
    public static final int TYPE_SRC_LINK = 8;
    public static final int TYPE_GEO = 9;
    public static final int TYPE_EDIT_TEXT = 10;
    public static final int TYPE_LINK = 11;
    public static final int TYPE_HOT_SITE = 13;

    /** entry types: what the chosen entry does */
    public static final int ACTION_OPEN_NEW_TAB = 1;
    public static final int ACTION_OPEN_BACKGROUND = 2;
    public static final int ACTION_COPY = 11;
    public static final int ACTION_DOWNLOAD = 13;
    public static final int ACTION_VIEW_IMAGE = 17;
    public static final int ACTION_SHARE = 18;

    private final Context context;
    private PopupWindow window;

    public PopupMenu(Context context) {
        this.context = context;
    }

    /** The entries of a menu type. */
    static List<HitItem> entriesFor(Context context, int menuType) {
        List<HitItem> items = new ArrayList<>();
        // Links and source links get the full link set. Images get view, save and share, and
        // linked images get open, copy and save but no share. Hot sites only get open entries.
        // TYPE_DEFAULT gets no entries, so show draws nothing for it. Phone, email, geo, edit text
        // and any other value get a single copy entry.
        switch (menuType) {
            case TYPE_LINK:
            case TYPE_SRC_LINK:
                items.add(new HitItem(ACTION_OPEN_NEW_TAB, context.getString(R.string.popup_menu_open_new_tab)));
                items.add(new HitItem(ACTION_OPEN_BACKGROUND, context.getString(R.string.popup_menu_open_background)));
                items.add(new HitItem(ACTION_COPY, context.getString(R.string.popup_menu_copy_link)));
                items.add(new HitItem(ACTION_DOWNLOAD, context.getString(R.string.popup_menu_download)));
                items.add(new HitItem(ACTION_SHARE, context.getString(R.string.popup_menu_share)));
                break;
            case TYPE_IMAGE:
                items.add(new HitItem(ACTION_VIEW_IMAGE, context.getString(R.string.popup_menu_view_image)));
                // Saving an image reuses the download action with another label; the menuType
                // passed to the listener is what differs.
                items.add(new HitItem(ACTION_DOWNLOAD, context.getString(R.string.popup_menu_save_image)));
                items.add(new HitItem(ACTION_SHARE, context.getString(R.string.popup_menu_share)));
                break;
            case TYPE_IMAGE_LINK:
                items.add(new HitItem(ACTION_OPEN_NEW_TAB, context.getString(R.string.popup_menu_open_new_tab)));
                items.add(new HitItem(ACTION_OPEN_BACKGROUND, context.getString(R.string.popup_menu_open_background)));
                items.add(new HitItem(ACTION_COPY, context.getString(R.string.popup_menu_copy_link)));
                items.add(new HitItem(ACTION_DOWNLOAD, context.getString(R.string.popup_menu_save_image)));
                break;
            case TYPE_HOT_SITE:
                items.add(new HitItem(ACTION_OPEN_NEW_TAB, context.getString(R.string.popup_menu_open_new_tab)));
                // On a hot site, the background-open action is labelled as a plain open.
                items.add(new HitItem(ACTION_OPEN_BACKGROUND, context.getString(R.string.popup_menu_open)));
                break;
            case TYPE_DEFAULT:
                break;
            default:
                items.add(new HitItem(ACTION_COPY, context.getString(R.string.popup_menu_copy)));
                break;
        }
        return items;
    }

    /**
     * Shows the menu of the type at the point (x, y) of the anchor. A type with no entries shows
     * nothing.
     */
    public void show(View anchor, int x, int y, final int menuType, final MenuActionListener listener,
                     final Object[] data) {
        // Any earlier menu is closed first, so a second long-press replaces it instead of stacking
        // windows. This happens even when the new type has no entries.
        dismiss();
        List<HitItem> items = entriesFor(context, menuType);
        if (items.isEmpty()) {
            return;
        }
        boolean night = ThemeManager.getInstance().isNightMode();
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(night ? 0xFF303030 : Color.WHITE);
        int padding = dp(12);
        for (final HitItem item : items) {
            TextView entry = new TextView(context);
            entry.setText(item.getTitle());
            entry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            entry.setTextColor(night ? 0xFFB0B0B0 : 0xFF333333);
            // Horizontal padding is twice the vertical one: 24dp by 12dp.
            entry.setPadding(padding * 2, padding, padding * 2, padding);
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The window is dismissed before the listener runs, so a listener that calls
                    // show again does not have its new menu closed.
                    dismiss();
                    if (listener != null) {
                        listener.onMenuAction(item, menuType, data);
                    }
                }
            });
            column.addView(entry, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The last argument makes the window focusable, so it receives key events such as back.
        window = new PopupWindow(column, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background is set so that setOutsideTouchable can close the window on outside touches.
        // Being transparent, it draws nothing behind the column.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // x and y are relative to the anchor, so the anchor's window position is added. An anchor
        // at (0, 300) and a press at (40, 120) put the menu's top-left corner at (40, 420).
        window.showAtLocation(anchor, Gravity.TOP | Gravity.START, location[0] + x, location[1] + y);
    }

    public boolean isShowing() {
        return window != null && window.isShowing();
    }

    public void dismiss() {
        if (window != null) {
            window.dismiss();
            // Clearing the field makes isShowing false and a second dismiss a no-op.
            window = null;
        }
    }

    private int dp(int value) {
        // Rounds dp to pixels: 12dp at density 2.75 is 33.0 + 0.5, truncated to 33.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
