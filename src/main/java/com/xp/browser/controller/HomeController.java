package com.xp.browser.controller;

import android.content.Context;
import android.text.TextUtils;

import com.xp.browser.model.ETabType;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.ObjectFileStore;
import com.xp.browser.view.CrashRecoveryTabInfo;
import com.xp.browser.view.Tab;

import java.util.List;

/**
 * Restores the session after a crash. While pages are browsed (show) the open web tabs are kept
 * in a file; a clean exit (hide) removes it. If the file is still there when the browser starts
 * (init), the last session ended without an exit, and the UI offers to reopen those tabs.
 */
public class HomeController {
    /** file key of the saved tabs */
    static final String KEY_SESSION = "crash_recovery_tabs";

    private final MainController controller;

    private HomeController(MainController controller) {
        this.controller = controller;
    }

    public static HomeController create(MainController controller) {
        return new HomeController(controller);
    }

    private Context context() {
        return controller.getContext();
    }

    /**
     * Offers the tabs of a session that ended without an exit, when crash recovery is on.
     */
    public void init() {
        Context context = context();
        if (context == null) {
            return;
        }
        Object saved = ObjectFileStore.getInstance().loadObject(KEY_SESSION, context);
        if (!(saved instanceof CrashRecoveryTabInfo)) {
            return;
        }
        CrashRecoveryTabInfo info = (CrashRecoveryTabInfo) saved;
        if (BrowserSettings2.isCrashRecoveryValue() && !info.getCrashRecoveryTabs().isEmpty()) {
            controller.restoreCrashTabs(info);
        } else {
            ObjectFileStore.getInstance().removeObject(KEY_SESSION, context);
        }
    }

    /**
     * Saves the open web tabs as the session to restore, the current one marked active.
     */
    public void show() {
        Context context = context();
        List<Tab> tabs = controller.getTabs();
        if (context == null || tabs == null) {
            return;
        }
        Tab current = controller.getCurrentTab();
        CrashRecoveryTabInfo info = new CrashRecoveryTabInfo();
        for (Tab tab : tabs) {
            if (tab == null || tab.getTabType() != ETabType.TYPE_WEBVIEW || TextUtils.isEmpty(tab.getUrl())) {
                continue;
            }
            CrashRecoveryTabInfo.CrashRecoveryTab saved = info.new CrashRecoveryTab();
            saved.setUrl(tab.getUrl());
            saved.setActive(tab == current);
            info.getCrashRecoveryTabs().add(saved);
        }
        if (info.getCrashRecoveryTabs().isEmpty()) {
            ObjectFileStore.getInstance().removeObject(KEY_SESSION, context);
        } else {
            ObjectFileStore.getInstance().saveObject(info, KEY_SESSION, context);
        }
    }

    /**
     * The session ended cleanly (or its recovery was offered): nothing is left to restore.
     */
    public void hide() {
        Context context = context();
        if (context != null) {
            ObjectFileStore.getInstance().removeObject(KEY_SESSION, context);
        }
    }
}
