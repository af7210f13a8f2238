/*
 * Gives every Ui implementation inert defaults so subclasses override only what they need:
 * lifecycle and bar callbacks do nothing, boolean queries return false, sizes return 0 and view
 * getters return null. It keeps the constructing activity in two fields, typed as Activity and as
 * Context, for subclasses to use. The crash-recovery, bottom-bar visibility and multi-window
 * members of Ui are not implemented here, which keeps the class abstract, so each concrete
 * subclass must supply them.
 */
package com.xp.browser.controller.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.ProgressBar;

import com.xp.browser.controller.TabController2;
import com.xp.browser.view.BackgroundRelativeLayout;
import com.xp.browser.view.TopViewController;
import com.xp.browser.view.ToolBarView;

public abstract class BaseUi implements Ui {

    /**
     * Holds the same object as context; PhoneUi.onDestroy sets both fields to null, so neither can
     * be relied on after destroy.
     */
    protected Activity activity;

    protected Context context;

    public interface Callback {

        public abstract void run();
    }

    /**
     * Only stores the reference in both fields and builds no views, so subclasses create their
     * views after calling super.
     */
    public BaseUi(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public BackgroundRelativeLayout getBackgroundLayout() {
        return null;
    }

    @Override
    public void setLoadProgress(int progress) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void showCustomView(View view, int requestedOrientation,
                               WebChromeClient.CustomViewCallback callback) {
    }

    @Override
    public void attachMultiTab(TabController2 tabController) {

    }

    @Override
    public void onFullScreenChanged(boolean full) {

    }

    /**
     * Returns false for any event and ignores the coordinates.
     */
    @Override
    public boolean dispatchTouch(MotionEvent ev, int x, int y) {
        return false;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void setToolbarVisible(boolean b) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * PhoneUi falls back to this false result until its tab switcher has been created.
     */
    @Override
    public boolean handleBackPressed() {
        return false;
    }

    @Override
    public boolean isTitleBarHidden() {
        return false;
    }

    @Override
    public ViewGroup getContentContainer() {
        return null;
    }

    @Override
    public void exitFullScreen() {

    }

    @Override
    public boolean isCustomViewShowing() {
        return false;
    }

    @Override
    public boolean isBottomBarVisible() {
        return false;
    }

    @Override
    public void showBottomBar() {

    }

    @Override
    public void hideBottomBar() {

    }

    @Override
    public void adjustCenterMargin() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void showProgressBar() {

    }

    @Override
    public void hideProgressBar() {

    }

    /**
     * PhoneUi overrides both height getters with its resolved dimensions; here 0 stands for no
     * bar.
     */
    @Override
    public int getToolbarHeight() {
        return 0;
    }

    @Override
    public int getTopViewHeight() {
        return 0;
    }

    @Override
    public void onClearTabs() {

    }

    @Override
    public TopViewController getTopView() {
        return null;
    }

    /**
     * The null view getters mean callers need a null check, as Ui.getBottomBar does before reading
     * the toolbar's view.
     */
    @Override
    public ToolBarView getNavigationView() {
        return null;
    }

    @Override
    public View getContentFrame() {
        return null;
    }

    @Override
    public void onAttach() {

    }

    @Override
    public void onDetach() {

    }

    @Override
    public ProgressBar getProgressBar() {
        return null;
    }
}
