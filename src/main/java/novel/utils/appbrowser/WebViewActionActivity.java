package novel.utils.appbrowser;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.x.mvp.R;
import com.x.mvp.appbar.AppBarFragment;
import com.x.mvp.base.BaseActivity;

import novel.ui.appbar.AppBarColumn;
import novel.widget.WebViewCurrency;

/**
 * In-app page for the novel side's web content (banners, VIP offers). Extras: "url" the page,
 * "title" the bar's title until the page names its own, "iscanshare" whether the page may be
 * shared and "sharecopy" the text shared with it.
 */
public class WebViewActionActivity extends BaseActivity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CAN_SHARE = "iscanshare";
    public static final String EXTRA_SHARE_COPY = "sharecopy";

    protected WebView webView;
    protected AppBarFragment appBarFragment;

    /**
     * The page is laid out in code: the app bar above the web view.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appBarFragment = new AppBarFragment()
                .setBackClickListener(v -> onBackPressed())
                .setBackIcon(R.drawable.ic_back_black);
        if (getIntent().getBooleanExtra(EXTRA_CAN_SHARE, false)) {
            appBarFragment.setTitleClickListener(v -> share());
        }
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        LinearLayout root = AppBarColumn.create(this, appBarFragment, title != null ? title : "");
        webView = new WebViewCurrency(this, null);
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_TITLE)) && !TextUtils.isEmpty(pageTitle)) {
                    appBarFragment.setTitle(pageTitle);
                }
            }
        });
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * Shares the page's address with its share text through the system's share sheet.
     */
    protected void share() {
        String copy = getIntent().getStringExtra(EXTRA_SHARE_COPY);
        String url = getIntent().getStringExtra(EXTRA_URL);
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, (copy != null ? copy + " " : "") + url);
        startActivity(Intent.createChooser(intent, null));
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
    protected void onDestroy() {
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
