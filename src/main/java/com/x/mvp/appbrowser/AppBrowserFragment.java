/*
 * Shows a web page in a WebView that is configured once the views are ready, with JavaScript and
 * DOM storage on and long presses swallowed. A page script object is registered under the name
 * "falcon", and its shareExec("close") call reaches the host through Listener.onClose. The page
 * address comes from the arguments written by newInstance. The WebViewClient passes non-web
 * resource schemes to AppUtils.openBrowser, opens one payment scheme through an intent, and
 * reports each finished page's title through Listener.onTitleChanged. The host steps back through
 * pages with goBackIfPossible, and onDestroy tears the WebView down.
 */
package com.x.mvp.appbrowser;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.x.mvp.R;
import com.x.mvp.base.view.fragment.BaseFragment2;
import com.x.mvp.utils.AppUtils;

public class AppBrowserFragment extends BaseFragment2<AppBrowserFragmentPresenter> {

    /**
     * Callbacks to the hosting screen; both are skipped while no listener is set.
     */
    interface Listener {
        void onTitleChanged(String title);

        void onClose();
    }

    public class ShareJsInterface {

        @JavascriptInterface
        public void shareExec(String obj) {
            // Only the exact string "close" does anything; every other value is ignored.
            if (obj.equals("close")) {
                notifyClose();
            }
        }
    }


    /**
     * Same key text as the activity's, but here it indexes the fragment's own arguments bundle,
     * not an intent.
     */
    protected static final String extraUrlKey = "extra_url";


    @BindView(R.id.webview)
    WebView webView;


    public static AppBrowserFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString(extraUrlKey, url);
        AppBrowserFragment fragment = new AppBrowserFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initComponent() {
        getFragmentComponent().injectAppBrowserFragment(this);
    }

    @Override
    protected void initViews() {
        initWebView();

    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //解决Android 5.0后，http和https混合问题（兼容模式，不加载http脚本）
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }


        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // JavaScript must be on for pages to call the script object registered below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Every page loaded in this view, whatever its origin, can call shareExec through this
        // name.
        webView.addJavascriptInterface(new ShareJsInterface(), "falcon");

        // Returning true consumes the long press, so the WebView's default long-press handling
        // does not run.
        webView.setOnLongClickListener(AppBrowserFragment::consumeLongClick);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                if (!url.startsWith("http") && !url.endsWith("https")
                        && !url.startsWith("data:") && !url.startsWith("blob:")
                        && !url.startsWith("file:") && !url.startsWith("about:")) {
                    AppUtils.openBrowser(getContext(), url);
                } else {
                    super.onLoadResource(view, url);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Addresses with this payment prefix go to whichever app handles ACTION_VIEW.
                // Returning true keeps the WebView from loading them itself, even when no app is
                // found and the exception is only logged.
                if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // false lets the WebView load every other address itself.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // For other addresses, such as "about:blank", the superclass callback is not
                // invoked.
                if (url.startsWith("http") || url.endsWith("https")) {
                    super.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The title is read after every finished load; an empty or null title leaves the
                // app bar's current text unchanged.
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    if (null != listener) {
                        listener.onTitleChanged(title);
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书校验失败时交由默认实现处理（取消加载）
                super.onReceivedSslError(view, handler, error);
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        // The load runs inside initViews, after the WebView is bound; a missing or empty argument
        // ends up as about:blank in loadUrl.
        loadUrl(getArguments().getString(extraUrlKey));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_app_browser;
    }

    /**
     * Set by the host after newInstance and may still be null, so every use checks it first.
     */
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        // Detaching both clients first stops later WebView callbacks from running this fragment's
        // handlers during teardown.
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        super.onDestroy();
    }


    private static boolean consumeLongClick(View v) {
        return true;
    }


    public boolean goBackIfPossible() {
        // The null check covers calls made after the view binding has cleared the field.
        if (null != webView && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void loadUrl(String url) {
        // Both null and "" load about:blank rather than leaving the call with nothing to load.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl("about:blank");
        }
    }

    protected void notifyClose() {
        if (null != listener) {
            listener.onClose();
        }
    }

}
