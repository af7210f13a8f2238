/*
 * Opens the URI from the launching intent in an embedded WebView, showing a progress bar until the
 * page finishes. WebPageClient intercepts non-web links that mention the app-launch keywords and
 * hands them to another activity, and the download listener passes inline video downloads to an
 * external handler. The static appContext points to the newest live instance and is cleared in
 * onDestroy; the back key walks page history first, and pause and resume drive the WebView's own
 * lifecycle and timers.
 */
package com.xp.browser.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.xp.browser.R;
import com.xp.browser.controller.webview.WebSettingsManager;

@SuppressLint("JavascriptInterface")
public class WebViewActivity extends LYActivity {

    public static final String DOWNLOAD_KEYWORD = "Download";
    public static final String VIDEO_KEYWORD = "video";
    /**
     * Matched as substrings, not schemes: shouldOverrideUrlLoading uses url.contains, so they
     * count anywhere in a non-http(s) URL.
     */
    public static final String START_APP_SCHEME = "startapp";
    public static final String OPEN_APP_SCHEME = "openapp";
    public static final String JD_MOBILE_SCHEME = "jdmobile";
    /**
     * Page loaded instead when a URL containing JD_MOBILE_SCHEME has no activity to handle it.
     */
    public static final String JD_MOBILE_URL = "https://m.jd.com/";

    public static final String TITLE_KEY = "title_key";
    private WebView webView;
    private ProgressBar progressBar;

    /**
     * Static so getAppContext works without an instance; holds the activity itself, set in
     * onCreate and cleared in onDestroy only while it still points to that instance.
     */
    private static Context appContext;
    private Activity hostActivity;

    private Uri intentUri;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * 像singleton一样获取当前的activity
     */
    public static Context getAppContext() {
        // Returns the most recently created instance while it is alive, or null otherwise.
        return appContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = this;
        appContext = this;
        readIntentData();
    }


    private void readIntentData() {
        //显示网页进度条
        progressBar = (ProgressBar) findViewById(R.id.webview_progressbar);
        progressBar.setVisibility(View.VISIBLE);
        // The data may be null; initWebView then skips all setup and loads nothing, and the
        // progress bar stays visible.
        intentUri = getIntent().getData();

        initWebView();
    }


    /**************************** WebView相关 Start ****************************/
    private void initWebView() {
        webView = (WebView) findViewById(R.id.webview_detail);
        if (null != intentUri && !TextUtils.isEmpty(intentUri.toString())) {
            applyWebViewSettings(webView);
            // Clients and the download listener are attached before loadUrl so the first page's
            // events reach them.
            webView.setWebChromeClient(new WebProgressChromeClient());// 处理网页加载的进度
            webView.setWebViewClient(new WebPageClient());//处理网页加载的状态以及自定义webview的网页跳转
            webView.setDownloadListener(downloadListener);//下载监听
            webView.loadUrl(intentUri.toString());//开启加载
        }
    }

    protected void applyWebViewSettings(WebView webview) {
        WebSettingsManager manager = WebSettingsManager.getInstance();
        manager.configureWebView(webview);
    }


    private void showWebView() {
        webView.setVisibility(View.VISIBLE);
    }


    private String getPageTitleOrUrl(WebView view) {
        if (TextUtils.isEmpty(view.getTitle())) {
            return view.getUrl();
        } else {
            return view.getTitle();
        }
    }

