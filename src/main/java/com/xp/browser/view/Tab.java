package com.xp.browser.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import com.xp.browser.controller.MainController;
import com.xp.browser.controller.TabController2;
import com.xp.browser.controller.ui.Ui;
import com.xp.browser.model.ETabType;
import com.xp.browser.multitab.ThumbTab;

/**
 * Base of every tab the TabController2 keeps: the home tab (NavigationTab2), web tabs (WebTab)
 * and news detail tabs (NewsTab). A tab shows either a view or a fragment (getContent), remembers
 * where it was opened from (from-type, parent tab) and what forward navigation returns to (child
 * tab), and draws its own thumbnail for the tab switcher.
 */
public abstract class Tab extends ThumbTab {

    /** How a web tab was opened; decides what back does when its history is used up. */
    public enum TabWebFromType {
        /** opened as a new tab; back closes it and returns to its parent */
        FROM_CREATE_TAB,
        /** opened from the home page; back puts the home page back */
        FROM_NAVIGATION,
        /** opened by another app's intent; back puts the page it replaced back */
        FROM_OUT
    }

    protected Context context;
    /** whether this is the tab on show */
    protected boolean active;
    /** set once the tab has been selected or deselected */
    protected boolean selectionChanged;

    private TabWebFromType fromType;
    private Tab parentTab;
    private Tab childTab;
    private Tab mainTab;
    private boolean openedByPage;
    private boolean useShortcut;

    public Tab(TabController2 controller) {
        super(controller);
        this.context = controller.getContext3();
    }

    // ---- what the tab shows -------------------------------------------------------------------

    public abstract String getName();

    public abstract String getUrl();

    public abstract WebView getWebView();

    public abstract boolean canGoBack();

    public abstract boolean shouldOverrideUrl(WebView view, String url);

    /**
     * What TabController2 puts on screen: the tab's view, or else its fragment.
     */
    public Object getContent() {
        Object view = getView();
        return view != null ? view : getFragment();
    }

    /**
     * The tab's view; a web tab's is its web view.
     */
    public Object getView() {
        return getWebView();
    }

    /**
     * The fragment a tab shows instead of a view (news detail tabs).
     */
    public Object getFragment() {
        return null;
    }

    public ETabType getTabType() {
        return ETabType.TYPE_NAVIGATION;
    }

    public ETabType getType() {
        return getTabType();
    }

    public String getPageTitle() {
        return getTitle();
    }

    public String getSubtitle() {
        return getUrl();
    }

    public void setTitle(String title) {
    }

    public void setUrl(String url) {
    }

    public String getOriginalUrl() {
        return getUrl();
    }

    public Bitmap getFavicon() {
        return null;
    }

    public Bitmap getIcon() {
        return getFavicon();
    }

    public Bitmap getPreview() {
        return getThumbnail();
    }

    public Bitmap getScreenshot() {
        return null;
    }

    /**
     * The page's state (title, URL, favicon, security) when the tab shows a web page.
     */
    public PageState getState() {
        WebView webView = getWebView();
        return webView instanceof LYWebView ? ((LYWebView) webView).getCurrentState() : null;
    }

    /**
     * The address bar that belongs to the tab on screen.
     */
    public TopViewController getTopView() {
        Ui ui = MainController.getInstance().getController();
        return ui != null ? ui.getTopView() : null;
    }

    public TopViewController getWindowController() {
        return getTopView();
    }

    public TopViewController getPageView() {
        return getWindowController();
    }

    /**
     * Whether the tab's view is attached and shown.
     */
    public boolean isVisible() {
        Object content = getContent();
        return content instanceof View && ((View) content).isShown();
    }

    public boolean isLoading() {
        return false;
    }

    public boolean isFullscreen() {
        return false;
    }

    public boolean isPrivate() {
        return false;
    }

    public boolean isIncognito() {
        return isPrivate();
    }

