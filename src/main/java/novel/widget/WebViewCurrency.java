/*
 * A WebView that, when inflated from XML through the two- or three-argument constructor, hides its
 * scrollbars and enables JavaScript and DOM storage. It also uses UTF-8 as the default text
 * encoding, loads network images, bypasses the cache and installs default chrome and page clients.
 * The one-argument constructor skips initSettings, so instances created in code keep WebView's
 * default settings.
 */
package novel.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewCurrency extends WebView {


    public WebViewCurrency(Context context) {
        super(context);
    }

    public WebViewCurrency(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }
    public WebViewCurrency(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings() {
        this.setHorizontalScrollBarEnabled(false);
        this.setVerticalScrollBarEnabled(false);
        this.getSettings().setDefaultTextEncodingName("UTF-8");
        //设置WebView属性，能够执行Javascript脚本
        getSettings().setJavaScriptEnabled(true);
        //设置支持DomStorage
        getSettings().setDomStorageEnabled(true);

        // Network images load as part of the page instead of being held back.
        getSettings().setBlockNetworkImage(false);
        // 开启优先级最高的加载
        getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Every load goes to the network instead of using cached responses.
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // setMixedContentMode exists from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //设置Web视图
        setWebChromeClient(new WebChromeClient());
        // Both overrides only call the base WebViewClient, so errors get the default handling
        // while links stay inside this view.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // the default handling cancels the load on certificate errors
                super.onReceivedSslError(view, handler, error);
            }
        });
    }
}
