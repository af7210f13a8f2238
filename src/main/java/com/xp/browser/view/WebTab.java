/*
 * A tab that holds an LYWebView in a FrameLayout together with a hidden load-error view. It builds
 * these in the constructor and loads the tab data's URL straight away. Back and forward use the
 * web view's own history first and fall back to the tab controller. URLs without a scheme
 * separator get an http prefix. Lifecycle calls pass on to the web view, and onDestroy also
 * destroys a navigation-type parent tab. A shared singleton title helper is attached to the top
 * view's title and controls the header and progress bar.
 */
package com.xp.browser.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.xp.browser.controller.MainController;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.controller.TabController2;
import com.xp.browser.controller.UrlOverrideHandler;
import com.xp.browser.controller.webview.WebViewFactory;
import com.xp.browser.model.ETabType;
import com.xp.browser.model.NavigationTabData;

/**
 * 承载 WebView 的标签页
 */
public class WebTab extends Tab {
    private final static String TAG = "WebTab";

    private static final String HTTP_PREFIX = "http://";
    private static final String SCHEME_SEPARATOR = "://";

    private static final int ZOOM_FACTOR_LIMIT = 4;

    private static final float ZOOM_STEP = 2.5f;

    /**
     * 加载网页的 WebView
     */
    private LYWebView webView;

    /**
     * 顶部栏控制器
     */
    private TopViewController webViewManager;

    public LinearLayout linearContainer;

    private FrameLayout contentFrame;
    private FrameLayout webFrame;
    private View placeholderView;
    private LoadErrorView errorView;
    private WebViewTitleHelper titleHelper;

    /**
     * 该页面的 Url
     */
    private String url;

    public WebTab(TabController2 mainController,
                  NavigationTabData data) {
        super(mainController);
        this.url = "";
        // The raw data URL is kept as a fallback for getUrl and getOriginalUrl. loadUrl normalizes
        // only its own local copy, so this field may lack a scheme.
        this.url = data.getUrl();
        // The views must exist before loadUrl, because loadUrl calls webView.loadUrl.
        initViews(mainController,data);
        loadUrl(this.url);
    }

    private void initViews(TabController2 mainController,
                           NavigationTabData data) {
        contentFrame = new FrameLayout(context);
        webFrame = new FrameLayout(context);
        errorView = new LoadErrorView(context);
        // Built through the shared factory, with this tab as host and the data's tab type.
        webView = WebViewFactory.getInstance().createWebView(this,
                mainController, data.getTabType());
        webView.setCanScrollTag(true);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // webFrame fills contentFrame, and the web view and error view are stacked inside it. The
        // error view is added last, so when it is visible it draws above the page.
        contentFrame.addView(webFrame, params);
        webFrame.addView(webView, params);
        // add the load error view
        webFrame.addView(errorView, params);
        errorView.setVisibility(View.GONE);

        // Must run before the title helper is attached, because it sets webViewManager.
        setupManager(params);

        titleHelper = WebViewTitleHelper.getInstance();
        titleHelper.attach(webViewManager.getTitleView(), webView);
        webView.setGNWebViewTitleHelper(titleHelper);

        errorView.setOnReloadListener(mOnErrorReloadListener);
        webView.setOnLoadErrorListener(mOnLoadErrorListener);
    }

    /**
     * 绑定对应的 Manager
     */
    private void setupManager(ViewGroup.LayoutParams fParams) {
        // The top view comes from the main controller and is initialised each time a WebTab is
        // built.
        webViewManager = MainController.getInstance().getController().getTopView();
        webViewManager.init();
    }