    public boolean isSecure() {
        return false;
    }

    public boolean isNavigable() {
        return false;
    }

    public boolean isNews() {
        return false;
    }

    public boolean canReload() {
        return true;
    }

    public boolean isRestoring() {
        return false;
    }

    // ---- navigation ---------------------------------------------------------------------------

    public boolean canGoForward() {
        return false;
    }

    public boolean goBack() {
        return goBackInNavigation();
    }

    public boolean goForward() {
        return goForwardInNavigation();
    }

    public boolean goBackInNavigation() {
        return false;
    }

    public boolean goForwardInNavigation() {
        return false;
    }

    public void loadUrl(String url) {
    }

    public void reload() {
    }

    public void stopLoading() {
    }

    public void stop() {
        stopLoading();
    }

    public void pageUp() {
    }

    public void pageDown() {
    }

    public void zoomIn() {
        WebView webView = getWebView();
        if (webView != null) {
            webView.zoomIn();
        }
    }

    public void zoomOut() {
        WebView webView = getWebView();
        if (webView != null) {
            webView.zoomOut();
        }
    }

    // ---- where the tab came from ----------------------------------------------------------------

    public TabWebFromType getFromType() {
        return fromType;
    }

    public void setFromType(TabWebFromType fromType) {
        this.fromType = fromType;
    }

    public Tab getParentTab() {
        return parentTab;
    }

    public void setParentTab(Tab parentTab) {
        this.parentTab = parentTab;
    }

    public Tab getChildTab() {
        return childTab;
    }

    public void setChildTab(Tab childTab) {
        this.childTab = childTab;
    }

    public Tab getMainTab() {
        return mainTab;
    }

    public void setMainTab(Tab mainTab) {
        this.mainTab = mainTab;
    }

    public boolean isOpenedByPage() {
        return openedByPage;
    }

    public void setOpenedByPage(boolean openedByPage) {
        this.openedByPage = openedByPage;
    }

    /**
     * Marks whether the tab was opened through a home-screen shortcut.
     */
    public void setFlag(boolean useShortcut) {
        this.useShortcut = useShortcut;
    }

    public boolean getFlag() {
        return useShortcut;
    }

    // ---- selection ----------------------------------------------------------------------------

    public boolean isActive() {
        return active;
    }

    public boolean isActiveTab() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * TabController2 marks the tab on show as primary and every other one as not.
     */
    public void setPrimary(boolean primary) {
        boolean changed = primary != active;
        setActive(primary);
        if (changed) {
            onSelectionChanged(primary);
            onTabSwitched(primary);
        }
    }

    protected void onSelectionChanged(boolean current) {
    }

    protected void onTabSwitched(boolean current) {
    }

    // ---- life cycle ---------------------------------------------------------------------------

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onHide() {
        onPause();
    }

    public void onClose() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
    }

    public void destroy() {
        onDestroy();
    }

    /**
     * The tab's view has been taken off the screen for good.
     */
    public void onDestroyView() {
    }

    /**
     * Lets go of what the tab holds for the tab switcher.
     */
    public void release() {
        recycle();
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void setNightMode(boolean nightMode) {
        applyTheme();
    }

    public void applyTheme() {
    }

    public void setFullscreen(boolean enabled) {
    }

    public void onStreamToggled(boolean stream) {
    }

    // ---- thumbnail ----------------------------------------------------------------------------

    /**
     * Draws the tab's current look into the given bitmap.
     */
    public void drawThumbnail(Bitmap bitmap) {
    }

    @Override
    public void setThumbnail(Bitmap bitmap) {
        if (bitmap != null) {
            drawThumbnail(bitmap);
        }
    }

    @Override
    public boolean isThumbnailEnabled() {
        return true;
    }

    @Override
    public Bitmap getCaptureBitmap() {
        return thumbnail;
    }

    @Override
    public boolean canCapture() {
        return getContent() instanceof View;
    }
}
