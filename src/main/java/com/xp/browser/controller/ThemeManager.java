package com.xp.browser.controller;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.xp.browser.controller.ui.Ui;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.view.LYWebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the browser's day/night theme. The mode itself is stored in BrowserSettings2 (night_mode);
 * this class remembers the mode it last applied, switches it, and tells the open screens and the
 * registered web views to repaint.
 */
public class ThemeManager {
    private static ThemeManager instance;

    /** the mode the screens were last painted in */
    private boolean appliedNightMode;
    /** web views that repaint on a switch; held weakly so a closed tab is not kept */
    private final List<WeakReference<LYWebView>> webViews = new ArrayList<>();

    private ThemeManager() {
        appliedNightMode = BrowserSettings2.isNightMode();
    }

    public static synchronized ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    public boolean isNightMode() {
        return BrowserSettings2.isNightMode();
    }

    /**
     * Whether the night theme is on; dialogs ask this before choosing their look.
     */
    public boolean isEnabled() {
        return isNightMode();
    }

    /**
     * Sets an activity's theme. Call before the activity inflates the views the theme should
     * style.
     */
    public void applyTheme(Activity activity, int themeResId) {
        if (activity != null) {
            activity.setTheme(themeResId);
        }
    }

    /**
     * Adds a web view that repaints on every theme switch. Registering the same one again has no
     * effect.
     */
    public void register(LYWebView webView) {
        if (webView == null) {
            return;
        }
        for (Iterator<WeakReference<LYWebView>> it = webViews.iterator(); it.hasNext(); ) {
            WebView known = it.next().get();
            if (known == null) {
                it.remove();
            } else if (known == webView) {
                return;
            }
        }
        webViews.add(new WeakReference<>(webView));
    }

    /**
     * Flips the stored mode between day and night. The screens repaint on notifyThemeChanged.
     */
    public void switchThemeMode() {
        BrowserSettings2.setNightMode(!BrowserSettings2.isNightMode());
    }

    /**
     * Switches the mode and repaints everything at once.
     */
    public void toggleNightMode(Context context) {
        switchThemeMode();
        notifyThemeChanged();
    }

    /**
     * True when the stored mode differs from the one the screens were painted in, e.g. after it
     * was changed while the browser screen was not showing.
     */
    public boolean needsRefresh() {
        return appliedNightMode != BrowserSettings2.isNightMode();
    }

    /**
     * Repaints in the stored mode.
     */
    public void refresh() {
        notifyThemeChanged();
    }

    /**
     * Tells the browser UI, its tabs and the registered web views that the mode changed.
     */
    public void notifyThemeChanged() {
        boolean night = BrowserSettings2.isNightMode();
        appliedNightMode = night;
        MainController controller = MainController.getInstance();
        controller.setNightMode(night);
        Ui ui = controller.getController();
        if (ui != null) {
            ui.onThemeChanged();
        }
        for (Iterator<WeakReference<LYWebView>> it = webViews.iterator(); it.hasNext(); ) {
            LYWebView webView = it.next().get();
            if (webView == null) {
                it.remove();
            } else {
                webView.applyTheme();
            }
        }
    }
}
