/*
 * Home-page tab that hands its view, back handling, fullscreen state and paging to a
 * NavigationTabHolder given through setHolder. Most methods use that holder without a null check,
 * so setHolder must run first. Name, icon and thumbnail come from app resources. URLs it
 * intercepts are loaded through the tab controller. Pause and destroy also reach the main tab
 * returned by getMainTab.
 */
package com.xp.browser.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.xp.browser.R;
import com.xp.browser.controller.MainController;
import com.xp.browser.controller.TabController2;
import com.xp.browser.model.ETabType;

public class NavigationTab2 extends Tab {

    public static final String TAG = "NavigationTab";
    private NavigationTabHolder navigationHolder;

    public NavigationTab2(TabController2 tabController) {
        super(tabController);
    }

    @Override
    public void drawThumbnail(Bitmap bitmap) {
        // The holder scales its root view to the bitmap's width.
        navigationHolder.drawToBitmap(bitmap);
    }


    @Override
    public String getName() {
        return controller.getContext3().getResources().getString(R.string.app_name);
    }

    @Override
    public Bitmap getIcon() {

        Resources appResources = controller.getContext3().getResources();

        // Active tabs get the active icon; a new bitmap is decoded on every call.
        if (isActive()) {

            return BitmapFactory.decodeResource(appResources,
                    R.drawable.multi_tab_item_icon_active);
        } else {

            return BitmapFactory.decodeResource(appResources,
                    R.drawable.multi_tab_item_icon);
        }
    }

    @Override
    public Object getView() {
        return getHolderView();
    }

    public View getHolderView() {
        return navigationHolder.getRootView();
    }

    @Override
    public WebView getWebView() {
        return null;
    }

    @Override
    public boolean isLoading() {
        return controller.isLoading();
    }

    @Override
    public boolean canGoBack() {
        // Asking the holder can change state as well as answer: if the second page is showing, it
        // switches the pager to the first page. Only when the holder consumes nothing is the
        // controller's back history consulted.
        boolean canGoBack = navigationHolder.onBackPressed();
        if (canGoBack) {
            return canGoBack;
        }
        return controller.canGoBack();
    }

    @Override
    public boolean isFullscreen() {
        return navigationHolder.isStreamFullscreen();
    }

    @Override
    public String getTitle() {
        return getName();
    }

    @Override
    public Bitmap getThumbnail() {
        // A fixed drawable, independent of what drawThumbnail renders.
        Bitmap bitmap = BitmapFactory.decodeResource(controller.getContext3().getResources(), R.drawable.multi_window_listview_item_icon);
        return bitmap;
    }

    @Override
    public ETabType getType() {
        return ETabType.TYPE_NAVIGATION;
    }

    @Override
    public void onPause() {
        this.navigationHolder.onPause();
        Tab mainTab = this.getMainTab();
        if (mainTab != null) {
            mainTab.onPause();
        }
    }

    @Override
    public void onResume() {
        this.navigationHolder.onResume();
    }

    @Override
    public void onDestroy() {
        // The main tab is destroyed and then cleared, so a second onDestroy skips it.
        this.navigationHolder.onDetach();

        Tab mainTab = this.getMainTab();
        if (mainTab != null) {
            mainTab.onDestroy();
            this.setMainTab((Tab) null);
        }
    }

    @Override
    public void onClose() {
        // Unlike the other holder calls, this one tolerates a missing holder, and it only
        // reapplies the theme.
        if (navigationHolder != null) {
            navigationHolder.applyTheme();
        }
    }

    @Override
    public TopViewController getWindowController() {
        return MainController.getInstance().getController().getTopView();
    }

    @Override
    public void onStreamToggled(boolean stream) {
        // The scan button hides while the stream is on. Entering the stream also resets the pager
        // and hides the page dots; leaving it leaves the dots as they are.
        navigationHolder.setScanButtonVisible(!stream);
        if (stream) {
            navigationHolder.resetPager();
            navigationHolder.hideIndicator();
        }
    }


    @Override
    public void onStop() {

    }

    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        Log.d(TAG, "shouldOverrideUrlLoading url = " + url);
        // Returning true tells the WebView not to load the URL itself; the controller loads it
        // instead.
        controller.loadUrl(url);
        return true;
    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public String getUrl() {
        return null;
    }

    public void setHolder(NavigationTabHolder holder) {
        this.navigationHolder = holder;
    }

    public void reload() {
        // Moves to the following page, wrapping to the first after the last.
        navigationHolder.showNextPage();
    }

    public boolean isLoadingHolder() {
        return navigationHolder.isPageScrolling();
    }

    public boolean isSelected() {
        return navigationHolder.isPagerSettled();
    }

    public void refreshHolder() {
        navigationHolder.hideIndicator();
    }

    public void stopHolder(){
        navigationHolder.showIndicator();
    }

    /**
     * Stopping the home tab (MainController.showMenu, which the shortcuts' "done" button calls)
     * ends the shortcuts' edit mode.
     */
    @Override
    public void stopLoading() {
        navigationHolder.finishEditing();
    }

    @Override
    public boolean isPrivate() {
        return false;
    }

    @Override
    public boolean isSecure() {
        return false;
    }

    @Override
    public boolean isNavigable() {
        return true;
    }

    @Override
    protected void onSelectionChanged(boolean current) {
        selectionChanged = true;
    }

    @Override
    public Bitmap getFavicon() {
        return null;
    }

    @Override
    public Bitmap getPreview() {
        return null;
    }

}
