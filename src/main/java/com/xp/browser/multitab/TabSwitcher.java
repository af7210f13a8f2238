/*
 * Thin facade over a MultiTabPresenter it creates. Method names differ from the presenter calls
 * they forward to: showTabs calls release, hideTabs calls restoreScreen, and isEditing returns
 * onBackPressedCheck. Check the presenter when changing either side.
 */
package com.xp.browser.multitab;

import com.xp.browser.controller.TabController2;
import com.xp.browser.controller.ui.PhoneUi;

public class TabSwitcher {
    private MultiTabPresenter delegate;
    private PhoneUi tabController;

    public TabSwitcher(TabController2 controller, PhoneUi ui) {
        this.tabController = ui;
        delegate = new MultiTabPresenter(controller, ui);
    }

    public void open() {
        // Adjusts the center margin before the presenter shows, and does nothing when the tab view
        // is already visible.
        if(!isOpen()) {
            tabController.adjustCenterMargin();
            delegate.show();
        }
    }

    public boolean isOpen() {
        return delegate.isMultiTabVisible();
    }

    public void showTabs() {
        delegate.release();
    }

    public void hideTabs() {
        delegate.restoreScreen();
    }

    public boolean isEditing() {
        return delegate.onBackPressedCheck();
    }

    public void resetState() {
        delegate.refreshBackground();
    }

    public void setFullscreen(boolean fullscreen) {
        delegate.onVisibilityChanged(fullscreen);
    }
}
