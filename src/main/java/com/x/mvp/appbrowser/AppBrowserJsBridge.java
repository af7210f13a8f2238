/*
 * Exposes methods that page scripts can call on a given WebView. They reload a stored address,
 * refresh the current page, return login data, and open the MIUI auto-start settings when the
 * device runs MIUI. setUrl must be called first, or errorReload has nothing to load.
 */
package com.x.mvp.appbrowser;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.x.mvp.utils.miui.MIUIUtil;

public class AppBrowserJsBridge {

    private WebView webView;
    private String url;

    protected AppBrowserJsBridge(WebView view) {
        webView = view;
    }

    protected void setUrl(String url) {
        this.url = url;
    }

    @JavascriptInterface
    public void errorReload() {
        if(!TextUtils.isEmpty(url)){
            // Script calls arrive on a background thread, so the load is posted to the WebView's
            // thread. With no address set, the call does nothing.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(url);
                }
            });
        }
    }

    @JavascriptInterface
    public void refresh(){
        if(null!=webView){
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.reload();
                }
            });
        }
    }

    @JavascriptInterface
    public String getLoginInfo() {
        // Always returns an empty string to the page.
        return "";
    }

    @JavascriptInterface
    public void openMiUIAutoStart() {
        if(null!=webView) {
            try {
                if(MIUIUtil.isMIUI()) {
                    Intent intent = MIUIUtil.getAutoStartPermissionIntent();
                    webView.getContext().startActivity(intent);
                }
            } catch (Exception e) {
                // Any failure, including a missing settings screen, is only logged, so the script
                // call still returns normally.
                e.printStackTrace();//打开失败
            }
        }
    }

}