    private class WebProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is left unchanged; onPageFinished hides it instead.
            if (newProgress != 100) {
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);

        }


        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Showing the view on the first title lets the page appear before loading completes.
            showWebView();
        }

    }

    // 提供自定义的webviews网页跳转,监听网页的跳转和加载状态
    private class WebPageClient extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 拦截URL，自定义Url回复逻辑
            String scheme = Uri.parse(url).getScheme();
            boolean isWebLink = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
            if (!isWebLink && (url.contains(START_APP_SCHEME) || url.contains(OPEN_APP_SCHEME))) {
                try {
                    Intent intent;
                    // URI_INTENT_SCHEME parses "intent:" URIs. The component and selector are cleared and
                    // BROWSABLE added, so only activities that accept browsable links can match.
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.setComponent(null);
                    intent.setSelector(null);
                    // If an activity resolves, it is started and this screen finishes; otherwise a
                    // URL containing JD_MOBILE_SCHEME loads JD_MOBILE_URL. Every path that parses
                    // returns true, so the WebView never tries to load the custom URL itself.
                    if (intent.resolveActivity(hostActivity.getPackageManager()) != null) {
                        startActivity(intent);
                        hostActivity.finish();
                        return true;
                    } else if (url.contains(JD_MOBILE_SCHEME)) {
                        webView.loadUrl(JD_MOBILE_URL);
                        return true;
                    }
                    return true;
                } catch (Exception e) {
                    // 解析失败时交给默认处理
                }
            }
            // Reached for web links, for URLs without the keywords and when parseUri throws.
            return super.shouldOverrideUrlLoading(view, url);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            showWebView();

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Hidden on error too, so the bar does not stay over the error page.
            progressBar.setVisibility(View.GONE);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimetype, long contentLength) {
            // Only non-attachment downloads whose MIME type contains "video" are considered; e.g.
            // "video/mp4" with a null disposition qualifies, "Attachment; filename=a.mp4" does
            // not. All other downloads are ignored.
            if (isNotAttachment(contentDisposition)
                    && mimetype.contains(VIDEO_KEYWORD)) {
                if (handleDownload(url, contentDisposition, mimetype)) return;
            }
        }

        private boolean handleDownload(String url, String disposition, String mimeType) {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), mimeType);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // MATCH_DEFAULT_ONLY limits the lookup to activities in the default category, which an
            // implicit startActivity needs.
            ResolveInfo info = hostActivity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (hasExternalHandler(info)) {
                // The two HLS playlist MIME types are started right away with the view intent.
                if (isM3u8Type(mimeType)) {
                    hostActivity.startActivity(intent);
                    onOpened();
                } else {
                    openWithIntent(url, disposition, mimeType, intent);
                }
                return true;
            }
            return false;
        }

        private boolean isNotAttachment(String disposition) {
            // Case-insensitive compare of the first 10 characters with "attachment"; a null
            // disposition counts as inline.
            return (disposition == null || !disposition.regionMatches(true, 0, "attachment", 0, 10));
        }

        private boolean isM3u8Type(String mimeType) {
            return (mimeType.equalsIgnoreCase("application/x-mpegurl") || mimeType.equalsIgnoreCase("application/vnd.apple.mpegurl"));
        }

        private boolean hasExternalHandler(ResolveInfo info) {
            if (info != null) {
                // A result pointing back at this same activity does not count as an external
                // handler.
                ComponentName webViewComp = hostActivity.getComponentName();
                String activityPackageName = info.activityInfo.packageName;
                String activityClassName = info.activityInfo.name;
                if (webViewComp.getPackageName().equals(activityPackageName)
                        && webViewComp.getClassName().equals(activityClassName)) {
                    return false;
                }
                return true;
            } else {
                return false;
            }
        }

        private void onOpened() {
        }

        private void openWithIntent(String url, String disposition, String mimeType, Intent intent) {
        }
    };



    /**************************** WebView相关 End ****************************/

    /**************************** 生命周期 and 按钮监听 Start ****************************/

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
        // pauseTimers is process-wide, pausing layout, parsing and JavaScript timers for every
        // WebView, not just this one; onResume resumes them before the page's own onResume.
        webView.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.resumeTimers();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        // Nulled after destroy so hideKeyboardIfFocused skips the view once the activity is gone.
        webView = null;
        // A newer instance may already have replaced appContext, so it is cleared only while it
        // still points to this one.
        if (appContext == this) {
            appContext = null;
        }
        super.onDestroy();
    }


    public void hideKeyboardIfFocused() {
        if (webView != null && webView.hasFocus()) {
            hideSoftInput(webView);
        }
    }

    private void hideSoftInput(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 hides the keyboard for the window that holds the given view.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**************************** 生命周期 and 按钮监听 End ****************************/


    @Override
    protected int getLayoutId() {
        return R.layout.webview_layout;
    }

}