    @Override
    public Object getContent() {
        return getContentView();
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public TopViewController getTopView() {
        // Reads the controller again on each call instead of returning the stored webViewManager.
        return MainController.getInstance().getController().getTopView();
    }

    public View getContentView() {
        return contentFrame;
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public boolean canGoForward() {
        return webView.canGoForward();
    }

    @Override
    public boolean goForwardInNavigation() {
        if (canGoForward()) {
            webView.goForward();
            return true;
        }
        // With no forward history in the web view, the controller's result is returned.
        return controller.goForward();
    }

    @Override
    public boolean goBackInNavigation() {
        if (canGoBack()) {
            webView.goBack();
            return true;
        }
        // 无法后退时交由 Controller 处理
        Activity activity = (Activity) this.webView.getContext();
        // With no back history in the web view, the controller's result is returned.
        return controller.goBack();
    }

    @Override
    public void pageUp() {
        // Passing false moves up one page instead of jumping to the top.
        webView.pageUp(false);
    }

    @Override
    public void pageDown() {
        // Passing false moves down one page instead of jumping to the bottom.
        webView.pageDown(false);
    }

    @Override
    public void loadUrl(String url) {
        // For a null or empty URL nothing loads and the controller is not notified.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        url = normalizeUrl(url);

        // The controller is notified before the web view starts loading.
        controller.onLoadUrl();
        webView.loadUrl(url);
    }

    @SuppressLint("DefaultLocale")
    public static String normalizeUrl(String url) {
        if (url.trim().toLowerCase().contains(SCHEME_SEPARATOR)) {
            return url;
        } else {
            return HTTP_PREFIX + url;
        }
    }

    @Override
    public String getTitle() {
        return webView.getTitle();
    }

    @Override
    public String getUrl() {
        // When the web view reports a null or empty URL, the stored data URL is returned instead.
        if (TextUtils.isEmpty(webView.getUrl())) {
            return url;
        }
        return webView.getUrl();
    }

    @Override
    public String getOriginalUrl() {
        if (TextUtils.isEmpty(webView.getOriginalUrl())) {
            return url;
        }
        return webView.getOriginalUrl();
    }

    @Override
    public Bitmap getFavicon() {
        return webView.getFavicon();
    }

    public void setScrollStopped(boolean scrollStopped) {
        webView.setScrollStop(scrollStopped);
    }

    @Override
    public ETabType getTabType() {
        return ETabType.TYPE_WEBVIEW;
    }

    protected boolean isWebViewReady() {
        // A null web view counts as not ready. Otherwise the tab is ready unless the web view
        // reports a failed load.
        return webView != null ? !webView.hasLoadFailed() : false;
    }

    @Override
    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public void stopLoading() {
        if (webView != null) {
            webView.stopLoading();
        }
    }

    @Override
    public void onResume() {
        if (webView != null) {
            try {
                // Exceptions from the web view are printed and swallowed so the lifecycle call
                // still returns normally.
                webView.onResume();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        try {
            if (webView != null) {
                webView.onPause();
            }
            Log.d(TAG, "WebTab - onPause");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onLowMemory() {
        Log.d(TAG, "onLowMemory");
        super.onLowMemory();
        if (webView != null) {
            // false clears only the in-memory cache and keeps disk files.
            webView.clearCache(false);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "WebTab - destory");

        if (webView != null) {
            // removes all views from the WebView's hierarchy, destroy()调用后webview无法使用
            webView.removeAllViews();
            // Views are removed before destroy, because the web view cannot be used after
            // destroy().
            webView.destroy();
        }

        // 父标签为导航页时一并销毁
        Tab parent = getParentTab();
        if (parent != null && parent.getTabType() == ETabType.TYPE_NAVIGATION) {
            // If the parent is a WebTab, clearing its own parent link first means its onDestroy
            // goes no further up the chain.
            parent.setParentTab((Tab) null);
            parent.onDestroy();
        }
    }

    @Override
    public boolean shouldOverrideUrl(WebView webView, String url) {
        Log.d(TAG, "shouldOverrideUrlLoading url = " + url);

        if (webView instanceof LYWebView) {
            // deal with site nav tab
            if (((LYWebView) webView).getHostTab().getTabType() == ETabType.TYPE_NAVIGATION) {
                return true;
            }
        }

        // Other URLs go to the shared handler, together with the web view's current page URL.
        return UrlOverrideHandler.getInstance().handleUrl(webView.getUrl(), url, true);
    }

    @Override
    public void setActive(boolean active) {
        // Only stores the flag. The web view is not paused or resumed here.
        this.active = active;
    }

    /**
     * 加载失败后重新加载页面
     */
    private LoadErrorView.OnReloadListener mOnErrorReloadListener = new LoadErrorView.OnReloadListener() {

        @Override
        public void onReload() {
            Log.d(TAG, "WebTab mOnErrorReloadListener reload");
            // Goes through the tab's reload, which does nothing if the web view is null.
            reload();
        }

    };

    /**
     * 显示与隐藏加载错误视图的回调
     */
    private LoadErrorView.OnLoadErrorListener mOnLoadErrorListener = new LoadErrorView.OnLoadErrorListener() {

        @Override
        public void onErrorShown() {
            // This callback hides the error view and uncovers the page.
            errorView.setVisibility(View.GONE);
            Log.d(TAG, "WebTab hideLoadErrorView");
        }
        @Override
        public void onRetry() {
            // The theme is refreshed before the error view becomes visible above the web view.
            errorView.updateTheme();
            errorView.setVisibility(View.VISIBLE);

            Log.d(TAG, "WebTab showLoadErrorView");
        }

    };

    @Override
    public void applyTheme() {
        webView.applyTheme();
        errorView.updateTheme();

        // Registers the web view with ThemeManager each time the theme is applied.
        ThemeManager.getInstance().register(webView);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void setFullscreen(boolean enabled) {

    }

    @Override
    public Bitmap getScreenshot() {
        return null;
    }

    @Override
    public boolean isNavigable() {
        return true;
    }

    @Override
    public String getName() {
        return getTitle();
    }

    @Override
    public Bitmap getIcon() {
        return getFavicon();
    }

    @Override
    public void drawThumbnail(Bitmap bitmap) {
        // Nothing is drawn for a null bitmap or a null web view.
        if (bitmap == null) {
            return;
        }

        LYWebView webView = this.webView;

        if (webView == null) {
            return;
        }

        webView.getRootView();

        if (webView != null && bitmap != null) {

            Canvas thumbnailCanvas = new Canvas(bitmap);

            // The ratio of widths is used for both axes. For example, a 1080 px web view drawn
            // into a 270 px bitmap gives 0.25, so a 1920 px height becomes 480 px.
            final float scaleFactor = (float) bitmap
                    .getWidth() / (float) webView.getWidth();

            thumbnailCanvas.scale(scaleFactor, scaleFactor);

            try {
                Bitmap screenshot = captureView(webView);
                if (screenshot != null) {
                    Rect rect = new Rect();
                    rect.left = 0;
                    rect.right = webView.getWidth();
                    rect.top = 0;
                    rect.bottom = webView.getHeight();

                    // Source and destination are the full web view bounds in unscaled units. The
                    // canvas scale shrinks them to fit the bitmap, and the private copy is
                    // recycled afterwards.
                    thumbnailCanvas.drawBitmap(screenshot, rect, rect, new Paint());
                    screenshot.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Detaches the canvas from the caller's bitmap.
            thumbnailCanvas.setBitmap(null);
        }
    }

    public Bitmap captureView(View v) {
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        Bitmap bmp = v.getDrawingCache();
        if (null != bmp) {
            // A copy is made because the cache bitmap belongs to the view and is released when the
            // cache is disabled below.
            bmp = Bitmap.createBitmap(bmp);
        }
        v.setDrawingCacheEnabled(false);
        return bmp;
    }

    public void startTitleAnimation() {
        WebViewTitleHelper helper = titleHelper;
        if (helper != null) {
            // Shows the header on the shared helper.
            helper.showHeader();
        }
    }

    public void stopTitleAnimation() {
        WebViewTitleHelper helper = titleHelper;
        if (helper != null) {
            // Shows the header with animation on the shared helper.
            helper.showHeaderAnimated();
        }
    }

    public void resetTitleHelper() {
        WebViewTitleHelper helper = titleHelper;
        if (helper != null) {
            // Sets the shared helper to hide the header on scroll down, then shows its progress
            // bar.
            helper.hideHeaderOnScrollDown();
            titleHelper.showProgressBar();
        }
    }
}
