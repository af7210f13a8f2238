/*
 * Defines the presenter calls for tabs, tab count, loading, refresh, theme and menu state.
 */
package com.xp.browser.controller.ui;

import com.xp.browser.controller.ThemeListener;

public interface UiPresenter extends ThemeListener {

    @Override
    void onThemeChanged();

    void setTabsVisible(boolean visible);

    void setTabCount(int size);

    void refresh();

    void setLoading(boolean loading);

    void hideMenu();

    void setMenuEnabled(boolean enabled);

    boolean isMenuShowing();
}
