package cn.valvorix.ad.sdk;

import android.app.Activity;
import android.app.PendingIntent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows an ad's landing page, the "extra_ad_url" of the starting intent (actions
 * "action.ad.banner" and "action.ad.interstitial"), in a web view. A "notification_pending_intent"
 * handed with it is sent when the page is left, so that the flow the ad interrupted goes on.
 */
public class AppActivity extends Activity {

    private static final String TAG = "AppActivity";

    public static final String EXTRA_AD_URL = "extra_ad_url";
    public static final String EXTRA_PENDING_INTENT = "notification_pending_intent";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(EXTRA_AD_URL);
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        PendingIntent pendingIntent = getIntent().getParcelableExtra(EXTRA_PENDING_INTENT);
        if (pendingIntent != null) {
            try {
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                Log.w(TAG, "pending intent cancelled");
            }
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
