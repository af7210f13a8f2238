/*
 * Search screen for news: while the input is non-blank it lists saved searches for the typed text,
 * and the search button or a tapped history entry sends the query to NewsApi, saves it to
 * SearchHistoryStore and shows the results. The history panel and the result list swap visibility,
 * with loadSearchHistory showing the first and search hiding it. Saved history is read on a new
 * thread and installed on the main thread through handler. The first page and each pull-up page
 * share errorListener, and the results list backs resultAdapter and is refilled in place.
 */
package com.news.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.news.sdk.R;
import com.news.sdk.adapter.NewsListAdapter;
import com.news.sdk.adapter.SearchHistoryAdapter;
import com.news.sdk.bean.NewsItem;
import com.news.sdk.core.StatisticsReporter;
import com.news.sdk.net.NewsApi;
import com.news.sdk.net.bean.SearchHistoryItem;
import com.news.sdk.store.history.SearchHistoryStore;
import com.news.sdk.view.LoadingView;
import com.news.sdk.view.NewNewsListView;

import java.util.ArrayList;
import java.util.List;

public class NewsSearchNewsActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private Context context;
    private View searchHistoryLayout;
    private ListView historyListView;
    private List<SearchHistoryItem> searchHistory;
    private SearchHistoryAdapter historyAdapter;
    private TextView clearHistoryButton;

    private EditText inputView;
    private TextView searchButton;

    private NewNewsListView resultListView;
    private BGARefreshLayout refreshLayout;

    private NewsListAdapter resultAdapter;
    /**
     * Backing list of resultAdapter; it is only cleared and refilled, never reassigned, so the
     * adapter stays bound to it.
     */
    private ArrayList<NewsItem> results = new ArrayList<NewsItem>();

    private LoadingView loadingView;
    private RelativeLayout notifyView;
    private TextView notifyText;
    private ImageView clearInputButton;

    private static final int HINT_DELAY_MS = 1000;
    private static final int NOTIFY_DELAY_MS = 2000;

    /**
     * Zero, used both as the news id for a first search page and as the flags for
     * hideSoftInputFromWindow.
     */
    public static final int RESULT_NONE = 0;
    /**
     * isBlank deletes every SPACE by replacing it with EMPTY_QUERY; clearing the input also sets
     * EMPTY_QUERY.
     */
    public static final String EMPTY_QUERY = "";
    public static final String SPACE = " ";

    /**
     * Created on the main thread, so runnables posted from the history thread update views there.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_news);
        isSubPage = true;
        context = NewsSearchNewsActivity.this;

        initViews();
        loadSearchHistory(null);
    }

    private void initViews() {
        searchHistoryLayout = findViewById(R.id.search_history_layout);
        historyListView = (ListView) findViewById(R.id.search_history_listview);
        clearHistoryButton = (TextView) findViewById(R.id.search_history_delete);

        notifyView = (RelativeLayout) findViewById(R.id.notify_view);
        notifyText = (TextView) findViewById(R.id.notify_view_text);

        resultListView = (NewNewsListView) findViewById(R.id.search_result_listview);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setPullDownRefreshEnable(false);
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));

        resultAdapter = new NewsListAdapter(this, results, null);
        resultAdapter.setRefreshLayout(refreshLayout);
        resultListView.setAdapter(resultAdapter);

        inputView = (EditText) findViewById(R.id.search_inputview);
        inputView.addTextChangedListener(inputWatcher);

        clearInputButton = (ImageView) findViewById(R.id.clean_search_inputview);
        loadingView = (LoadingView) findViewById(R.id.detail_loading);
        searchButton = (TextView) findViewById(R.id.start_search);

        clearHistoryButton.setOnClickListener(clickListener);
        clearInputButton.setOnClickListener(clickListener);
        searchButton.setOnClickListener(clickListener);
        resultListView.setOnItemClickListener(itemClickListener);
    }

    /**
     * Only ASCII spaces are stripped: "   " is blank but a tab or newline is not, whereas
     * saveHistory uses trim, which also removes those.
     */
    public boolean isBlank(String query) {
        return TextUtils.isEmpty(query) || TextUtils.isEmpty(query.replace(SPACE, EMPTY_QUERY));
    }

    /**
     * Shows the history panel, hides the results, reads entries and builds the adapter off the
     * main thread, then posts with zero delay to install them; each call starts its own thread, so
     * when several run during typing the post that runs last decides the shown list.
     */
    private void loadSearchHistory(final String query) {
        searchHistoryLayout.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);

        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<SearchHistoryItem> items = SearchHistoryStore.getInstance().query(query);
                final SearchHistoryAdapter adapter = new SearchHistoryAdapter(context, items);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Fields are assigned on the main thread together with the adapter, so the
                        // clear-history button works on the list that is currently shown.
                        searchHistory = items;
                        historyAdapter = adapter;
                        historyListView.setAdapter(adapter);
                        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Reads the list that belongs to the adapter attached by this
                                // load.
                                String query = items.get(position).getKeyword();
                                // setText fires inputWatcher at once, which calls
                                // loadSearchHistory and shows the history panel again; search runs
                                // after it and hides the panel.
                                inputView.setText(query);
                                // Moves the cursor to the end of the inserted text.
                                inputView.setSelection(query.length());
                                search(query);
                            }
                        });
                    }
                }, 0L);
            }
        }).start();
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(NewsSearchNewsActivity.this, DetailsActivity.class);
            intent.putExtra("news_list", results);
            intent.putExtra("news_position", position);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.start_search) {
                String query = inputView.getText().toString();
                // Only an empty string is skipped here, so a query of spaces is still sent, though
                // saveHistory will not store it.
                if (!TextUtils.isEmpty(query)) {
                    search(query);
                    StatisticsReporter.onEvent("search_click");
                }
            } else if (id == R.id.search_history_delete) {
                // Empties the in-memory list and refreshes its adapter before clearing the stored
                // history, so the panel empties at once.
                searchHistory.clear();
                historyAdapter.notifyDataSetChanged();

                SearchHistoryStore.getInstance().clear();

                Toast.makeText(context, R.string.delete_history, Toast.LENGTH_SHORT).show();
            } else if (id == R.id.clean_search_inputview) {
                // setText with EMPTY_QUERY fires the watcher, which on blank text only hides the
                // clear button, so loadSearchHistory(null) is called here to reload the history
                // panel.
                hideLoading();
                inputView.setText(EMPTY_QUERY);
                clearInputButton.setVisibility(View.GONE);
                loadSearchHistory(null);
            }
        }
    };

    /**
     * The query is saved and the keyboard hidden first, both panels are hidden while the spinner
     * shows, and the first page is requested with news id RESULT_NONE.
     */
    private void search(String query) {
        saveHistory(query);
        hideKeyboard();

        searchHistoryLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        showLoading();

        NewsApi.getInstance().searchNews(RESULT_NONE, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                showResults((List<NewsItem>) response);
            }

            public void showResults(List<NewsItem> result) {
                // An empty or null answer still shows the notice and an emptied, visible list,
                // clearing any earlier results.
                if (result == null || result.size() == 0) {
                    showNotify(getString(R.string.search_news_null));
                }

                refreshLayout.setVisibility(View.VISIBLE);
                results.clear();
                if (result != null) {
                    results.addAll(result);
                }
                resultAdapter.notifyDataSetChanged();

                hideLoading();
            }
        }, errorListener, query);
    }

    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every edit: blank text only hides the clear button and leaves the last
            // history list, while any other text reloads history for that text.
            if (isBlank(s.toString())) {
                clearInputButton.setVisibility(View.GONE);
                return;
            }

            loadSearchHistory(s.toString());
            clearInputButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private void saveHistory(String query) {
        // Stores only text that is non-empty after trim, stamped with the current time in
        // milliseconds.
        if (!TextUtils.isEmpty(query) && !TextUtils.isEmpty(query.trim())) {
            SearchHistoryItem item = new SearchHistoryItem();
            item.setKeyword(query);
            item.setTime(System.currentTimeMillis());

            SearchHistoryStore.getInstance().save(item);
        }
    }

    private void hideKeyboard() {
        // peekDecorView returns null when the window has no decor yet; then there is no token and
        // nothing to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), RESULT_NONE);
        }
    }

    public void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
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
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // The request starts after HINT_DELAY_MS; its cursor is the last result's news id, or 0
        // when the list is empty, so with a last id of 9876 the next call passes 9876 together
        // with a null query.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                long news_id = (results.size() == 0) ? 0 : results.get(results.size() - 1).getNewsId();

                NewsApi.getInstance().searchNews(news_id, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        appendResults((List<NewsItem>) response);
                    }

                    public void appendResults(List<NewsItem> result) {
                        refreshLayout.endLoadingMore();
                        hideLoading();
                        if (result == null || result.size() == 0) {
                            showNotify(getString(R.string.no_update_news));
                            return;
                        }

                        results.addAll(result);
                        resultAdapter.notifyDataSetChanged();
                    }
                }, errorListener, null);
            }
        }, HINT_DELAY_MS);
        // true keeps the footer loading until appendResults or errorListener calls endLoadingMore.
        return true;
    }

    /**
     * Shared by the first search and load-more, so it ends the footer and hides the spinner
     * whichever request failed.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            showNotify(getString(R.string.server_error));
            refreshLayout.endLoadingMore();
            hideLoading();
        }
    };

    private void showNotify(String content) {
        notifyText.setText(content);
        notifyView.setVisibility(View.VISIBLE);

        // Uses NOTIFY_DELAY_MS, two seconds; each call posts its own hide, so a later notice can
        // be cut short by an earlier timer.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                notifyView.setVisibility(View.GONE);
            }
        }, NOTIFY_DELAY_MS);
    }
}
