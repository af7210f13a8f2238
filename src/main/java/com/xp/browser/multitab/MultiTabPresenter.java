/*
 * Drives the multi-tab overview screen. It builds a MultiTabScreen over a copy of the current tab
 * list inside the full-screen frame and runs a scale animation to bring it in. It then reacts to
 * the screen's TabViewCallback events by closing, selecting or animating back to tabs through
 * TabController2. The screenHidden flag is shared between the animation callbacks and hideScreen:
 * scaleCallback hides page content and attaches the screen while it is false, and shows content
 * when it is true. Leaving the overview goes through a ScaleCallback, whose onStart makes content
 * visible and whose onEnd calls hideScreen to set the flag.
 */
package com.xp.browser.multitab;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xp.browser.R;
import com.xp.browser.controller.MainController;
import com.xp.browser.controller.SearchManager;
import com.xp.browser.controller.TabController2;
import com.xp.browser.controller.ui.PhoneUi;
import com.xp.browser.controller.ui.Ui;
import com.xp.browser.multitab.widget.MultiTabScreen;
import com.xp.browser.utils.DialogUtil2;
import com.xp.browser.utils.StatusBarUtils;
import com.xp.browser.utils.ToastUtils2;
import com.xp.browser.view.Tab;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered on each new screen through setMultiTabOperatorCallBack(this), so MultiTabScreen
 * reports taps and closes back here.
 */
public class MultiTabPresenter implements TabViewCallback {
    public static final String TAG = "MultiTabWindow";

    public static final int REQUEST_CODE = 0xc9;
    public static final int SCALE_DURATION = 500;

    /**
     * Any message, whatever its what value, rebuilds and re-animates the screen through setup().
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            setup();
        }
    };
    /**
     * MATCH_PARENT for both width and height, so the screen fills the frame.
     */
    private static final FrameLayout.LayoutParams FULL_SCREEN_PARAMS =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    private Context context;
    private TabController2 controller;
    private MultiTabScreen screen;
    private boolean screenHidden = false;
    private ViewGroup contentView;
    private ViewGroup container;
    private TabAnimator scaleAnimator;
    private int tabIndex;

    /**
     * Callback for the opening animation; onStart refreshes the current tab only when canCapture()
     * allows it.
     */
    private TabAnimator.AnimationCallback scaleCallback = new TabAnimator.AnimationCallback() {
        @Override
        public void onStart() {
            Tab tab = controller.getCurrentTab();
            if (null != tab && tab.canCapture()) {
                tab.refresh();
                Log.d(TAG, "MultiTabPresenter onScaleInStart capture Tab, " +
                        "title: " + tab.getPageTitle() + " position: " + controller.indexOfTab(tab));
            }
        }

        @Override
        public void onEnd() {
            // During a normal show the flag is still false, so content is hidden and the screen
            // handed to the controller; if hideScreen ran before the animation ended, the flag is
            // true and content is shown instead.
            if (screenHidden) {
                contentView.setVisibility(View.VISIBLE);
            } else {
                contentView.setVisibility(View.GONE);
                controller.attachScreen(screen);
            }
        }
    };

    /**
     * The frame from the phone UI hosts the screen, the content container is hidden or shown
     * around it, and TabAnimator works on the same ui.
     */
    public MultiTabPresenter(TabController2 controller, PhoneUi ui) {
        this.controller = controller;
        context = controller.getContext3();
        contentView = ui.getContentContainer();
        container = ui.getFullScreenFrame();
        scaleAnimator = new TabAnimator(context, ui);
    }

    public void show() {
        setup();
        StatusBarUtils.applyStatusBarColor(true, R.color.multi_tab_background);
    }

    // setup before animation
    private void setup() {
        // Reset first so scaleCallback.onEnd treats this pass as a show, even if an earlier pass
        // left the flag true.
        screenHidden = false;
        onPrepare();
        createScreen();
        refreshBackground();
        scaleAnimator.showTab(scaleCallback);
    }

    private void createScreen() {
        // Remembered so restoreScreen can return to the tab that was current when the overview
        // opened.
        tabIndex = controller.indexOfCurrentTab();
        if (null != screen) {
            container.removeView(screen);
        }
        screen = new MultiTabScreen(context, getTabList(), tabIndex);
        screen.setMultiTabOperatorCallBack(this);
        // Each setup() removes the previous screen view, adds a new one and replaces the field.
        // hideScreen() only sets the view to GONE and does not remove it.
        container.addView(screen, FULL_SCREEN_PARAMS);
    }

    /**
     * Returns an empty list rather than null when the controller has no tabs, so MultiTabScreen
     * always gets a list.
     */
    private List<ThumbTab> getTabList() {
        List<ThumbTab> list = new ArrayList<ThumbTab>();
        if (null != controller.getTabs()) {
            list.addAll(controller.getTabs());
        }
        return list;
    }

    private void onPrepare() {}

    // TabViewCallback
    @Override
    public void onPageProgress(final int position) {
        // Closes the tab at position, updates the count, then tells the screen; when that was the
        // last tab, onTabsChanged adds an EmptyTab entry.
        final Tab tab = controller.getTab(position);
        controller.closeTab(tab);
        controller.refreshTabCount();
        screen.onTabChanged(position);
        if (isTabListEmpty()) {
            onTabsChanged();
        }
    }

    /**
     * A null tab list counts the same as an empty one.
     */
    private boolean isTabListEmpty() {
        return null == controller.getTabs() || 0 == controller.getTabs().size();
    }

