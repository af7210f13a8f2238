/*
 * Passes every overridden WebChromeClient callback to one replaceable client, or to the base class
 * when that client is null. The only state is that single reference, and it is read afresh on
 * every callback, so a client set or cleared takes effect from the next callback on. Return values
 * are handed back unchanged from whichever handler ran. Callbacks that are not overridden here
 * always get the base class behaviour, whatever client is set.
 */
package com.ly.abp.webview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Forwards WebChromeClient callbacks to an external WebChromeClient, falling back
 * to the default WebChromeClient behaviour when none is set.
 */
public class WrapChromeClient extends WebChromeClient {

    /**
     * Null until setExtWebChromeClient is called with a client; setting it back to null restores
     * the default behaviour.
     */
    private WebChromeClient extWebChromeClient;

    /**
     * Replaces any earlier client, keeps only the reference and accepts null.
     */
    public void setExtWebChromeClient(WebChromeClient extWebChromeClient) {
        this.extWebChromeClient = extWebChromeClient;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (extWebChromeClient != null) {
            extWebChromeClient.onProgressChanged(view, newProgress);
        } else {
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (extWebChromeClient != null) {
            extWebChromeClient.onReceivedTitle(view, title);
        } else {
            super.onReceivedTitle(view, title);
        }
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        if (extWebChromeClient != null) {
            extWebChromeClient.onReceivedIcon(view, icon);
        } else {
            super.onReceivedIcon(view, icon);
        }
    }

    /**
     * The answer comes from whichever handler runs, so when an external client is set, it alone
     * decides whether the new window request is taken up and what happens to resultMsg.
     */
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        if (extWebChromeClient != null) {
            return extWebChromeClient.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        } else {
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }
    }

    @Override
    public void onRequestFocus(WebView view) {
        if (extWebChromeClient != null) {
            extWebChromeClient.onRequestFocus(view);
        } else {
            super.onRequestFocus(view);
        }
    }

    @Override
    public void onCloseWindow(WebView window) {
        if (extWebChromeClient != null) {
            extWebChromeClient.onCloseWindow(window);
        } else {
            super.onCloseWindow(window);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (extWebChromeClient != null) {
            extWebChromeClient.onShowCustomView(view, callback);
        } else {
            super.onShowCustomView(view, callback);
        }
    }

    /**
     * The older overload with an orientation is forwarded on its own; an external client that
     * overrides only the other overload gets the default behaviour here.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        if (extWebChromeClient != null) {
            extWebChromeClient.onShowCustomView(view, requestedOrientation, callback);
        } else {
            super.onShowCustomView(view, requestedOrientation, callback);
        }
    }

    @Override
    public void onHideCustomView() {
        if (extWebChromeClient != null) {
            extWebChromeClient.onHideCustomView();
        } else {
            super.onHideCustomView();
        }
    }

    /**
     * Applies to all three dialog callbacks: a true return means the handler deals with result
     * itself, and because the value is passed through unchanged, the external client must then
     * confirm or cancel it.
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        if (extWebChromeClient != null) {
            return extWebChromeClient.onJsAlert(view, url, message, result);
        } else {
            return super.onJsAlert(view, url, message, result);
        }
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        if (extWebChromeClient != null) {
            return extWebChromeClient.onJsConfirm(view, url, message, result);
        } else {
            return super.onJsConfirm(view, url, message, result);
        }
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (extWebChromeClient != null) {
            return extWebChromeClient.onJsPrompt(view, url, message, defaultValue, result);
        } else {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    /**
     * Both geolocation callbacks go to the same handler as long as the client is not swapped
     * between them, so a prompt shown by the external client is also hidden by it.
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        if (extWebChromeClient != null) {
            extWebChromeClient.onGeolocationPermissionsShowPrompt(origin, callback);
        } else {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        if (extWebChromeClient != null) {
            extWebChromeClient.onGeolocationPermissionsHidePrompt();
        } else {
            super.onGeolocationPermissionsHidePrompt();
        }
    }

    /**
     * A true return means the answering handler now owns filePathCallback and has to invoke it;
     * false leaves the file chooser unhandled.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (extWebChromeClient != null) {
            return extWebChromeClient.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        } else {
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
    }
}
