/*
 * Shows the user's reading history as a news list, loading pages from NewsHistoryStore on
 * TaskRunner and handing each result to the UI thread through handler messages. onCreate builds
 * the views before loadHistory, which keeps the list hidden until the first page arrives or the
 * empty view replaces it. Pulling up calls loadMore, and the isLoading flag keeps a second request
 * from starting while one runs. The shared history list backs the adapter and is passed whole to
 * DetailsActivity on a tap.
 */
package com.news.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.news.sdk.R;
import com.news.sdk.adapter.NewsListAdapter;
import com.news.sdk.bean.NewsItem;
import com.news.sdk.core.TaskRunner;
import com.news.sdk.store.history.NewsHistoryStore;
import com.news.sdk.view.LoadingView;
import com.news.sdk.view.NewNewsListView;

import java.util.ArrayList;

public class NewsReadHistoryActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private Context context;
    private TextView titleBackText;
    // 正在加载中的标记
    private boolean isLoading = false;

    private NewNewsListView newsListView;
    private NewsListAdapter adapter;
    private BGARefreshLayout refreshLayout;

    private LoadingView loadingView;
    private View noHistoryView;
    private RelativeLayout notifyView;
    private TextView notifyText;

    // 本次更新数量
    private int updateCount;
    private RelativeLayout updateNotifyView;
    private TextView updateNotifyText;

    private ArrayList<NewsItem> history = new ArrayList<NewsItem>();

    private static final int HINT_DELAY_MS = 1000;
    private static final int LONG_HINT_DELAY_MS = 2000;

    /**
     * Codes for handler messages; the handler acts on the three non-zero ones and ignores any
     * other.
     */
    public static final int MSG_NONE = 0;
    public static final int MSG_INITIAL_LOADED = 200;
    public static final int MSG_MORE_LOADED = 300;
    public static final int MSG_NO_MORE = 400;

    /**
     * Created on the thread that builds the activity, so handleMessage runs on the main thread;
     * for the first page the worker has already filled history, while later pages arrive in
     * msg.obj and are appended here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_INITIAL_LOADED) {
                adapter.notifyDataSetChanged();
                hideLoading();
                noHistoryView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                // updateCount was set by the worker before it sent the message.
                showUpdateCount(updateCount);
            } else if (msg.what == MSG_MORE_LOADED) {
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                // Appending on the UI thread right before notifyDataSetChanged keeps the adapter's
                // list and the view in step.
                history.addAll((ArrayList<NewsItem>) msg.obj);
                adapter.notifyDataSetChanged();
                showUpdateCount(updateCount);
            } else if (msg.what == MSG_NO_MORE){
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                showNotify(getResources().getString(R.string.no_more_news_read_history));
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_read_history);
        isSubPage = true;
        context=NewsReadHistoryActivity.this;

        // initViews must run first because loadHistory uses refreshLayout and the handler uses the
        // adapter.
        initViews();
        loadHistory();
    }

    private void initViews() {
        titleBackText = (TextView) findViewById(R.id.title_bar)
                .findViewById(R.id.title_bar_back_text);
        titleBackText.setText(R.string.setting_news_history);

        notifyView = (RelativeLayout) findViewById(R.id.notify_view);
        notifyText = (TextView) findViewById(R.id.notify_view_text);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        // Only pull-up loading is used, so onBGARefreshLayoutBeginRefreshing is left empty.
        refreshLayout.setPullDownRefreshEnable(false);
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));

        newsListView = (NewNewsListView) findViewById(R.id.news_read_history_listview);
        newsListView.setFastScrollAlwaysVisible(false);

        adapter = new NewsListAdapter(this, history, null);
        adapter.setRefreshLayout(refreshLayout);
        newsListView.setAdapter(adapter);
        newsListView.setOnItemClickListener(itemClickListener);

        loadingView = (LoadingView) findViewById(R.id.detail_loading);
        noHistoryView = findViewById(R.id.no_news_read_history);

        // Same ids as notifyView and notifyText, so the update count and the no-more hint share
        // one banner and the later text replaces the earlier.
        updateNotifyView = (RelativeLayout) findViewById(R.id.notify_view);
        updateNotifyText = (TextView) findViewById(R.id.notify_view_text);
    }

    private void loadMore() {
        // 处理上拉刷新相关
        if (!isLoading) {
            // Set before the task starts and cleared by the worker before it sends its message, so
            // the next pull can begin as soon as the result is queued.
            isLoading = true;
            TaskRunner.execute(new Runnable() {
                             public void run() {
                                 // The argument is the number of items already held, 20 after a
                                 // first page of 20; loadHistory passes 0 the same way.
                                 ArrayList<NewsItem> news = (ArrayList<NewsItem>) NewsHistoryStore.getInstance().getHistory(history.size());
                                 if (news.size() > 0) {
                                     updateCount = news.size();
                                     isLoading = false;
                                     handler.obtainMessage(MSG_MORE_LOADED, news).sendToTarget();
                                 } else {
                                     // 设置加载完毕
                                     isLoading = false;
                                     handler.sendEmptyMessage(MSG_NO_MORE);
                                 }
                             }
                         }

            );
        }
    }

    /**
     * history is still empty here, so getHistory receives 0; the list stays hidden until
     * MSG_INITIAL_LOADED, and an empty result shows the no-history view instead.
     */
    private void loadHistory() {
        refreshLayout.setVisibility(View.GONE);

        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
             ArrayList<NewsItem> news = (ArrayList<NewsItem>) NewsHistoryStore.getInstance().getHistory(history.size());
                if (news.size() > 0) {
                    updateCount = news.size();
                    history.addAll(news);
                    handler.sendEmptyMessage(MSG_INITIAL_LOADED);
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            noHistoryView.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        });
    }

    public void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        // Acts only while the spinner is visible and does nothing otherwise, so the empty-history
        // branch can call it whether or not the spinner was shown.
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void doBack(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called right after super.onBackPressed finishes the activity so the slide-out animation
        // replaces the default exit transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        loadMore();
        // Returning true keeps the footer in its loading state until the handler calls
        // endLoadingMore.
        return true;
    }

    private void showNotify(String content) {
        notifyText.setText(content);
        notifyView.setVisibility(View.VISIBLE);

        // Each call posts its own hide, so a banner shown at 0 ms and again at 800 ms is hidden by
        // the first timer at 1000 ms.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                notifyView.setVisibility(View.GONE);
            }
        }, HINT_DELAY_MS);
    }

    private void showUpdateCount(int updateCount) {
        updateNotifyText.setText(String.format(getString(R.string.news_read_history_update), updateCount));
        updateNotifyView.setVisibility(View.VISIBLE);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                updateNotifyView.setVisibility(View.GONE);
            }
        }, HINT_DELAY_MS);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(NewsReadHistoryActivity.this, DetailsActivity.class);
            // Passes the whole list through the Serializable overload of putExtra, so every
            // NewsItem must be serializable, plus the tapped position.
            intent.putExtra("news_list", history);
            intent.putExtra("news_position", position);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

    };
}
