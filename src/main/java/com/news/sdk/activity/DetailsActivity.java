/*
 * Shows one article of a news list at a time in a WebView, with a progress bar, a back button and
 * a next button. onCreate reads the list and position from the intent, wires the views and shows
 * the clamped position. Every later move goes through showNews, which keeps mPosition as the
 * article on screen. Back first steps through the WebView's own page history and closes the page
 * only when none is left.
 */
package com.news.sdk.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.news.sdk.R;
import com.news.sdk.bean.NewsItem;
import com.news.sdk.store.history.NewsHistoryStore;
import com.news.sdk.utils.ThreadPoolUtil;

import java.util.ArrayList;

/**
 * Shows one news article of a list: the list comes as the "news_list" extra, the article as its
 * "news_position". "Next" walks on through the list. Every article shown is marked read and goes
 * into the read history.
 */
public class DetailsActivity extends BaseActivity {
    public static final String NEWS_LIST = "news_list";
    public static final String NEWS_POSITION = "news_position";

    private ArrayList<NewsItem> mNewsList;
    private int mPosition;
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private TextView mTitle;
    private View mNextNews;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details);
        isSubPage = true;
        mNewsList = (ArrayList<NewsItem>) getIntent().getSerializableExtra(NEWS_LIST);
        // Defaults to 0 when the extra is missing; out-of-range values are clamped below.
        mPosition = getIntent().getIntExtra(NEWS_POSITION, 0);

        mTitle = (TextView) findViewById(R.id.title_bar_back_text);
        mProgressBar = (ProgressBar) findViewById(R.id.webview_progressbar);
        mNextNews = findViewById(R.id.next_news);
        mWebView = (WebView) findViewById(R.id.webview_detail);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // The bar stays visible while loading and disappears once progress reaches 100.
                mProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mNextNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses mPosition as updated by showNews, so each click moves one article past the
                // one on screen.
                showNews(mPosition + 1);
            }
        });

        // The listeners are already set, but a missing or empty list closes the page before any
        // article loads.
        if (mNewsList == null || mNewsList.isEmpty()) {
            finish();
            return;
        }
        // With 5 articles, a position of 7 shows index 4 and -1 shows index 0.
        showNews(Math.max(0, Math.min(mPosition, mNewsList.size() - 1)));
    }

    private void showNews(int position) {
        if (position >= mNewsList.size()) {
            return;
        }
        mPosition = position;
        final NewsItem item = mNewsList.get(position);
        mTitle.setText(item.getTitle());
        mWebView.loadUrl(item.getUrl());
        // Hidden on the last article, so next cannot be clicked past the end.
        mNextNews.setVisibility(position + 1 < mNewsList.size() ? View.VISIBLE : View.GONE);
        // The flag is set on the list's item at once, so showing it again here posts no second
        // write; the history insert runs off the main thread.
        if (item.isRead() != NewsItem.IS_READED) {
            item.setRead(NewsItem.IS_READED);
            ThreadPoolUtil.post(new Runnable() {
                @Override
                public void run() {
                    NewsHistoryStore.getInstance().add(item);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
        // Called after super, which finishes the page, so the slide plays as it closes.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Done before super.onDestroy, while the page still holds the view.
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
