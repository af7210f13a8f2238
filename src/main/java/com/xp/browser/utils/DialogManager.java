package com.xp.browser.utils;

import com.xp.browser.extended.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the page-driven dialogs that are on screen (JavaScript alerts/prompts, geolocation
 * prompts) so they can all be dismissed at once, e.g. when the page goes away.
 * Adding the same dialog twice keeps one entry. Main thread only.
 */
public final class DialogManager {

    private static final DialogManager INSTANCE = new DialogManager();

    private final List<BaseDialog> dialogs = new ArrayList<BaseDialog>();

    private DialogManager() {
    }

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    public void add(BaseDialog dialog) {
        if (dialog != null && !dialogs.contains(dialog)) {
            dialogs.add(dialog);
        }
    }

    public void addDialog(BaseDialog dialog) {
        add(dialog);
    }

    public void remove(BaseDialog dialog) {
        dialogs.remove(dialog);
    }

    public void removeDialog(BaseDialog dialog) {
        remove(dialog);
    }

    public int size() {
        return dialogs.size();
    }

    /** Dismisses every tracked dialog that is showing and forgets them all. */
    public void dismissAll() {
        List<BaseDialog> copy = new ArrayList<BaseDialog>(dialogs);
        dialogs.clear();
        for (BaseDialog dialog : copy) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
