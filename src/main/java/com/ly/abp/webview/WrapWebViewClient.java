/*
 * Lets the handling of a WebView's callbacks be changed while this object stays the registered
 * client. Each callback overridden below reads the delegate field at the moment it fires, so a
 * later setExtWebViewClient call takes effect from the next callback on. Arguments pass through
 * unchanged, and callbacks that return a value return the delegate's answer as is. WebViewClient
 * methods not overridden here keep the platform behaviour whatever delegate is set.
 */
package com.ly.abp.webview;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Forwards WebViewClient callbacks to an external WebViewClient, falling back
 * to the default WebViewClient behaviour when none is set.
 */
public class WrapWebViewClient extends WebViewClient {

    /**
     * Null selects the WebViewClient defaults; it is read afresh on every callback rather than
     * captured once.
     */
    private WebViewClient extWebViewClient;

    /**
     * Passing null restores the default behaviour for every overridden callback; nothing else is
     * reset, so a page already loading continues with whichever client is set when its next
     * callback arrives.
     */
    public void setExtWebViewClient(WebViewClient extWebViewClient) {
        this.extWebViewClient = extWebViewClient;
    }

    /**
     * True stops the WebView from loading url itself; the default answer is false, which lets it
     * load.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (extWebViewClient != null) {
            return extWebViewClient.shouldOverrideUrlLoading(webView, url);
        } else {
            return super.shouldOverrideUrlLoading(webView, url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (extWebViewClient != null) {
            extWebViewClient.onPageStarted(view, url, favicon);
        } else {
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (extWebViewClient != null) {
            extWebViewClient.onPageFinished(view, url);
        } else {
            super.onPageFinished(view, url);
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        if (extWebViewClient != null) {
            extWebViewClient.onLoadResource(view, url);
        } else {
            super.onLoadResource(view, url);
        }
    }

    /**
     * Whoever handles this must send one of the two messages to let the load go on or stop it; the
     * default sends cancelMsg.
     */
    @Override
    public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        if (extWebViewClient != null) {
            extWebViewClient.onTooManyRedirects(view, cancelMsg, continueMsg);
        } else {
            super.onTooManyRedirects(view, cancelMsg, continueMsg);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (extWebViewClient != null) {
            extWebViewClient.onReceivedError(view, errorCode, description, failingUrl);
        } else {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * The default sends dontResend, so the form is not posted again unless a delegate decides
     * otherwise.
     */
    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        if (extWebViewClient != null) {
            extWebViewClient.onFormResubmission(view, dontResend, resend);
        } else {
            super.onFormResubmission(view, dontResend, resend);
        }
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        if (extWebViewClient != null) {
            extWebViewClient.doUpdateVisitedHistory(view, url, isReload);
        } else {
            super.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    /**
     * A delegate becomes responsible for calling proceed() or cancel() on handler; the default
     * cancels the load.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (extWebViewClient != null) {
            extWebViewClient.onReceivedSslError(view, handler, error);
        } else {
            super.onReceivedSslError(view, handler, error);
        }
    }

    /**
     * As with SSL errors, the delegate must answer through handler; the default cancels the
     * authentication request.
     */
    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        if (extWebViewClient != null) {
            extWebViewClient.onReceivedHttpAuthRequest(view, handler, host, realm);
        } else {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }

    /**
     * True keeps the key event from the WebView; the default returns false.
     */
    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        if (extWebViewClient != null) {
            return extWebViewClient.shouldOverrideKeyEvent(view, event);
        } else {
            return super.shouldOverrideKeyEvent(view, event);
        }
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        if (extWebViewClient != null) {
            extWebViewClient.onUnhandledKeyEvent(view, event);
        } else {
            super.onUnhandledKeyEvent(view, event);
        }
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        if (extWebViewClient != null) {
            extWebViewClient.onScaleChanged(view, oldScale, newScale);
        } else {
            super.onScaleChanged(view, oldScale, newScale);
        }
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        if (extWebViewClient != null) {
            extWebViewClient.onReceivedLoginRequest(view, realm, account, args);
        } else {
            super.onReceivedLoginRequest(view, realm, account, args);
        }
    }

    /**
     * TargetApi only tells lint that this request-based overload is called from API 21 on; a null
     * response lets the WebView fetch the resource itself.
     */
    @TargetApi(21)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (extWebViewClient != null) {
            return extWebViewClient.shouldInterceptRequest(view, request);
        } else {
            return super.shouldInterceptRequest(view, request);
        }
    }
}
