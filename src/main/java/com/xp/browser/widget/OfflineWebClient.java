/*
 * Handles one tab's WebView callbacks. onPageStarted refreshes the PageState, starts a history
 * entry and the progress bar, and tells the controllers. onReceivedError flags the load as failed
 * when the failing URL is the page's own, and onPageFinished saves the entry only if the page is
 * recordable and not flagged. Here the flag is reset only through clearOfflineState, so a failure
 * keeps history from being saved until that is called. SSL errors and HTTP auth requests are
 * passed to MainController.
 */
package com.xp.browser.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xp.browser.controller.MainController;
import com.xp.browser.controller.TabController2;
import com.xp.browser.model.ETabType;
import com.xp.browser.model.data.HistoryItem;
import com.xp.browser.utils.ProgressBarHelper;
import com.xp.browser.view.LYWebView;
import com.xp.browser.view.PageState;

/**
 * The WebViewClient of a tab's LYWebView. It keeps the tab's PageState, records each web page
 * visited in the history (LYWebView.saveHistory), starts the progress bar, and marks the page as
 * failed ("offline") when the main document cannot be loaded, until the next load clears it.
 * Listeners hear when a page starts (ProgressBarHelper.STATE_RUNNING) and finishes (STATE_IDLE).
 */
public class OfflineWebClient extends WebViewClient {

    public interface WebClientListener {
        void onStateChanged(int state);
    }

    private final LYWebView webView;
    private final TabController2 tabController;
    private final PageState pageState;
    private final ETabType tabType;
    private ProgressBarHelper progressListener;
    private WebClientListener listener;

    public OfflineWebClient(Context context, LYWebView webView, TabController2 tabController,
                            PageState pageState, ETabType tabType) {
        this.webView = webView;
        this.tabController = tabController;
        this.pageState = pageState;
        this.tabType = tabType;
    }

    public void setListener(WebClientListener listener) {
        this.listener = listener;
    }

    public void setProgressListener(ProgressBarHelper progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * A new address is about to load: a failure of the page before no longer applies.
     */
    public void clearOfflineState() {
        webView.setLoadFailed(false);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Without a tab controller, nothing is overridden and the WebView loads the URL itself.
        return tabController != null && tabController.shouldOverrideUrl(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The previous page's title is kept until onPageFinished reads the new one; only the URL
        // and favicon change now.
        pageState.update(pageState.getTitle(), url, favicon);
        // The entry gets only the URL and icon here. onPageFinished writes title and time into the
        // entry getHistory returns, then saves it.
        HistoryItem history = webView.createHistory();
        history.setUrl(url);
        history.setIcon(favicon);
        if (progressListener != null) {
            progressListener.startProgress();
        }
        if (tabController != null) {
            // Only tabs with a controller notify MainController and update the security state. The
            // last argument says whether a favicon came with the start.
            MainController.getInstance().onPageStarted(view, url, favicon != null);
            tabController.updateSecurityState();
        }
        notifyState(ProgressBarHelper.STATE_RUNNING);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        String title = view.getTitle();
        pageState.setTitle(title);
        pageState.setUrl(url);
        HistoryItem history = webView.getHistory();
        // If onReceivedError flagged this load, the page is not saved, even though onPageFinished
        // still fires.
        if (history != null && isRecorded(url) && !webView.hasLoadFailed()) {
            history.setUrl(url);
            history.setTitle(title);
            history.setTime(System.currentTimeMillis());
            webView.saveHistory();
        }
        notifyState(ProgressBarHelper.STATE_IDLE);
    }

    /**
     * Web pages of web tabs are recorded, unless browsing incognito; the home page, local
     * files and scripts are not.
     */
    private boolean isRecorded(String url) {
        return tabType != ETabType.TYPE_NAVIGATION
                && !TextUtils.isEmpty(url)
                && URLUtil.isNetworkUrl(url)
                && !webView.isIncognito();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Sub-resource errors are ignored: only a failure of the URL the PageState holds for the
        // page marks it as failed. Calling equals on failingUrl also skips a null URL.
        if (failingUrl != null && failingUrl.equals(pageState.getUrl())) {
            webView.setLoadFailed(true);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        pageState.setSslError(error);
        // The error is kept and the page marked as having a bad certificate before MainController
        // decides. super is not called, so the default cancel of the load does not happen here.
        pageState.setSecurityState(PageState.SecurityState.SECURITY_STATE_BAD_CERTIFICATE);
        MainController.getInstance().onReceivedSslError(view, handler, error);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        MainController.getInstance().onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    private void notifyState(int state) {
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }
}
