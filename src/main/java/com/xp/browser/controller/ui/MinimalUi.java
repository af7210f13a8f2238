/*
 * Supplies a Ui that builds no views: every member BaseUi leaves abstract gets an empty body,
 * false or null, so the full Ui contract is met without any layout. Several BaseUi defaults are
 * declared again here with the same results.
 */
package com.xp.browser.controller.ui;

import android.app.Activity;
import android.view.View;

import com.xp.browser.controller.TabController2;
import com.xp.browser.view.BrowserCenterView;
import com.xp.browser.view.CrashRecoveryTabInfo;
import com.xp.browser.view.ToolBarView;

public class MinimalUi extends BaseUi {

    public MinimalUi(Activity activity) {
        super(activity);
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void resetCrashRecovery() {

    }

    @Override
    public boolean isCrashRecoveryShown() {
        // Always false, because no crash-recovery view exists to be shown.
        return false;
    }

    @Override
    public void setBottomBarGone() {

    }

    @Override
    public void setBottomBarVisible() {

    }

    @Override
    public BrowserCenterView getCenterView() {
        return null;
    }

    @Override
    public View getRootView() {
        return null;
    }

    @Override
    public void onThemeChanged() {

    }

    /**
     * Ignores the controller, so no tab switcher is opened and isFullScreen stays false.
     */
    @Override
    public void attachMultiTab(TabController2 controller) {

    }

    @Override
    public void showCrashRecovery(CrashRecoveryTabInfo tabInfo) {

    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {

    }

    @Override
    public void adjustCenterMargin() {

    }

    @Override
    public int getToolbarHeight() {
        return 0;
    }

    @Override
    public int getTopViewHeight() {
        return 0;
    }

    @Override
    public ToolBarView getNavigationView() {
        return null;
    }

    @Override
    public View getContentFrame() {
        return null;
    }

}
