/*
 * Defines what a tab bar UI must handle: theme changes, operation status with page state, security
 * state, loading and visibility, and whether it is being edited.
 */
package com.xp.browser.controller.ui;

import com.xp.browser.controller.ThemeListener;
import com.xp.browser.model.EOperationStatus;
import com.xp.browser.view.PageState;

public interface TabBarUi extends ThemeListener {

    @Override
    void onThemeChanged();

    void onOperationStatus(EOperationStatus status, PageState state);

    /**
     * 安全状态被改变
     *
     * @param securityState {@link PageState.SecurityState} 安全状态
     */
    void setSecurityState(PageState.SecurityState securityState);

    void setVisible(boolean shown);

    void refresh();

    void setLoading(boolean isLoading);

    boolean isEditing();

    void showTabBar();

    void hideTabBar();

    boolean isTabBarShown();
}