    @Override
    public void onTabsChanged() {
        ShortCutManager.getInstance().clearPendingLaunch();
        controller.getNewTab().refresh();
        EmptyTab emptyTab = new EmptyTab(controller);
        screen.addTab(emptyTab);
        StatusBarUtils.applyStatusBarColor(false, -1);
    }

    @Override
    public void onTabClosed(int position) {
        // Only acts when the screen holds an EmptyTab at this position; any other entry is
        // ignored.
        if (!isThumbTab(position)) {
            return;
        }
        captureTabThumbnail(position);
        refreshMenu();
    }

    private void refreshMenu() {
        Ui ui = MainController.getInstance().getController();
        if (null != ui) {
            ui.adjustCenterMargin();
        }
    }

    private boolean isThumbTab(int index) {
        return screen.getTabAt(index) instanceof EmptyTab;
    }

    /**
     * Animates with finishOnEnd true, so after hiding, search state is reset and the controller
     * goes back in navigation; a null tab does nothing.
     */
    private void captureTabThumbnail(int index) {
        ThumbTab thumb = controller.getTab(index);
        if (thumb == null) return;

        Bitmap bitmap = thumb.getThumbnail();
        scaleAnimator.switchWithBitmap(new ScaleCallback(thumb, true), bitmap, true);
    }

    @Override
    public void onTabSelected(int position) {
        // Tapping the entry already at the display position opens it with the scale animation;
        // tapping any other entry only scrolls to it, so a second tap opens it.
        if (isDisplayPosition(position)) {
            animateToTab(controller.getTab(position));
            StatusBarUtils.applyStatusBarColor(false, -1);
        } else {
            screen.scrollToPosition(position);
        }
    }

    private boolean isDisplayPosition(int position) {
        return position == screen.getDisplayPosition();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {}

    @Override
    public boolean canGoBack() {
        // While the overview is visible a back press is consumed by animating to the displayed
        // tab; otherwise false lets the caller handle back.
        if (!isMultiTabVisible()) return false;

        showCurrentTab();
        return true;
    }

    private void showCurrentTab() {
        ThumbTab tab = getDisplayedTab();
        switchToTab(tab, true);
    }

    private ThumbTab getDisplayedTab() {
        int position = screen.getDisplayPosition();
        return controller.getTab(position);
    }

    /**
     * With animate, ScaleCallback does the close-and-refresh and the hide once the animation runs;
     * without it the same steps run at once. The status bar is recoloured first even when tab is
     * null.
     */
    private void switchToTab(ThumbTab tab, boolean animate) {
        StatusBarUtils.applyStatusBarColor(false, -1);
        if (animate) {
            animateToTab(tab);
        } else {
            if (null == tab) return;

            controller.closeTabAndRefresh((Tab) tab);
            contentView.setVisibility(View.VISIBLE);
            hideScreen();
        }
    }

    private void animateToTab(final ThumbTab tab) {
        if (null == tab) return;

        final Bitmap bitmap = tab.getThumbnail();
        scaleAnimator.switchWithBitmap(new ScaleCallback(tab,
                false), bitmap, false);
    }

    public void restoreScreen() {
        // Does nothing once hidden; otherwise it jumps back without animation to the tab current
        // at setup, falling back to the displayed entry when that index no longer resolves.
        if (screenHidden) {
            return;
        }

        ThumbTab tab = controller.getTab(tabIndex);
        if (null == tab) {
            tab = getDisplayedTab();
        }
        switchToTab(tab, false);
        DialogUtil2.dismissCloseAllTabsDialog();
    }

    /**
     * Callback for leaving the overview toward one tab; finishOnEnd adds a search reset and
     * navigation back after the screen is hidden.
     */
    private class ScaleCallback
            implements TabAnimator.AnimationCallback {

        private ThumbTab tab;
        private boolean finishOnEnd;

        public ScaleCallback(ThumbTab tab, boolean finishOnEnd) {
            this.tab = tab;
            this.finishOnEnd = finishOnEnd;
        }

        @Override
        public void onStart() {
            if (null != tab) {
                // The cast requires the tab to be a Tab; it runs before content is made visible.
                controller.closeTabAndRefresh((Tab) tab);
            }
            contentView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onEnd() {
            hideScreen();
            if (finishOnEnd && null != controller) {
                SearchManager.getInstance().reset();
                controller.goBackInNavigation();
            }
        }
    }

    /**
     * False before the first show, since screen stays null until createScreen runs.
     */
    public boolean isMultiTabVisible() {
        return null != screen && screen.getVisibility() == View.VISIBLE;
    }

    /**
     * Fixed to false, so updateBackgroundColor always keeps multi_tab_background.
     */
    private boolean isNightMode() {
        return false;
    }

    /**
     * Same result as canGoBack, including starting the exit animation when the overview is
     * visible.
     */
    public boolean onBackPressedCheck() {
        return canGoBack();
    }

    public void refreshBackground() {
        updateBackgroundColor();
    }

    private void updateBackgroundColor() {
        int color = ToastUtils2.getColor(R.color.multi_tab_background);
        if (isNightMode()) {
            color = ToastUtils2.getColor(R.color.multi_tab_background_dark);
        }
        container.setBackgroundColor(color);
    }

    private void hideScreen() {
        // Clears the pending tab action and resets scrolling before hiding both the screen and its
        // frame.
        controller.applyTabAction(null);

        screen.resetScrollState();
        screen.setVisibility(View.GONE);
        container.setVisibility(View.GONE);
        screenHidden = true;
    }

    public void release() {
        // do nothing now
    }
}
